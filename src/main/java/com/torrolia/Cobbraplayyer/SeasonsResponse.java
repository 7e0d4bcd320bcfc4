/*
 * Holds a series' seasons in list order; SeriesActivity numbers them by that order.
 */
package com.torrolia.Cobbraplayyer;

import java.util.ArrayList;
import java.util.List;

/**
 * a series' seasons, as the series_info call answers them
 */
public class SeasonsResponse {
    private List<Season> seasons = new ArrayList<>();

    public List<Season> getSeasons() { return seasons; }
}
