package app.index

import androidx.annotation.StringRes
import com.zenletor.R

/** State of a storage scan, of the whole index or of one volume. */
enum class ScanStatus(@StringRes val labelRes: Int) {
    PENDING(R.string.scan_status_pending),
    SCANNING(R.string.scan_status_scanning),
    COMPLETE(R.string.scan_status_complete),
    PARTIAL(R.string.scan_status_partial),
    FAILED(R.string.scan_status_failed),
    DENIED(R.string.scan_status_denied),
    UNAVAILABLE(R.string.scan_status_unavailable),
    CANCELLED(R.string.scan_status_cancelled),
}
