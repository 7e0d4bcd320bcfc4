/*
 * Wraps the private "preferences" SharedPreferences file, which holds plain string values by key
 * and a JSON array of recently watched entries kept newest first.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the account's kept values (activation code, expire date) and the recently watched list
 */
public class Preferences {

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A key that was never written comes back as an empty string, not null.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * keeps the entry first in the "recent_items" JSON list, in place of an older entry with the
     * same id and type
     */
    public void addRecentItem(WatchHistoryEntry e) {
        try {
            // A missing list starts from an empty array.
            JSONArray old = new JSONArray(prefs.getString("recent_items", "[]"));
            JSONArray list = new JSONArray();
            list.put(new JSONObject().put("id", e.id).put("season_id", e.seasonId).put("title", e.title)
                    .put("poster_url", e.posterUrl).put("stream_url", e.streamUrl)
                    .put("timestamp", e.timestamp).put("type", e.type));
            for (int i = 0; i < old.length(); i++) {
                JSONObject o = old.getJSONObject(i);
                // An old entry is dropped only when both id and type match; for example, adding id
                // 5 type 3 to [5/3, 5/1] gives [new, 5/1].
                if (o.getInt("id") != e.id || o.getInt("type") != e.type) list.put(o);
            }
            prefs.edit().putString("recent_items", list.toString()).apply();
        } catch (JSONException ex) {
            // A stored value that is not a JSON array, or an old entry lacking id or type, ends
            // here as an IllegalStateException.
            throw new IllegalStateException(ex);
        }
    }
}
