/*
 * Looks up the channel by its position in the category's list and passes its URL to a player. It
 * then finishes, so back returns to the screen before.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays channel number CHANNEL_ID (a position) of category CATEGORY_ID's list in VlcVideoActivity,
 * or in the device's own video player when DEFAULT_PLAYER ("diptv") is 2.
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
        if (getSharedPreferences("diptv", MODE_PRIVATE).getInt("DEFAULT_PLAYER", 1) == 2)
            i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(channel.url), "video/*");
        startActivity(i);
        finish();
    }
}
