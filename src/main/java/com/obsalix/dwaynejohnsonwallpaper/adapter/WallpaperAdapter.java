/*
 * Fills the home grid from a list of Wallpaper items, one item_wallpaper view per entry, with the
 * image loaded by Glide, and reports taps through onItemClickListener. The tap handler is attached
 * again on every bind. It captures the Wallpaper bound at that moment but reads the position from
 * the holder at tap time. The listener is called without a null check, so the constructor needs a
 * non-null one.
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
 * Grid items of the home screen. It keeps the list it is given, so the caller refills that list and
 * notifies.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Wallpaper> wallpaperList;
    private onItemClickListener listener;

    public WallpaperAdapter(Context context, ArrayList<Wallpaper> wallpaperList, onItemClickListener listener) {
        this.context = context;
        this.wallpaperList = wallpaperList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Wallpaper wallpaper = wallpaperList.get(position);
        Glide.with(context).load(wallpaper.getImage()).into(holder.ivWallpaper);
        // Rebinding a recycled holder replaces its earlier listener, so a tap never reports a
        // Wallpaper the holder no longer shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so later inserts or moves
                // still give the current index. It is NO_POSITION (-1) if the item was removed and
                // layout is still pending.
                listener.onItemClick(wallpaper, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    public interface onItemClickListener {
        void onItemClick(Wallpaper photo, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWallpaper;

        ViewHolder(View itemView) {
            super(itemView);
            ivWallpaper = itemView.findViewById(R.id.ivWallpaper);
        }
    }
}
