package com.zenletor.data.model

/** The session switcher names the browser's open sessions Session. */
typealias Session = app.browse.BrowserSession
