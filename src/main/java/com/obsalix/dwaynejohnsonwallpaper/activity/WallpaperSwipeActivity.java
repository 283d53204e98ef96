/*
 * Full-screen pager that shows the wallpapers already held in HomeFragment.wallpaperList as
 * swipeable cards and lets the user set, download or share the centered one. onCreate wires the
 * views, asks for storage permission and opens at the index from the POSITION extra. Each action
 * resolves the centered index to an HD image URL through getCurrentWallpaperUrl, loads it as a
 * bitmap with Glide and hands it to a utility. While swiping, the two visible cards cross-fade
 * between two overlay colors. Download and share depend on permissionFlag, which only the Dexter
 * callbacks in checkPermission update.
 */
package com.obsalix.dwaynejohnsonwallpaper.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.obsalix.dwaynejohnsonwallpaper.R;
import com.obsalix.dwaynejohnsonwallpaper.adapter.SwipeCardAdapter;
import com.obsalix.dwaynejohnsonwallpaper.fragment.HomeFragment;
import com.obsalix.dwaynejohnsonwallpaper.helper.SharePref;
import com.obsalix.dwaynejohnsonwallpaper.utility.AppUtility;
import com.obsalix.dwaynejohnsonwallpaper.utility.WallpaperUtils;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class WallpaperSwipeActivity extends AppCompatActivity implements DiscreteScrollView.ScrollListener<SwipeCardAdapter.ViewHolder>, DiscreteScrollView.OnItemChangedListener<SwipeCardAdapter.ViewHolder>, View.OnClickListener {
    SwipeCardAdapter swipe_card_adapter;
    DiscreteScrollView itemPicker;
    AdView mAdView;

    /**
     * Blends two ARGB colors channel by channel; interpolate uses it to compute the in-between
     * overlay while a swipe is in progress.
     */
    private  ArgbEvaluator evaluator;

    /**
     * Overlay for the card settled in the center, while overlayColor is for the cards beside it;
     * both are read once in onCreate from color resources.
     */
    private int currentOverlayColor;
    private int overlayColor;

    FloatingActionButton fabShare, fabSetWallpaper, fabDownload;
    Button btnSetAsWallpaper;
    Bitmap wallpaperBitmap = null;
    /**
     * Last result reported by the Dexter listener; it starts false, so a download or share tap
     * before any grant has been reported shows the settings toast.
     */
    Boolean permissionFlag = false;
    SharePref sharePref=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_walpaper_swipe);
        evaluator = new ArgbEvaluator();
        currentOverlayColor = ContextCompat.getColor(this, R.color.galleryCurrentItemOverlay);
        overlayColor = ContextCompat.getColor(this, R.color.galleryItemOverlay);

        sharePref = new SharePref(this);

        // The pager reads the shared list directly and every action indexes it, so with a null or
        // empty list the screen closes instead of building an empty view.
        if(HomeFragment.wallpaperList!=null && HomeFragment.wallpaperList.size()>0) {
            // idFinder must run first because setupSwipeView uses itemPicker and loadBannerAd uses
            // mAdView, both found there.
            idFinder();
            checkPermission();
            setupSwipeView();
            AppUtility.loadBannerAd(mAdView);
        } else {
           finish();
        }
    }

    private void setupSwipeView() {
        // The adapter is built from the same list that getCurrentWallpaperUrl indexes, so a picker
        // position is also a list index.
        SwipeCardAdapter swipe_card_adapter = new SwipeCardAdapter(this, HomeFragment.wallpaperList);
        itemPicker.setAdapter(swipe_card_adapter);
        itemPicker.addScrollListener(this);
        itemPicker.addOnItemChangedListener(this);

        // Starts at the card the caller chose; without a POSITION extra it opens at index 1.
        int position = getIntent().getIntExtra("POSITION", 1);
        itemPicker.scrollToPosition(position);
    }


    private void idFinder() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.fab_share).setOnClickListener(this);
        findViewById(R.id.fab_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.fab_download).setOnClickListener(this);
        btnSetAsWallpaper = findViewById(R.id.btnSetAsWallpaper);
        btnSetAsWallpaper.setOnClickListener(this);
        itemPicker = findViewById(R.id.item_picker);
        mAdView = findViewById(R.id.adView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_set_wallpaper:
            case R.id.btnSetAsWallpaper:
                setWallpaper();
                // The rate reminder fires right after the load starts, not after the wallpaper is
                // applied, because setWallpaper returns before Glide delivers the bitmap.
                AppUtility.rateUsReminderDialog(this);
                break;

            case R.id.ivBack:
                finish();
                break;
            case R.id.fab_share:
                shareWallpaper();
                break;

            case R.id.fab_download:
                downloadWallpaper();
                break;
        }
    }

    private void downloadWallpaper(){
        // The load starts only when the stored flag says storage permission was granted; otherwise
        // the user is pointed to settings.
        if (checkPermission()) {
            // Glide decodes the full HD image as a Bitmap into a view-less target and delivers it
            // on the main thread to storeImage.
            Glide.with(WallpaperSwipeActivity.this).asBitmap().load(getCurrentWallpaperUrl()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        AppUtility.storeImage(WallpaperSwipeActivity.this,resource);
                    } else {
                        Log.e("TAG", "Image can't download");
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } else {
            Toast.makeText(this, "Go to setting and allow external storage permission for wallpaper downloading features", Toast.LENGTH_SHORT).show();
        }
    }

    private String getCurrentWallpaperUrl() {
       // getCurrentItem is the centered adapter position, e.g. with card 3 centered the URL is
       // built from wallpaperList.get(3).getImage().
       return WallpaperUtils.getHdImageURL(HomeFragment.wallpaperList.get(itemPicker.getCurrentItem()).getImage());
    }

    private void setWallpaper() {
        // The button is disabled and relabelled while the bitmap loads so repeated taps don't
        // start more loads. It is re-enabled once a non-null bitmap arrives or the load fails.
        btnSetAsWallpaper.setClickable(false);
        btnSetAsWallpaper.setText("Please wait...");
        Glide.with(WallpaperSwipeActivity.this).asBitmap().load(getCurrentWallpaperUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    WallpaperUtils.setAsWallpaper(WallpaperSwipeActivity.this,resource);
                    btnSetAsWallpaper.setClickable(true);
                    btnSetAsWallpaper.setText("Set As Wallpaper");
                }
            }
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                btnSetAsWallpaper.setClickable(true);
                btnSetAsWallpaper.setText("Set As Wallpaper");
            }
            @Override
            public void onLoadCleared(Drawable placeholder) {}
        });
    }

    private void shareWallpaper(){
        if (checkPermission()) {
            // Read before the async load so the anonymous target can capture it; it becomes the
            // text sent along with the image.
            String sharingMessage = getString(R.string.app_name);
            Glide.with(this).asBitmap().load(getCurrentWallpaperUrl()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        AppUtility.shareWallpaper(WallpaperSwipeActivity.this, resource, sharingMessage);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } else {
            Toast.makeText(this, "Go to setting and allow external storage permission for wallpaper sharing features", Toast.LENGTH_SHORT).show();
        }
    }

    private void share(View view){

    }

    @Override
    public void onScroll(float position, int currentIndex, int newIndex, @Nullable SwipeCardAdapter.ViewHolder currentHolder, @Nullable SwipeCardAdapter.ViewHolder newHolder) {
        if (currentHolder != null && newHolder != null) {
            // The scroll position is signed by swipe direction, so only its magnitude is used as
            // the blend fraction.
            float positionOffset = Math.abs(position);
            // The outgoing card fades from currentOverlayColor toward overlayColor while the
            // incoming one does the reverse; at offset 0.5 both show the midpoint of the two
            // colors, and at 1 they have swapped.
            currentHolder.setOverlayColor(
                    interpolate(
                            positionOffset,
                            currentOverlayColor,
                            overlayColor)
            );
            newHolder.setOverlayColor(
                    interpolate(
                            positionOffset,
                            overlayColor,
                            currentOverlayColor)
            );
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable SwipeCardAdapter.ViewHolder holder, int adapterPosition) {
        if (holder != null) {
            // Once scrolling settles, the centered card gets the exact current overlay, so no
            // partial blend is left over from the last onScroll.
            holder.setOverlayColor(currentOverlayColor);
        }
    }

    private int interpolate(float fraction, int startInt, int endInt) {
        // evaluate returns an Object holding the blended ARGB int, hence the cast; fraction 0
        // yields startInt and 1 yields endInt.
        return (Integer) evaluator.evaluate(fraction, startInt, endInt);
    }


    /**
     * Returns permissionFlag as it stands when check() returns. The listener below updates it:
     * true on grant, false on denial or when a rationale is due, after which the system is asked
     * again. onCreate calls this once so the prompt appears on entry.
     */
    private  Boolean checkPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        permissionFlag = true;
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(WallpaperSwipeActivity.this, "You must allow permission otherwise you can access some app features. " +
                                "Go setting enable external storage permission for this app", Toast.LENGTH_LONG).show();

                        permissionFlag = false;
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        Toast.makeText(WallpaperSwipeActivity.this, "Go setting enable external storage permission for this app", Toast.LENGTH_LONG).show();

                        permissionFlag = false;
                        token.continuePermissionRequest();
                    }

                }).check();

        return permissionFlag;
    }
}
