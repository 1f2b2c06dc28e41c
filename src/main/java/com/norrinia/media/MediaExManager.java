/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.norrinia.media;

public class MediaExManager {
}
