/*
 * Process-wide holder for shared lists, maps, a counter, a five-thread pool and a bitmap LRU
 * cache. The nested Holder class creates it lazily, and JVM class initialization makes that
 * creation thread-safe. The fields are public and have no locking, so callers share and change
 * them directly.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingletonCache {

    public List<String> categories;
    public List<String> cachedNames;
    public HashMap<String, String> pathMap;
    public HashMap<String,String> valueMap;
    public ExecutorService executor;
    public LruCache<String, Bitmap> imageCache;
    public int counter;

    private SingletonCache(){
        counter = 0;
        categories = new ArrayList<String>();
        cachedNames = new ArrayList<String>();
        pathMap = new HashMap<String, String>();
        valueMap = new HashMap<String, String>();
        executor = Executors.newFixedThreadPool(5);

        // Capacity is 10 MiB in the units sizeOf returns, which counts width × height × 4 bytes
        // per bitmap. A 1024×1024 image counts as 4 MiB, so two such images fit and a third evicts
        // the least recently used one.
        imageCache = new LruCache<String, Bitmap>(10 * 1024 * 1024){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return measureBitmap(key, value) ;
            }
            protected int measureBitmap(String key, Bitmap value) {
                return (null != value) ? (value.getHeight() * value.getWidth() * 4) : 1 ;
            }
        };

    }

    //single instance for all
    public static SingletonCache getInstance(){
        return Holder.INSTANCE;
    }
    static class Holder{
        //single instance holder
        public static final SingletonCache INSTANCE = new SingletonCache();
    }



}
