package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays channel number CHANNEL_ID (a position) of category CATEGORY_ID's list in VlcVideoActivity.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Channel channel = MyApplication.database.getChannels(getIntent().getIntExtra("CATEGORY_ID", 0))
                .get(getIntent().getIntExtra("CHANNEL_ID", 0));
        Intent i = new Intent(this, VlcVideoActivity.class);
        i.putExtra("MOVIE_URL", channel.url);
        i.putExtra("VIDEO_TITLE", channel.name);
        i.putExtra("MOVIE_ID", channel.id);
        startActivity(i);
        finish();
    }
}
