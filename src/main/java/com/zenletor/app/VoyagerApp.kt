package com.zenletor.app

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.browse.EventChannel
import app.common.EntryChannelSource

/**
 * The application: owns the view models shared by every activity instance and the one operation
 * controller that runs long operations and transfers.
 */
class VoyagerApp : Application(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    val operationController: EventChannel by lazy { EventChannel(EntryChannelSource(this, 1)) }

    /** The same controller, under the name the duplicates view model uses. */
    val operations: EventChannel get() = operationController
}
