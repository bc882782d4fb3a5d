/*
 * Manages one WebView overlaid on the activity's content, driven through static entry points that
 * lazily create a shared instance and forward to its instance methods. setActivity must be called
 * before any display, URL or show call, because each posts its view work to the UI thread through
 * that activity. displayWebView builds the layout and WebView once and only repositions them on
 * later calls. updateURL loads into the existing view. removeWebView detaches and destroys the
 * view and drops the instance, so the next display call builds everything again.
 */
package org.cocos2dx.TerransForce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class TFWebView {
	/**
	 * Static, so the activity set once is shared by every instance; each UI-thread post goes
	 * through it.
	 */
	private static Activity m_activity=null;
	/**
	 * Lazily created by each static entry point except removeWebView and onDestroy, which only act
	 * on an existing instance.
	 */
	private static TFWebView m_instance=null;
	private WebView m_webView = null;
	private LinearLayout m_webLayout = null;
	  
	public static void setActivity(Activity ac)
	{
		m_activity=ac;
	}
	  
	public static Object getTFWebView(){
		if(m_instance==null)
		{
			m_instance = new TFWebView();
		}
		return m_instance;
	}
	
	public void _displayWebView(final int x, final int y, final int width, final int height)
	{
		if(m_activity == null)
		{
			Log.e("Vincent","showWebView m_activity is null.");
		}else{
			Log.e("Vincent","showWebView m_activity is ok.");
		}
		m_activity.runOnUiThread(new Runnable(){
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				// A full-screen LinearLayout is added over the activity content once; the WebView
				// is then placed inside it by margins.
				if(m_webLayout == null)
				{
					m_webLayout =new LinearLayout(m_activity);
					m_activity.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				if(m_webView==null)
				{
					m_webView = new WebView(m_activity);
					m_webLayout.addView(m_webView);
					try{
						m_webView.getSettings().setJavaScriptEnabled(true);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							m_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
						}
					}catch(Exception e){
						
					}
				}
				// The cast holds because addView on a LinearLayout gives the child
				// LinearLayout.LayoutParams; with (100, 50, 400, 300) the view is 400x300, 100 px
				// from the left and 50 px from the top.
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) m_webView.getLayoutParams(); 
				linearParams.leftMargin = x;
				linearParams.topMargin = y ;
				linearParams.width = width;
				linearParams.height = height;
				m_webView.setLayoutParams(linearParams);
				
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
				m_webView.getSettings().setAppCacheEnabled(false);
				// Returning false keeps every navigated URL inside this WebView.
				m_webView.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return false;
					}
				});
			}
		});
	}
	
	public static void displayWebView(int x, int y, int width, int height)
	{
		if(m_instance==null)
		{
			m_instance = new TFWebView();
		}
		m_instance._displayWebView(x, y, width, height);
	}
	
 	public void update_URL(final String url)
 	{
 		Log.e("Vincent","updateURL:"+url);
 		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posts run in order on the UI thread, so a URL sent after displayWebView finds
				// the view; before any display it is skipped.
				if (m_webView ==null)
				{
					System.out.println("m_webView is nul");
					return;
				}
				m_webView.loadUrl(url);
			}
 		});
 	}

 	public static void updateURL(String url)
 	{
 		if(m_instance==null)
 		{
 			m_instance = new TFWebView();
 		}
 		m_instance.update_URL(url);
 	}

 	public void _removeWebView()
 	{
 		if(m_webLayout != null && m_webView!=null)
 		{
 			m_activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// The layout is also detached from its parent so a later display adds a fresh
					// one instead of stacking views.
					m_webLayout.removeView(m_webView);
					((ViewGroup) m_webLayout.getParent()).removeView(m_webLayout);
					m_webView.destroy();
	 			    m_webView = null;
				}
 			});
 		}
 	}
 	
 	public static void removeWebView()
 	{
 		if(m_instance!=null)
 		{
 			m_instance._removeWebView();
 			m_instance = null;
 		}
 	}

	public void showWebview(final boolean bShow)
	{
		// Before displayWebView has run there is no view, so this does nothing.
		if(m_webLayout != null && m_webView!=null)
 		{
 			m_activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(bShow)
					{
						m_webView.setVisibility(View.VISIBLE);
					}
					else
					{
						m_webView.setVisibility(View.INVISIBLE);
					}
				}
 			});
 		}
	}
	
	public static void display(boolean bShow)
	{
		if(m_instance==null)
 		{
 			m_instance = new TFWebView();
 		}
 		m_instance.showWebview(bShow);
	}
	
	/**
	 * Destroys the view but leaves it attached and referenced.
	 */
	public void destroyWebview()
	{
		if(m_webView!=null)
		{
			m_webView.destroy();
		}
	}
	
	public static void onDestroy()
	{
		if(m_instance!=null)
		{
			m_instance.destroyWebview();
		}
	}
}
