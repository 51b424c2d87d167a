/*
 * A theme (type 3) whose effect here is a browser background image. The image is named in the
 * manifest under "theme.images.browser_background" and resolved against the theme's home
 * directory. The id of the applied theme is kept both in a static field and in the
 * "ActiveQbeTheme" shared preferences. loadActiveTheme uses the stored id to re-apply the theme
 * later, and resetActiveTheme clears both.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.smtt.webkit.ContextHolder;
import com.tencent.smtt.webkit.QCubeClient;

import java.io.File;

public class QbeTheme extends QbeBase
{
	private final static String TAG = "QbeBase";
	
	private static String sActiveTheme = "";
	private static String sSharedPrefForActiveTheme = "ActiveQbeTheme";
	private static String keyActiveTheme = "ActiveTheme";
	
	/**
	 * The image counts as valid only if the manifest names one and the file exists at construction
	 * time. Otherwise apply can never succeed for this instance.
	 */
	public QbeTheme(String id, String name, String version, String installTime, int isProperlyXported)
	{
		// type 3: theme
		super(id, name, version, installTime, 3, isProperlyXported);
		
		String images_bg = mManifestParser.optString("theme.images.browser_background");
		
		if(null != images_bg && images_bg.length() > 0)
		{
			mBgImagePath = getHome() + images_bg;
			File image_file = new File(mBgImagePath);
			if(image_file.exists())
			{
				mBgImageValid = true;
			}
			else
			{
				Log.d(TAG, "the backgroud image for theme " + id + " is removed");
			}
		}
	}
	
	public static String getActiveTheme()
	{
		return sActiveTheme;
	}
	
	/**
	 * Does nothing when no id is stored, when the id is not a known package, or when that package
	 * is not a theme. The static field changes only through apply, so it stays empty if the saved
	 * image has since been removed.
	 */
	public static void loadActiveTheme()
	{
		SharedPreferences prefs = ContextHolder.getInstance().getContext().getSharedPreferences(sSharedPrefForActiveTheme, Context.MODE_PRIVATE);
		String qbeid = prefs.getString(keyActiveTheme, ""); 
		if(qbeid.length() > 0)
		{
			QbeBase theme = QbeCore.getInstance().getQbe(qbeid);
			if(theme == null || theme.getType() != 3)
				return;
			
			QbeTheme qbetheme = QbeObjectFactory.getInstance().castToQbeTheme(theme);
			if(null != qbetheme)
				qbetheme.apply();
		}
	}
	
	public static void resetActiveTheme()
	{
		sActiveTheme = "";
		SharedPreferences sp = ContextHolder.getInstance().getContext().getSharedPreferences(sSharedPrefForActiveTheme, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(keyActiveTheme, sActiveTheme);
		editor.commit();
	}
	
	/**
	 * Re-checks the file because it can be deleted after construction. A missing file clears the
	 * flag for good, so nothing is set or stored and false is returned. On success the background
	 * is set first, and then the id is saved in memory and in preferences.
	 */
	public boolean apply()
	{
		if(mBgImageValid)
		{
			File image_file = new File(mBgImagePath);
			if(false == image_file.exists())
			{
				mBgImageValid = false;
				Log.d(TAG, "the backgroud image for theme " + getId() + " is removed");
			}
		}
		
		if(mBgImageValid)
		{
			QCubeClient.getInstance().setBrowserBackground(mBgImagePath);
			sActiveTheme = getId();
			SharedPreferences sp = ContextHolder.getInstance().getContext().getSharedPreferences(sSharedPrefForActiveTheme, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(keyActiveTheme, sActiveTheme);
			editor.commit();
		}
		
		return mBgImageValid;
	}
	
	public boolean isActive()
	{ 
		boolean ret = false; 
		
		// Compares by id only, so any instance with the same id counts as active.
		ret = (sActiveTheme != null) && (sActiveTheme.equals(this.getId()));
		
		return ret; 
	}

	private String mBgImagePath = "";
	private boolean mBgImageValid = false;
}
