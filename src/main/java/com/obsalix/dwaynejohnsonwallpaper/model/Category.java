/*
 * Holds one category's id, name and image address, set once in the constructor. Only name and
 * image have getters.
 */
package com.obsalix.dwaynejohnsonwallpaper.model;

public class Category {
    private String id;
    private String name;
    private String image;

    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
