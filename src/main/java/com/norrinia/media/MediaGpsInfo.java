/*
 * Plain holder for an id, a count, an Address and coordinates that default to 0.
 */
package com.norrinia.media;

import android.location.Address;

public class MediaGpsInfo {
    public long id;
    public int count;
    public Address addr;
    public double latitude = 0;
    public double longitude = 0;
}
