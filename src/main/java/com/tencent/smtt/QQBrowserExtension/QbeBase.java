package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import java.util.Set;

import org.json.JSONObject;

/**
 * One installed qbe as stored in the database: id, name, version, home directory, type and package
 * format version. Types: 0 packaged app, 1 hosted app, 2 extension, 3 theme, 4 unknown. The
 * subclasses read their launch data from the manifest in the home directory.
 */
public class QbeBase
{
	private final static String TAG = "QbeBase";
	private final static String MANIFEST_NAME = "manifest.json";

	private String mId;
	private String mName;
	private String mVersion;
	private String mHome;
	private int mType;
	private int mFormatVersion;
	/**
	 * False unless setPreInstalled is called after construction.
	 */
	private boolean mPreInstalled = false;

	/**
	 * Built at construction. Rows are loaded before their home directory is checked, so a manifest
	 * that is missing or does not parse gives an empty manifest instead of an error.
	 */
	protected QbeManifestParser mManifestParser;

	public QbeBase(String id, String name, String version, String home, int type, int formatVersion)
	{
		mId = id;
		mName = name;
		mVersion = version;
		mHome = home;
		mType = type;
		mFormatVersion = formatVersion;
		try {
			// The manifest is read once, here, so later changes to the file are not seen by this
			// object.
			mManifestParser = new QbeManifestParser(getManifestPath());
		} catch (QbeManifestParser.ManifestException e) {
			Log.d(TAG, "no manifest for qbe " + id + " in " + home);
			// An empty manifest instead of null, so getPermissions and the subclasses can always
			// use the parser.
			mManifestParser = new QbeManifestParser(new JSONObject());
		}
	}

	public String getId() { return mId; }
	public String getName() { return mName; }
	public String getVersion() { return mVersion; }
	public String getHome() { return mHome; }
	public int getType() { return mType; }
	public int getFormatVersion() { return mFormatVersion; }

	/**
	 * The home directory ends with a separator, so the manifest sits right under it.
	 */
	public String getManifestPath()
	{
		// For example, a home of "/data/qbe/a/" gives "/data/qbe/a/manifest.json". A home without
		// the trailing separator would join the two names.
		return mHome + MANIFEST_NAME;
	}

	public Set<String> getPermissions()
	{
		return mManifestParser.getPermission();
	}

	public boolean isPreInstalled() { return mPreInstalled; }

	public void setPreInstalled(boolean preInstalled)
	{
		mPreInstalled = preInstalled;
	}

	/**
	 * Only apps can be launched; the app subclasses answer from their manifest.
	 */
	public boolean launchable()
	{
		return false;
	}
}
