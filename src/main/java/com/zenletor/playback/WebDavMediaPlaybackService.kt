package com.zenletor.playback

import app.playback.PlaybackService

/** Foreground service (media playback) that keeps the process serving audio and video URIs. */
class WebDavMediaPlaybackService : PlaybackService() {
    override val isMediaMode: Boolean = true
}
