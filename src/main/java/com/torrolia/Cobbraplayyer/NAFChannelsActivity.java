/*
 * Shows NChannelsActivity.ChannelAdapter in a three-column grid. After every edit of the search
 * field, it replaces the adapter's list with a fresh database search and redraws it.
 */
package com.torrolia.Cobbraplayyer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LiveActivity's search: the stored channels outside locked packages whose name contains the
 * typed text (all of them while it is empty); a tap plays one.
 */
public class NAFChannelsActivity extends AppCompatActivity {

    /**
     * A plain ChannelAdapter with no long-press handling, so a long press here does nothing.
     */
    private NChannelsActivity.ChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nafchannels);
        RecyclerView recycler = findViewById(R.id.rv_channels);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        // An empty search text matches every name, so the screen opens with all unlocked channels.
        adapter = new NChannelsActivity.ChannelAdapter(this, MyApplication.database.searchChannels(""));
        recycler.setAdapter(adapter);
        ((EditText) findViewById(R.id.txt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit queries again, so lock changes made since the screen opened are picked
                // up.
                adapter.channels = MyApplication.database.searchChannels(s.toString());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
