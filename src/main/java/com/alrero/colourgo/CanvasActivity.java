/*
 * Sets up the colouring screen for one picture: the fill layer and its transparent overlay are
 * loaded from the assets into a DrawingView built in code, and a PanAndZoomListener on that view
 * handles its touches. Toolbar clicks either switch the view's tool or put one option panel into
 * options_container. The panels talk back through the IBaseCanvasToolOptionsFragment methods, most
 * of which forward straight to the DrawingView. The tools config lives here rather than in a
 * panel, because every click builds a fresh panel fragment.
 */
package com.alrero.colourgo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrero.colourgo.base.BaseCanvasToolOptionsFragment;
import com.alrero.colourgo.base.BaseChildToolbarActivity;
import com.alrero.colourgo.drawing.DrawingView;
import com.alrero.colourgo.drawing.PanAndZoomListener;
import com.alrero.colourgo.dto.AppConstants;
import com.alrero.colourgo.dto.CanvasToolsConfig;
import com.alrero.colourgo.fragment.ToolBrushOptionsFragment;
import com.alrero.colourgo.fragment.ToolEraserOptionsFragment;
import com.alrero.colourgo.fragment.ToolPaletteOptionsFragment;
import com.alrero.colourgo.fragment.ToolTextOptionsFragment;
import com.alrero.colourgo.utils.Utils;
import com.alrero.colourgo.utils.UtilsImage;

/**
 * The canvas: colours the picture named by the "image" extra, and hosts the tool panels.
 */
public class CanvasActivity extends BaseChildToolbarActivity implements View.OnClickListener,
        BaseCanvasToolOptionsFragment.IBaseCanvasToolOptionsFragment {

    /**
     * The value is a picture path that UtilsImage turns into the asset names of both layers;
     * CanvasTest passes "images/shapes/squares".
     */
    public static final String EXTRA_IMAGE = "image";

    /**
     * onCreate makes this activity the click listener of each id here, so each must exist in
     * activity_canvas. An id with no case in onClick reaches the default branch and does nothing.
     */
    private static final int[] BUTTONS = {R.id.fill_button, R.id.colours_button, R.id.brush_button,
            R.id.eraser_button, R.id.text_button, R.id.undo_button, R.id.save_button};

    private String image;
    /**
     * Keeps the bitmap as first loaded, so that undo can hand it to the view again.
     */
    private Bitmap fillLayer;
    private FrameLayout container;
    private DrawingView drawingView;
    private PanAndZoomListener panAndZoomListener;
    /**
     * Starts as a default config and is only ever replaced whole, through setCanvasToolsConfig.
     */
    private CanvasToolsConfig toolsConfig = new CanvasToolsConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canvas);

        image = getIntent().getStringExtra(EXTRA_IMAGE);
        container = (FrameLayout) findViewById(R.id.canvas_container);
        // The view is added in code as the container's only child, which is how CanvasTest finds
        // it at index 0.
        drawingView = new DrawingView(this);
        // MATRIX makes the ImageView draw through its image matrix instead of fitting the picture
        // itself, leaving placement to the pan-and-zoom code.
        drawingView.setScaleType(ImageView.ScaleType.MATRIX);
        container.addView(drawingView);

        // The fill layer goes in first and the transparent layer second, and initCanvas runs only
        // after both are loaded.
        fillLayer = UtilsImage.loadImageFromAssets(this, UtilsImage.prepareImageName(image));
        drawingView.loadImage(fillLayer);
        drawingView.loadTransImage(UtilsImage.loadTransImageFromAssets(this, UtilsImage.prepareTransImageName(image)));
        drawingView.initCanvas();

        // With the TOPLEFT anchor, CanvasTest maps bitmap pixel x to screen x * scale + pan, where
        // scale starts as container width / 100 for its 100-pixel picture.
        panAndZoomListener = new PanAndZoomListener(container, drawingView, PanAndZoomListener.Anchor.TOPLEFT);
        drawingView.setOnTouchListener(panAndZoomListener);
        // The picture fits the container's width once the container has been laid out.
        container.post(new Runnable() {
            @Override
            public void run() {
                panAndZoomListener.reset(container.getWidth());
            }
        });

        for (int button : BUTTONS) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Fill only switches the tool, colours only shows the palette, and brush does both. Eraser
        // and text show only their panels.
        switch (v.getId()) {
            case R.id.fill_button:
                changeDrawingTool(DrawingView.FLOOD);
                break;
            case R.id.colours_button:
                showOptions(new ToolPaletteOptionsFragment());
                break;
            case R.id.brush_button:
                changeDrawingTool(DrawingView.PAINT);
                showOptions(new ToolBrushOptionsFragment());
                break;
            case R.id.eraser_button:
                showOptions(new ToolEraserOptionsFragment());
                break;
            case R.id.text_button:
                showOptions(new ToolTextOptionsFragment());
                break;
            case R.id.undo_button:
                // The fills that remain are replayed on a fresh copy of the fill layer as loaded.
                drawingView.loadImage(fillLayer);
                drawingView.undoCanvas();
                break;
            case R.id.save_button:
                // The name is the app name, an underscore, the current epoch milliseconds and
                // ".png". Because MyWorksProvider sorts by name, saves with the same prefix list
                // in time order as long as the millisecond counts have the same number of digits.
                saveBitmapAsFile(getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".png", AppConstants.MY_WORKS_FOLDER);
                break;
            default:
                break;
        }
    }

    private void showOptions(Fragment fragment) {
        // replace drops any panel already shown. commitNow applies the change before the click
        // returns, so the new panel is in the container straight away.
        getSupportFragmentManager().beginTransaction().replace(R.id.options_container, fragment).commitNow();
    }

    @Override
    public void closeOptions() {
        // Null when no panel is shown, in which case nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.options_container);
        if (fragment != null) {
            // This is a plain commit, so removal waits for the main looper; CanvasTest idles the
            // looper after each click for this reason.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void changeDrawColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        drawingView.setColorDraw(Color.parseColor(color));
    }

    @Override
    public void changeDrawingTool(int tool) {
        drawingView.setDrawTool(tool);
    }

    @Override
    public int getCurentDrawingTool() {
        return drawingView.getDrawTool();
    }

    @Override
    public float getCurrentBrushSize() {
        return drawingView.getBrushSize();
    }

    @Override
    public void setCurrentBrushSize(int size) {
        drawingView.setBrushSize(size);
    }

    @Override
    public int getCurrentEraserSize() {
        return drawingView.getCurrentEraserSize();
    }

    @Override
    public void setCurrentEraserSize(int size) {
        drawingView.setCurrentEraserSize(size);
    }

    @Override
    public int getCurrentEraserOpacity() {
        return drawingView.getCurrentEraserOpacity();
    }

    @Override
    public void setCurrentEraserOpacity(int opacity) {
        drawingView.setCurrentEraserOpacity(opacity);
    }

    @Override
    public CanvasToolsConfig getCanvasToolsConfig() {
        return toolsConfig;
    }

    @Override
    public void setCanvasToolsConfig(CanvasToolsConfig config) {
        // Keeps the reference it is given; later changes to that object show up here.
        toolsConfig = config;
    }

    @Override
    public void saveBitmapAsFile(String fileName, String folder) {
        drawingView.saveBitmapAsFile(fileName, folder);
    }

    @Override
    public void purchasePallete() {
        // Passes "all" as the gallery name, where ThemeActivity passes a theme's name.
        Utils.purchaseGallery(this, "all");
    }

    @Override
    public void setTextObjectValues(String value, int size) {
        drawingView.setTextObjectValues(value, size);
    }

    @Override
    public String getTextObjectValue() {
        return drawingView.getTextObjectValue();
    }

    @Override
    public int getTextObjectSize() {
        return drawingView.getTextObjectSize();
    }
}
