/*
 * Fields that Preferences.addRecentItem writes; an entry with the same id and type replaces an
 * older one.
 */
package com.torrolia.Cobbraplayyer;

/**
 * one recently watched item; type 3 is a series episode
 */
public class WatchHistoryEntry {
    public int id;
    public int seasonId;
    public String title;
    public String posterUrl;
    public String streamUrl;
    public long timestamp;
    public int type;
}
