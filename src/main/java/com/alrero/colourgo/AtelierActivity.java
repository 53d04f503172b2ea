/*
 * Shows two grids of atelier items, one for the user's own works and one for other artists, with a
 * pair of toggle buttons acting as tabs to switch between them. onCreate sets this activity as the
 * listener for both toggles and both grids, and onClick and onItemClick pick the action by view
 * id. A grid click stores the position and that grid's item list in the shared DataContainer
 * singleton, then opens AtelierGalleryActivity, which reads the selection back. Ads depend on
 * DataContainer's subscription check: a banner on resume and an interstitial on destroy appear
 * only for non-subscribers.
 */
package com.alrero.colourgo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.appsflyer.AppsFlyerLib;
import com.alrero.colourgo.adapter.AtelierAdapter;
import com.alrero.colourgo.base.BaseChildToolbarActivity;
import com.alrero.colourgo.dto.DataContainer;

public class AtelierActivity extends BaseChildToolbarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ToggleButton myWorksToggleButton;
    private ToggleButton otherArtistsToggleButton;

    private GridView myWorksGrid;
    private GridView otherArtistsGrid;

    private AtelierAdapter myWorksAdapter;
    private AtelierAdapter otherArtistsAdapter;


    BannerView mAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atelier);
        showToolbarShadow(false);
        AppsFlyerLib.getInstance().init(this,"YOUR_APPSFLYER_DEV_KEY");

        // The banner field and Appodeal's banner id both point at R.id.divider, so the view whose
        // visibility onResume toggles is the one Appodeal fills.
        mAdView = (BannerView)findViewById(R.id.divider);
        Appodeal.setBannerViewId(R.id.divider);

        myWorksToggleButton = (ToggleButton) findViewById(R.id.fake_tab_my_works);
        otherArtistsToggleButton = (ToggleButton) findViewById(R.id.fake_tab_other_artists);

        myWorksToggleButton.setOnClickListener(this);
        otherArtistsToggleButton.setOnClickListener(this);

        myWorksGrid = (GridView) findViewById(R.id.my_works_grid);
        otherArtistsGrid = (GridView) findViewById(R.id.other_artists_grid);

        // Each adapter gets the same true/false flag that onAtelierItemClicked later uses to
        // choose whose item list to hand on.
        myWorksAdapter = new AtelierAdapter(this, true);
        otherArtistsAdapter = new AtelierAdapter(this, false);

        myWorksGrid.setAdapter(myWorksAdapter);
        otherArtistsGrid.setAdapter(otherArtistsAdapter);

        // One listener serves both grids, and onItemClick tells them apart by the parent's id.
        myWorksGrid.setOnItemClickListener(this);
        otherArtistsGrid.setOnItemClickListener(this);

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.INTERSTITIAL);

    }

    @Override
    public void onClick(View v) {
        // Any view id other than the two tabs falls through to default and changes nothing.
        switch(v.getId()) {
            case R.id.fake_tab_my_works:
                toggleTabs(true);
                break;
            case R.id.fake_tab_other_artists:
                toggleTabs(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()) {
            case R.id.my_works_grid:
                onAtelierItemClicked(position, true);
                break;
            case R.id.other_artists_grid:
                onAtelierItemClicked(position, false);
                break;
            default:
                break;
        }
    }


    /**
     * Keeps the tabs mutually exclusive: with showMyWorks false, my-works is unchecked and its
     * grid set to GONE (taking no space), while other-artists is checked and its grid made
     * visible.
     */
    private void toggleTabs(boolean showMyWorks) {
        myWorksToggleButton.setChecked(showMyWorks);
        otherArtistsToggleButton.setChecked(!showMyWorks);

        myWorksGrid.setVisibility(showMyWorks ? View.VISIBLE : View.GONE);
        otherArtistsGrid.setVisibility(showMyWorks ? View.GONE : View.VISIBLE);
    }

    /**
     * The selection travels through the DataContainer singleton rather than Intent extras, so it
     * has to be stored before startActivity; the gallery reads the position back through
     * getSelectedAtelierImagePosition.
     */
    private void onAtelierItemClicked(int position, boolean isMyWorks) {
        DataContainer.getInstance().setSelectedAtelierSet(
                position,
                isMyWorks ? myWorksAdapter.getItems() : otherArtistsAdapter.getItems()
        );
        Intent intent = new Intent(this, AtelierGalleryActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The check runs again on every resume, so a change in subscription status shows or hides
        // the banner when the user returns.
        if (DataContainer.getInstance().isSubscription(getApplicationContext()) == false) {
            mAdView.setVisibility(View.VISIBLE);
            // show the banner in the view registered via setBannerViewId
            Appodeal.show(this, 64);
        }
        else {
            mAdView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The interstitial is requested as this activity is being destroyed, after the superclass
        // teardown.
        showAppodealAd();
        System.out.println("debug: close gallery");
    }

    /**
     * Subscribers never get the interstitial; this check passes the activity as context, whereas
     * onResume passes the application context.
     */
    private void showAppodealAd(){
        if (DataContainer.getInstance().isSubscription(this) == false) {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
            System.out.println("App-o-deal: load AD");
        }
    }



}
