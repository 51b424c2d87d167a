/*
 * Holds a package name, version and hash; toString gives "name/version", e.g. "a/1.0", or Object's
 * default when no name is set.
 */
package com.tencent.qube.engine.model;

public final class QbeInfo
{
	private String packageName;
	private String version;
	private String hash;
	
	public QbeInfo()
	{
	}
	
	public QbeInfo(String pckName, String ver, String h)
	{
		packageName = pckName;
		version = ver;
		hash = h;
	}
	
	public final String toString()
	{
		if (packageName != null)
			return packageName.concat("/").concat(version);
		else
			return super.toString();
	}
}
