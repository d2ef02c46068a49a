/*
 * Wraps an inflated page layout whose WebView shows an ERG page file through
 * FileUtils.DisplayERGPage. createView must be called before updateView, which makes the WebView
 * visible and loads the named file into it.
 */
package com.tordanex.erg.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.tordanex.erg.R;
import com.tordanex.utils.FileUtils;

public class ERGPageView {
	private WebView webView;

	public View createView(Activity activity) {
		LayoutInflater li = LayoutInflater.from(activity);
		View guidePageView = li.inflate(R.layout.erg_page_view, null, false);
		webView = (WebView) guidePageView.findViewById(R.id.ERGbody);
		return guidePageView;
	}

	public void updateView(String ergFile, Activity activity) {
		webView.setVisibility(View.VISIBLE);
		FileUtils.DisplayERGPage(activity, ergFile, webView);
	}
}
