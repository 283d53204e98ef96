/*
 * Builds the screen from activity_main and adds a fresh HomeFragment to the container. The
 * SharePref check runs on every creation, including re-creations.
 */
package com.obsalix.dwaynejohnsonwallpaper.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obsalix.dwaynejohnsonwallpaper.R;
import com.obsalix.dwaynejohnsonwallpaper.fragment.HomeFragment;
import com.obsalix.dwaynejohnsonwallpaper.helper.SharePref;
import com.obsalix.dwaynejohnsonwallpaper.utility.AppUtility;

/**
 * The launcher screen: hosts HomeFragment and shows the disclaimer until it is agreed to.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a rotation or a restore, the fragment manager puts back the earlier fragment by
        // itself, so adding again here would stack a second HomeFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, HomeFragment.newInstance()).commit();
        }
        if (!new SharePref(this).isDisclaimerAgree()) {
            AppUtility.showDisclaimer(this);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
