/*
 * Lets the user type text and pick a text size, then hands both to the hosting activity as the
 * text tool's settings. onCreateView reads the current size, text and tools config through
 * getActivityCallback(), maps the seek bar to sizes 10..250, and fills the bar and the field from
 * the values it read. confirm() sends config, tool, text and size; cancel() only closes the panel.
 */
package com.alrero.colourgo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.alrero.colourgo.R;
import com.alrero.colourgo.base.BaseCanvasToolOptionsFragment;
import com.alrero.colourgo.drawing.DrawingView;
import com.alrero.colourgo.dto.CanvasToolsConfig;

public class ToolTextOptionsFragment extends BaseCanvasToolOptionsFragment
	implements OnClickListener{

	private EditText textValueObject;
	private SeekBar textSizeObject;
	private TextView cancelButton;
	private TextView confirmButton;
	/**
	 * Defaults to the minimum size and is replaced by the activity's size in onCreateView.
	 */
	private int textSizeValue = 10;
	private CanvasToolsConfig toolsConfig;
	
	/**
	 * With 10..250 and step 1 the bar max is 240; position p means size 10 + p, so a stored size
	 * of 40 sits at position 30.
	 */
	private int textSizeMax = 250;
	private int textSizeMin = 10;
	private int textSizeStep = 1;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 
    	View rootView = inflater.inflate(R.layout.fragment_tool_text_options, container, false);
    	
    	cancelButton = (TextView) rootView.findViewById(R.id.titleColor);
    	confirmButton = (TextView) rootView.findViewById(R.id.purchasePallete); 
    	
    	
    	textValueObject = (EditText) rootView.findViewById(R.id.textObject);
    	textSizeObject = (SeekBar) rootView.findViewById(R.id.valueBar);
    	textSizeValue = getActivityCallback().getTextObjectSize();
    	
    	cancelButton.setOnClickListener(this);
    	confirmButton.setOnClickListener(this);
    	
    	toolsConfig = getActivityCallback().getCanvasToolsConfig();
    	
    	textSizeObject.setMax((textSizeMax - textSizeMin) / textSizeStep);
	    
    	textSizeObject.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {}

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {}

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            // Recomputed on every bar move, including the setProgress call below whenever it
	            // changes the position.
	            textSizeValue = textSizeMin + (textSizeStep * progress);
	        }
	    });
    	
    	// convert the size back to a seek bar position
    	textSizeObject.setProgress((textSizeValue - textSizeMin) / textSizeStep);
    	textValueObject.setText(getActivityCallback().getTextObjectValue());
    	return rootView;
    }

	@Override
	public void onClick(View v) {
		// Ids titleColor and purchasePallete act as cancel and confirm; other ids are ignored.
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
	
	/**
	 * Config is applied first, then the text tool is selected, then the text and size are sent.
	 * The panel closes last.
	 */
	private void confirm(){
		getActivityCallback().setCanvasToolsConfig(toolsConfig);
		getActivityCallback().changeDrawingTool(DrawingView.TEXT);
		// The text is read from the field at confirm time, so edits made after opening are
		// included; the size is whatever the bar listener last stored.
		getActivityCallback().setTextObjectValues(textValueObject.getText().toString(), textSizeValue);
		getActivityCallback().closeOptions();
	}
	
}
