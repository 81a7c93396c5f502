package com.zenletor.data.shizuku

/** Life of one Shizuku write: open for data, committing, then done or aborted for good. */
enum class TaskState {
    OPEN,
    COMMITTING,
    DONE,
    ABORTED,
}
