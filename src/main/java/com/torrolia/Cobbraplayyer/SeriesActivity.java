/*
 * Fetches a series' seasons through ContentLoader and flattens every episode of every season into
 * one text list. rows and places grow together, so a tapped position maps back to a season index
 * and an episode index. Those indexes select the Episode and also go into VlcVideoActivity's
 * extras.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * loads the series' seasons and lists every episode; a tap plays it in VlcVideoActivity (MODE 1)
 */
public class SeriesActivity extends AppCompatActivity {
    /**
     * Passed to the adapter, which keeps this same list, so rows added after loading appear once
     * notifyDataSetChanged runs.
     */
    private final List<String> rows = new ArrayList<>();
    // season and episode index of each row
    private final List<int[]> places = new ArrayList<>();
    /**
     * Null until the load answers; rows exist only after it is set, so a tap never finds it null.
     */
    private List<Season> seasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        final int seriesId = getIntent().getIntExtra("SERIES_ID", 0);
        final String seriesTitle = getIntent().getStringExtra("SERIES_TITLE");
        final String imageUrl = getIntent().getStringExtra("SERIES_IMAGE_URL");
        ((TextView) findViewById(R.id.txt_title)).setText(seriesTitle);

        RecyclerView list = findViewById(R.id.rv_items);
        list.setLayoutManager(new LinearLayoutManager(this));
        final RecordingsActivity.TextListAdapter adapter = new RecordingsActivity.TextListAdapter(rows,
                new RecordingsActivity.TextListAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        int s = places.get(position)[0];
                        int e = places.get(position)[1];
                        Episode episode = seasons.get(s).getEpisodes().get(e);
                        Intent i = new Intent(SeriesActivity.this, VlcVideoActivity.class);
                        i.putExtra("MODE", 1);
                        i.putExtra("SERIES_ID", seriesId);
                        i.putExtra("SEASON_INDEX", s);
                        i.putExtra("EPISODE_INDEX", e);
                        i.putExtra("MOVIE_ID", episode.getId());
                        i.putExtra("MOVIE_URL", episode.getUrl());
                        i.putExtra("POSTER_URL", imageUrl);
                        // The number is the episode's place within its season plus one, not its
                        // place in the whole list.
                        i.putExtra("VIDEO_TITLE", seriesTitle + " Episode " + (e + 1));
                        startActivity(i);
                    }
                });
        list.setAdapter(adapter);

        ContentLoader contentLoader = new ContentLoader();
        contentLoader.setSeriesListener(new ContentLoader.SeriesListener() {
            @Override
            public void onSeriesLoaded(SeasonsResponse response) {
                seasons = response.getSeasons();
                // For example, seasons of 2 and 1 episodes give the rows "Season 1 - Pilot",
                // "Season 1 - Next" and "Season 2 - Finale", with places [0,0], [0,1] and [1,0];
                // tapping row 1 plays "Show Episode 2".
                for (int s = 0; s < seasons.size(); s++) {
                    List<Episode> episodes = seasons.get(s).getEpisodes();
                    for (int e = 0; e < episodes.size(); e++) {
                        rows.add("Season " + (s + 1) + " - " + episodes.get(e).getTitle());
                        places.add(new int[]{s, e});
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Called after the listener is set, so the answer has a receiver; when the request fails
        // the list stays empty, as LatestTest checks.
        contentLoader.loadSeries(seriesId);
    }
}
