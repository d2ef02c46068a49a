package com.tordanex.utils;

import android.app.Activity;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shows HTML pages from the asset folder of the chosen language and edition.
 */
public class FileUtils {
	private static final String PAGE_FORMAT =
			"<html><head><link href=\"main.css\" rel=\"stylesheet\" type=\"text/css\" /></head><body>%s</body></html>";

	/**
	 * file is a name from one of the *_files arrays.
	 */
	public static void DisplayERGPage(Activity activity, String file, WebView webView) {
		DisplayPage(activity, webView, file);
	}

	public static void DisplayGuideBody(Activity activity, WebView webView, String guideNumber) {
		DisplayPage(activity, webView, "guide" + guideNumber + ".htm");
	}

	/**
	 * A page that can't be read shows blank. The base URL lets the page find main.css.
	 */
	private static void DisplayPage(Activity activity, WebView webView, String file) {
		StringBuilder body = new StringBuilder();
		InputStream in = null;
		try {
			in = activity.getAssets().open(Utils.getAssetDirectory(activity) + "/" + file);
			BufferedReader buf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = buf.readLine()) != null) {
				body.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		webView.loadDataWithBaseURL("file:///android_asset/", String.format(PAGE_FORMAT, body), "text/html", "utf-8", null);
	}
}
