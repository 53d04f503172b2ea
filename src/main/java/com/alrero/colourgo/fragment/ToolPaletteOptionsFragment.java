/*
 * Builds the colour picker panel: a two-way grid of 48 fixed swatches plus premium collections
 * chosen from subscription, gallery status, promo and timed palette flags held in DataContainer.
 * onCreateView settles isPremium and isPalettePremium first, because both the purchase button's
 * visibility and addPremiumItemsToPallete depend on them, then fills the adapter and attaches it
 * to the grid. Tapping a swatch sends its colour to the activity and closes the panel; the
 * purchase button asks the activity to start a purchase and also closes it.
 */
package com.alrero.colourgo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.alrero.colourgo.R;
import com.alrero.colourgo.adapter.PaletteAdapter;
import com.alrero.colourgo.base.BaseCanvasToolOptionsFragment;
import com.alrero.colourgo.dto.CanvasToolsConfig;
import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.dto.PaletteItem;
import com.alrero.colourgo.dto.PalleteCollection;

public class ToolPaletteOptionsFragment extends BaseCanvasToolOptionsFragment
		implements OnClickListener, TwoWayAdapterView.OnItemClickListener {

	private TwoWayGridView grid;
	private PaletteAdapter paletteAdapter;
	private TextView paletePurchaseButton;
	private CanvasToolsConfig toolsConfig;
	/**
	 * Set from DataContainer in onCreateView and possibly forced to true by the promo or timed
	 * palette checks; either one being true unlocks every premium collection.
	 */
	boolean isPremium = false;
	boolean isPalettePremium = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_tool_palette_options, container,
				false);

		grid = (TwoWayGridView)rootView.findViewById(R.id.gridview);
		paletteAdapter = new PaletteAdapter(getActivity());

		// Subscription status and the status of the "all" gallery; these are the two flags the
		// promo and palette checks below can override.
		isPremium = DataContainer.getInstance().isSubscription(getActivity());
		isPalettePremium = DataContainer.getInstance().getPremiumGalleryStatus("all", getActivity());
		paletePurchaseButton = (TextView) rootView.findViewById(R.id.purchasePallete);
		paletePurchaseButton.setOnClickListener(this);

		// An enabled promo unlocks everything when either flag is still false: a subscriber
		// without the "all" gallery gets both flags set to true and the purchase button hidden.
		if((!isPremium || !isPalettePremium) && DataContainer.getInstance().getPromoEnabled(getActivity())){
			isPremium = true;
			isPalettePremium = true;
			paletePurchaseButton.setVisibility(View.GONE);

		}

		// Reached with a false flag only if the promo did not already apply; the timed palette
		// unlock is granted for this opening before its expiry is checked.
		if((!isPremium || !isPalettePremium) && DataContainer.getInstance().getPaletteEnabled(getActivity())){
			isPremium = true;
			isPalettePremium = true;
			paletePurchaseButton.setVisibility(View.GONE);

			// check if it has expired or not
			if(DataContainer.getInstance().getPaletteEnabled(getActivity()) &&
					System.currentTimeMillis() > DataContainer.getInstance().getPaletteEndTime(getActivity())){
				// Once the stored end time has passed the unlock is cleared in DataContainer, so
				// this opening still shows the premium collections but later openings do not
				// unless another flag grants them.
				DataContainer.getInstance().setPaletteEndTime(0L, getActivity());
				DataContainer.getInstance().setPaletteEnabled(false, getActivity());
			}

		}

		// The purchase button is hidden once the premium collections are all shown, so it is
		// offered to everyone who does not have them.
		if(isPremium || isPalettePremium) {
			// After the overrides above, the button therefore stays visible only when both flags
			// are false.
			paletePurchaseButton.setVisibility(View.GONE);
		}


		// Standard swatches go in before premium collections, and both are added before the
		// adapter is attached to the grid.
		addItemsToPallete();
		addPremiumItemsToPallete();

		grid.setAdapter(paletteAdapter);
		grid.setOnItemClickListener(this);

		toolsConfig = getActivityCallback().getCanvasToolsConfig();

		return rootView;
	}

	@Override
	public void onItemClick(TwoWayAdapterView<?> parent, View v,
							int position, long id) {

		if(parent.getId() == R.id.gridview)
		{
			// The adapter item at the tapped position supplies the colour, and choosing it closes
			// the panel at once with no confirm step.
			PaletteItem paletteItem = paletteAdapter.getItem(position);
			getActivityCallback().changeDrawColor(paletteItem.getColor());
			getActivityCallback().closeOptions();
		}
		else if(parent.getId() != R.id.purchasePallete)
		{
			System.out.println("v.getId(): " + v.getId());
		}

	}

	/**
	 * Add standard palette rows & colours to the adapter view
	 */
	private void addItemsToPallete() {


		// Each swatch is a hex string in #RRGGBB form, and the 48 entries are added in this fixed
		// order.
		paletteAdapter.addItem(new PaletteItem("#623019"));
		paletteAdapter.addItem(new PaletteItem("#E0B492"));
		paletteAdapter.addItem(new PaletteItem("#FF7900"));
		paletteAdapter.addItem(new PaletteItem("#FE2500"));
		paletteAdapter.addItem(new PaletteItem("#BF2799"));
		paletteAdapter.addItem(new PaletteItem("#952AC0"));
		paletteAdapter.addItem(new PaletteItem("#6626BF"));
		paletteAdapter.addItem(new PaletteItem("#0433FF"));
		paletteAdapter.addItem(new PaletteItem("#00C0A7"));
		paletteAdapter.addItem(new PaletteItem("#06C001"));
		paletteAdapter.addItem(new PaletteItem("#D2FB01"));
		paletteAdapter.addItem(new PaletteItem("#FCFB00"));
		paletteAdapter.addItem(new PaletteItem("#FFDE00"));
		paletteAdapter.addItem(new PaletteItem("#FF0437"));
		paletteAdapter.addItem(new PaletteItem("#FF17B8"));
		paletteAdapter.addItem(new PaletteItem("#0BF2E6"));
		paletteAdapter.addItem(new PaletteItem("#CEFF00"));
		paletteAdapter.addItem(new PaletteItem("#FF5539"));
		paletteAdapter.addItem(new PaletteItem("#0BFF01"));
		paletteAdapter.addItem(new PaletteItem("#011EFE"));
		paletteAdapter.addItem(new PaletteItem("#FDFE02"));
		paletteAdapter.addItem(new PaletteItem("#B41EFC"));
		paletteAdapter.addItem(new PaletteItem("#FF00AA"));
		paletteAdapter.addItem(new PaletteItem("#00AAFF"));
		paletteAdapter.addItem(new PaletteItem("#F99A48"));
		paletteAdapter.addItem(new PaletteItem("#F4C300"));
		paletteAdapter.addItem(new PaletteItem("#339DA3"));
		paletteAdapter.addItem(new PaletteItem("#834B14"));
		paletteAdapter.addItem(new PaletteItem("#FF9B4C"));
		paletteAdapter.addItem(new PaletteItem("#E7EFEF"));
		paletteAdapter.addItem(new PaletteItem("#CCC8B7"));
		paletteAdapter.addItem(new PaletteItem("#FF7373"));
		paletteAdapter.addItem(new PaletteItem("#E9CCB1"));
		paletteAdapter.addItem(new PaletteItem("#89C75F"));
		paletteAdapter.addItem(new PaletteItem("#6BCCCC"));
		paletteAdapter.addItem(new PaletteItem("#9D0059"));
		paletteAdapter.addItem(new PaletteItem("#F9D9F1"));
		paletteAdapter.addItem(new PaletteItem("#FFB900"));
		paletteAdapter.addItem(new PaletteItem("#FFFFFF"));
		paletteAdapter.addItem(new PaletteItem("#E8E8E8"));
		paletteAdapter.addItem(new PaletteItem("#D1D1D1"));
		paletteAdapter.addItem(new PaletteItem("#BABABA"));
		paletteAdapter.addItem(new PaletteItem("#A3A3A3"));
		paletteAdapter.addItem(new PaletteItem("#8C8C8C"));
		paletteAdapter.addItem(new PaletteItem("#757575"));
		paletteAdapter.addItem(new PaletteItem("#5E5E5E"));
		paletteAdapter.addItem(new PaletteItem("#474747"));
		paletteAdapter.addItem(new PaletteItem("#303030"));


	}

	/**
	 * Add premium palette rows & colours to the adapter view
	 */
	private void addPremiumItemsToPallete() {

		// Either flag unlocks all five named collections in a fixed order; otherwise each
		// collection is added only if DataContainer reports a true status for that same name.
		if(isPremium || isPalettePremium)
		{
			paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("delicate-kingdom"));
			paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("falling-leaves"));
			paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("cold-magic"));
			paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("hot-sand"));
			paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("flowery-blossom"));
		}
		else
		{

			if (DataContainer.getInstance().getPremiumGalleryStatus("delicate-kingdom", getActivity()))
				paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("delicate-kingdom"));
			if (DataContainer.getInstance().getPremiumGalleryStatus("falling-leaves", getActivity()))
				paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("falling-leaves"));
			if (DataContainer.getInstance().getPremiumGalleryStatus("cold-magic", getActivity()))
				paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("cold-magic"));
			if (DataContainer.getInstance().getPremiumGalleryStatus("hot-sand", getActivity()))
				paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("hot-sand"));
			if (DataContainer.getInstance().getPremiumGalleryStatus("flowery-blossom", getActivity()))
				paletteAdapter.addGallery(PalleteCollection.getInstance().getPaletteCollection("flowery-blossom"));
		}

	}



	@Override
	public void onClick(View v) {
		System.out.println("v.getId(): " + v.getId());
		switch (v.getId()) {
			// The only handled click: it asks the activity to start the palette purchase and then
			// closes the panel; other ids fall through.
			case R.id.purchasePallete:
				getActivityCallback().purchasePallete();
				getActivityCallback().closeOptions();
				break;
		}
	}
}
