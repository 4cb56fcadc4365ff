/*
 * Keeps a static reference to the running application, set in onCreate. On first request it builds
 * a Volley queue, and an ImageLoader that sends its fetches through that same queue and checks a
 * memory cache keyed by URL first.
 */
package com.privozo.presidencycollege;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application object: hands every screen the one request queue, and every list the one
 * ImageLoader, whose bitmaps stay in memory.
 */
public class AppController extends Application {

    /**
     * Null until onCreate has run, so getInstance returns null before then.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // LruCache counts each entry as one by default, so this holds at most 50 bitmaps and
            // drops the least recently used one first.
            final LruCache<String, Bitmap> cache = new LruCache<>(50);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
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
        return mImageLoader;
    }
}
