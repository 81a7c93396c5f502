package app.browse

// Monotonic clock as a function value.
val nanoTimeFunction: () -> Long = System::nanoTime
