/*
 * Derives and creates a directory layout under one root: the root with a trailing slash, "Qbes/"
 * for installed packages and ".qbe_temp/" for temporary files. It also holds a public key path
 * that defaults to "QbePublicKey" inside the root. reset rebuilds the layout when the root
 * changes, and the key path can be replaced separately.
 */
package com.tencent.smtt.QQBrowserExtension;

import java.io.File;

public class QbeRoot 
{
	private String m_qbe_root_directory;
	private String m_qbes_installed_directory;
	private String m_qbe_temp_directory;
	private String m_qbe_public_key_path;
	
	/**
	 * The fields are cleared before reset, so its comparison with the old root sees null and
	 * builds the layout. The key path is computed afterwards because it depends on the normalized
	 * root.
	 */
	public QbeRoot(String root_directory)
	{
		m_qbe_root_directory = null;
		m_qbes_installed_directory = null;
		m_qbe_temp_directory = null;
		m_qbe_public_key_path = null;
		
		reset(root_directory);
		
		m_qbe_public_key_path = new String(m_qbe_root_directory + "QbePublicKey");
	}
	
	public String getPublicKeyPath() { return m_qbe_public_key_path; }
	
	public String getQbesInstalledDirectory() { return m_qbes_installed_directory; }
	
	public String getRootDirectory() { return m_qbe_root_directory; }
	
	public String getTempDirectory() { return m_qbe_temp_directory; }
	
	/**
	 * Applies the new root first. The key path is replaced only when both the old and new paths
	 * are non-null and differ, and changing the root does not move the key path.
	 */
	public void resest(String root_directory, String public_key_path)
	{
		reset(root_directory);
		
		if(null == m_qbe_public_key_path || null == public_key_path ||
		   m_qbe_public_key_path.equals(public_key_path))
			return;
		
		m_qbe_public_key_path = public_key_path;
	}
	
	/**
	 * A null root, or the root already stored, changes nothing. The trailing slash is added before
	 * the subdirectory paths are built, because they are formed by plain concatenation. Each
	 * directory is created together with its parents only when it is absent.
	 */
	public void reset(String root_directory)
	{
		if(null == root_directory || root_directory.equals(m_qbe_root_directory))
			return;
		
		m_qbe_root_directory = root_directory;
		if(false == m_qbe_root_directory.endsWith("/"))
			m_qbe_root_directory += "/";
		File root_dir = new File(m_qbe_root_directory);
    	if(false == root_dir.exists())
    	{
    		root_dir.mkdirs();
    	}
    	
    	m_qbes_installed_directory = m_qbe_root_directory + "Qbes/";
    	File qbe_dir = new File(m_qbes_installed_directory);
    	if(false == qbe_dir.exists())
    	{
    		qbe_dir.mkdirs();
    	}
    	
    	m_qbe_temp_directory = m_qbe_root_directory + ".qbe_temp/";
    	File temp_dir = new File(m_qbe_temp_directory);
    	if(false == temp_dir.exists())
    	{
    		temp_dir.mkdirs();
    	}
	}
	
	/**
	 * Replaces only the key path; the root and its directories are left unchanged.
	 */
	public void setPublicKeyPath(String public_key_path)
	{
		if(!m_qbe_public_key_path.equals(public_key_path))
		{
			m_qbe_public_key_path = public_key_path;
		}
	}
}
