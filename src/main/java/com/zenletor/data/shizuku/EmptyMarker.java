package com.zenletor.data.shizuku;

/**
 * Declares an empty final class with no members or behavior.
 */
public final class EmptyMarker {
}
