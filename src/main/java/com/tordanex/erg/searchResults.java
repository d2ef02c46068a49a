/*
 * Shows search results for the query in the launching intent, with the layout chosen by device
 * size. On big tablets the SearchPickerView sits beside guide-header, protection and toxic-gas
 * panes. There, each selection reported to onMaterialSelectionChanged refreshes all three panes
 * and becomes the material for the options menu. On other devices a selection is passed to
 * Utils.displayMaterialDetails instead. On tablets the picker's selection survives configuration
 * changes through the retained non-configuration instance.
 */
package com.tordanex.erg;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.data.ERG_Dictionary.ERG_material;
import com.tordanex.erg.views.GuideHeaderView;
import com.tordanex.erg.views.ProtectionView;
import com.tordanex.erg.views.SearchPickerView;
import com.tordanex.erg.views.ToxicGasView;
import com.tordanex.utils.OptionsUtils;
import com.tordanex.utils.Utils;

public class searchResults extends android.support.v7.app.AppCompatActivity implements SearchPickerView.OnMaterialSelectionChangeListener
{
    private boolean isTablet;
	private SearchPickerView searchPicker;
	
	private GuideHeaderView guidePage;
	private ProtectionView protection;
	private ToxicGasView toxicGas;
	
	private ERG_material selectedMaterial = null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		Utils.onActivityCreateSetTheme( this );
	    super.onCreate( savedInstanceState );

		String query = null;
		Intent startingIntent = this.getIntent();
		if ( startingIntent != null )
		    query = startingIntent.getStringExtra( SearchManager.QUERY );

		// A missing intent or query extra becomes an empty string, so the picker always receives a
		// non-null query.
		if ( query == null )
			query = "";

		Utils.onCreate( this );
		
		// The returned dictionary is discarded; this call only obtains the shared instance for
		// this context before the picker is built.
		ERG_Dictionary.getInstance( this );
		isTablet = Utils.isBigTablet();
        setContentView( isTablet ? R.layout.tablet_search_results : R.layout.phone_search_results );

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setMargins( 0, 0, 0, 0 );

        searchPicker = new SearchPickerView();
        searchPicker.setOnMaterialSelectionChangeListener( this );
		ViewGroup pickerView = (ViewGroup)findViewById( R.id.tablet_search_picker );
		pickerView.addView( searchPicker.createView( this, query ), layout );

		if ( isTablet )
		{
			ViewGroup guideView = (ViewGroup)findViewById( R.id.tablet_search_guidepage );
			ViewGroup protectionView = (ViewGroup)findViewById( R.id.tablet_search_protection );
			ViewGroup toxicGasView = (ViewGroup)findViewById( R.id.tablet_search_toxicgas );

			guidePage = new GuideHeaderView();
			guideView.addView( guidePage.createView( this ), layout );

			protection = new ProtectionView();
			protectionView.addView( protection.createView( this ), layout );

			toxicGas = new ToxicGasView();
			toxicGasView.addView( toxicGas.createView( this ), layout );

			// Restores the selection saved by onRetainCustomNonConfigurationInstance across a
			// configuration change; it is null on a fresh start.
			Integer selectionIndex = (Integer)getLastCustomNonConfigurationInstance();
			if ( selectionIndex != null )
			    searchPicker.setSelection( selectionIndex );
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		// The picker's current selection is handed over here so onCreate can cast it back to
		// Integer after recreation.
		return searchPicker.getSelection();
	}

	private void populateOptionsMenu( Menu menu )
	{
		OptionsUtils.PopulateOptionsMenu( menu, this, R.menu.details_activity_actions, null );
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
	    super.onCreateOptionsMenu( menu );

	    populateOptionsMenu( menu );
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean bRes = true;
		// selectedMaterial is set only in the tablet branch, so on phones menu actions always
		// receive null here.
		if ( !OptionsUtils.onOptionsItemSelected( item, this, selectedMaterial ) )
			bRes = super.onOptionsItemSelected( item );

		return bRes;
	}

	@Override
	public void onMaterialSelectionChanged( ERG_material m )
	{
		if ( isTablet )
		{
			// Materials flagged for polymerization trigger Utils.showPolyHazard before the panes
			// are refreshed.
			if ( m.polymerization_ind )
				Utils.showPolyHazard( this, m );

			guidePage.updateView( m, m.guide_number );
			protection.updateView( m, this );
			toxicGas.updateView( m, this );
			
			selectedMaterial = m;
		}
		else
			Utils.displayMaterialDetails( this, m );
	}

}
