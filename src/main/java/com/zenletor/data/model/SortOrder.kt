package com.zenletor.data.model

/** Stored by name; "ASCENDING" is the default. */
enum class SortOrder { ASCENDING, DESCENDING }
