package app.dispatch

import com.zenletor.app.TransferService

class TransferCollector(private val service: TransferService) {
    suspend fun collect() {
        val service = service
        val state = service.transferManager()
        // Suspends until the state flow completes or the coroutine is cancelled. Each value
        // goes to the service's notification.
        state.state.collect(service::show)
    }
}
