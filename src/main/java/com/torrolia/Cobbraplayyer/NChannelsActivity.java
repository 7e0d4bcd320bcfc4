/*
 * Fetches an m3u playlist from the intent's URL with a Volley GET and parses it into the list that
 * the adapter shows. It then saves the result through DataBase.saveChannelList, which replaces the
 * stored categories and channels. Because the adapter holds that same list object, parse only has
 * to append before notifyDataSetChanged. Failures and empty lists are shown both in the message
 * view and as a toast.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the m3u list M3U_LIST_LINK, stores its groups (as categories) and channels in place
 * of the old ones, and shows the channels. A tap plays one; a long press opens its EPG.
 */
public class NChannelsActivity extends AppCompatActivity {

    /**
     * The same list object is handed to the adapter, so the items parse appends show up after
     * notifyDataSetChanged.
     */
    private List<Channel> channels = new ArrayList<>();
    private TextView messageText;
    private ChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nchannels);
        messageText = findViewById(R.id.txt_message);
        RecyclerView recycler = findViewById(R.id.rv_channels);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        // An anonymous subclass, so that a long press opens the EPG dialog; the base adapter
        // ignores long presses.
        adapter = new ChannelAdapter(this, channels) {
            @Override
            boolean onLongPress(Channel channel) {
                EpgDialogFragment epg = new EpgDialogFragment();
                Bundle args = new Bundle();
                // The EPG dialog gets the channel's stored id and name as arguments.
                args.putInt("CH_ID", channel.id);
                args.putString("CH_NAME", channel.name);
                epg.setArguments(args);
                epg.show(getFragmentManager(), "epg");
                return true;
            }
        };
        recycler.setAdapter(adapter);

        StringRequest request = new StringRequest(Request.Method.GET, getIntent().getStringExtra("M3U_LIST_LINK"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parse(response);
                if (channels.isEmpty())
                    showMessage("The list holds no channel");
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed download leaves the stored channel list as it was, since
                // saveChannelList is never reached.
                showMessage("The list could not be downloaded");
            }
        });
        AppServices.getInstance().getRequestQueue().add(request);
    }

    /**
     * Each #EXTINF line (attributes, a comma, the name) is followed by the channel's URL line.
     * Groups are numbered 1..n in order of first appearance, channels 1..m.
     */
    private void parse(String text) {
        Map<String, Series> groups = new LinkedHashMap<>();
        Channel channel = null;
        String group = null;
        // Lines are split on \n and trimmed, so \r\n line ends work too. A URL line before any
        // #EXTINF is skipped because channel is still null.
        for (String line : text.split("\n")) {
            line = line.trim();
            // For example, #EXTINF:-1 tvg-logo="a.png" group-title="News",News One gives the name
            // "News One", the logo "a.png" and the group "News". Without quotes, the name starts
            // after the first comma.
            if (line.startsWith("#EXTINF")) {
                channel = new Channel();
                // The name follows the first comma after the last quoted attribute.
                channel.name = line.substring(line.indexOf(',', line.lastIndexOf('"') + 1) + 1).trim();
                channel.logo = attribute(line, "tvg-logo", "");
                // A group-title that is missing or empty puts the channel in "Others".
                group = attribute(line, "group-title", "Others");
            } else if (channel != null && !line.isEmpty() && !line.startsWith("#")) {
                Series category = groups.get(group);
                if (category == null) {
                    category = new Series();
                    // Ids follow first appearance: with groups News, Sport, News, the two groups
                    // get ids 1 and 2.
                    category.id = groups.size() + 1;
                    category.title = group;
                    category.imageUrl = "";
                    groups.put(group, category);
                }
                channel.categoryId = category.id;
                channel.url = line;
                // Channel ids count from 1 in list order, which matches the id order that
                // readChannels sorts by.
                channel.id = channels.size() + 1;
                channels.add(channel);
                channel = null;
            }
        }
        // Runs for every downloaded answer, so a playlist with no channels empties the stored
        // list.
        MyApplication.database.saveChannelList(new ArrayList<>(groups.values()), channels);
    }

    private static String attribute(String line, String name, String fallback) {
        int start = line.indexOf(name + "=\"");
        if (start < 0)
            return fallback;
        // Skips the name, the equals sign and the opening quote: for group-title that is 11 + 2
        // characters, landing on the first character of the value.
        start += name.length() + 2;
        String value = line.substring(start, line.indexOf('"', start));
        // An empty value, such as tvg-logo="", counts as missing and gives the fallback.
        return value.isEmpty() ? fallback : value;
    }

    private void showMessage(String message) {
        messageText.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Channel rows (nchannels_activity_channels_list_item); a tap plays the channel through
     * VideoActivity. Also used by NAFChannelsActivity, which replaces channels on each search.
     */
    static class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        /**
         * Package-visible and not final, so NAFChannelsActivity can swap in new search results
         * before notifyDataSetChanged.
         */
        List<Channel> channels;

        ChannelAdapter(Activity activity, List<Channel> channels) {
            this.activity = activity;
            this.channels = channels;
        }

        /** A long press; true when handled. */
        boolean onLongPress(Channel channel) {
            // The base behaviour reports the long press as unhandled, so the view's normal
            // long-click handling continues.
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nchannels_activity_channels_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            final Channel channel = channels.get(i);
            ((TextView) holder.itemView.findViewById(R.id.txt_item_name)).setText(channel.name);
            final ImageView image = holder.itemView.findViewById(R.id.img_item);
            // The tag names the logo that the row shows now, so a late answer for an older one is dropped.
            image.setTag(channel.logo);
            // Volley calls the listener at once, with the cached bitmap or with null while
            // loading, so setImageBitmap(null) clears a recycled row's old logo.
            AppServices.getInstance().getImageLoader().get(channel.logo, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (channel.logo.equals(image.getTag()))
                        image.setImageBitmap(response.getBitmap());
                }
            });
            View row = holder.itemView.findViewById(R.id.holder);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // VideoActivity takes the channel's position in its category's list.
                    List<Channel> list = MyApplication.database.getChannels(channel.categoryId);
                    int position = 0;
                    // Scans the stored category; if the id is not found, the position stays 0 and
                    // the category's first channel plays.
                    for (int p = 0; p < list.size(); p++)
                        if (list.get(p).id == channel.id)
                            position = p;
                    Intent intent = new Intent(activity, VideoActivity.class);
                    // CHANNEL_ID carries the position found above, not channel.id; for example,
                    // the third channel of its category sends 2.
                    intent.putExtra("CHANNEL_ID", position);
                    intent.putExtra("CATEGORY_ID", channel.categoryId);
                    activity.startActivity(intent);
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no click follows.
                    return onLongPress(channel);
                }
            });
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }
    }
}
