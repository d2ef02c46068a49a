/*
 * Shows a single GHS detail screen in its own activity: StartActivity puts an index into the
 * intent extras under the "GHSIndex" key, and onCreate passes those extras unchanged to a
 * Fragment_GHS_Detail placed in the layout's container.
 */
package com.tordanex.erg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.tordanex.erg.fragments.Fragment_GHS_Detail;
import com.tordanex.utils.Utils;

public class GHSDetails_Phone extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);

		Utils.onCreate( this );
		setTitle( getString( R.string.app_name ) );
		setContentView( R.layout.main );
		 
		android.support.v7.app.ActionBar actionBar = getSupportActionBar(); 
		actionBar.setDisplayHomeAsUpEnabled( true ); 
	    actionBar.setDisplayShowHomeEnabled(true); 
	    actionBar.setIcon( R.drawable.ic_erg );
	    actionBar.setTitle( getString( R.string.app_name ) );
	     
	    // Only on a fresh start: after recreation the fragment manager restores the existing
	    // fragment, so adding another here would stack a duplicate.
	    if ( savedInstanceState == null ) { 
			Fragment_GHS_Detail frag = new Fragment_GHS_Detail();
			frag.setArguments( getIntent().getExtras() );
	        FragmentManager fm = getSupportFragmentManager();
	        FragmentTransaction ft = fm.beginTransaction();
	        ft.replace( R.id.container, frag );
	        ft.commit();			 
	    }
	}

	/**
	 * The index written here is read back by the fragment from the same extras bundle.
	 */
	public static void StartActivity( Context ctx, int index )
	{
		Bundle b = new Bundle();		
		b.putInt( "GHSIndex", index );
		Intent i = new Intent( ctx, GHSDetails_Phone.class );
		i.putExtras( b );
		ctx.startActivity( i );
	}
}
