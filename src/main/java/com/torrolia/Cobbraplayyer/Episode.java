/*
 * Immutable episode value that ContentLoader builds from a series_info answer; title and URL are
 * "" when the answer omits them.
 */
package com.torrolia.Cobbraplayyer;

public class Episode {
    private int id;
    private String title;
    private String url;

    public Episode(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
}
