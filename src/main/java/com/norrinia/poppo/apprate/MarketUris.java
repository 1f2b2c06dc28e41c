package com.norrinia.poppo.apprate;

import android.net.Uri;

/**
 * Helper class to build Google Play Store URIs.
 */

final class MarketUris {

  /**
   * Market URI prefix.
   */
  private static final String MARKET_PREFIX = "market://details?id=";

  /**
   * Hidden constructor of helper class.
   */
  private MarketUris() {}

  /**
   * Builds a store URI with the market scheme.
   *
   * @param packageName The package name to build uri from
   * @return Market URI or null if the package name is null
   */
  static Uri buildMarketUri(String packageName) {
    return packageName == null ? null : Uri.parse(MARKET_PREFIX + packageName);
  }
}
