package app.browse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher the browse jobs switch to for file and network work. */
internal val IoDispatcher: CoroutineDispatcher = Dispatchers.IO
