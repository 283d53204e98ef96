/*
 * Subscribes the device to the Firebase Cloud Messaging topic in TOPIC_GLOBAL when the application
 * process starts, so that messages sent to that topic reach it.
 */
package com.obsalix.dwaynejohnsonwallpaper;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

public class App extends Application {

    public static final String TOPIC_GLOBAL = "John-cena-wlpaper";

    @Override
    public void onCreate() {
        super.onCreate();

        //subscribing for push notification
        FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_GLOBAL)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("subscibe ", "success");
                    }
                });

    }
}
