/*
 * One playable stream, as read from the channels table and shown in the channel grids.
 */
package com.torrolia.Cobbraplayyer;

public class Channel {
    public int id;
    public int categoryId;
    public String name;
    public String logo;
    public String url;
}
