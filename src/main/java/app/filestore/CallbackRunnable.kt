/*
 * Delivers one deferred result chosen by kind: 0 forwards a progress report to a writer's
 * ProgressPhase, 1 hands a result to a registered callback or stores it, and any other value
 * reports a cancelled intent-sender request carrying the exception.
 */
package app.filestore

import activity.MenuItemClickAction
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import common.ResultHolder
import result.CallbackRecord
import java.io.Serializable

class CallbackRunnable(
    val id: Int,
    val kind: Int,
    val owner: Any?,
    val data: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ((owner as AtomicFileWriter).expected as ProgressPhase).report(id, data as Serializable?)
            1 -> {
                val callbackRegistry = owner as MenuItemClickAction
                val serializable = (data as ResultHolder).value as Serializable?

                val key = callbackRegistry.keys.get(id)
                if (key != null) {
                    val record = callbackRegistry.registered.get(key) as CallbackRecord?
                    if (record == null || record.callback == null) {
                        callbackRegistry.pendingResults.remove(key)
                        callbackRegistry.storedResults.put(key, serializable)
                    } else {
                        val callback = record.callback
                        // remove returns false for a key no longer awaited, so a second result for
                        // the same key is dropped.
                        if (callbackRegistry.awaiting.remove(key)) {
                            callback.onResult(serializable)
                            return
                        }
                    }
                }
            }

            else -> {
                val callbackRegistry = owner as MenuItemClickAction
                val sendIntentException = data as IntentSender.SendIntentException
                // The exception travels as an extra on this Intent, and the result code is
                // RESULT_CANCELED.
                val result =
                    Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            sendIntentException
                        )
                callbackRegistry.dispatchResult(id, Activity.RESULT_CANCELED, result)
                return
            }
        }
    }
}
