/*
 * Holds one season's episodes; the list starts empty rather than null.
 */
package com.torrolia.Cobbraplayyer;

import java.util.ArrayList;
import java.util.List;

public class Season {
    private List<Episode> episodes = new ArrayList<>();

    public List<Episode> getEpisodes() { return episodes; }
}
