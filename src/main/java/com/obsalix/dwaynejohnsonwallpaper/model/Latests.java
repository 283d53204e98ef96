/*
 * Holds a list of Wallpaper items that starts out empty.
 */
package com.obsalix.dwaynejohnsonwallpaper.model;

import java.util.ArrayList;

public class Latests {
    public ArrayList<Wallpaper> items = new ArrayList<>();

    public Latests(){}
}
