package classes;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The Application (named in the manifest). It hands out one ImageLoader that fetches on
 * VolleySingleton's queue and keeps the loaded bitmaps in memory.
 */
public class AppController extends Application {
    private static AppController instance;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance(){ return instance; }

    public ImageLoader getImageLoader(){
        if (imageLoader == null){
            imageLoader = new ImageLoader(VolleySingleton.getInstance(this).getRequestQueue(), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) { return cache.get(url); }

                @Override
                public void putBitmap(String url, Bitmap bitmap) { cache.put(url, bitmap); }
            });
        }
        return imageLoader;
    }
}
