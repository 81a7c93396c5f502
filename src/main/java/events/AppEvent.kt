package events

/** An event handed to AppHelpers.onEvent. */
interface AppEvent
