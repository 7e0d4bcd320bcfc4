/*
 * Lazily builds one shared Volley request queue and, on top of it, one image loader whose
 * in-memory cache keeps bitmaps by URL; each is created on the first call to its getter and then
 * reused.
 */
package com.torrolia.Cobbraplayyer;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * the app's one Volley request queue and its image loader, which keeps images in memory
 */
public class AppServices {

    private static AppServices instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public static AppServices getInstance() {
        if (instance == null) instance = new AppServices();
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built from the application context, so MyApplication.onCreate must have run first.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MyApplication.instance.getApplicationContext());
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache counts entries here, not bytes, so it holds up to 40 bitmaps and drops
                // the least recently used ones beyond that.
                private final LruCache<String, Bitmap> cache = new LruCache<>(40);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
