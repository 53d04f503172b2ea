/*
 * Sets up a toolbar activity for child screens: it shows the toolbar with an up arrow and finishes
 * itself when the home item is pressed.
 */
package com.alrero.colourgo.base;

import android.view.MenuItem;

public class BaseChildToolbarActivity extends BaseToolbarActivity {

    public BaseChildToolbarActivity() {
        super(true, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Returning true marks the event as consumed.
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
