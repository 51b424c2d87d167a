/*
 * Sums file sizes below one root on a background thread. run walks the tree depth-first with a
 * one-element array as the shared running total, and each regular file posts that total to the
 * handler along with the TextView to update. cancel sets a flag that is checked before each child
 * entry, so the walk stops at the next entry; messages already sent still arrive.
 */
package com.tencent.qube.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.File;

final class DirectorySizeThread extends Thread
{

	private TextView m_szTextView;
	private File mTargetFile;
	private boolean m_cancelled;
	private Handler mHandler;

	public DirectorySizeThread( TextView textview, File aFile, Handler handler )
	{
		m_szTextView = null;
		mTargetFile = null;
		mHandler = null;
		m_szTextView = textview;
		mTargetFile = aFile;
		mHandler = handler;
	}

	// Adds up the file sizes below aFile and posts every running total to the handler
	private void accumulateSize( File aFile, long result[] )
	{
		if( aFile != null ){
			if( !aFile.isDirectory() ){
				long templong = result[0];
				result[0] = templong + aFile.length();
				Message message = Message.obtain();
				message.obj = m_szTextView;
				Bundle tempbundle = message.getData();
				if( tempbundle == null ){
					tempbundle = new Bundle();
				}
				tempbundle.putLong( "size", result[0] );
				message.setData( tempbundle );
				message.what = 0;
				mHandler.sendMessage( message );
			}else{
				File tempfile[] = null;
				// A directory whose listing comes back null adds nothing, and a tree without any
				// regular file posts no message at all.
				if( null != ( tempfile = aFile.listFiles() ) ){
					int tempint = 0;
					for( int i = tempfile.length; tempint < i; tempint++ ){
						if( !m_cancelled ){
							accumulateSize( tempfile[tempint], result );
						}else{
							break;
						}
					}

				}
			}
		}
	}
	
	public final void cancel()
	{
		m_cancelled = true;
	}

	@Override
	public final void run()
	{
		long tag[] = { 0L };
		accumulateSize( mTargetFile, tag );
	}
}
