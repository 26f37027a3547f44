/*
 * Object cache on disk. Each key maps to one file, "cache_" plus the key, in the app's files
 * folder, written with Java serialization. saveObject and openObject both queue work on the same
 * worker, so calls run in the order they were made, across all instances.
 */
package com.bs.fdwm.activity.news;

import android.os.Handler;
import android.os.Looper;

import com.bs.fdwm.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one serializable object per key in the app's files folder. Reads and writes run in turn on
 * one background thread, so a read sees every earlier write; it answers on the main thread, with
 * null when nothing was saved.
 */
public class CacheHelper<T> {
    /**
     * Static and single-threaded, so every CacheHelper, of any T, shares this one queue; the
     * thread is never shut down.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public interface CacheListener<T> {
        void onRead(T object);
    }

    private static File file(String key) {
        return new File(MyApp.getInstance().getFilesDir(), "cache_" + key);
    }

    public void saveObject(final String key, final T object) {
        worker.execute(() -> {
            // Opening the stream truncates any earlier file for the key; a failure is only printed
            // and is not reported to the caller.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
                out.writeObject(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void openObject(final String key, final CacheListener<T> listener) {
        // Created on the caller's thread but bound to the main looper, so the listener always runs
        // on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        worker.execute(() -> {
            T object = null;
            if (file(key).exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
                    // Unchecked cast: an object of another type saved under the same key is
                    // returned as is, and fails only where the caller uses it as T.
                    object = (T) in.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final T result = object;
            main.post(() -> listener.onRead(result));
        });
    }
}
