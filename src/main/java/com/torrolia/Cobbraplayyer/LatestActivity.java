/*
 * Shows a four-column grid of either the latest movies or the latest series, chosen by the
 * PARENT_CATEGORY intent extra: -1 for movies, -2 for series. onCreate sets the title, creates the
 * matching list and adapter, and registers a ContentLoader listener that swaps in the loaded list
 * and redraws. onStart then asks the loader for data, so the listener is in place before the first
 * load. Each row loads its poster through the shared Volley ImageLoader and opens a details screen
 * when tapped.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LatestActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener{

    private int defaultCategory = -1;
    /**
     * Set from the PARENT_CATEGORY extra. A missing extra gives 0, which matches neither branch in
     * onCreate, so the grid gets no adapter and nothing is loaded.
     */
    private int parentCategory = 0;

    private AppServices imageProvider;
    private com.android.volley.toolbox.ImageLoader imageLoader;
    private ContentLoader contentLoader;

    private RecyclerView itemsRecycler;
    private GridLayoutManager gridLayoutManager;
    private MovieAdapter movieAdapter;
    private SeriesAdapter seriesAdapter;

    /**
     * MovieAdapter reads this field on every call and keeps no copy, so replacing the field in the
     * load listener is enough for the adapter to see the new rows once notified.
     */
    private List<Movie> movieList;
    private List<Series> seriesList;

    private TextView titleView;
    private ImageButton backButton;

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so there is a single case to
        // handle.
        switch (view.getId()){
            case R.id.btn_back: {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);
        itemsRecycler = findViewById(R.id.rv_items);
        titleView = findViewById(R.id.txt_title);
        parentCategory = getIntent().getIntExtra("PARENT_CATEGORY", 0);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        imageProvider = AppServices.getInstance();
        imageLoader = AppServices.getInstance().getImageLoader();
        contentLoader = new ContentLoader();

        // Four columns: index 4, the fifth item, starts the second row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        itemsRecycler.setLayoutManager(gridLayoutManager);

        if(parentCategory == -1) {
            titleView.setText("Latest Movies");
            movieList = new ArrayList<>();
            movieAdapter = new MovieAdapter();
            itemsRecycler.setAdapter(movieAdapter);

            contentLoader.setMovieListener(new ContentLoader.MovieListListener() {
                @Override
                public void onMoviesLoaded(List<Movie> result) {
                    // The old list is emptied and the field is then pointed at the loader's list.
                    // Because the adapter reads the field, notifyDataSetChanged redraws from
                    // result.
                    movieList.clear();
                    movieList = result;
                    movieAdapter.notifyDataSetChanged();
                }
            });

        } else if(parentCategory == -2) {
            titleView.setText("Latest Series");
            seriesList = new ArrayList<>();
            seriesAdapter = new SeriesAdapter();
            itemsRecycler.setAdapter(seriesAdapter);

            contentLoader.setSeriesListener(new ContentLoader.SeriesListListener() {
                @Override
                public void onSeriesLoaded(List<Series> result) {
                    seriesList.clear();
                    seriesList = result;
                    seriesAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from a details screen, so the grid is fetched
        // again each time the screen comes back. Any other parentCategory requests nothing.
        if(parentCategory == -1)
            contentLoader.loadMovies();
        else if(parentCategory == -2)
            contentLoader.loadSeries();
    }

    /**
     * Inflates movie_list_item for each row and binds movieList by position.
     */
    class MovieAdapter extends RecyclerView.Adapter<MovieViewHolder> {
        @Override
        public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.movie_list_item, viewGroup, false);
            return new MovieViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MovieViewHolder holder, int i) {
            holder.bindMovie(movieList.get(i));
        }

        @Override
        public int getItemCount() {
            return movieList.size();
        }
    }

    /**
     * Keeps the bound Movie so that a tap can send its fields on. The tap target is the holder
     * frame inside the row.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Movie movie;
        private TextView title;
        private ImageView image;
        private int position = 0;

        public MovieViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.txtTitle);
            FrameLayout holder = itemView.findViewById(R.id.holder);

            holder.setOnClickListener(this);
        }

        public void bindMovie(Movie movie) {
            this.movie = movie;
            title.setText(movie.title);
            String link = movie.imageUrl;
            // Each bind refreshes the activity-wide imageLoader field from AppServices before
            // requesting the poster.
            imageLoader = imageProvider.getImageLoader();
            imageLoader.get(link, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                }

                @Override
                public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley may call this first, synchronously, with a null bitmap when the image
                    // is not cached. That clears the view until the real bitmap arrives in a
                    // second call. A late answer for an image this row no longer shows is dropped.
                    if (response.getRequestUrl().equals(MovieViewHolder.this.movie.imageUrl))
                        image.setImageBitmap(response.getBitmap());
                }
            });
        }

        @Override
        public void onClick(View view) {
            // The details screen receives id, title, poster link, url and category id as extras
            // under these keys.
            Intent i = new Intent(LatestActivity.this, MovieDetailsActivity.class);
            i.putExtra("MOVIE_ID", movie.id);
            i.putExtra("MOVIE_TITLE", movie.title);
            i.putExtra("MOVIE_IMAGE_URL", movie.imageUrl);
            i.putExtra("MOVIE_URL", movie.url);
            i.putExtra("CATEGORY_ID", movie.categoryId);
            startActivity(i);
        }
    }

    class SeriesAdapter extends RecyclerView.Adapter<SeriesViewHolder> {

        @Override
        public int getItemCount() {
            return seriesList.size();
        }

        @Override
        public SeriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Series rows reuse the movie row layout, so both grids share the image, txtTitle and
            // holder views.
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.movie_list_item, viewGroup, false);
            return new SeriesViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SeriesViewHolder holder, int i) {
            // Passes the position, not the item; bindSeries looks the series up in seriesList
            // itself.
            holder.bindSeries(i);
        }
    }

    private class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Series series;
        public TextView title;
        public ImageView image;
        private int position;

        public SeriesViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.txtTitle);
            FrameLayout holder = itemView.findViewById(R.id.holder);

            holder.setOnClickListener(this);
        }

        /**
         * Stores the series before requesting the poster, so the response check compares against
         * whatever series this holder shows when the bitmap arrives.
         */
        public void bindSeries(int position) {
            series = seriesList.get(position);
            title.setText(series.title);
            this.position = position;
            String link = seriesList.get(position).imageUrl;
            imageProvider.getImageLoader().get(link, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }

                @Override
                public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                    // series is read when the response arrives. After the holder has been rebound
                    // to another series, an answer for the old poster no longer matches and is
                    // dropped.
                    if (response.getRequestUrl().equals(series.imageUrl))
                        image.setImageBitmap(response.getBitmap());
                }
            });
        }

        @Override
        public void onClick(View view) {
            // SeriesActivity gets only the id, title and poster link.
            Intent i = new Intent(LatestActivity.this, SeriesActivity.class);
            i.putExtra("SERIES_ID", series.id);
            i.putExtra("SERIES_TITLE", series.title);
            i.putExtra("SERIES_IMAGE_URL", series.imageUrl);
            startActivity(i);
        }
    }
}
