/*
 * Lets the user pick a brush size on a seek bar and hands it back to the hosting activity.
 * onCreateView reads the current tool, brush size and tools config through getActivityCallback(),
 * wires the bar so each move rewrites brushSize, then positions the bar from the size it read.
 * Nothing reaches the activity until confirm() sends tool, size and config in that order and
 * closes the panel; cancel() only closes it, so any change is dropped.
 */
package com.alrero.colourgo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alrero.colourgo.R;
import com.alrero.colourgo.base.BaseCanvasToolOptionsFragment;
import com.alrero.colourgo.drawing.DrawingView;
import com.alrero.colourgo.dto.CanvasToolsConfig;

public class ToolBrushOptionsFragment extends BaseCanvasToolOptionsFragment
	implements OnClickListener{

	
	private ImageButton brushSelector;
	private ImageButton penSelector;
	private ImageButton bucketSelector;
	private SeekBar sizeBrush;
	private TextView cancelButton;
	private TextView confirmButton;
	/**
	 * Set only from the activity in onCreateView and sent back unchanged by confirm().
	 */
	private int selectedTool = DrawingView.PAINT;
	private int brushSize = 0;
	private CanvasToolsConfig toolsConfig; 
	
	/**
	 * Position p on the bar maps to brushSizeMin + p * brushSizeStep, so with 1..180 and step 1
	 * the bar max is 179 and position 0 is size 1.
	 */
	private int brushSizeMin = 1;
	private int brushSizeMax = 180;
	private int brushSizeStep = 1;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 
    	View rootView = inflater.inflate(R.layout.fragment_tool_brush_options, container, false);
    	
    	cancelButton = (TextView) rootView.findViewById(R.id.titleColor);
    	confirmButton = (TextView) rootView.findViewById(R.id.purchasePallete); 
    	
    	cancelButton.setOnClickListener(this);
    	confirmButton.setOnClickListener(this);
    	
    	toolsConfig = getActivityCallback().getCanvasToolsConfig();
    	
    	selectedTool = getActivityCallback().getCurentDrawingTool();
    	// The activity reports a fractional size, and rounding fits it to the integer bar mapping:
    	// 12.6 becomes 13, which updateUI shows as position 12.
    	brushSize = Math.round(getActivityCallback().getCurrentBrushSize());
    	
    	sizeBrush = (SeekBar) rootView.findViewById(R.id.valueBar);
	    sizeBrush.setMax((brushSizeMax - brushSizeMin) / brushSizeStep);
	    
	    sizeBrush.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {}

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {}

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            brushSize = brushSizeMin + (brushSizeStep * progress);
	        }
	    });
    	
    	// Runs after the listener is attached, so if setProgress moves the bar the listener
    	// recomputes brushSize from the resulting position; a size above 180 lands on the max and
    	// becomes 180.
    	updateUI();

    	return rootView;
    }

	@Override
	public void onClick(View v) {
		// The view with id titleColor acts as cancel and purchasePallete as confirm; any other id
		// is ignored.
		switch (v.getId()) {
		case R.id.titleColor:
			cancel();
			break;
		case R.id.purchasePallete:
			confirm();
			break;
		}
	}
	
	private void updateUI(){
		// convert the size back to a seek bar position
		sizeBrush.setProgress((brushSize - brushSizeMin) / brushSizeStep);
	}

	private void showBrushOptions(){
		toggleButtonBackground(brushSelector);
	}
	
	private void showPenOptions(){
		toggleButtonBackground(penSelector);
	}
	
	private void showBucketOptions(){
		toggleButtonBackground(bucketSelector);	
	}
	
	/**
	 * Clears all three selectors first, so only the passed button is left with the selected
	 * colour.
	 */
	private void toggleButtonBackground(View v){
		resetButtonBackgrounds();
		v.setBackgroundColor(getResources().getColor(R.color.canvas_bottom_button_selected));
	}
	
	private void resetButtonBackgrounds(){
		
		brushSelector.setBackgroundColor(Color.TRANSPARENT);
		penSelector.setBackgroundColor(Color.TRANSPARENT);
		bucketSelector.setBackgroundColor(Color.TRANSPARENT);
	}

	private void cancel(){
		getActivityCallback().closeOptions();
	}
	
	private void confirm(){
		
		getActivityCallback().changeDrawingTool(selectedTool);
		getActivityCallback().setCurrentBrushSize(brushSize);
		getActivityCallback().setCanvasToolsConfig(toolsConfig);
		getActivityCallback().closeOptions();
	}
	
}
