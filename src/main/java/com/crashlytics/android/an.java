package com.crashlytics.android;

import java.io.IOException;

/**
 * Thrown when writing to a fixed-size byte array runs out of space.
 */
final class an extends IOException {
  /**
   * Not read anywhere in this class.
   */
  private static final long a = -6947486886997889499L;

  /**
   * The message is fixed and no cause is attached, so callers learn only that the array was full.
   */
  an() {
    super("CodedOutputStream was writing to a flat byte array and ran out of "
        + "space.");
  }
}
