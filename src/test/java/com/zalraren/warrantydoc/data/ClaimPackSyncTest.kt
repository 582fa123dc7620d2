/*
 * Checks the mocked claim-pack sync against an in-memory ClaimPackStorage. @Before points
 * ClaimPackRepository at that storage, a pack is added, and the sync is expected either to move
 * the pack through two observed states and persist a receipt, or to fail on an unknown id without
 * writing. JUnit builds a new instance for each test, so each test gets its own storage object.
 */
package com.zalraren.warrantydoc.data

import com.zalraren.warrantydoc.data.model.ClaimPack
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.ClaimPackStorage
import com.zalraren.warrantydoc.data.repo.MockClaimPackSyncRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClaimPackSyncTest {

    /**
     * Every write replaces the whole string, so the tests read json to see exactly what the
     * repository last persisted.
     */
    private val storage = object : ClaimPackStorage {
        var json = ""
        override fun readJson() = json
        override fun writeJson(json: String) { this.json = json }
    }

    @Before
    fun useMemoryStorage() = ClaimPackRepository.initForTest(storage)

    @Test
    fun syncGoesThroughSyncingToSyncedWithAReceipt() = runBlocking {
        val pack = ClaimPack(deviceName = "冰箱")
        ClaimPackRepository.add(pack)
        val seen = mutableListOf<String>()
        // The observer reads the pack's syncState at each notification, so seen records the
        // sequence of states rather than a call count. The !! fails the test if the pack is
        // missing when a notification arrives.
        val observer = { seen.add(ClaimPackRepository.findById(pack.id)!!.syncState); Unit }
        ClaimPackRepository.observe(observer)
        val now = 1_766_620_800_000L

        // delayMs = 0 and a fixed clock make the run immediate and repeatable, so syncedAt and the
        // date inside the receipt can be checked against now.
        val result = MockClaimPackSyncRepository.syncClaimPack(pack.id, delayMs = 0, nowMillisProvider = { now })
        ClaimPackRepository.unobserve(observer)

        assertEquals(listOf("SYNCING", "SYNCED"), seen)
        val synced = ClaimPackRepository.findById(pack.id)!!
        assertEquals(result.getOrThrow(), synced)
        assertEquals(now, synced.syncedAt)
        // SimpleDateFormat uses the JVM default time zone. The receipt must read
        // CLM-<yyyyMMdd>-<four digits, the first not 0>, that is 1000 to 9999.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(now))
        assertTrue(synced.syncReceiptId, synced.syncReceiptId.matches(Regex("CLM-$day-[1-9]\\d{3}")))
        // Finding the receipt in storage.json shows that the synced state was written out, not
        // only held in memory.
        assertTrue(storage.json.contains(synced.syncReceiptId))
    }

    @Test
    fun syncOfAnUnknownPackFailsAndStoresNothing() = runBlocking {
        ClaimPackRepository.add(ClaimPack(deviceName = "冰箱"))
        // The snapshot is taken after the add, so the equality below checks only that the failing
        // sync wrote nothing.
        val before = storage.json
        val result = MockClaimPackSyncRepository.syncClaimPack("missing", delayMs = 0)
        assertTrue(result.isFailure)
        assertTrue(result.exceptionOrNull() is IllegalArgumentException)
        assertEquals(before, storage.json)
    }
}
