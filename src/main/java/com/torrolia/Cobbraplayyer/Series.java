/*
 * Plain public fields with no behaviour, read and set directly.
 */
package com.torrolia.Cobbraplayyer;

/**
 * a series, or a channel category (package)
 */
public class Series {
    public int id;
    public String title;
    public String imageUrl;
}
