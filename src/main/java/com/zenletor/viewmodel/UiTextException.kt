package com.zenletor.viewmodel

import app.ui.text.BrowseError

/** A failure whose text for the user is known already; ErrorMapper shows [text] as it is. */
class UiTextException(val text: BrowseError) : Exception()
