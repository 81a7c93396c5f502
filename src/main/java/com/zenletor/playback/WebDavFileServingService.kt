package com.zenletor.playback

import app.playback.PlaybackService

/** Foreground service (data sync) that keeps the process serving other opened files. */
class WebDavFileServingService : PlaybackService() {
    override val isMediaMode: Boolean = false
}
