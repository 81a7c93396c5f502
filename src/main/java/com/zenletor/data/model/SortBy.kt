package com.zenletor.data.model

/** Stored by name. */
enum class SortBy { NAME, SIZE, DATE, TYPE }
