package com.obsalix.dwaynejohnsonwallpaper.model;

/**
 * One child of the wallpaper node in the Realtime Database, read with DataSnapshot.getValue.
 */
public class Wallpaper {
    private String image;

    public Wallpaper() {
    }

    public String getImage() {
        return image;
    }
}
