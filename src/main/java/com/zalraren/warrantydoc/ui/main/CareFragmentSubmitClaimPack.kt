/*
 * Submits a claim pack by handing only its id to the mock sync repository; callers must run inside
 * a coroutine.
 */
package com.zalraren.warrantydoc.ui.main

import com.zalraren.warrantydoc.data.model.ClaimPack
import com.zalraren.warrantydoc.data.repo.MockClaimPackSyncRepository

// Syncs the claim pack with the repository's default options; the result is ignored.
internal suspend fun submitClaimPack(pack: ClaimPack) {
    MockClaimPackSyncRepository.syncClaimPack(pack.id)
}
