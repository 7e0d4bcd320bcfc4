/*
 * Turns one JSON object into a Volley POST whose body is that object's text in UTF-8, and sends it
 * on the shared request queue. The caller then gets either the parsed JSON array or a VolleyError.
 * Both callbacks arrive through Volley's delivery on the main thread.
 */
package com.torrolia.Cobbraplayyer;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Posts a call (a JSON object whose "mode" names it) to the content server's URL; the server
 * answers with a JSON array.
 */
public class EpisodeApi {

    /**
     * Created by getInstance on first use; the class keeps no other state.
     */
    private static EpisodeApi instance;

    public interface ResponseCallback {
        void onResponse(JSONArray response);

        void onError(VolleyError error);
    }

    public static EpisodeApi getInstance() {
        if (instance == null) instance = new EpisodeApi();
        return instance;
    }

    public void request(final JSONObject json, final ResponseCallback callback) {
        // The target URL is read from a new AppConfig on every request, not cached.
        StringRequest req = new StringRequest(Request.Method.POST, new AppConfig().getServerUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONArray array;
                try {
                    array = new JSONArray(s);
                } catch (JSONException e) {
                    // A body that is not a JSON array becomes a ParseError, so callers see it as a
                    // failure.
                    callback.onError(new ParseError(e));
                    return;
                }
                callback.onResponse(array);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                callback.onError(e);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return json.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        AppServices.getInstance().getRequestQueue().add(req);
    }
}
