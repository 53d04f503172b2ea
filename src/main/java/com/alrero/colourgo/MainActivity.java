/*
 * Each time it is created, it tracks the launch, copies the store's subscription state into the
 * DataContainer singleton and reads the theme list from the content JSON in the assets. The list
 * shows the theme names in the same order as the themes field, so a list position indexes straight
 * into themes. A picked theme is handed to ThemeActivity through DataContainer rather than an
 * intent extra. The intro activity is started on top whenever its stored flag is not set.
 */
package com.alrero.colourgo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alrero.colourgo.base.BaseToolbarActivity;
import com.alrero.colourgo.dto.AppConstants;
import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.dto.Theme;
import com.alrero.colourgo.tracking.TrackingWorker;
import com.alrero.colourgo.utils.Utils;
import com.android.vending.billing.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: records the launch, takes the subscription state from the store and lists the themes
 * of the assets. A theme opens its pictures; the button opens the atelier. The intro pages are
 * shown over it until the user has gone through them once.
 */
public class MainActivity extends BaseToolbarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Same order as the names adapter; onItemClick depends on this to map a list position to a
     * theme.
     */
    private List<Theme> themes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TrackingWorker.trackLaunch(this);
        // Runs on every creation; AtelierTest shows this state decides whether the atelier shows
        // its divider.
        DataContainer.getInstance().setSubscription(Store.hasSubscription(), this);

        themes = Utils.getThemesFromJson(Utils.loadJsonFromAssets(this, AppConstants.CONTENT_DATA_URL));
        // Built in the order of themes, which keeps positions aligned with that list.
        List<String> names = new ArrayList<String>();
        for (Theme theme : themes) {
            names.add(theme.getName());
        }
        ListView themesList = (ListView) findViewById(R.id.themes_list);
        themesList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        themesList.setOnItemClickListener(this);
        findViewById(R.id.my_works_button).setOnClickListener(this);

        // The check runs on every onCreate, so a recreated activity opens the intro again until
        // the flag is stored.
        if (!DataContainer.getInstance().getStoredBooleanValue(this, IntroActivity.INTRO_SHOWN)) {
            startActivity(new Intent(this, IntroActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection must be stored before the start, because ThemeActivity reads it in its own
        // onCreate.
        DataContainer.getInstance().setSelectedTheme(themes.get(position));
        startActivity(new Intent(this, ThemeActivity.class));
    }

    @Override
    public void onClick(View v) {
        // my_works_button is the only view given this listener, so any click opens the atelier.
        startActivity(new Intent(this, AtelierActivity.class));
    }
}
