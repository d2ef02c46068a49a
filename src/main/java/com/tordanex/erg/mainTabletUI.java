/*
 * Main screen that hosts five tabs and owns the options menu. onCreate adds the tabs in a fixed
 * order, restores the last chosen index from the static Prefs.currentTab, and only then registers
 * the listener that writes each later change back. A fragment in two-pane mode reports its chosen
 * material through setSelectedMaterial, which rebuilds the menu so OptionsUtils acts on that
 * material.
 */
package com.tordanex.erg;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.tordanex.erg.data.ERG_Dictionary.ERG_material;
import com.tordanex.erg.fragments.Fragment_Tab_ERG;
import com.tordanex.erg.fragments.Fragment_Tab_GHS;
import com.tordanex.erg.fragments.Fragment_Tab_GuideList;
import com.tordanex.erg.fragments.Fragment_Tab_MaterialList;
import com.tordanex.erg.fragments.Fragment_Tab_PlacardList;
import com.tordanex.utils.OptionsUtils;
import com.tordanex.utils.Prefs;
import com.tordanex.utils.Utils;

/**
 * The launcher: five tabs, one fragment each. The chosen tab is kept in Prefs.currentTab, so it
 * comes back when the activity is made again.
 */
public class mainTabletUI extends android.support.v7.app.AppCompatActivity
{
	private FragmentTabHost mTabHost;
	/**
	 * Null until a fragment reports a choice, and the menu code is handed null until then.
	 */
	private ERG_material selectedMaterial = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		Utils.onActivityCreateSetTheme( this );
		super.onCreate( savedInstanceState );

		Utils.onCreate( this );
		setContentView( R.layout.tab_host );

	    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayShowHomeEnabled(true);
	    actionBar.setIcon( R.drawable.ic_erg );
	    actionBar.setTitle( getString( R.string.app_name ) );

		mTabHost = (FragmentTabHost)findViewById( android.R.id.tabhost );
		mTabHost.setup( this, getSupportFragmentManager(), R.id.realtabcontent );
		// The order sets the indices saved in Prefs.currentTab: 0 placards, 1 materials, 2 guides,
		// 3 erg, 4 ghs. Reordering changes what a stored index restores.
		addTab( "placards", R.string.tab_placards, Fragment_Tab_PlacardList.class );
		addTab( "materials", R.string.tab_materials, Fragment_Tab_MaterialList.class );
		addTab( "guides", R.string.tab_guides, Fragment_Tab_GuideList.class );
		addTab( "erg", R.string.tab_erg, Fragment_Tab_ERG.class );
		addTab( "ghs", R.string.tab_ghs, Fragment_Tab_GHS.class );

		// Restored before the listener is set, so this call does not write back.
		mTabHost.setCurrentTab( Prefs.currentTab );
		mTabHost.setOnTabChangedListener( new TabHost.OnTabChangeListener()
		{
			public void onTabChanged( String tabId )
			{
				Prefs.currentTab = mTabHost.getCurrentTab();
			}
		} );
	}

	private void addTab( String tag, int label, Class<?> fragment )
	{
		// No arguments, so these tabs start without a bundle.
		mTabHost.addTab( mTabHost.newTabSpec( tag ).setIndicator( getString( label ) ), fragment, null );
	}

	/**
	 * Called by the UN number tab in two-pane mode, so that Share sends the chosen material.
	 */
	public void setSelectedMaterial( ERG_material m )
	{
		selectedMaterial = m;
		// Forces onCreateOptionsMenu to run again with the new material.
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
	    super.onCreateOptionsMenu( menu );

	    OptionsUtils.PopulateOptionsMenu( menu, this, R.menu.details_activity_actions, selectedMaterial );
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean bRes = true;
		if ( !OptionsUtils.onOptionsItemSelected( item, this, selectedMaterial ) )
			bRes = super.onOptionsItemSelected( item );

		return bRes;
	}
}
