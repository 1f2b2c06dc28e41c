/*
 * Signals that a write into a fixed-size byte array found no room left; being an IOException, it
 * is caught by any handler that already deals with I/O failures.
 */
package com.crashlytics.android;

import java.io.IOException;

/**
 * Thrown when writing to a fixed-size byte array runs out of space.
 */
final class OutOfSpaceException extends IOException {
  /**
   * Version of this class's serialized form.
   */
  private static final long serialVersionUID = -6947486886997889499L;

  /**
   * The message is fixed and no cause is attached, so callers learn only that the array was full.
   */
  OutOfSpaceException() {
    super("CodedOutputStream was writing to a flat byte array and ran out of "
        + "space.");
  }
}
