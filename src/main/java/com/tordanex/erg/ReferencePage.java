/*
 * Displays one named reference page in a WebView. StartActivity stores the page name in extras
 * under "Index", and onCreate reads it back and hands it, along with the WebView, to
 * FileUtils.DisplayERGPage. onCreate then calls MarketingUtils.doDonateDialog. The options menu is
 * the shared detail menu with no material attached.
 */
package com.tordanex.erg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tordanex.utils.FileUtils;
import com.tordanex.utils.MarketingUtils;
import com.tordanex.utils.OptionsUtils;
import com.tordanex.utils.Utils;

public class ReferencePage extends android.support.v7.app.AppCompatActivity {
	private static final String INDEX = "Index";
	

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		Utils.onActivityCreateSetTheme( this );
		super.onCreate( savedInstanceState );

		Utils.onCreate( this );
		setTitle( getString( R.string.app_name ) );
		setContentView( R.layout.who_to_call );

		WebView webView = (WebView)findViewById( R.id.ERGbody );

		Bundle b = getIntent().getExtras();
		String erg_page = b.getString( INDEX );
		
	    android.support.v7.app.ActionBar actionBar = getSupportActionBar(); 
	    actionBar.setDisplayHomeAsUpEnabled( true ); 
	    actionBar.setDisplayShowHomeEnabled(true); 
	    actionBar.setIcon( R.drawable.ic_erg );
	    actionBar.setTitle( getString( R.string.app_name ) );
	    
		FileUtils.DisplayERGPage( this, erg_page, webView );

		MarketingUtils.doDonateDialog( this );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
	    super.onCreateOptionsMenu( menu );

	    OptionsUtils.PopulateOptionsMenu( menu, this, R.menu.details_activity_actions, null );
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean bRes = true;
		// No material belongs to a reference page, so null goes to the shared handler; items it
		// does not handle fall through to the framework.
		if ( !OptionsUtils.onOptionsItemSelected( item, this, null ) )
			bRes = super.onOptionsItemSelected( item );

		return bRes;
	}
	
	public static void StartActivity( Context ctx, String erg_page )
	{
		Bundle b = new Bundle();
		b.putString( INDEX, erg_page );
		Intent i = new Intent( ctx, ReferencePage.class );
		i.putExtras( b );
		ctx.startActivity( i );
	}

	/**
	 * All views are detached from the window's decor before finishing, which takes down the
	 * WebView's view hierarchy ahead of the normal exit.
	 */
	@Override public void finish() {
	    ViewGroup view = (ViewGroup) getWindow().getDecorView();
	    view.removeAllViews();
	    super.finish();        
	}

}
