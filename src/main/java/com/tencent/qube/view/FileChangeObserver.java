/*
 * Watches one path and, on a create event only, sends message 0 to the browser's refresh handler;
 * every other event is ignored.
 */
package com.tencent.qube.view;

import android.os.FileObserver;

public final class FileChangeObserver extends FileObserver
{

	final FileBrowserView m_browserView;

	public FileChangeObserver( FileBrowserView aBrowser, String path )
	{
		super( path );
		m_browserView = aBrowser;
	}

	@Override
	public final void onEvent( int aEvent, String path )
	{
		switch( aEvent ){
		// FileObserver.CREATE
		case 256: 
			m_browserView.refreshHandler.sendEmptyMessage( 0 );
			break;
		default:
			break;
		}
	}
}
