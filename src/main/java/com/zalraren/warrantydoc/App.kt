/*
 * Application entry point that, on process start, initializes MMKV and then the device, repair,
 * tag and claim-pack repositories and the network manager, each given the application context.
 */
package com.zalraren.warrantydoc

import android.app.Application
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.RepairRepository
import com.zalraren.warrantydoc.data.repo.TagRepository
import com.zalraren.warrantydoc.net.http.NetworkManager
import com.tencent.mmkv.MMKV

class App : Application() {
  override fun onCreate() {
    super.onCreate()
    MMKV.initialize(this)
    DeviceRepository.init(this)
    RepairRepository.init(this)
    TagRepository.init(this)
    ClaimPackRepository.init(this)
    NetworkManager.init(this, enableLog = true)
  }
}
