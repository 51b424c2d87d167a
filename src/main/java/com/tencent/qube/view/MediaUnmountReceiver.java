package com.tencent.qube.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qube.util.LogUtil;

/**
 * Shows the browser's card-removed alert when external media is unmounted, since its listing no
 * longer applies.
 */
final class MediaUnmountReceiver extends BroadcastReceiver
{

	final FileBrowserView m_browserView;
	
	MediaUnmountReceiver( FileBrowserView aBrowser )
	{
		super();
		m_browserView = aBrowser;
	}
    
	@Override
	public final void onReceive( Context context, Intent intent )
	{
		new StringBuilder( "Receive boradcast intent - " ).append( intent ); LogUtil.flush();
		String action = intent.getAction();
		// Every other broadcast action is ignored.
		if( "android.intent.action.MEDIA_UNMOUNTED".equals( action ) ){
			m_browserView.showSdcardRemovedDialog();
		}
	}
}
