package app.browse

import com.zenletor.viewmodel.DestinationConflictException

// Always fails with a conflict for the destination; only the last path
// segment of its name is shown.
internal suspend fun conflictCheck(request: TransferConflict): TransferConflict =
    throw DestinationConflictException(
        "An item named ${request.destination.name.substringAfterLast('/')} already exists in this folder"
    )
