/*
 * Reads the movie's title, poster URL, stream URL and id from the starting intent and shows the
 * poster through the shared image loader. When Play is pressed, it forwards all four to the
 * player.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.NetworkImageView;

/**
 * poster and title of the movie LatestActivity passed; Play opens it in VlcVideoActivity
 */
public class MovieDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        // Final so that the click listener can reuse them without reading the intent again.
        final String title = getIntent().getStringExtra("MOVIE_TITLE");
        final String imageUrl = getIntent().getStringExtra("MOVIE_IMAGE_URL");
        ((NetworkImageView) findViewById(R.id.img_poster)).setImageUrl(imageUrl, AppServices.getInstance().getImageLoader());
        ((TextView) findViewById(R.id.txt_title)).setText(title);
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MovieDetailsActivity.this, VlcVideoActivity.class);
                // Read from the intent at click time; the player receives null when the extra was
                // never set.
                i.putExtra("MOVIE_URL", getIntent().getStringExtra("MOVIE_URL"));
                i.putExtra("VIDEO_TITLE", title);
                i.putExtra("POSTER_URL", imageUrl);
                // A missing MOVIE_ID reaches the player as 0.
                i.putExtra("MOVIE_ID", getIntent().getIntExtra("MOVIE_ID", 0));
                startActivity(i);
            }
        });
    }
}
