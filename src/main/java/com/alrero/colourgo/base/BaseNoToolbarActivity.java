/*
 * Provides a base activity with no up button and the toolbar hidden.
 */
package com.alrero.colourgo.base;

public class BaseNoToolbarActivity extends BaseToolbarActivity {

    public BaseNoToolbarActivity() {
        super(false, false);
    }

}
