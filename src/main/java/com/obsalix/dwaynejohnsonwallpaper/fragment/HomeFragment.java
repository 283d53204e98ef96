/*
 * Builds the home screen: a two-column grid of wallpapers fed live from Firebase Realtime
 * Database, a horizontal row of categories, a banner ad, an interstitial ad and an About link.
 * onCreateView inflates the layout and hands it to setUpViews, which finds the views, starts the
 * ads and the database listener, and creates both adapters. Each database change refills the
 * static Roman list, and updateWallpaperList copies it into the static wallpaperList that the grid
 * adapter holds, then refreshes the grid. Tapping a wallpaper opens WallpaperSwipeActivity with
 * its position, first showing the interstitial when one is loaded. The host activity must
 * implement OnFragmentInteractionListener, and onDestroyView detaches the database listener.
 */
package com.obsalix.dwaynejohnsonwallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obsalix.dwaynejohnsonwallpaper.R;
import com.obsalix.dwaynejohnsonwallpaper.activity.AboutActivity;
import com.obsalix.dwaynejohnsonwallpaper.activity.WallpaperSwipeActivity;
import com.obsalix.dwaynejohnsonwallpaper.adapter.CategoryAdapter;
import com.obsalix.dwaynejohnsonwallpaper.adapter.WallpaperAdapter;
import com.obsalix.dwaynejohnsonwallpaper.helper.SharePref;
import com.obsalix.dwaynejohnsonwallpaper.model.Category;
import com.obsalix.dwaynejohnsonwallpaper.model.Wallpaper;
import com.obsalix.dwaynejohnsonwallpaper.utility.AppUtility;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * This is the top-level database node that listenForWallpapers listens to. The wallpapers
     * themselves sit under its FB_RUNTIME_DB_CHILD child.
     */
    private static final String FB_RUNTIME_DB = "DwayneJohnson";
    /**
     * Each child under this node is read as one Wallpaper.
     */
    private static final String FB_RUNTIME_DB_CHILD = "dwayne_johnson";

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed checks it for null before use.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView rvWallpaper;
    private RecyclerView rvCategory;
    private TextView tvAbout;
    /**
     * Cleared and refilled by setupCategoryList, so creating the view again does not add the same
     * category twice.
     */
    private ArrayList<Category> categoryList = new ArrayList<>();
    /**
     * Kept together with valueEventListener so onDestroyView can remove exactly the listener that
     * listenForWallpapers added.
     */
    private DatabaseReference databaseReference;
    private ValueEventListener valueEventListener;

    CategoryAdapter categoryAdapter;
    /**
     * The same list object is handed to WallpaperAdapter, so updateWallpaperList changes it in
     * place with clear and addAll. Assigning a new list here would leave the adapter showing the
     * old one. Being static, it outlives any one fragment instance.
     */
    public  static ArrayList<Wallpaper> wallpaperList = new ArrayList<>();
    /**
     * Rebuilt from the database on every change; its contents are then copied into wallpaperList.
     */
    public static ArrayList<Wallpaper> Roman = new ArrayList<>();
    WallpaperAdapter wallpaperAdapter;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    SharePref sharePref = null;

    public HomeFragment() {
    }

    /**
     * No argument bundle is set, so the fragment needs nothing restored from arguments.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return setUpViews(view);
    }

    /**
     * listenForWallpapers only registers a listener, and Firebase delivers its callbacks later on the
     * main thread. By then setupWallpaperList has created the wallpaperAdapter that
     * updateWallpaperList notifies.
     */
    private View setUpViews(View view){
        rvWallpaper = view.findViewById(R.id.rvWallpaperLis);
        rvCategory = view.findViewById(R.id.rvCategory);
        mAdView = view.findViewById(R.id.adView);
        tvAbout = view.findViewById(R.id.tvAbout);
        sharePref = new SharePref(getContext());
        AppUtility.loadBannerAd(mAdView);
        initBigAd();
        listenForWallpapers();
        setupWallpaperList();
        setupCategoryList();
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        return view;
    }

    private  void initBigAd(){
        // Loading starts when the view is built, so an ad may be ready by the time a wallpaper is
        // tapped. Until it is, isLoaded is false and taps go straight to the swipe screen.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("16B7ED3206A71FDC5D386D1603DE592E").build());
    }

    /**
     * On every change to FB_RUNTIME_DB it rebuilds Roman from the children of FB_RUNTIME_DB_CHILD
     * and pushes the result to the grid. If the node does not exist, the current grid is left as it
     * is. onDestroyView removes the listener.
     */
    private void listenForWallpapers() {
        databaseReference = FirebaseDatabase.getInstance().getReference(FB_RUNTIME_DB);
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // Clearing first makes entries deleted from the database disappear instead of
                    // piling up.
                    Roman.clear();
                    for (DataSnapshot ds : snapshot.child(FB_RUNTIME_DB_CHILD).getChildren()) {
                        // getValue maps the child's fields onto a Wallpaper object.
                        Wallpaper wallpaper = ds.getValue(Wallpaper.class);
                        Roman.add(wallpaper);
                    }
                    // If the child node has no entries, Roman is empty here, so
                    // updateWallpaperList shows the "no data" toast and keeps the current grid.
                    updateWallpaperList(Roman);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Reports why the read failed, for example when the database rules refuse it.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setupWallpaperList() {
        // Span count 2 gives two wallpapers per row.
        rvWallpaper.setLayoutManager(new GridLayoutManager(getContext(), 2));
        wallpaperAdapter = new WallpaperAdapter(getContext(), wallpaperList, new WallpaperAdapter.onItemClickListener() {
            @Override
            public void onItemClick(Wallpaper photo, final int position) {
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                    // The listener defers opening the swipe screen until the user closes the ad,
                    // so the ad is not covered by the new activity.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(getContext(), WallpaperSwipeActivity.class).putExtra("POSITION", position));
                        }
                    });
                }else{
                    startActivity(new Intent(getContext(), WallpaperSwipeActivity.class).putExtra("POSITION", position));
                }
            }
        });
        rvWallpaper.setAdapter(wallpaperAdapter);
    }

    public void setupCategoryList() {
        // reverseLayout true lays the items out from the end, so with left-to-right text the first
        // category sits at the right edge.
        rvCategory.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        categoryList.clear();
        // One fixed category with id "1" and a remote image URL; the row does not come from the
        // database.
        categoryList.add(new Category("1","John cena","https://lh3.googleusercontent.com/y7A1-8ZcyiRX1ib6L5uDOQ7OSqaivudH_Oq-2NDuWUNGdlR0x44PdAgocHFmf6AvBUhNGZyRu97CoNGDZAFub9SrQR6FC4ihzJF8dK7OSytu6cskCaE5Eau95q57VHpr0w7f04ejAIHf8ntH9d3l7L7EQPf6ygAKUGH6W7VTlEIvhpXT4UGZJ_0pQrqSHValQSSVsztfmChDWPg8N4XdpN1UwnTqAFk5IvgK9fzdzgPVthUzlovgoWQZfvzBd07FrZrFox4NAfs0Und05O26S1qLLMrOoXsfp_U_mkuZGStZ5vb7ZnS4p7dURhetKrXvfbSz4mkRECvzTwMY50gl5KGddlxPFUfqCzK3ggJL5hqxWC1CP2498QyleexAsF7H8WzLVytpdRGfTK5Zuv_A68v8w3ThFrilIa4l2pTzjzZ3Chl_kmTQFqw6jNHWMH2Da_37b1MKMbTZuvHbyx42MYgEarRJwtx3_ReRvbdmJJh0OLJfS5f-t9HcOh1ShbJCt4tMKXj9itYOvkD205bcUinKlTQ_4LgBqBuMLPO3PEWFGDKT6rlzfllkaYcEruaImC-OFxCMAFIxFNI_TC3DTtVCR_aeoTSJWDcO-aiRk3g2c06y3twhUuR7MefgsTUgCtxMbPu-l_ypLdXndFfHiq1u2NHb9Tj9dHvbdU_5cu6aWjMn8sgX-CADScidYCAqOnicjxKMT7U1-A3aN3zNDG3vlNCLAVMgazVdfqNbBsIgxc8=w356-h632-no"));
        categoryAdapter = new CategoryAdapter(getContext(), categoryList);
        rvCategory.setAdapter(categoryAdapter);
    }

    public void updateWallpaperList(ArrayList<Wallpaper> photos){
        // A null or empty list leaves the grid unchanged and only shows a "no data" toast.
        if (photos != null && photos.size()>0){
            wallpaperList.clear();
            wallpaperList.addAll(photos);
            // The whole list was replaced, so a full refresh is used instead of per-item
            // notifications.
            wallpaperAdapter.notifyDataSetChanged();
        }else{
            Toast.makeText(getContext(), getString(R.string.no_dat_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards the URI to the host activity; it does nothing after onDetach has cleared mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast while attaching, so later calls to mListener never hit a host of the wrong
        // type.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the listener would keep firing after the view is gone and would notify an
        // adapter whose RecyclerView no longer exists. It relies on setUpViews having set both
        // fields.
        databaseReference.removeEventListener(valueEventListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding on to the activity after it has
        // detached.
        mListener = null;
    }


    /**
     * Callback the host activity implements to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
