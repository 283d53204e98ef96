/*
 * Shows the about screen and maps each of its six controls to one action. The back arrow closes
 * the screen, and the other five hand a store address, the developer page, the policy or terms
 * address, or share text to AppUtility. onCreate registers the activity itself as the only click
 * listener, and onClick tells the controls apart by view id.
 */
package com.obsalix.dwaynejohnsonwallpaper.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obsalix.dwaynejohnsonwallpaper.R;
import com.obsalix.dwaynejohnsonwallpaper.helper.Constant;
import com.obsalix.dwaynejohnsonwallpaper.utility.AppUtility;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Every id here needs a matching case in onClick. An id absent from activity_about would
        // make findViewById return null and throw at setOnClickListener.
        for (int id : new int[]{R.id.ivBack, R.id.tvRateApp, R.id.tvShareApp, R.id.tvMoreApps, R.id.tvPrivacyPolicy, R.id.tvTerms}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // An id with no case falls through and does nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvRateApp:
                AppUtility.openLink(this, AppUtility.getPlayStoreLink(this));
                break;
            case R.id.tvShareApp:
                AppUtility.shareApp(this, getString(R.string.app_name) + "\n", AppUtility.getPlayStoreLink(this));
                break;
            case R.id.tvMoreApps:
                AppUtility.moreApp(this, Constant.PLAY_STORE_DEVELOPER_ID);
                break;
            case R.id.tvPrivacyPolicy:
                AppUtility.openLink(this, Constant.PRIVACY_POLICY);
                break;
            case R.id.tvTerms:
                AppUtility.openLink(this, Constant.TERMS_CONDITION);
                break;
        }
    }
}
