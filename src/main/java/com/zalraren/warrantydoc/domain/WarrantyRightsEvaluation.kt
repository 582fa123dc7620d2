/*
 * Bundles one evaluation result: stage and label, completeness score, missing items with hint,
 * advice, end-date strings and report text.
 */
package com.zalraren.warrantydoc.domain

data class WarrantyRightsEvaluation(
    val stage: WarrantyRightsStage,
    val stageLabel: String,
    val completenessScore: Int,
    val missingItems: List<String>,
    val missingHint: String,
    val adviceSummary: String,
    val wholeEndDate: String,
    val corePartEndDate: String,
    val generatedReportText: String
)
