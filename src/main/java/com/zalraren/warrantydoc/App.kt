/*
 * Application entry point that, on process start, initializes MMKV and then the device, repair,
 * tag and claim-pack repositories and the network manager, each given the application context.
 */
package com.zalraren.warrantydoc

import android.app.Application
import android.content.Context
import com.zalraren.warrantydoc.data.repo.ClaimPackRepository
import com.zalraren.warrantydoc.data.repo.DeviceRepository
import com.zalraren.warrantydoc.data.repo.RepairRepository
import com.zalraren.warrantydoc.data.repo.TagRepository
import com.zalraren.warrantydoc.net.http.NetworkManager
import com.tencent.mmkv.MMKV

class App : Application() {
  override fun onCreate() {
    super.onCreate()
    // The Application itself serves as the shared context.
    val context: Context = this
    MMKV.initialize(context)
    DeviceRepository.init(context)
    RepairRepository.init(context)
    TagRepository.init(context)
    ClaimPackRepository.init(context)
    NetworkManager.init(context, enableLog = true)
  }
}
