/*
 * Static helpers around Android system services: network and Wi-Fi state, device and phone
 * identifiers, launching view intents and settings screens, and notification sound and vibration.
 * Most check for a null Context and then return false or an empty string, or do nothing. The
 * private constructor keeps the class from being instantiated.
 */
package com.evsaro.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Telephony 
{ 
    public static boolean isNetworkAvailable( Context aContext )
    {
        // True only when an active network exists and its state is CONNECTED; a connecting or
        // missing network gives false.
        boolean bResult = false ;
        if ( aContext != null ) 
        {
            ConnectivityManager pManager = (ConnectivityManager) aContext.getSystemService( 
                    Context.CONNECTIVITY_SERVICE);
            
            if ( pManager != null ) 
            {
                NetworkInfo pInfo = pManager.getActiveNetworkInfo() ;
                
                if ( pInfo != null )
                {
                    if ( NetworkInfo.State.CONNECTED == pInfo.getState()) 
                    {
                        bResult = true ;
                    }
                }       
            }
        }        
        return bResult ;
    } 

    public static boolean isWifiConnected( Context aContext )
    {
        boolean bConnected = false ;
        if ( aContext != null ) 
        {
            ConnectivityManager pManager = (ConnectivityManager) aContext.getSystemService( 
                    Context.CONNECTIVITY_SERVICE);
            if ( pManager != null )  
            {
                // Looks only at the Wi-Fi network, whichever network is active, so the result can
                // differ from isNetworkAvailable.
                NetworkInfo pInfo = pManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ( pInfo != null ) 
                {
                    NetworkInfo.State pState = pInfo.getState();
                    
                    if ( NetworkInfo.State.CONNECTED == pState ) 
                    {
                        bConnected = true ;
                    }
                    else
                    {
                        bConnected = false ;
                    }
                }
            }
        }
        return bConnected ;
    }
    
    public static String getDeviceId( Context aContext ) 
    {
        String strDevId = "" ;
        if ( aContext != null ) 
        {
            // ANDROID_ID is preferred; the telephony device id is used only when it is null or
            // empty.
            strDevId = Settings.Secure.getString(aContext.getContentResolver(), 
                    Settings.Secure.ANDROID_ID); 
            
            if ( strDevId == null || strDevId.length() <= 0 ) 
            {
                //meid or imei
                TelephonyManager pManager = (TelephonyManager)aContext.getSystemService( 
                        Context.TELEPHONY_SERVICE );
                if ( pManager != null ) 
                {
                    strDevId = pManager.getDeviceId();
                }
            }
        }
        return strDevId;
    }
    
    public static String getPhoneNumber( Context aContext )
    {
        String strPhone = "" ;
        if ( aContext != null ) 
        {
            TelephonyManager pManager = (TelephonyManager)aContext.getSystemService( 
                    Context.TELEPHONY_SERVICE );
            if ( pManager != null ) 
            {
                // The service's value is returned as it is; an empty string comes back only for a
                // null Context or a missing service.
                strPhone = pManager.getLine1Number();
            }
        }
        return strPhone;
    }
    
    public static boolean startAction(Context aContext, String strUri)
    {
        boolean bResult = false ;
    
        // Opens any URI with ACTION_VIEW; unlike startPlayer, exceptions from startActivity are
        // not caught here and reach the caller.
        if ((aContext != null) && (strUri != null) && (strUri.length() > 0))
        {
            Intent pIntent = new Intent(Intent.ACTION_VIEW);
            pIntent.setData(Uri.parse(strUri));
            aContext.startActivity(pIntent);
            
            bResult = true; 
        }
    
        return bResult;
    }
    
    public static boolean startPlayer(Context aContext, String strUrl, String strType)
    {
        boolean bResult = false;

        // Both a URL and a MIME type are required; the type lets the system choose a matching app.
        if ( (aContext != null) && (strUrl != null) 
                && ( strUrl.length() > 0 )
                && (strType != null) && ( strType.length() > 0 ) )
        {
            // intent
            Intent pIntent = new Intent(Intent.ACTION_VIEW);

            // url
            Uri pUrl = Uri.parse(strUrl);

            //uri
            pIntent.setDataAndType(pUrl, strType);

            // Set before launching and reset to false if startActivity throws, for example when no
            // app handles the type.
            bResult = true; 
            try
            {
                aContext.startActivity(pIntent);
            }
            catch (Exception exp)
            {
                exp.printStackTrace();
                bResult = false; 
            }
        }

        return bResult;
    }
    
    /**
     * start wireless setting
     */
    public static void startWirelessSetting( Context aContext )
    {
        if ( aContext != null )
        {
            Intent pIntent = new Intent( Settings.ACTION_WIRELESS_SETTINGS );
            aContext.startActivity( pIntent );
        }
    }
    
    /**
     * start apn setting
     */
    public static void startAPNSetting( Context aContext )
    {
        if ( aContext != null )
        {
            Intent pIntent = new Intent( Settings.ACTION_APN_SETTINGS );
            aContext.startActivity( pIntent );
        }
    }
    
    public static void playSystemNotificationRing( Context aContext )
    {
        //use default system sound
        Uri aNotiURI = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );

        //new a media player , and prepare play the source 
        MediaPlayer mMediaPlayer = new MediaPlayer();

        try
        {    
            // The data source is set before the volume check; the player is released when muted,
            // on failure, or once playback completes.
            mMediaPlayer.setDataSource(aContext, aNotiURI );
            // check if need play 
            AudioManager aManager = (AudioManager)aContext.getSystemService(
                        Context.AUDIO_SERVICE); 
            //StreamType : notification
            if( aManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION ) != 0 )
            {
                // Runs only when the notification volume is nonzero, so the sound plays at the
                // user's notification volume.
                mMediaPlayer.setAudioStreamType( AudioManager.STREAM_NOTIFICATION );
                mMediaPlayer.setLooping( false );
                mMediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion( MediaPlayer aPlayer )
                    {
                        aPlayer.release();
                    }
                });
                // prepare is synchronous and must come before start; any failure goes to the
                // catch, which releases the player.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
            else
            {
                mMediaPlayer.release();
            }
      
        }catch( Exception e )
        {
            e.printStackTrace() ; 
            mMediaPlayer.release();
        }
    }
    
    public static void vibrate( Context aContext  )
    {
        // The whole pattern lasts 330 ms (10 + 100 + 20 + 200) and starts with an off period.
        Vibrator vibrator = (Vibrator)aContext.getSystemService(Context.VIBRATOR_SERVICE);
        // off: 10millisec , on: 100millisec , off: 20millisec , on: 200millisec 
        vibrator.vibrate( new long[]{10, 100, 20, 200}, -1 ); // no repeat
    }
    
    /**
     * Only the static helpers are meant to be used.
     */
    private Telephony()
    {
    }
}
