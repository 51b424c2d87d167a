/*
 * Immutable holder pairing a package's id and version with the path of its package file.
 */
package com.tencent.smtt.QQBrowserExtension;

public class QbeSource 
{
	public QbeSource(String id, String version, String package_path)
	{
		m_qbe_id = id;
		m_version = version;
		m_qbe_package_path = package_path;
	}
	
	public String getId() { return m_qbe_id; }
	public String getPackagePath() { return m_qbe_package_path; }
	public String getVersion() { return m_version; }
	
	private String m_qbe_id;
	private String m_version;
	private String m_qbe_package_path;
}
