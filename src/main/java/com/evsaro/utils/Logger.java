/*
 * Writes leveled messages to the Android log through one lazily created shared instance. Each
 * message is tagged with the calling file's name and prefixed with that file, method, line and
 * current time, found by reading the stack from inside logMsg. Messages below the level set by
 * setLevel are dropped; the default level lets all through.
 */
package com.evsaro.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger 
{
    public static final int KAny = 2 ; //android.util.Log.VERBOSE ;
    public static final int KDebug = 3 ; //android.util.Log.DEBUG ;
    public static final int KInfo = 4 ; //android.util.Log.INFO ;
    public static final int KWarn = 5 ;  //android.util.Log.WARN ;
    public static final int KError = 6 ; //android.util.Log.ERROR ;

    public static void setLevel( int nLevel )
    {
        // Levels outside 2..6 are ignored, leaving the current level unchanged.
        if ( (Logger.KAny <= nLevel) && (nLevel <= Logger.KError)  )
        {
            Logger pSelf = getInstance();
            if ( pSelf != null )
            {
                pSelf.mLevel = nLevel ;
            }
        }
    }
    
    public static void log( String strMsg, int nLevel )
    {
        Logger pSelf = getInstance();
        if ( pSelf != null ) 
        {
            pSelf.logMsg( strMsg, nLevel );
        }
    }
    
    /**
     * Messages without a level are logged at KDebug.
     */
    public static void log( String strMsg )
    {
        Logger pSelf = getInstance();
        if ( pSelf != null ) 
        {
            pSelf.logMsg( strMsg, KDebug );
        }
    } 
    
    //singleton instance
    private static Logger getInstance()
    {
        // Created on first use by any of the static methods.
        if ( mSelf == null )
        {
            mSelf = new Logger();
        }
        return mSelf ;
    }
    
    private synchronized void logMsg( String strMsg, int nLevel )
    {
        // With level KWarn, a KInfo (4) message is dropped and a KError (6) message is logged.
        if ( mLevel <= nLevel ) 
        {
            StackTraceElement pElement = getTraceElement(); 
            if ( pElement != null )
            {            
                mTag = null ;
                mTag = pElement.getFileName();
                
                int nLength = 0 ;
                if ( mTag != null )
                {
                    nLength = mTag.length(); 
                }
                // The tag is the file name minus its last five characters, so "SocketImpl.java"
                // (15) becomes "SocketImpl"; a missing file name or one of five characters or
                // fewer means nothing is logged.
                if ( nLength > mExtOffset )
                {
                    mTag = mTag.substring(0, nLength - mExtOffset);
                    if ( formatMsg( pElement , strMsg, nLevel ) ) 
                    {
                        Log.println( nLevel,  mTag, mMessage);
                    }
                } 
            }
        }
    }   

    private StackTraceElement getTraceElement()
    {
        StackTraceElement pElement = null ;
        Throwable pThrowable = new Throwable() ;
        StackTraceElement[] pTraces =  pThrowable.getStackTrace() ;
        if ( pTraces != null) 
        {
            // Index 3 skips getTraceElement, logMsg and the static log method, leaving the frame
            // of the code that called log.
            if ( pTraces.length > 3 ) 
            {
                pElement = pTraces[3];
            }
            pTraces = null ;
        }     
        return pElement ;
    }
    
    private boolean formatMsg( StackTraceElement pElement, String strMsg, int aLevel)
    {
        mMessage = ""; 
        boolean bResult = false ;
        if ( pElement != null ) 
        {
            // Formatter and date are created once and reused; logMsg is synchronized, so two
            // threads never use them at once.
            if ( mFormat == null )
            {
                mFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"); 
            }
    
            if ( mDate == null ) 
            {
                mDate = new Date(); 
            }
            mDate.setTime(System.currentTimeMillis());
    
            String time = mFormat.format( mDate ) ;
            if ( strMsg == null )
            {
                strMsg = "" ;
            }
    
            // Gives "[File.java, method, Line:N, MM/dd/yyyy HH:mm:ss]message", with a null message
            // treated as empty.
            mMessage = mMessage + "[" + pElement.getFileName() + ", " 
            + pElement.getMethodName() 
            + ", Line:" + pElement.getLineNumber() + ", " 
            + time + "]" 
            + strMsg ;

            bResult = true; 
        }
        return bResult ;
    }
    
    private Logger() 
    {
        //clients can not create an instance
        mMessage = "" ;
        mFormat = null ;
        mDate = null ;
        // Starts at the lowest level, so every message is logged until setLevel raises it.
        mLevel = KAny ;
    }

    private String mMessage ;
    private String mTag;
    
    private SimpleDateFormat mFormat ;
    private Date mDate ;
    private int mLevel ;
    
    private static Logger mSelf ;
    
    private static final int mExtOffset = 5;
}
