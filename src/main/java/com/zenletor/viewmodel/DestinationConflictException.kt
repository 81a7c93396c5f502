package com.zenletor.viewmodel

import java.io.IOException

/** A transfer target that already exists where the item would go; the message names it. */
class DestinationConflictException(message: String) : IOException(message)
