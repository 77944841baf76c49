/*
 * Process-wide in-memory bitmap cache, keyed by path plus requested size and bounded to a quarter
 * of the heap. The static initializer builds the cache and a fixed thread pool wrapped as a
 * coroutine dispatcher. loadBitmap only looks up entries that are already cached.
 */
package rikka.fpsmonitor;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Triple;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class BitmapCache implements CoroutineScope {

    public static final BitmapCache INSTANCE = new BitmapCache();

    public static final BitmapLruCache memoryCache;

    public static final LinkedHashMap pendingLoads;

    public static final ExecutorCoroutineDispatcher executor;

    @Override
    public final CoroutineContext getCoroutineContext() {
        kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        return Dispatchers.getMain();
    }

    /**
     * The key combines path, width and height, so one path at two sizes occupies two entries. A
     * miss returns null.
     */
    public static final Bitmap loadBitmap(String path,
                                          int width,
                                          int height) {

        Triple<String, Integer, Integer> key = new Triple<String, Integer, Integer>(path, width, height);

        Bitmap cached = (Bitmap) memoryCache.get(key);
        if (cached != null) {
            return cached;
        }

        return null;
    }

    public static final class BitmapLruCache extends LruCache {

        @Override
        public final int sizeOf(Object key,
                                Object value) {
            // Size is counted in KiB, the same unit as the maxSize given below.
            return ((Bitmap) value).getByteCount() / 1024;
        }

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }
    }

    static {
        // For example, a 256 MiB heap gives 262144 KiB / 4 = 65536 KiB.
        BitmapLruCache cache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 4));
        memoryCache = cache;
        pendingLoads = new LinkedHashMap();

        int cores;
        try {
            cores = Runtime.getRuntime().availableProcessors();
        } catch (Exception ignored) {
            cores = 1;
        }
        // Uses half the cores, at least one thread. For example, 8 cores give 4 threads, and 1
        // core gives 0, raised to 1.
        int poolSize = Math.max(1, cores / 2);
        ExecutorService executorService = Executors.newFixedThreadPool(poolSize);
        executor = ExecutorsKt.from((ExecutorService) executorService);
    }
}
