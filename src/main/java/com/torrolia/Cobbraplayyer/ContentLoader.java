/*
 * Sends one of three named calls through EpisodeApi and turns the JSON array it gets back into
 * movies, series or seasons. Each load method builds the request body, and call adds the mode and
 * posts it. A Parser subclass then converts the answer and passes it to whichever listener is set
 * when the answer arrives, so a listener may be set after the load has started. Each kind of
 * result has its own listener slot.
 */
package com.torrolia.Cobbraplayyer;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the latest movies, the latest series and a series' seasons from the content server and
 * hands each result to its listener. A failed call hands on nothing.
 */
public class ContentLoader {

    public interface MovieListListener {
        void onMoviesLoaded(List<Movie> movies);
    }

    public interface SeriesListListener {
        void onSeriesLoaded(List<Series> series);
    }

    public interface SeriesListener {
        void onSeriesLoaded(SeasonsResponse response);
    }

    /**
     * Null until set; an answer that arrives while its slot is null is parsed and then dropped.
     */
    private MovieListListener movieListener;
    private SeriesListListener seriesListListener;
    private SeriesListener seriesListener;

    public void setMovieListener(MovieListListener listener) {
        movieListener = listener;
    }

    /**
     * There are two setSeriesListener overloads; the argument's type decides whether it receives
     * the latest-series list or one series' seasons.
     */
    public void setSeriesListener(SeriesListListener listener) {
        seriesListListener = listener;
    }

    public void setSeriesListener(SeriesListener listener) {
        seriesListener = listener;
    }

    public void loadMovies() {
        call(new JSONObject(), "latest_movies", new Parser() {
            @Override
            void parse(JSONArray a) throws JSONException {
                List<Movie> movies = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    Movie m = new Movie();
                    // id and title are required: one item without them throws, and the whole list
                    // is dropped. The opt reads give "" or 0 instead.
                    m.id = o.getInt("id");
                    m.title = o.getString("title");
                    m.imageUrl = o.optString("image_url");
                    m.url = o.optString("url");
                    m.categoryId = o.optInt("category_id");
                    movies.add(m);
                }
                if (movieListener != null) movieListener.onMoviesLoaded(movies);
            }
        });
    }

    public void loadSeries() {
        call(new JSONObject(), "latest_series", new Parser() {
            @Override
            void parse(JSONArray a) throws JSONException {
                List<Series> list = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    Series s = new Series();
                    s.id = o.getInt("id");
                    s.title = o.getString("title");
                    s.imageUrl = o.optString("image_url");
                    list.add(s);
                }
                if (seriesListListener != null) seriesListListener.onSeriesLoaded(list);
            }
        });
    }

    public void loadSeries(int seriesId) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put throws only for non-finite numbers, so an int never fails here and
            // the exception is rethrown unchecked.
            json.put("series_id", seriesId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        call(json, "series_info", new Parser() {
            @Override
            void parse(JSONArray a) throws JSONException {
                SeasonsResponse response = new SeasonsResponse();
                // Seasons and their episodes keep the order of the answer's arrays. A season
                // element without an "episodes" array throws and loses the whole response.
                for (int i = 0; i < a.length(); i++) {
                    JSONArray episodes = a.getJSONObject(i).getJSONArray("episodes");
                    Season season = new Season();
                    for (int j = 0; j < episodes.length(); j++) {
                        JSONObject e = episodes.getJSONObject(j);
                        season.getEpisodes().add(new Episode(e.getInt("id"), e.optString("title"), e.optString("url")));
                    }
                    response.getSeasons().add(season);
                }
                if (seriesListener != null) seriesListener.onSeriesLoaded(response);
            }
        });
    }

    /**
     * One converter per call, run with the server's array once it arrives.
     */
    private abstract static class Parser {
        abstract void parse(JSONArray a) throws JSONException;
    }

    private void call(JSONObject json, String mode, final Parser parser) {
        try {
            // The caller's object is changed in place; mode is added last, so it replaces any
            // "mode" key already there.
            json.put("mode", mode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // EpisodeApi reports an answer that is not a JSON array through onError, so parse only
        // ever sees arrays.
        EpisodeApi.getInstance().request(json, new EpisodeApi.ResponseCallback() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    parser.parse(response);
                } catch (JSONException e) {
                    // an answer of another form loads nothing, like a failed call
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
