/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a reference reads the
 * JSON file when a listener is added and delivers its node later on the main thread, unless the
 * listener is removed first.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                Object root;
                try {
                    String file = System.getProperty("firebase.database.file");
                    root = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
                } catch (IOException | JSONException | RuntimeException e) {
                    listener.onCancelled(new DatabaseError(String.valueOf(e)));
                    return;
                }
                listener.onDataChange(new DataSnapshot(null, root).child(path));
            }
        }, listener, SystemClock.uptimeMillis());
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }
}
