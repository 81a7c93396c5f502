package app.dispatch

import com.zenletor.app.TransferService
import datastore.MenuItemButton

class TransferCollector(private val service: TransferService) {
    suspend fun collect() {
        val service = service
        val state = service.transferManager()
        val effectiveFunction = MenuItemButton(service, 2)
        // Suspends until the sessions flow completes or the coroutine is cancelled. Each value
        // goes to the kind 2 MenuItemButton.
        state.sessions.collect(effectiveFunction)
    }
}
