/*
 * Sends network tasks one at a time over a TCP socket that stays open and is reused while the host
 * and port stay the same. sendTask connects or reconnects through doInit and refreshes a
 * long-lived notifier task copied from the current task. doSend then writes the payload, starts a
 * ReaderThread and reports to the TaskObserver. The reader polls the socket and passes what it
 * reads to the notifier, so response data reaches the notifier, not onResult. Codes given to the
 * observer are 0 for success, 1 for a failed connect and 2 for a failed write.
 */
package com.evsaro.network;

import com.evsaro.utils.Logger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketImpl implements NetworkImpl
{
	/**
	 * The observer receives every onResult call; if it is null, handleResult drops all results.
	 */
	public SocketImpl( TaskObserver aObserver )
	{
		mObserver = aObserver;
		mCurrent = null;
		mReader = null;
		mHost = "";
		mPort = 0;
	}

	@Override
	public int getProtocol()
	{
		return 3;
	}

	@Override
	public void sendTask( NetTask aTask )
	{
	    Logger.log("-- SocketImpl sendTask --- "); 
		// A task is taken only when none is in progress; a null task, or a call made while
		// mCurrent is set, is ignored and gets no result.
		if ( (aTask != null) && (mCurrent == null) )
		{
			mCurrent = aTask;
			
			int nErrCode = 0;
			//init and connect socket
			if ( mSocket == null || !mSocket.isConnected() 
					|| !mHost.equals( aTask.getHost() ) 
					|| mPort != aTask.getPort() ) 
			{
				// A new connection is made when there is no socket, it is not connected, or the
				// host or port differs; two tasks to the same host and port 8080 share one
				// connection.
				try
				{
				    doInit( aTask );
				    nErrCode = 0;
				}
				catch ( Exception ex)
				{
				    ex.printStackTrace();
				    nErrCode = 1;
				}
				finally
				{
				    // Because this runs in finally, a failed connect reports code 1 and frees
				    // mCurrent, so the next sendTask is accepted.
				    if ( nErrCode != 0 )
				    {
				        handleResult( mCurrent, null, nErrCode );
				        mCurrent = null;
				        return ;
				    }
				    Logger.log("-- doInit ok--");
				}
			}
			
			// Recorded only after a successful connect, so later tasks are compared with the
			// server actually connected.
			mHost = aTask.getHost();
			mPort = aTask.getPort();
			
			//init notifier
			if ( mNotifier == null )
			{
				// doInit's cleanup clears the notifier on each reconnect, so it is rebuilt here;
				// otherwise it is updated in place with this task's target and observer.
				mNotifier = new NetTask(aTask.getHost(), aTask
					.getPort(), aTask.getType(), aTask
					.getProtocol(), aTask.getMethod(), aTask
					.getObserver() ); 
			}
			else 
			{
				mNotifier.update(aTask.getHost(), aTask
						.getPort(), aTask.getType(), aTask
						.getProtocol(), aTask.getMethod(), aTask
						.getObserver() );
			}
			
			doSend();
		}
	}

	@Override
	public void doCancel()
	{
		// Closing the socket ends the reader loop, which reports errors only while its socket is
		// open, so a cancel gives no error callback; exceptions from closing are printed and
		// swallowed.
		try
		{
			Logger.log("Cancel socket request");
			cleanup();
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	private void handleResult(NetTask aTask, byte[] aData, int aErrorCode)
	{
		if ( (aTask != null) && (mObserver != null))
		{
			mObserver.onResult(aTask, aData, aErrorCode);
		}
	}

	private void doInit(NetTask aTask) throws Exception
	{
		// Any exception thrown here becomes error code 1 in sendTask.
		if (aTask == null)
		{
			throw new Exception();
		}
		
		String strHost = aTask.getHost();
		int nPort = aTask.getPort();

		// Closing first also drops the reader and clears the notifier, so the next send starts a
		// fresh reader on the new socket.
		cleanup();

		// get server address
		InetAddress pServAddr = InetAddress.getByName(strHost);

		if (pServAddr == null)
		{
			throw new Exception();
		}

		// create socket object
		mSocket = new Socket();
		mSocket.setSoTimeout( SOCKET_READ_TIMEOUT);

		// connect server
		if ( aTask.getConnectTimeout() > 0 )
		{
		    // A positive per-task timeout wins; zero or negative falls back to SOCKET_TIMEOUT,
		    // e.g. 0 gives 10000 ms.
		    mSocket.connect(new InetSocketAddress(pServAddr, nPort), aTask.getConnectTimeout());
		}
		else
		{
		    mSocket.connect(new InetSocketAddress(pServAddr, nPort), SOCKET_TIMEOUT);
		}
	}

	private void doSend()
	{
		if ((mCurrent != null) && (mSocket != null))
		{
			if (mSocket.isConnected() == false)
			{
			    return ;
			}
			
			int nErrCode = 0;
			try
			{
			    String strData = mCurrent.getData();
				byte[] aBytes = mCurrent.getBytes();
				
				// Bytes take priority over the string when both are set; if neither has content,
				// nothing is written but the reader is still started and success reported.
				boolean bBytes  = (aBytes != null && aBytes.length > 0);
				boolean bData =  (strData != null && strData.length() > 0);
				
				if ( bBytes || bData ) 
				{
				    // Fetched once per connection and cached; cleanup clears it on reconnect.
				    if (mOutputStream == null) 
				    {
                        mOutputStream = mSocket.getOutputStream();
                    }
			
					if ( bBytes )
					{
                        mOutputStream.write(aBytes);
                        Logger.log("--- do send aBytes size: " + aBytes.length);
                        mOutputStream.flush();
					}
					else
					{
					    // The writer encodes with the platform default charset.
					    OutputStreamWriter pOutputStream = new OutputStreamWriter(mOutputStream);
	                    BufferedWriter pWriter = new BufferedWriter(pOutputStream);
	                    pWriter.write(strData);
	                    Logger.log("--- do send strData size : " + strData.getBytes().length);
	                    // flush only; closing the writer would close the socket
	                    pWriter.flush();
					}
				}
				aBytes = null;				
                // Success (code 0, no data) is reported right after the write, without waiting for
                // a reply.
                doRecv();
                handleResult(mCurrent, null, 0);
                nErrCode = 0 ;
			}
			catch (Exception exp)
			{
			    Logger.log(exp.toString(), Logger.KError);
			    exp.printStackTrace();
			    
                nErrCode = 2;
			}
			finally
			{
			    // A write failure reports code 2; mCurrent is cleared in every case so the next
			    // task can be sent.
			    if (nErrCode != 0 ) 
			    {
			        handleResult(mCurrent, null, nErrCode);
			    }
			    mCurrent = null;
			}
		}
	}

	private void doRecv()
	{
		// mReader stays set until cleanup, so later sends on the same connection keep the running
		// reader.
		if ((mSocket != null) && (mReader == null) &&  mSocket.isConnected() )
		{
		    //start reader thread
		    mReader = new ReaderThread();
		    mReader.start();
		}
	}
	
	private void cleanup() throws IOException
	{
		// The reader thread is only dropped here, not stopped; it ends by itself once its socket
		// is closed.
		if (mSocket != null)
		{
		    mSocket.close();
		    mSocket = null;
		}
		
		if (mOutputStream != null)
		{
			mOutputStream.close();
			mOutputStream = null;
		}
		if (mReader != null)
		{
			mReader = null;
		}
		
		if (mNotifier != null)
		{
			mNotifier.clear();
			mNotifier = null;
		}
	}
	
	private final class ReaderThread extends Thread
	{
	    @Override
		public synchronized void run()
	    {
	        int nErrCode = 0;
	        // Copies are taken so cleanup nulling the fields does not affect a running loop.
	        final Socket pSocket = mSocket;
	        final NetTask pNotifier = mNotifier;
	        try
	        {
	            InputStream pInput = null;
	            while( pSocket != null && pSocket.isConnected() && !pSocket.isClosed() )
	            {
	                if ( pInput == null )
	                {
	                    pInput = pSocket.getInputStream();
	                }
                    
	                byte[] aByteArray = null;
                    // Reading only what is already buffered keeps the loop from blocking, e.g. 120
                    // available bytes give a 120-byte block.
                    int nAvailable = pInput.available();
                    
                    if ( nAvailable > 0 )
                    {
                        byte[] pBlock = new byte[nAvailable];
                        int nLen = pInput.read(pBlock);
                        
                        Logger.log("SocketImpl doRecv nLen: " + nLen, Logger.KError);
                        
                        ByteArrayOutputStream mByteStream = new ByteArrayOutputStream();
                        mByteStream.write(pBlock,0,nLen);
            
                        aByteArray = mByteStream.toByteArray();
                        
                        //recycle
                        mByteStream.close();
                    }
                    //handle notifier
                    if (pNotifier != null)
                    {
                        // Called on every pass, with null data when nothing was read.
                        pNotifier.handleData(aByteArray, pNotifier
                            .getType(), -1 );
                    }
                    // With nothing available the thread sleeps 40 ms before polling again.
                    if ( nAvailable <= 0 )
                    {
                        sleep(40);
                    }
	            }
	        }
		    catch (Exception exp)
		    {
		        exp.printStackTrace();
		        nErrCode = 1;
		    }
		    finally
		    {
		        if ( nErrCode != 0 && pNotifier != null && pSocket != null && !pSocket.isClosed())
		        {
		            pNotifier.handleResult(null, pNotifier
	                           .getType(), nErrCode); 
		        }
		    }
	    }
	}
	
	/**
	 * Non-null only while sendTask and doSend handle a task; it gates new tasks.
	 */
	private NetTask mCurrent;
	
	private TaskObserver mObserver;
	private NetTask mNotifier;
	private ReaderThread mReader;
	
	private Socket mSocket;
	private OutputStream mOutputStream;
	
	//connect status info
	private String mHost; 
	private int mPort; 
	
    /**
     * Connect timeout in milliseconds used when a task gives none.
     */
    private static final int SOCKET_TIMEOUT = 10 * 1000;
    private static final int SOCKET_READ_TIMEOUT = 10 * 1000;
}
