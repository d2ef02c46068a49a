/*
 * Shows an emergency-numbers page by wrapping a localized HTML fragment in a styled page template
 * and loading it into a WebView. getWhoToCall sets the resource locale and reads emergency.htm
 * from the asset directory that Utils picks. It then puts the emergencynumbers title and the
 * file's text into the template. If reading fails, the method returns an empty string, so the
 * WebView loads an empty document.
 */
package com.tordanex.erg;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.tordanex.utils.OptionsUtils;
import com.tordanex.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class whoToCall extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		Utils.onActivityCreateSetTheme( this );
		super.onCreate( savedInstanceState );

		Utils.onCreate( this );
		setTitle( getString( R.string.app_name ) );
        setContentView( R.layout.who_to_call );

		WebView webView = (WebView)findViewById( R.id.ERGbody );
		// The transparent background lets the themed window show behind the page content.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setBuiltInZoomControls(true);
		String ergText = getWhoToCall();

        webView.loadDataWithBaseURL( null, ergText, "text/html", "utf-8", null );	
	}

	private String getWhoToCall()
	{
		String whoToCall = "";

		// There are two %s slots: the first takes the title string, the second the asset's HTML.
		// "3%%" is the escaped form that String.format turns into a literal "3%" width.
		final String HTML_FORMAT =
				"<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\">" +
				"<html><head><title></title><link href=\"file:///android_asset/main.css\" rel=\"stylesheet\" type=\"text/css\" /></head><body>" +
				"<font size=\"2\"><div class = \"ergGuide\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">" +
				"<tr class=\"ergOrange\"><td colspan=\"3\"><div class=\"ergFive\">%s</div></td></tr>" +
				"<tr><td class=\"ergOrange\" width=\"3%%\"></td><td bgcolor=\"#FFFFFF\">%s</td><td class=\"ergOrange\" width=\"3%%\"></td></tr>" +
				"<tr><td colspan=\"3\"><div class=\"ergFive\" style=\"font-size:2em;\">&nbsp;</div></td></tr>" +
				"</table></div></font></body></html>";

		InputStream in = null;
		BufferedReader buf = null;
		Utils.setResourceLocale( this );
		try
		{
			in = getAssets().open( Utils.getAssetDirectory( this ) + "/emergency.htm");
			buf = new BufferedReader(new InputStreamReader(in));
			
			StringBuffer ergBuff = new StringBuffer();
			String str;
			// readLine drops line terminators and they are not added back, so the file's lines are
			// joined into one continuous string.
			while ((str = buf.readLine()) != null) 
			{
				ergBuff.append(str);
			}

			buf.close();
			in.close();
			
			whoToCall = String.format( HTML_FORMAT, getString( R.string.emergencynumbers ), ergBuff.toString() );
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The streams are closed again here in case an exception struck before the earlier
			// close calls ran.
			try
			{
				if ( buf != null )
					buf.close();
				
				if ( in != null )
					in.close();
			}
			catch ( IOException e )
			{
				e.printStackTrace();
			}
		}
		
		return whoToCall;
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
		if ( !OptionsUtils.onOptionsItemSelected( item, this, null ) )
			bRes = super.onOptionsItemSelected( item );

		return bRes;
	}
}
