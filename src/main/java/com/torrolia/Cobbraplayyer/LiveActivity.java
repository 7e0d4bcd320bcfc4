/*
 * Shows live TV as a vertical list of channel categories and a three-column grid of the channels
 * in one category, both read from MyApplication.database. onCreate picks the starting category
 * (the CATEGORY_ID extra, otherwise the first stored category) and fills the grid unless that
 * category is locked. Tapping a category swaps the grid, going through PasswordDialog first for a
 * locked one. The field categoryId is shared state: a channel tap hands it to VideoActivity
 * together with the channel's position in channels. A long press on a channel adds or removes it
 * as a favorite after confirmation.
 */
package com.torrolia.Cobbraplayyer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    private AppServices imageProvider;
    private com.android.volley.toolbox.ImageLoader imageLoader;

    private RecyclerView channelsRecycler;
    private RecyclerView categoriesRecycler;
    private GridLayoutManager channelsLayoutManager;
    private LinearLayoutManager categoriesLayoutManager;
    private CategoryAdapter categoryAdapter;
    private ChannelAdapter channelAdapter;
    private List<Channel> channels;
    /**
     * Categories reuse the Series type; only id, title and imageUrl are read from it here.
     */
    private List<Series> categories;
    /**
     * The category last chosen for the grid, either in onCreate or by showCategory. It is sent
     * with each channel tap.
     */
    private int categoryId;

    private LinearLayout searchItem;
    private LinearLayout genreItem;
    private LinearLayout yearItem;

    @Override
    public void onClick(View view) {
        // The search item opens NAFChannelsActivity from the application context.
        switch (view.getId()) {
            case R.id.nav_bar_item_search: {
                startActivity(new Intent(getApplicationContext(), NAFChannelsActivity.class));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        imageProvider = AppServices.getInstance();
        imageLoader = AppServices.getInstance().getImageLoader();

        // Both lists start empty so the adapters, which are attached before the database is read,
        // report a size of zero rather than reading a null list.
        categories = new ArrayList<>();
        channels = new ArrayList<>();

        categoriesRecycler = findViewById(R.id.rv_categories);
        channelsRecycler = findViewById(R.id.rv_items);
        // Three channels per row; the category list is a plain vertical list.
        channelsLayoutManager = new GridLayoutManager(this, 3);
        categoriesLayoutManager = new LinearLayoutManager(this);

        categoryAdapter = new CategoryAdapter();
        channelAdapter = new ChannelAdapter();

        categoriesRecycler.setLayoutManager(categoriesLayoutManager);
        channelsRecycler.setLayoutManager(channelsLayoutManager);
        categoriesRecycler.setAdapter(categoryAdapter);
        channelsRecycler.setAdapter(channelAdapter);

        // Without a stored channel list there is no category to show, so the screen closes.
        categories = MyApplication.database.getCategories(0);
        if (categories.isEmpty()) {
            Toast.makeText(this, "No channel list", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // For example, stored categories with ids 7 and 9 start on 7 unless the intent carries a
        // CATEGORY_ID.
        categoryId = categories.get(0).id;

        // -1 marks the extra as absent, so a category whose id is -1 cannot be opened through it.
        // The second read repeats the lookup with the same default.
        if(getIntent().getIntExtra("CATEGORY_ID", -1) != -1)
            categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);

        searchItem = findViewById(R.id.nav_bar_item_search);
        genreItem = findViewById(R.id.nav_bar_item_gener);
        yearItem = findViewById(R.id.nav_bar_item_year);

        searchItem.setOnClickListener(this);
        genreItem.setOnClickListener(this);
        yearItem.setOnClickListener(this);

        // Reassigning the field is enough for the adapter, which reads channels on every call; the
        // notify below makes it redraw. A locked package leaves the grid empty.
        if (!MyApplication.database.isLocked(categoryId))
            channels = MyApplication.database.getChannels(categoryId);

        channelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Binds channels by position and reads the field on each call, so showCategory only needs to
     * replace the field and notify.
     */
    class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {
        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nchannels_activity_channels_list_item, viewGroup, false);
            return new ChannelViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int i) {
            holder.bindChannel(channels.get(i));
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_live_activity_category, viewGroup, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int i) {
            holder.bindCategory(categories.get(i));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    /**
     * The click and long-press handlers are attached once in the constructor. They act through the
     * channel field, so they follow whichever channel the recycled row shows now.
     */
    private class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView image;
        private ImageView favoriteIcon;
        private Channel channel;
        private int position = 0;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_item);
            favoriteIcon = itemView.findViewById(R.id.img_favorite);
            nameView = itemView.findViewById(R.id.txt_item_name);
            LinearLayout holder = itemView.findViewById(R.id.holder);
            holder.setOnClickListener(this);
            holder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The favorite state is read from the database at press time, not from the
                    // icon, so the dialog offered matches what is stored.
                    if (!MyApplication.database.isFavorite(channel.id)) {
                        DialogHelper.showConfirmDialog(LiveActivity.this, "Add To Favorites", "Add this channel to favorites?", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int d) {
                                        MyApplication.database.addFavorite(channel.id);
                                        // The icon is changed here because the row is not rebound
                                        // after the change; the next bind reads the state from the
                                        // database again.
                                        favoriteIcon.setVisibility(View.VISIBLE);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                    } else {
                        DialogHelper.showConfirmDialog(LiveActivity.this, "Delete From Favorites", "Delete this channel from favorites?", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int d) {
                                        MyApplication.database.removeFavorite(channel.id);
                                        favoriteIcon.setVisibility(View.GONE);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // open the player.
                    return true;
                }
            });
        }

        public void bindChannel(Channel channel) {
            this.channel = channel;
            nameView.setText(channel.name);
            // Set both ways on every bind, because a recycled row may still show the previous
            // channel's icon.
            favoriteIcon.setVisibility(MyApplication.database.isFavorite(channel.id) ? View.VISIBLE : View.GONE);
            String link = channel.logo;
            // Refreshes the activity-wide loader field before each request, as the other holders
            // do.
            imageLoader = imageProvider.getImageLoader();
            imageLoader.get(link, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                }

                @Override
                public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A late answer for a logo this row no longer shows is dropped.
                    if (response.getRequestUrl().equals(ChannelViewHolder.this.channel.logo))
                        image.setImageBitmap(response.getBitmap());
                }
            });
        }

        @Override
        public void onClick(View view) {
            // VideoActivity chooses the player from the DEFAULT_PLAYER setting.
            Intent i = new Intent(getApplicationContext(), VideoActivity.class);
            // CHANNEL_ID carries this channel's position in the current channels list, not
            // channel.id. indexOf returns the first equal entry, or -1 if the list was replaced
            // after this row was bound. For example, tapping the third channel of category 7 sends
            // CHANNEL_ID 2 and CATEGORY_ID 7.
            i.putExtra("CHANNEL_ID", channels.indexOf(channel));
            i.putExtra("CATEGORY_ID", categoryId);
            startActivity(i);
        }
    }

    /**
     * A row in the category list. It keeps its category so that a tap knows which channels to
     * load.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Series category;
        private TextView title;
        private RoundedImageView image;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.txtTitle);
            LinearLayout holder = itemView.findViewById(R.id.holder);

            holder.setOnClickListener(this);
        }

        public void bindCategory(Series category) {
            this.category = category;
            title.setText(category.title);
            String link = category.imageUrl;
            imageLoader = imageProvider.getImageLoader();
            imageLoader.get(link, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }

                @Override
                public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                    // An answer for an image this row no longer shows is dropped, as in the
                    // channel rows.
                    if (response.getRequestUrl().equals(CategoryViewHolder.this.category.imageUrl))
                        image.setImageBitmap(response.getBitmap());
                }
            });
        }

        /**
         * Switches the grid to this category's channels. categoryId is updated so that a later
         * channel click passes the matching category along with the list position. A locked
         * package asks for the lock password first.
         */
        @Override
        public void onClick(View view) {
            if (MyApplication.database.isLocked(category.id)) {
                PasswordDialog passwordDialog = new PasswordDialog();
                Bundle b = new Bundle();
                b.putInt("MODE", 0);
                passwordDialog.setArguments(b);
                passwordDialog.setListener(new PasswordDialog.PasswordDialogListener() {
                    @Override
                    public void onResult(boolean correct) {
                        // Only a correct password opens the category. A wrong one leaves both the
                        // grid and categoryId unchanged.
                        if (correct)
                            showCategory();
                        else
                            Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_LONG).show();
                    }
                });
                passwordDialog.show(getSupportFragmentManager(), "password_fragment");
            } else {
                showCategory();
            }
        }

        /**
         * Loads the channels without a lock check of its own, so callers must check first, as
         * onClick does. The list swap, the notify and the categoryId update all run in one call on
         * the UI thread, so no channel tap can be handled between them and the list and id stay in
         * step.
         */
        private void showCategory() {
            channels = MyApplication.database.getChannels(category.id);
            channelAdapter.notifyDataSetChanged();
            categoryId = category.id;
        }
    }
}
