/*
 * Simulates syncing a stored pack in two repository updates: syncState SYNCING, a suspending delay,
 * then SYNCED with a receipt id and time. It fails only if the id is unknown at the start.
 */
package com.zalraren.warrantydoc.data.repo

import com.zalraren.warrantydoc.data.model.ClaimPack
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/**
 * Mock 同步逻辑：SYNCING -> SYNCED。
 */
object MockClaimPackSyncRepository {

    private const val DEFAULT_DELAY_MS = 400L

    suspend fun syncClaimPack(
        packId: String,
        delayMs: Long = DEFAULT_DELAY_MS,
        nowMillisProvider: () -> Long = { System.currentTimeMillis() }
    ): Result<ClaimPack> {
        val pack = ClaimPackRepository.findById(packId)
            ?: return Result.failure(IllegalArgumentException("未找到索赔包：$packId"))

        // 第一步：置为 SYNCING
        val syncingPack = pack.copy(syncState = ClaimPack.SYNC_SYNCING)
        // This update notifies listeners, so observers see SYNCING during the delay.
        ClaimPackRepository.update(syncingPack)

        // 模拟网络延迟
        delay(delayMs)

        // 第二步：SYNCING -> SYNCED（重新读取最新数据）
        val latest = ClaimPackRepository.findById(packId) ?: syncingPack
        val now = nowMillisProvider()
        val syncedPack = latest.copy(
            syncState = ClaimPack.SYNC_SYNCED,
            syncReceiptId = generateReceiptId(now),
            syncedAt = now
        )
        // If the pack was deleted during the delay, update finds no match and stores nothing, but
        // success is still returned.
        ClaimPackRepository.update(syncedPack)

        return Result.success(syncedPack)
    }

    fun generateReceiptId(timestampMillis: Long = System.currentTimeMillis()): String {
        // The date uses the default time zone, and the suffix is four digits from 1000 to 9999.
        val datePart = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(timestampMillis))
        val random = Random.nextInt(1000, 10000)
        return "CLM-$datePart-$random"
    }
}
