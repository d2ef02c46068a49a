/*
 * Loads guide id and name pairs from a pipe-separated guides.txt asset into one shared instance,
 * and looks names up by id. getInstance loads the list on its first call and then keeps it.
 * reinitialize clears the flag so that the next getInstance call reloads it.
 */
package com.tordanex.erg.data;

import android.content.Context;
import android.text.TextUtils;

import com.tordanex.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ERG_guides
{	
	/**
	 * Do deferred loading, only load data when first requested.
	 * Then save for later.
	 */
    private static final ERG_guides sInstance = new ERG_guides();
    /**
     * Set to true before loadList runs, so a load that fails is not retried until reinitialize is
     * called.
     */
    private boolean loaded = false;

    private ERG_guides() { }
    
	public static synchronized ERG_guides getInstance(Context context) {
			if (!sInstance.loaded) {
				sInstance.loaded = true;
				sInstance.loadList(context);
			}
		return sInstance;
	}
	public static class GuideInfo
	{
		public String id;
		public String name;
		
		public GuideInfo(String _id, String _name)
		{
			id = _id;
			name = _name;
		}
	}
	
	private ArrayList<GuideInfo> guideList = new ArrayList<GuideInfo>();
	
	/**
	 * Returns the live list, so changes made by callers show up in later lookups.
	 */
	public ArrayList<GuideInfo> getGuideList() { return guideList; }
	
	/**
	 * Searches the list in order for an exact id match. It returns an empty string when nothing
	 * matches, including when gn is null.
	 */
	public String getGuideName(String gn)
	{
		for (GuideInfo g : guideList)
		{
			if (g.id.equals(gn))
				return g.name;
		}
		return "";
	}
	
	public void initialize() {}
	
	public void reinitialize() {
		loaded = false;
	}
	
	private void loadList(Context context)
	{
		// Cleared first so that a reload after reinitialize replaces the entries instead of
		// appending to them.
		guideList.clear();
		
		InputStream    fis = null;
		BufferedReader in = null;
		
		try
		{
			String line;
			fis = context.getAssets().open(Utils.getAssetDirectory(context) + "/guides.txt");
			in = new BufferedReader(new InputStreamReader(fis));
			while ((line = in.readLine()) != null)
			{
				// Splits on a literal pipe. A line "a|b|c" gives id "a" and name "b", and the
				// third field is ignored. An empty line yields no fields and is skipped below.
				String s[] = TextUtils.split(line, "\\|");
				if (s.length < 2)
				{
					continue;
				}
				else if (s[0].length() > 0 && s[0].charAt(0) == '#')
				{
					// Skip comments
					continue;
				}
				guideList.add(new GuideInfo(s[0], s[1]));
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (fis != null)
					fis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
