package browser

/**
 * The actions of the browser's selection toolbar: buildFileActions puts each either on the bar
 * (primaryActions) or in its overflow menu (overflowActions).
 */
enum class BrowserMenuItem {
    COPY, CUT, RENAME, SHARE, DELETE, SELECT_ALL, DOWNLOAD, DETAILS, OPEN_WITH
}
