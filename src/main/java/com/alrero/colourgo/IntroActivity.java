/*
 * Shows the intro pages in a ViewPager. A click on the start button stores INTRO_SHOWN as true and
 * finishes the activity, so that MainActivity stops opening the intro on later starts.
 */
package com.alrero.colourgo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrero.colourgo.adapter.IntroAdapter;
import com.alrero.colourgo.base.BaseNoToolbarActivity;
import com.alrero.colourgo.dto.DataContainer;

/**
 * The intro pages of the first start. Start records that they were seen and returns to the
 * themes.
 */
public class IntroActivity extends BaseNoToolbarActivity implements View.OnClickListener {

    /**
     * MainActivity reads the same key in its onCreate.
     */
    public static final String INTRO_SHOWN = "intro-shown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ((ViewPager) findViewById(R.id.intro_pager)).setAdapter(new IntroAdapter(this));
        findViewById(R.id.intro_start_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is written only here. Leaving the intro any other way keeps it unset, so
        // MainActivity opens the intro again the next time it is created.
        DataContainer.getInstance().setStoredBooleanValue(this, INTRO_SHOWN, true);
        finish();
    }
}
