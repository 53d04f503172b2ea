/*
 * Serves as the base for fragments that edit canvas tool options. On attach it casts the host
 * activity to the nested callback interface and fails at once if the host does not implement it.
 * Subclasses then reach the drawing colour, tool, brush and eraser sizes, text object values,
 * saving and closing through getActivityCallback.
 */
package com.alrero.colourgo.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alrero.colourgo.dto.CanvasToolsConfig;

public class BaseCanvasToolOptionsFragment extends Fragment {

    public interface IBaseCanvasToolOptionsFragment {

        public void changeDrawColor(String color);

        public void changeDrawingTool(int tool);

        public float getCurrentBrushSize();

        public void setCurrentBrushSize(int size);

        public int getCurentDrawingTool();

        public void setCurrentEraserSize(int size);

        public void setCurrentEraserOpacity(int opacity);

        public int getCurrentEraserSize();

        public int getCurrentEraserOpacity();

        public CanvasToolsConfig getCanvasToolsConfig();

        public void setCanvasToolsConfig(CanvasToolsConfig config);

        public void saveBitmapAsFile(String fileName, String title);

        public void purchasePallete();

        public void setTextObjectValues(String value, int size);

        public void closeOptions();

        public String getTextObjectValue();

        public int getTextObjectSize();
    }

    /**
     * Null until onAttach has run.
     */
    private IBaseCanvasToolOptionsFragment mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (IBaseCanvasToolOptionsFragment) activity;
        } catch (ClassCastException e) {
            // The exception is rethrown with a message naming the host activity, which makes the
            // missing interface easy to spot.
            throw new ClassCastException(activity.toString() + " must implement IBaseCanvasToolOptionsFragment");
        }
    }

    /**
     * Returns null when called before the fragment is attached.
     */
    public IBaseCanvasToolOptionsFragment getActivityCallback() {
        return mCallback;
    }
}
