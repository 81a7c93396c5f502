package app.audio

import android.media.RingtoneManager

/** Which system sound an audio file is set as; [ringtoneType] is the RingtoneManager type. */
enum class FileSourceKind(val ringtoneType: Int) {
    RINGTONE(RingtoneManager.TYPE_RINGTONE),
    ALARM(RingtoneManager.TYPE_ALARM),
}
