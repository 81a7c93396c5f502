package com.zenletor.data.model

/** Space of one storage volume, in bytes. */
data class StorageUsage(val totalBytes: Long, val usedBytes: Long, val availableBytes: Long)
