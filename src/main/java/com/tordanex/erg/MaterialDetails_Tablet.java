/*
 * Shows a detail page for either a dictionary material or a bare guide number, built from separate
 * view helpers. StartActivity encodes the choice in extras: the material's index under "Index"
 * only when a material is given, and the guide number under "Guide" every time. onCreate turns the
 * index back into a material through ERG_Dictionary and fills the header with GuideHeaderView. It
 * then adds either ProtectionView plus ToxicGasView for a material, or OtherMaterialsView for a
 * guide-only page. The resolved material is kept in a field so the options menu and its handlers
 * act on it.
 */
package com.tordanex.erg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordanex.erg.data.ERG_Dictionary;
import com.tordanex.erg.data.ERG_Dictionary.ERG_material;
import com.tordanex.erg.views.GuideHeaderView;
import com.tordanex.erg.views.OtherMaterialsView;
import com.tordanex.erg.views.ProtectionView;
import com.tordanex.erg.views.ToxicGasView;
import com.tordanex.utils.OptionsUtils;
import com.tordanex.utils.Utils;

public class MaterialDetails_Tablet extends android.support.v7.app.AppCompatActivity
{
	/**
	 * These extras keys are shared by StartActivity and onCreate, so changing one side alone
	 * breaks the hand-off.
	 */
	private static final String INDEX = "Index";
	private static final String GUIDE = "Guide";
	
	private ERG_material m;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		Utils.onActivityCreateSetTheme( this );
		super.onCreate( savedInstanceState );

		Utils.onCreate( this );
		setContentView( R.layout.tablet_material_details );

		String guideNumber = null;
		FrameLayout.LayoutParams layout;	
		m = null;

		Bundle b = getIntent().getExtras();
		// The guide number comes from the material first and is replaced by the Guide extra
		// whenever that key is present in the bundle.
		if ( b.containsKey( INDEX ) )
		{
			int index = b.getInt( INDEX );
			m = ERG_Dictionary.getInstance( this ).getMaterialByIndex( index );
			guideNumber = m.guide_number;
		}

		if ( b.containsKey( GUIDE ) )
			guideNumber = b.getString( GUIDE );

        // This single match-parent, zero-margin layout is reused for every view added below.
        layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setMargins( 0, 0, 0, 0 );
		
	    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayHomeAsUpEnabled( true ); 
	    actionBar.setDisplayShowHomeEnabled(true); 
	    actionBar.setIcon( R.drawable.ic_erg );
	    actionBar.setTitle( getString( R.string.app_name ) );

	    TextView title = (TextView)findViewById( R.id.material_name );
	    // Without a material there is no name to show, so the title row is removed from the layout
	    // rather than left blank.
	    if ( m != null )
	    {
			title.setVisibility( View.VISIBLE );
			title.setText( m.getNameAndUN() );
			title.setTextColor( m.textColor() );
			title.setTypeface(null, m.showItalic() ? Typeface.ITALIC : Typeface.NORMAL );			
		}
		else
			title.setVisibility( View.GONE );

        GuideHeaderView guide = new GuideHeaderView();
		ViewGroup guideView = (ViewGroup)findViewById( R.id.tablet_materials_guidepage );
		guideView.addView( guide.createView( this ), layout );
		// For guide-only pages the header gets a null material together with the guide number.
		guide.updateView( m, guideNumber );

		ViewGroup protectionView = (ViewGroup)findViewById( R.id.tablet_materials_protection );
		ViewGroup toxicGasView = (ViewGroup)findViewById( R.id.tablet_materials_toxicgas );

		// Guide-only pages reuse the protection container for the other-materials list and hide
		// the toxic-gas pane entirely.
		if ( m != null )
		{
			ProtectionView protection = new ProtectionView();
			protectionView.addView( protection.createView( this ), layout );
			protection.updateView( m, this );

			ToxicGasView toxicGases = new ToxicGasView();
			toxicGasView.addView( toxicGases.createView( this ), layout );
			toxicGasView.setVisibility( View.VISIBLE );
			toxicGases.updateView( m, this );
		}
		else
		{
			OtherMaterialsView others = new OtherMaterialsView();
			protectionView.addView( others.createView( this ), layout );
			others.updateView( guideNumber );
			toxicGasView.setVisibility( View.GONE );
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
	    super.onCreateOptionsMenu( menu );

	    // m is null on guide-only pages and is passed to the shared menu helper as it is.
	    OptionsUtils.PopulateOptionsMenu( menu, this, R.menu.details_activity_actions, m );

	    MenuItem item = menu.findItem( R.id.action_emergencynumbers );
	    Utils.setShowAsAction( item, MenuItem.SHOW_AS_ACTION_IF_ROOM );

	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean bRes = true;
		if (item.getItemId() == android.R.id.home)
		{
			// Up navigation returns to the main activity; CLEAR_TOP with SINGLE_TOP reuses an
			// existing instance in the back stack instead of stacking a new one.
			Intent intent = new Intent(this, Utils.getMainClass( this ));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		else if ( !OptionsUtils.onOptionsItemSelected( item, this, m ) )
			bRes = super.onOptionsItemSelected( item );

		return bRes;
	}
	
	/**
	 * Pass null for m to open a guide-only page; guideNumber is stored either way.
	 */
	public static void StartActivity( Context ctx, ERG_material m, String guideNumber )
	{
		Bundle b = new Bundle();
		if ( m != null )
			b.putInt( INDEX, m.index );

		b.putString( GUIDE, guideNumber );
		Intent intent = new Intent( ctx, MaterialDetails_Tablet.class );
		intent.putExtras( b );
		ctx.startActivity( intent );
	}
}
