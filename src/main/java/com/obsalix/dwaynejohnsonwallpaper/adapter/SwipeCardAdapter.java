/*
 * Supplies swipe cards from a list of Wallpaper items, each inflated from item_swipe_card with its
 * image loaded into an ImageView by Glide. The adapter never sets the overlay colour itself. It
 * holds the caller's list without copying it, and the holder's public setOverlayColor lets the
 * code that scrolls the cards tint each one.
 */
package com.obsalix.dwaynejohnsonwallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obsalix.dwaynejohnsonwallpaper.R;
import com.obsalix.dwaynejohnsonwallpaper.model.Wallpaper;

import java.util.ArrayList;

/**
 * Cards of the swipe screen: the wallpaper under an overlay whose colour the screen tints.
 */
public class SwipeCardAdapter extends RecyclerView.Adapter<SwipeCardAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Wallpaper> wallpaperList;

    public SwipeCardAdapter(Context context, ArrayList<Wallpaper> wallpaperList) {
        this.context = context;
        this.wallpaperList = wallpaperList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_swipe_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(wallpaperList.get(position).getImage()).into(holder.ivWallpaper);
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    /**
     * Public, unlike the other adapters' holders, so code outside this package can cast a picker's
     * holder to it and call setOverlayColor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWallpaper;
        View overlay;

        ViewHolder(View itemView) {
            super(itemView);
            ivWallpaper = itemView.findViewById(R.id.ivWallpaper);
            overlay = itemView.findViewById(R.id.overlay);
        }

        /**
         * setBackgroundColor installs a plain ColorDrawable, so the alpha of color decides how
         * much of the wallpaper underneath shows through.
         */
        public void setOverlayColor(int color) {
            overlay.setBackgroundColor(color);
        }
    }
}
