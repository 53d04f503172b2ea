/*
 * Lets the user set eraser size and opacity with two seek bars and commits them to the hosting
 * activity. onCreateView reads the current eraser size, opacity and tools config through
 * getActivityCallback(), attaches one listener per bar that turns positions back into values, then
 * places each bar from the values it read. confirm() pushes the eraser tool, size, opacity and the
 * unchanged config before closing; cancel() closes without sending anything.
 */
package com.alrero.colourgo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alrero.colourgo.R;
import com.alrero.colourgo.base.BaseCanvasToolOptionsFragment;
import com.alrero.colourgo.drawing.DrawingView;
import com.alrero.colourgo.dto.CanvasToolsConfig;

public class ToolEraserOptionsFragment extends BaseCanvasToolOptionsFragment
	implements OnClickListener{

	private CanvasToolsConfig toolsConfig;
	private SeekBar sizeBrush;
	private SeekBar sizeOpacity;
	private TextView cancelButton;
	private TextView confirmButton;
	/**
	 * These starting values are replaced by the activity's values in onCreateView before either
	 * bar is shown.
	 */
	private int brushSize = 1;
	/**
	 * Size spans 1..300 with step 1, giving the size bar a max of 299; position p means size 1 +
	 * p.
	 */
	private int brushSizeMin = 1;
	private int brushSizeMax = 300;
	private int brushSizeStep = 1;
	private int opacityValue = 1;
	/**
	 * Opacity spans 1..255 with step 1, so its bar max is 254 and a stored opacity of 128 sits at
	 * position 127.
	 */
	private int opacitySizeMin = 1;
	private int opacitySizeMax = 255;
	private int opacitySizeStep = 1;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 
    	View rootView = inflater.inflate(R.layout.fragment_tool_eraser_options, container, false);

    	// Read before the bars are built, because the closing setProgress calls position the bars
    	// from these values.
    	brushSize = getActivityCallback().getCurrentEraserSize();
    	opacityValue = getActivityCallback().getCurrentEraserOpacity();
    	
    	cancelButton = (TextView) rootView.findViewById(R.id.titleColor);
    	confirmButton = (TextView) rootView.findViewById(R.id.purchasePallete); 
    	
    	cancelButton.setOnClickListener(this);
    	confirmButton.setOnClickListener(this);
    	
    	toolsConfig = getActivityCallback().getCanvasToolsConfig();
    	
    	sizeBrush = (SeekBar) rootView.findViewById(R.id.valueBarSize);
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
	    
	    sizeOpacity = (SeekBar) rootView.findViewById(R.id.valueBarOpacity);
	    sizeOpacity.setMax((opacitySizeMax - opacitySizeMin) / opacitySizeStep);
	    
	    sizeOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {}

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {}

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            opacityValue = opacitySizeMin + (opacitySizeStep * progress);
	        }
	    });
	    
	    // convert the values back to seek bar positions
	    sizeBrush.setProgress((brushSize - brushSizeMin) / brushSizeStep);
	    // Both listeners are already attached here, so a bar that moves recomputes its value from
	    // where it lands; a value above the range ends at the top bound, for example size 400
	    // becomes 300.
	    sizeOpacity.setProgress((opacityValue - opacitySizeMin) / opacitySizeStep);

    	return rootView;
    }

	@Override
	public void onClick(View v) {
		// Ids titleColor and purchasePallete serve as cancel and confirm here; other ids do
		// nothing.
		switch (v.getId()) {
		case R.id.titleColor:
			cancel();
			break;
		case R.id.purchasePallete:
			confirm();
			break;
		}
	}
	
	private void cancel(){
		getActivityCallback().closeOptions();
	}
	
	private void confirm(){
		
		// Confirming always selects the eraser, whatever tool was active before.
		getActivityCallback().changeDrawingTool(DrawingView.ERASER);
		getActivityCallback().setCurrentEraserSize(brushSize);
		getActivityCallback().setCurrentEraserOpacity(opacityValue);
		getActivityCallback().setCanvasToolsConfig(toolsConfig);
		getActivityCallback().closeOptions();
	}
	
	
}
