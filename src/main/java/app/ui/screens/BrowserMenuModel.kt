package app.ui.screens

/** The entries of a file's menu in the browser (BrowserFileRowMenuContent draws them in this order). */
enum class BrowserMenuItem { OPEN, COPY, CUT, DELETE, RENAME, SHARE, DETAILS, FLAG, ARCHIVE, OPEN_FOLDER, DOWNLOAD, ICON, INFO, HIDE, SHOW }

/** The menu of one file or of the selection: which entries it offers. */
data class BrowserMenuModel(val actions: List<BrowserMenuItem>)
