/*
 * Builds the phone detail screen from the extras that StartActivity packs. onCreate turns the
 * optional index back into a material from the dictionary, and that material, or its absence,
 * decides the title and which tabs are added. The same bundle goes unchanged to every tab
 * fragment, so the keys here are the ones the fragments read. The menu and its handler pass the
 * looked-up material, possibly null, to OptionsUtils, and the Up button returns to the main
 * screen.
 */
package com.tordanex.erg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.data.ERG_Dictionary.ERG_material;
import com.tordanex.erg.fragments.Fragment_View_GuidePage;
import com.tordanex.erg.fragments.Fragment_View_OtherMaterials;
import com.tordanex.erg.fragments.Fragment_View_Protection;
import com.tordanex.erg.fragments.Fragment_View_ToxicGas;
import com.tordanex.utils.OptionsUtils;
import com.tordanex.utils.Utils;

/**
 * Phone details for one material, or for a guide number alone when no material index was passed.
 * Each part is a tab, and each tab's fragment gets the intent's extras as its arguments.
 */
public class MaterialDetails_Phone extends android.support.v7.app.AppCompatActivity
{
	/**
	 * Keys shared by StartActivity and onCreate; the fragments get the same bundle, so renaming
	 * one affects them too.
	 */
	private static final String INDEX = "Index";
	private static final String GUIDE = "Guide";

	/**
	 * Stays null in guide-only mode, and the options menu code receives it as is.
	 */
	private ERG_material m;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		Utils.onActivityCreateSetTheme( this );
		super.onCreate( savedInstanceState );

		Utils.onCreate( this );
		setContentView( R.layout.phone_material_details );

		m = null;
		Bundle b = getIntent().getExtras();
		// Only the key's presence picks material mode, so a material whose index is 0 still
		// counts.
		if ( b.containsKey( INDEX ) )
			m = ERG_Dictionary.getInstance( this ).getMaterialByIndex( b.getInt( INDEX ) );

	    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayHomeAsUpEnabled( true ); 
	    actionBar.setDisplayShowHomeEnabled(true); 
	    actionBar.setIcon( R.drawable.ic_erg );
	    actionBar.setTitle( getString( R.string.app_name ) );

	    TextView title = (TextView)findViewById( R.id.material_name );
	    // With a material, the title shows its name and UN number in the material's own colour and
	    // style; without one, the view is removed from the layout, not just hidden.
	    if ( m != null )
	    {
			title.setVisibility( View.VISIBLE );
			title.setText( m.getNameAndUN() );
			title.setTextColor( m.textColor() );
			title.setTypeface(null, m.showItalic() ? Typeface.ITALIC : Typeface.NORMAL );
		}
		else
			title.setVisibility( View.GONE );

		FragmentTabHost tabHost = (FragmentTabHost)findViewById( android.R.id.tabhost );
		// setup must come before addTab; realtabcontent is where the chosen tab's fragment is
		// placed.
		tabHost.setup( this, getSupportFragmentManager(), R.id.realtabcontent );
		tabHost.addTab( tabHost.newTabSpec( "guide" ).setIndicator( getString( R.string.tab_guide ) ), Fragment_View_GuidePage.class, b );
		// A material gets three tabs (guide, protection, toxic gas) and a bare guide number gets
		// two (guide, other materials); the guide tab is always added first, so it opens first.
		if ( m != null )
		{
			tabHost.addTab( tabHost.newTabSpec( "protection" ).setIndicator( getString( R.string.tab_protection ) ), Fragment_View_Protection.class, b );
			tabHost.addTab( tabHost.newTabSpec( "toxicgas" ).setIndicator( getString( R.string.tab_toxic_gases ) ), Fragment_View_ToxicGas.class, b );
		}
		else
			tabHost.addTab( tabHost.newTabSpec( "others" ).setIndicator( getString( R.string.tab_other_materials ) ), Fragment_View_OtherMaterials.class, b );

		// Only when the screen first opens, not after a configuration change.
		if ( savedInstanceState == null && m != null && m.polymerization_ind )
			Utils.showPolyHazard( this, m );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
	    super.onCreateOptionsMenu( menu );

	    OptionsUtils.PopulateOptionsMenu( menu, this, R.menu.details_activity_actions, m );

	    MenuItem item = menu.findItem( R.id.action_emergencynumbers );
	    Utils.setShowAsAction( item, MenuItem.SHOW_AS_ACTION_IF_ROOM );

	    return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean bRes = true;
		// Up reuses the main screen when it is in the task: CLEAR_TOP with SINGLE_TOP closes the
		// activities above it and delivers the intent to it instead of making a second copy.
		if (item.getItemId() == android.R.id.home)
		{
			Intent intent = new Intent(this, Utils.getMainClass( this ));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		else if ( !OptionsUtils.onOptionsItemSelected( item, this, m ) )
			bRes = super.onOptionsItemSelected( item );

		return bRes;
	}

	/**
	 * m is optional. Only its index travels, so the material is looked up again in the dictionary
	 * on create.
	 */
	public static void StartActivity( Context ctx, ERG_material m, String guideNumber )
	{
		Bundle b = new Bundle();
		if ( m != null )
			b.putInt( INDEX, m.index );

		// The guide number is stored in both modes; only the index is optional.
		b.putString( GUIDE, guideNumber );
		Intent intent = new Intent( ctx, MaterialDetails_Phone.class );
		intent.putExtras( b );
		ctx.startActivity( intent );
	}
}
