package com.evsaro.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import cn.thinkit.libtmfe.test.JNI;

import com.evsaro.network.AbsNetTaskObserver;
import com.evsaro.network.NetTask;
import com.evsaro.network.NetworkAgent;
import com.evsaro.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class AudioEngine extends AbsNetTaskObserver{
	
	/**
	 * All EVENT_ and ERROR_ codes reach the listener through onRecordEvent. onNewWaveData is
	 * raised on the recorder thread only after speech start was detected, with a volume from
	 * calculateVolume in the range 0 to 100. onResult with aFinished false means more fragments
	 * will follow.
	 */
	public static interface AudioStatusListener {
		int	EVENT_RECORD_BEGIN = 0x100;
		int	EVENT_RECORD_END = 0x101;
		int	EVENT_VOICE_BEGIN = 0x102;
		int	EVENT_VOICE_END = 0x103;
		
		int	ERROR_AUDIO_UNKNOWN = 0x104;
		int	ERROR_SPEECH_TOO_LOUD = 0x105;
		int	ERROR_SPEECH_TOO_LOW = 0x106;
		int	ERROR_NO_SPEECH_INPUT = 0x107;
		int	ERROR_NO_RECOGNIZE_RESULT = 0x108;
		int	ERROR_NETWORK_TIMEOUT = 0x109;
		int	ERROR_NETWORK_UNKNOWN = 0x10a;

		void onRecordEvent(int event);
		void onNewWaveData( int dataSize, short[] arrayData, int aCurrentVolume );
		void onResult( Vector<RecordResult> aResults, boolean aFinished);
	}

	static {
		// A load failure is only logged, so it surfaces later: the Throwable from building the
		// native engine in initRecord is printed, and run then reports ERROR_AUDIO_UNKNOWN.
		try {
			System.loadLibrary("tmfe30");
		} catch (Throwable e) {
			Logger.log("Load tmfe error");
		}
	}
	
	private static final String APN_3GWAP = "3gwap";
	private static final String APN_CMWAP = "cmwap";
	private static final String APN_CTWAP = "ctwap";

	private static final String HOST_SOCKET_WAP = "10.0.0.172";
	private static final String _CTWAP_AGENT = "10.0.0.200";
	private static final int PORT_SOCKET_WAP = 80;

	private static final String DEFAULT_HOST = "speech.host.example";
	private static final int DEFAULT_PORT = 8080;
	private static final String DEFAULT_POSTPAGE = "/voiceclient";
	/**
	 * Used as the session id of every start message, before the server has assigned one.
	 */
	private static final long mOptionId = 270505565L;

	/**
	 * These ids tag each NetTask, come back as aType in handleTheResult, and are what cancelAll
	 * passes to doCancel.
	 */
	private static final int TASK_RECORD_BASE = 0x164;
	private static final int TASK_START_RECORD = (TASK_RECORD_BASE + 1); // 0x165
	private static final int TASK_END_RECORD = (TASK_RECORD_BASE + 2); // 0x166
	private static final int TASK_SEND_RECORDDATA = (TASK_RECORD_BASE + 3); // 0x167

	private static final boolean LOGD = false;
	private static final boolean FLAG_SOCKET_WITH_FAKE_HTTPHEAD = true;

	private static NetworkAgent mAgent = null;
	private static String mServer = null;
	private static int mPort;
	private static String mPostPage;
	private static AudioEngine mEngine = null;
	/**
	 * Once cached audio would grow past this many bytes, sendRecordData flushes the cache into a
	 * data message.
	 */
	private static final int mMaxPackage = (4096*2);
	/**
	 * Selects socket mode. When it is set, the constructor switches MESSAGE_HEADER_SIZE to the
	 * 68-byte socket header.
	 */
	protected static boolean FLAG_TCPMODE = true;
	protected static int MESSAGE_SOCKET_HEADER_SIZE = 68;
	protected static int MESSAGE_HTTP_HEADER_SIZE = 72;
	protected static int MESSAGE_HEADER_SIZE = MESSAGE_HTTP_HEADER_SIZE;
	/**
	 * Ends every HTTP header. It is also appended after each request body, and in HTTP mode after
	 * each message.
	 */
	private static final byte[] HTTPTAIL_DATA = "\r\n\r\n".getBytes();
	private static final int HTTPTAIL_Length = HTTPTAIL_DATA.length;
	/**
	 * The reversed sequence, searched for in socket replies to find where one wrapped reply ends.
	 */
	private static final byte[] RESULT_RESPONSE_TAIL_DATA = "\n\r\n\r".getBytes();
	private static final int RESULT_RESPONSE_TAIL_Length = RESULT_RESPONSE_TAIL_DATA.length;
	private Vector<RecordResult> mResults = null;
	private UserInfo mUserInfo = null;
	/**
	 * Total bytes in mAudioCache across all fragments, kept in step by sendRecordData,
	 * removeAudioCacheData and clearData.
	 */
	private int mByteSize = 0;
	/**
	 * Fragment whose replies are being handled. It is advanced only by sendFragmentStartRecord,
	 * independently of the recorder's own fragment counter.
	 */
	private int mCurFragmentIdx = 0;
	/**
	 * -1 while recording continues. It is set to the last fragment once stopAndRecognize or the
	 * native end-of-speech state fixes it, and parseData uses it to decide whether a result is
	 * final.
	 */
	private int mEndFragmentIdx = -1;
	private int mConncetionTimeOut = -1;
	private int mEngineType = ENGINE_TYPE_VOICE_SERACH;

	public static final int ENGINE_TYPE_VOICE_SERACH = 0;
	public static final int ENGINE_TYPE_VOICE_INPUT = 1;

	/**
	 * Bytes that followed a complete reply in the same network block, fed back through
	 * notifyTheData.
	 */
	private boolean mHasWaitData = false;
	private byte[] mWaitData = null;

	/**
	 * Holds the reassembled reply payload that parseData reads. Both buffers are allocated lazily
	 * at 16 KB by preprocess, and cleared when a new fragment starts.
	 */
	private ByteBuffer mByteBuffer;
	private ByteBuffer mFakeHttpResponseByteBuffer;
	private AudioStatusListener mListener = null;
	private Recorder mRecorder = null;
	/**
	 * Parameter overrides applied to the native engine in initRecord, after the defaults, so they
	 * take effect only at the next start.
	 */
	private HashMap<Integer, Integer> mVADParams = null;
	/**
	 * Shared native engine instance. The current Recorder creates it and releaseVREngine nulls it.
	 */
	private JNI mVREngine = null;

	/**
	 * Server session id per fragment, where 0 means the start reply has not arrived yet. The
	 * second map is a per-fragment block counter that processData increments for each data
	 * message.
	 */
	private HashMap<Integer, Long> mSessionIds;
	private HashMap<Integer, Short> mBlockIds;
	/**
	 * Messages waiting to be sent; sendNextTask takes the head. mAudioCache holds raw audio chunks
	 * not yet packed into a data message.
	 */
	private Vector<AudioData> mTaskQueue;
	private ArrayList<AudioData> mAudioCache;

	private int mSampleRateInHZ = 8000;
	private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;

	/**
	 * Besides the instance fields, this writes the static agent, server, port and post page that
	 * the static helpers and sendNextTask read.
	 */
	private AudioEngine(NetworkAgent aAgent, String strServer, int nPort,
			String aPostPage, AudioStatusListener aListener) {
		mListener = aListener;
		mResults = null;
		mUserInfo = null;
		mAgent = aAgent;
		mServer = strServer;
		mPort = nPort;
		mPostPage = aPostPage;
		mByteSize = 0;
		mCurFragmentIdx = 0;
		mEndFragmentIdx = -1;
		mConncetionTimeOut = -1;
		mEngineType = ENGINE_TYPE_VOICE_SERACH;

		mSessionIds = new HashMap<Integer, Long>();
		mBlockIds = new HashMap<Integer, Short>();
		mTaskQueue = new Vector<AudioData>();
		mAudioCache = new ArrayList<AudioData>();

		if (FLAG_TCPMODE) {
			MESSAGE_HEADER_SIZE = MESSAGE_SOCKET_HEADER_SIZE;
		}
		Logger.log("AudioEngine mServer : " + mServer + ", mPort : " + mPort + ", mPostPage:'" + mPostPage + "'");
	}
	
	public static AudioEngine getInstance(String aServer, AudioStatusListener aListener) {
		if ((aServer == null) || (aServer.length() <= 0)) {
			Logger.log("server is invalid!", 6);
			return null;
		}

		aServer = aServer.trim();

		try {
			String strServer = "";
			int nIdx = "http://".length();
			int nColonIdx = aServer.indexOf("/", nIdx);
			int portIdx = aServer.indexOf(":", nIdx);
			int nPort = DEFAULT_PORT;
			String strPostPage = "/";

			if (nColonIdx < 0) {
				if (portIdx < 0) {
					strServer = aServer.substring(nIdx);
				} else {
					strServer = aServer.substring(nIdx, portIdx);
					nPort = Integer.valueOf(aServer.substring(portIdx + 1));
				}
			} else {
				if (portIdx < 0) {
					strServer = aServer.substring(nIdx, nColonIdx);
				} else {
					strServer = aServer.substring(nIdx, portIdx);
					nPort = Integer.valueOf(aServer.substring(portIdx + 1, nColonIdx));
				}
				strPostPage = aServer.substring(nColonIdx);
			}

			// Only one engine is kept, and the old one is stopped and emptied before it is
			// replaced.
			if (mEngine != null) {
				mEngine.clear();
				mEngine = null;
			}

			mEngine = new AudioEngine(getNetworkAgent(), strServer, nPort,
					strPostPage, aListener);
		} catch (Exception aException) {
			aException.printStackTrace();
		}

		return mEngine;
	}

	/**
	 * In TCP mode the host and port come from the active network. Otherwise the whole URL is
	 * passed as the server, with the default port and "/" as the page.
	 */
	public static AudioEngine getInstance( Context aContext, AudioStatusListener aListener ) {
		if( null == aContext ) {
			Logger.log("context is null!", 6);
			return null;
		}
		if (mEngine != null) {
			mEngine.clear();
			mEngine = null;
		}
		if (FLAG_TCPMODE) {
			initDefaultSocketInfo(aContext);
			mEngine = new AudioEngine(getNetworkAgent(), mServer, mPort,
					mPostPage, aListener);
		} else {
			mEngine = new AudioEngine(getNetworkAgent(), "http://speech.host.example/voiceclient", DEFAULT_PORT,
					"/", aListener);
		}
		return mEngine;
	}
	
	/**
	 * Creates the agent lazily. releaseNetWorkAgent stops it and nulls it, so the next getInstance
	 * builds a fresh one.
	 */
	private static NetworkAgent getNetworkAgent() {
		if( null == mAgent ) {
			mAgent = new NetworkAgent();
		}
		return mAgent;
	}

	/**
	 * A connected Wi-Fi network selects the default host. Otherwise the mobile network's APN name
	 * selects a proxy address on port 80 for the WAP APNs, or the default host. If there is no
	 * mobile network info, mServer and mPort keep their previous values. It returns false only
	 * when there is no ConnectivityManager, and the caller ignores the result.
	 */
	private static boolean initDefaultSocketInfo(Context aContext) {
		if (null == aContext) {
			return false;
		}

		ConnectivityManager pManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != pManager) {
			NetworkInfo pNetInfo = pManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((null == pNetInfo) || (pNetInfo.getState() != NetworkInfo.State.CONNECTED)) {
				pNetInfo = pManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (null != pNetInfo) {
					String strExtraInfo = pNetInfo.getExtraInfo();
					if ((APN_CMWAP.equalsIgnoreCase(strExtraInfo))
							|| (APN_3GWAP.equalsIgnoreCase(strExtraInfo))) {
						mServer = HOST_SOCKET_WAP;
						mPort = PORT_SOCKET_WAP;
					}else if(APN_CTWAP.equalsIgnoreCase(strExtraInfo)){
						mServer = _CTWAP_AGENT;
						mPort = PORT_SOCKET_WAP;
					} else {
						mServer = DEFAULT_HOST;
						mPort = DEFAULT_PORT;
					}
				}
			} else {
				mServer = DEFAULT_HOST;
				mPort = DEFAULT_PORT;
			}

			mPostPage = DEFAULT_POSTPAGE;
			aContext = null;
			pManager = null;
			return true;
		}

		aContext = null;
		return false;
	}

    /**
     * Resets the per-session state. The reply buffers are rebuilt lazily by preprocess. mTaskQueue
     * and mAudioCache are emptied only by clear(). Recorder.start runs initRecord on the calling
     * thread before the new thread begins.
     */
    public void start() {
    	mSessionIds.clear();
    	mBlockIds.clear();
    	mCurFragmentIdx = 0;
    	mEndFragmentIdx = -1;
    	mByteBuffer = null;
    	mFakeHttpResponseByteBuffer = null;
    	mHasWaitData = false;
    	mRecorder = null;
    	mRecorder = new Recorder();
    	mRecorder.setRecording(true);
    	mRecorder.start();
	}

    public void stopAndCancel() {
    	clear();
    }
    
    /**
     * After this the static server, port and agent are reset, so a new getInstance is needed
     * before recording again.
     */
    public void destroy() {
		Logger.log("-- destroy --");
    	stopAndCancel();
    	releaseNetWorkAgent();
    	if(null != mVADParams) {
    		mVADParams.clear();
    	}
    }

	/**
	 * The recorder thread ends after its current loop iteration. The reply-side fragment index is
	 * marked as the last one, and its end message is queued after any cached audio is flushed.
	 */
	public void stopAndRecognize() {
		if (mRecorder != null) {
			mRecorder.setRecording(false);
			mRecorder = null;
		}
		mEndFragmentIdx = mCurFragmentIdx;
		sendEndRecord(mCurFragmentIdx);
	}

	public void setConnectTimeout(int aTimeout) {
		mConncetionTimeOut = aTimeout;
	}

	/**
	 * The steps run in this order: stop the recorder thread, drop queued and cached data, and
	 * cancel tasks by their ids. Then, in TCP mode, cancel task id 0 and drop the reply buffers so
	 * the next session reassembles replies from empty.
	 */
	private void clear() {
		Logger.log("--- clear ---");

		if (mRecorder != null) {
			mRecorder.setRecording(false);
			mRecorder.cleanup();
			mRecorder = null;
		}
		
		clearData(true);
		cancelAll();
		mSessionIds.clear();
		if(FLAG_TCPMODE) {
 			if(null != mAgent) {
				mAgent.doCancel(0);
 			}
			if(null != mByteBuffer) {
				mByteBuffer.clear();
				mByteBuffer = null;
			}
			if(null != mFakeHttpResponseByteBuffer) {
				mFakeHttpResponseByteBuffer.clear();
				mFakeHttpResponseByteBuffer = null;
			}
		}
	}

	private void releaseNetWorkAgent() {
		Logger.log("---- releaseNetWorkAgent ----");
		
		mServer = null;
		mPort = -1;
		if(null != mAgent) {
			mAgent.doStop();
			mAgent = null;
		}
	}

	/**
	 * With aClearAll false the queued messages are kept and only the raw audio cache is dropped.
	 */
	private void clearData(boolean aClearAll) {
		int nIdx = 0;
		int nSize = 0;
		AudioData pEntry = null;

		if (aClearAll && (mTaskQueue != null)) {
			nSize = mTaskQueue.size();
			for (nIdx = 0; nIdx < nSize; ++nIdx) {
				pEntry = mTaskQueue.elementAt(nIdx);
				pEntry.cleanup();
			}
			mTaskQueue.clear();
		}

		if (mAudioCache != null) {
			nSize = mAudioCache.size();
			for (nIdx = 0; nIdx < nSize; ++nIdx) {
				pEntry = mAudioCache.get(nIdx);
				pEntry.cleanup();
			}
			mAudioCache.clear();
			mByteSize = 0;
		}
	}

	/**
	 * Removes only entries of the given fragment and subtracts their sizes, so mByteSize stays
	 * equal to the bytes that remain.
	 */
	private void removeAudioCacheData(int fragmentIdx) {
		if(fragmentIdx < 0) {
			return;
		}
		if (mAudioCache != null) {
			Iterator<AudioData> it = mAudioCache.iterator();
			while(it.hasNext()) {
				AudioData data = it.next();
				if(data.mFragmentIdx == fragmentIdx) {
					it.remove();
					mByteSize -= data.mSize;
					data.cleanup();
				}
			}
		}
	}
	
	private void cancelAll() {
		if (mAgent != null) {
			mAgent.doCancel(TASK_SEND_RECORDDATA);
			mAgent.doCancel(TASK_START_RECORD);
			mAgent.doCancel(TASK_END_RECORD);
		}
	}

	/**
	 * Only queues the message; sendNextTask sends it. A negative insertPos appends. Position 0
	 * puts the message at the front, which sendFragmentStartRecord uses so a new fragment's start
	 * goes out before queued data.
	 */
	private synchronized boolean sendAudioTask(int insertPos, int fragmentIdx, short aType, long aSessionId,
			short aBlockId, int aTaskId, byte[] aData, int aSize,
			NetTask.IObserver aObserver) {
		boolean bRet = false;

		AudioData pData = getAudioData(fragmentIdx, aType, aSessionId, aBlockId, aTaskId, aData,
				aSize, aObserver);
		if(insertPos < 0) {
			bRet = mTaskQueue.add(pData);
		} else {
			mTaskQueue.insertElementAt(pData, insertPos);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * TotalLen always counts the 68-byte socket header plus the body. The callers use type 1 for
	 * start, 4 for data and 3 for end, and the same value goes into the cmd field.
	 */
	private synchronized AudioData getAudioData(int fragmentIdx, short aType, long aSessionId,
			short aBlockId, int aTaskId, byte[] aData, int aSize,
			NetTask.IObserver aObserver) {
		MsgHeader pMsgHeader = new MsgHeader();
		pMsgHeader.mRequest.TotalLen = MESSAGE_SOCKET_HEADER_SIZE + aSize;
		pMsgHeader.mRequest.Version = 256;
		pMsgHeader.mRequest.Type = aType;
		pMsgHeader.mRequest.SessionID = aSessionId;
		pMsgHeader.mRequest.Idx = aBlockId;
		pMsgHeader.mXlData.cmd = aType;
		pMsgHeader.mXlData.log_id = 0;
		pMsgHeader.mXlData.body_len = aSize;

		AudioData pData = new AudioData(fragmentIdx, aTaskId, pMsgHeader, aData, aSize, aObserver);
		return pData;
	}

	/**
	 * Sends the head of the queue and returns false when the queue is empty. The entry's header
	 * receives its fragment's current session id, and the entry is emptied once its bytes are
	 * handed to the task.
	 */
	private synchronized boolean sendNextTask() {
		int nSize = 0;
		if(mTaskQueue != null) {
			nSize = mTaskQueue.size();
		}

		NetTask.IObserver pObserver = null;
		boolean bRet = false;
		if (nSize > 0) {
			AudioData pEntry = mTaskQueue.remove(0);
			int nTaskId = pEntry.getTaskId();
			byte[] pData = pEntry.getData(getSessionId(pEntry.mFragmentIdx));
			if (pEntry.mObserver == null) {
				pObserver = this;
			} else {
				pObserver = pEntry.mObserver;
			}
			NetTask pTask = null;
			// operation 3: socket post, 1: http post
			pTask = mAgent.obtainTask(mServer, mPort, nTaskId, FLAG_TCPMODE ? 3 : 1, 1, pObserver);

			if (mConncetionTimeOut > 0) {
				pTask.setConnectTimeout(mConncetionTimeOut);
			}
			// Only the end message turns keep-alive off, so the connection stays open through
			// start and data messages.
			pTask.setKeepAlive(TASK_END_RECORD != nTaskId);

			if(FLAG_TCPMODE) {
				pData = addFakeHttpHeader(pData);
				pTask.setBytes(pData);
			} else {
				pTask.setBytes(pData);
			}
			pData = null;
			pEntry.cleanup();
			mAgent.addTask(pTask);
			bRet = true;
			pTask = null;
		}
		
		return bRet;
	}

	/**
	 * Content-Length counts the body plus the 4-byte tail. For example, a 100-byte message gives
	 * "Content-Length: 104" and a total of the header length plus 104. The header text uses the
	 * platform default charset.
	 */
	private byte[] addFakeHttpHeader(byte[] data) {
			StringBuffer head = new StringBuffer();
			head.append("POST " + mPostPage + " HTTP/1.1\r\n");
			head.append("User-Agent: Dalvik/1.4.0 (Linux; U; Android)\r\n");
			head.append("Host: " + mServer + ":" + mPort + "\r\n");
			int length = data.length + HTTPTAIL_Length;
			head.append("Content-Length: " + length + "\r\n");
			head.append("\r\n");
			byte[] headBytes = head.toString().getBytes();
			byte[] pData = new byte[headBytes.length + data.length + HTTPTAIL_Length];
			System.arraycopy(headBytes, 0, pData, 0, headBytes.length);
			System.arraycopy(data, 0, pData, headBytes.length, data.length);
			System.arraycopy(HTTPTAIL_DATA, 0, pData, headBytes.length
					+ data.length, HTTPTAIL_Length);
			return pData;
	}

	/**
	 * Resets fragment 0's block counter. The body is the user info bytes, or nothing when none was
	 * set. In TCP mode it is sent at once, because no reply is pending yet to trigger sending.
	 */
	private synchronized boolean sendStartRecord() {
		mBlockIds.put(0, (short) 0);
		byte[] userinfo = null;
		if(null != mUserInfo) {
			userinfo = mUserInfo.toByteArray();
		}

		boolean bRet = sendAudioTask(-1, 0, (short)1, AudioEngine.mOptionId, (short) 0, TASK_START_RECORD, userinfo,
				(userinfo != null ? userinfo.length : 0), this);
		if(FLAG_TCPMODE) {
			sendNextTask();
		}		
		return bRet;
	}

	/**
	 * Clears both reply buffers so the new start reply is parsed from offset 0. mCurFragmentIdx is
	 * advanced before the reply arrives, so parseData stores the new session id under the new
	 * index. Callers pass mCurFragmentIdx + 1, which equals the advanced value.
	 */
	private synchronized boolean sendFragmentStartRecord(int fragmentIdx) {
		mByteBuffer.clear();
		mFakeHttpResponseByteBuffer.clear();

		mCurFragmentIdx++;
		boolean bRet = sendAudioTask(0, fragmentIdx, (short)1, AudioEngine.mOptionId, getBlockId(fragmentIdx), TASK_START_RECORD, null,
				0, this);
		if(FLAG_TCPMODE) {
			sendNextTask();
		}
		return bRet;
	}

	/**
	 * Cached audio for the fragment is packed first, so its data message is queued ahead of the
	 * end message. In TCP mode, while the fragment has no session id, the end message waits in the
	 * queue until the start reply's sendNextTask drains it.
	 */
	private synchronized boolean sendEndRecord(int fragmentIdx) {
		processData(fragmentIdx);
		boolean bRet = sendAudioTask(-1, fragmentIdx, (short)3, getSessionId(fragmentIdx), getBlockId(fragmentIdx), TASK_END_RECORD, null,
				0, this);

		//tcpmode, when end send, session id is 0, should not send next task
		if(FLAG_TCPMODE && getSessionId(fragmentIdx) <= 0) {
			
		} else {
			bRet = sendNextTask();
		}
		return bRet;
	}

	/**
	 * If the new chunk would push the cache past mMaxPackage, the fragment is flushed first. For
	 * example, 8000 cached bytes plus 400 new ones gives 8400, which is more than 8192, so a flush
	 * happens and then the 400 bytes are cached. Once the session is known in TCP mode, every
	 * chunk is packed and the queue head is sent at once. It returns true whenever the chunk was
	 * cached, which tells the recorder to empty its buffer.
	 */
	private synchronized boolean sendRecordData(int fragmentIdx, byte[] aBytes, int aSize) {
		boolean bRet = false;
		if (aBytes != null && aSize > 0) {
			if (mByteSize + aSize > mMaxPackage) {
				processData(fragmentIdx);
			}
			AudioData pData = new AudioData(fragmentIdx, aBytes, aSize);
			mByteSize += aSize;
			bRet = mAudioCache.add(pData);

			if (FLAG_TCPMODE && (getSessionId(fragmentIdx) > 0)) {
				Logger.log("--> recoder sessionId > 0,  sendNextTask");
				processData(fragmentIdx);
				bRet = sendNextTask();
			}
		}
		return bRet;
	}

	/**
	 * Looks up an index only within 0 to size-1. Outside that range, or with no entry, it returns
	 * 0, which callers read as "start reply not received yet".
	 */
	private Long getSessionId(int fragmentIdx) {
		if(null == mSessionIds || mSessionIds.size() <= 0) {
			return (long) 0;
		}
		if(null != mSessionIds && fragmentIdx >= 0 && fragmentIdx <= (mSessionIds.size()-1)) {
			Long sessionId = mSessionIds.get(fragmentIdx);
			if(null == sessionId) {
				return (long) 0;
			}
			return sessionId;
		}
		return (long) 0;
	}

	private Short getBlockId(int fragmentIdx) {
		if(null == mBlockIds || mBlockIds.size() <= 0) {
			return (short) 0;
		}
		if(null != mBlockIds && fragmentIdx >= 0 && fragmentIdx <= (mBlockIds.size()-1)) {
				Short blockId = mBlockIds.get(fragmentIdx);
				if(null == blockId) {
					return (short) 0;
				}
				return blockId;
		}
		return (short) 0;
	}

	/**
	 * Copies the fragment's cached chunks in order into one buffer sized by mByteSize. The block
	 * counter is incremented before queueing, so the first data message carries block 1 after the
	 * start message's 0. The fragment's chunks are then removed from the cache.
	 */
	private synchronized boolean processData(int fragmentIdx) {
		int nIdx = 0;
		int nSize = 0;
		byte[] aBytes;
		ByteBuffer pBuffer;
		AudioData pEntry = null;

		if (mAudioCache != null) {
			nSize = mAudioCache.size();
		}
		boolean bRet = false;
		if (nSize > 0 && mByteSize > 0) {
			pBuffer = ByteBuffer.allocate(mByteSize);

			for (nIdx = 0; nIdx < nSize; ++nIdx) {
				pEntry = mAudioCache.get(nIdx);
				if (pEntry.mFragmentIdx == fragmentIdx) {
					pBuffer.put(pEntry.getBytes());
				}
			}
			aBytes = pBuffer.array();
			mBlockIds.put(fragmentIdx, (short) (getBlockId(fragmentIdx) + 1));
			bRet = sendAudioTask(-1, fragmentIdx, (short)4, getSessionId(fragmentIdx), getBlockId(fragmentIdx),
					TASK_SEND_RECORDDATA, aBytes, aBytes.length, this);
			aBytes = null;
			pBuffer.clear();
			pBuffer = null;
	
			removeAudioCacheData(fragmentIdx);
		}

		return bRet;
	}

	/**
	 * Returns true once mByteBuffer holds a complete reply. Empty input sends the next task if the
	 * session is known. Before a session exists, the reply is plain HTTP and its body after the
	 * first blank line is kept. After that, bytes collect in mFakeHttpResponseByteBuffer until the
	 * reversed tail appears; the body is then extracted, and any bytes past the tail are saved in
	 * mWaitData.
	 */
	private boolean preprocess(int fragmentIdx, byte[] aData) {
		boolean bReady = false;
		int nPosition = 0;
		int nCode = -1;
		int nNum = 0;
		int nSize = 0;
		int pos = 0;
		if (null == aData || aData.length <= 0) {
			if (getSessionId(fragmentIdx) > 0) {
				sendNextTask();
			}
			return bReady;
		}
		if (mByteBuffer == null) {
			mByteBuffer = ByteBuffer.allocate(16 * 1024);
		}
		if(null == mFakeHttpResponseByteBuffer) {
			mFakeHttpResponseByteBuffer = ByteBuffer.allocate(16*1024);
		}
		
		if(getSessionId(fragmentIdx) <= 0) {
			pos = indexOfBytes(aData, HTTPTAIL_DATA);
			if (pos < 0) {
				Logger.log("http header not found !", 6);
			} else {
				// The result is used only as a check that some bytes follow the last "\r\n\r\nOK".
				// The copied body starts after the first header end in aData.
				byte[] preData = removeUsedHTTPResponse(aData);
				if(null != preData && preData.length > 0) {
					byte[] newData = new byte[aData.length - pos - HTTPTAIL_Length];
					System.arraycopy(aData, pos + HTTPTAIL_Length, newData, 0, newData.length);
					dumpData("first response", newData, -1);
					putBounded(mByteBuffer, newData, 0, newData.length);
				}
			}
		} else {
			 dumpData("************ aData ***********", aData, -1);
			 pos = indexOfBytes(aData, RESULT_RESPONSE_TAIL_DATA);
			 Logger.log("tailpos : " + pos + "  aData.length : " + aData.length );
			 if(pos > 0 ) {
				 if (pos + HTTPTAIL_Length <= aData.length) {
					int leftSize = aData.length - pos - HTTPTAIL_Length;
					putBounded(mFakeHttpResponseByteBuffer, aData, 0, pos + HTTPTAIL_Length - 1);
					byte[] content = getRealResponseData(mFakeHttpResponseByteBuffer);
					if(null != content && content.length > 0) {
						putBounded(mByteBuffer, content, 0, content.length);
					}
					if(leftSize > 0) {
						mHasWaitData  = true;
						mWaitData = new byte[leftSize];
						System.arraycopy(aData, pos + HTTPTAIL_Length, mWaitData, 0, leftSize);
					}
				}
			 } else {
				putBounded(mFakeHttpResponseByteBuffer, aData, 0, aData.length);
			 }
		}
		

		// Before a session, one 68-byte header is enough. After it, two headers are needed, and
		// when the short at byte 94 is 0, the int at byte 128 gives a count whose records must
		// also be present. For example, a count of 2 needs 2*4*67 = 536 bytes plus 136, which is
		// 672 bytes.
		nPosition = mByteBuffer.position();

		if (0L == getSessionId(fragmentIdx)) {
			bReady = (nPosition >= MESSAGE_SOCKET_HEADER_SIZE ? true : false);
		} else if (getSessionId(fragmentIdx) > 0) {
			bReady = (nPosition >= 2*MESSAGE_SOCKET_HEADER_SIZE ? true : false);
			if (bReady) {
				nCode = mByteBuffer.getShort(94);
				if (nCode == 0) {
					nNum = MsgHeader.readInt(mByteBuffer.array(), 128);
					nSize = nNum * 4 * 67;
					bReady = (nNum >= 0 && nPosition >= (long) nNum * 4 * 67 + 2*MESSAGE_SOCKET_HEADER_SIZE ? true : false);
				}
			}
		}
		return bReady;
	}

	/**
	 * Refuses writes that do not fit and logs them instead of throwing BufferOverflowException.
	 * The callers ignore the false result, so such data is dropped.
	 */
	private static boolean putBounded(ByteBuffer buffer, byte[] data, int offset, int length) {
		if (length < 0 || length > buffer.remaining()) {
			Logger.log("response exceeds buffer capacity", 6);
			return false;
		}
		buffer.put(data, offset, length);
		return true;
	}
	
	/**
	 * Returns the first offset where b occurs, or -1 when it does not, including when b is longer
	 * than data. For example, "ab\r\n\r\nx" gives 2.
	 */
	private static int indexOfBytes(byte[] data, byte[] b) {

		int i, j;
		boolean isValid = true;
		for(i = 0; i  <= data.length - b.length; i++) {
			isValid = true;
			for(j = 0; j < b.length; j++) {
				if(data[i + j] != b[j]) {
					isValid = false;
					break;
				}
			}
			
			if(isValid) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Scans backwards for the last "\r\n\r\nOK" and returns the bytes after it. Input shorter than
	 * the marker, or input with no marker, comes back unchanged, and null is returned when the
	 * marker ends exactly at the end.
	 */
	private byte[] removeUsedHTTPResponse(byte[] aData) {

		int resultPos = -1;
		int i = 0;
		 byte[] data = null;
		 
		dumpData("removeUsedHTTPResponse ---", aData, -1);
		
		if(null == aData || aData.length <= 0) {
			return data;
		}
		
		final byte[] pSpliteHttp = "\r\n\r\nOK".getBytes();
		int pRNRNOKlength = pSpliteHttp.length;
		int length = aData.length;
				
		if(length < pRNRNOKlength) {
			return aData;
		}
		resultPos = -1;
		data = null;
		for(i = length -1; i >= pRNRNOKlength; i--) {
			if(aData[i - 5] == '\r' && aData[i - 4] == '\n' && aData[i-3] == '\r' && 
					aData[i -2] == '\n' && aData[i-1] == 'O' && aData[i] =='K') {
				resultPos = i+1;
				break;
			}
		}
		Logger.log(" resultPos : " + resultPos + " length : " + length);
		if( resultPos < 0 ) {
			return aData;
		} else if( resultPos > 0 && resultPos < length) {
			data = new byte[length - resultPos];
			System.arraycopy(aData, resultPos, data,0,data.length);
		}
		return data;
	}
	


	/**
	 * Works over the whole backing array, not just up to the buffer's position. It finds the last
	 * "\r\n\r\nOK" before the final tail-length bytes, then the header end after it, and returns
	 * the body between that header end and the tail. It returns null whenever a length would go
	 * negative or past the data.
	 */
	private byte[] getRealResponseData(ByteBuffer buffer) {
		byte[] data = null;

		if(null == buffer 
				|| (null != buffer.array() && buffer.array().length <= 0)) {
			return data;
		}
		final byte[] pSpliteHttp = "\r\n\r\nOK".getBytes();
		int pRNRNOKlength = pSpliteHttp.length;
		data = null;

		byte[] rawData = buffer.array();

		int length = rawData.length - RESULT_RESPONSE_TAIL_Length;
		int resultPos = -1;
		int i = 0, tmpPos = -1;

		for(i = length -1; i >= pRNRNOKlength; i--) {
			if(rawData[i - 5] == '\r' && rawData[i - 4] == '\n' && rawData[i-3] == '\r' && 
					rawData[i -2] == '\n' && rawData[i-1] == 'O' && rawData[i] =='K') {
				resultPos = i+1;
				break;
			}
		}
		Logger.log("--- resultPos : " + resultPos);
		if(resultPos > 0) {
			int tempLength = length - resultPos - RESULT_RESPONSE_TAIL_Length;
			if (tempLength < 0) {
				return null;
			}
			byte[] tempData = new byte[tempLength];
			System.arraycopy(rawData, resultPos, tempData, 0, tempData.length);
			
			tmpPos = indexOfBytes(tempData, HTTPTAIL_DATA);
			if (tmpPos < 0) {
				return null;
			}
			int dataLength = tempData.length - tmpPos - RESULT_RESPONSE_TAIL_Length;
			if (dataLength < 0 || tmpPos + HTTPTAIL_Length + dataLength > tempData.length) {
				return null;
			}
			
			data = new byte[dataLength];
			System.arraycopy(tempData , tmpPos + HTTPTAIL_Length, data, 0, data.length);
		}
		return data;
	}

	/**
	 * Every caller passes -1, so each byte is logged as a signed decimal.
	 */
	private void dumpData(String log, byte[] data, int maxLength){
		Logger.log(log + "  data length: " + data.length);
		StringBuffer sb = new StringBuffer();

		if(maxLength < 0) {
			for(int i = 0; i < data.length; i++) {
				sb.append(" " + data[i]);
			}
		} else {
			for(int i = 0; i < data.length; i++) {
				if(i > 400 ) {
					break;
				}
				sb.append(" " + data[i]);
			}
		}
		Logger.log(sb.toString());
	}

	/**
	 * Only TCP mode reassembles here; HTTP mode parses whole replies in handleTheResult. Bytes
	 * left over after a complete reply are processed recursively as if newly received, so two
	 * replies arriving in one block are both handled.
	 */
	protected void notifyTheData(byte[] aBlock, int nCurrent, int nTotal) {
		if (FLAG_TCPMODE) {
			if (preprocess(mCurFragmentIdx, aBlock)) {
				parseData(mByteBuffer.array());
			}
			if(mHasWaitData) {
				mHasWaitData = false;
				if(null != mWaitData) {
					notifyTheData( mWaitData, nCurrent, nTotal);
				}
			}
		}
	}

	/**
	 * A non-zero errCode is turned into a listener error and ends the session through
	 * stopAndCancel. In HTTP mode the data is parsed before that check.
	 */
	protected void handleTheResult(byte[] aData, int aType, int errCode) {
		// {{for CDN and HTTP, parse data when complete. For Socket, already parsed when receiving data.
		if (!FLAG_TCPMODE) {
			parseData(aData, aType);
			if(0 != errCode) {
				Logger.log("HandleResult type = " + aType + ", errCode = " + errCode);
				if(null != mListener) {
					mListener.onRecordEvent(convertNetworkError(errCode));
				}
				aData = null;
				stopAndCancel();
			}
		} else {
			Logger.log("HandleResult type = " + aType + ", errCode = " + errCode);
			if(0 != errCode) {
				if(null != mListener) {
					mListener.onRecordEvent(convertNetworkError(errCode));
				}
				aData = null;
				stopAndCancel();
			}
		}
		// }}for CDN and HTTP, parse data when complete. For Socket, already parsed when receiving data.
	}

	/**
	 * Parser for HTTP mode, keyed by the task id. A start reply stores the current fragment's
	 * session id and a data reply just sends the next task. An end reply holds results of 268
	 * bytes each, made of 256 bytes of GBK text and three ints. For example, 2 results are read at
	 * the header end and 268 bytes later. Only the first result's confidence above -1 counts as
	 * success.
	 */
	private Object parseData(byte[] aData, int aType) {
		Logger.log("Receive Data Type=" + aType);
		
		if (mListener == null) {
			return null;
		}
		
		switch (aType) {
		case TASK_START_RECORD: {
			MsgHeader msgHeader = new MsgHeader();
			msgHeader.parserArray(aData);
			mSessionIds.put(mCurFragmentIdx, msgHeader.mRequest.SessionID);
			sendNextTask();
			msgHeader.clear();
			break;
		}
		case TASK_SEND_RECORDDATA: {
			sendNextTask();
			break;
		}
		case TASK_END_RECORD: {

			if (mResults == null) {
				mResults = new Vector<RecordResult>();
			}

			mResults.clear();

			int nResultCount = 0;
			boolean bRecognizeSuccess = false;

			int nOffset = 0;
			MsgHeader msgHeader = new MsgHeader();
			nOffset = msgHeader.parserArray(aData);
			if (msgHeader.mXlData.err_no == 0) {
				nResultCount = msgHeader.mXlData.res_num;
				boolean bParseFailed = false;
				int i = 0;

				for (i = 0; i < nResultCount; i++) {
					try {

						int length = 256;
						String ress = readStringEx(aData, nOffset, length);
						nOffset += length;
						int cid = MsgHeader.readInt(aData, nOffset);
						nOffset += 4;

						int num_word_rank = MsgHeader.readInt(aData, nOffset);
						nOffset += 4;

						int reserve = MsgHeader.readInt(aData, nOffset);
						nOffset += 4;

						RecordResult recordRsd = new RecordResult();
						recordRsd.resString = ress;
						recordRsd.confidence = cid;

						mResults.add(recordRsd);

						Logger.log(ress.trim() + ", confidence:"
								+ cid);
					} catch (Exception e) {
						e.printStackTrace();
						bParseFailed = true;
						break;
					}

				}
				// a broken result list counts as no result
				if (!bParseFailed && nResultCount > 0) {
					try {
						if (mResults.elementAt(0).confidence > -1) {
							bRecognizeSuccess = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			msgHeader.clear();
			msgHeader = null;

			if (bRecognizeSuccess) {
				mListener.onResult(mResults, true);
			} else {
				mListener.onRecordEvent(AudioStatusListener.ERROR_NO_RECOGNIZE_RESULT);
			}

			break;
		}
		default:
			break;
		}

		return null;
	}
	
	/**
	 * Codes 1 and 5 become ERROR_NETWORK_TIMEOUT, and every other code becomes
	 * ERROR_NETWORK_UNKNOWN.
	 */
	private int convertNetworkError(int errorCode) {
		int pcerrorCode = AudioStatusListener.ERROR_NETWORK_UNKNOWN;
		switch (errorCode) {
		case 1: {
			pcerrorCode = AudioStatusListener.ERROR_NETWORK_TIMEOUT;
			break;
		}
		case 5: {
			pcerrorCode = AudioStatusListener.ERROR_NETWORK_TIMEOUT;
			break;
		}
		}

		return pcerrorCode;
	}

	/**
	 * Parser for TCP mode. aData is the whole backing array of mByteBuffer. Without a session id,
	 * the first header's session id is stored and the queued messages can flow. With one, results
	 * follow the first header and are decoded like the HTTP end reply.
	 */
	private Object parseData(byte[] aData) {
		int nIdx = 0;
		int nOffset = 0;
		MsgHeader msgHeader = null;
		if (mListener == null) {
			return null;
		}
		if(getSessionId(mCurFragmentIdx) <= 0) {
			msgHeader = new MsgHeader();
			msgHeader.parserArray(aData);
			mSessionIds.put(mCurFragmentIdx, msgHeader.mRequest.SessionID);
			Logger.log("mCurFragmentIdx : "+mCurFragmentIdx + ", sessionId=" + getSessionId(mCurFragmentIdx), 6);
			sendNextTask();
			msgHeader.clear();
			msgHeader = null;
		} else {
			try {
				if (mResults == null) {
					mResults = new Vector<RecordResult>();
				}

				mResults.clear();

				int nResultCount = 0;
				boolean bRecognizeSuccess = false;
				
				msgHeader = new MsgHeader();
				// Skips the first message header, 68 bytes in TCP mode, and parses the second one
				// with the results that follow it.
				byte[] contentArray = new byte[aData.length-MESSAGE_HEADER_SIZE];
				for(nIdx=MESSAGE_HEADER_SIZE; nIdx < aData.length; nIdx ++) {
					contentArray[nIdx-MESSAGE_HEADER_SIZE] = aData[nIdx];
				}
				nOffset = msgHeader.parserArray(contentArray);
				if (msgHeader.mXlData.err_no == 0) {
					nResultCount = msgHeader.mXlData.res_num;
					Logger.log(" nResultCount : " + nResultCount);
					for (nIdx = 0; nIdx < nResultCount; nIdx++) {

						int length = 256;
						String ress = readStringEx(contentArray, nOffset, length);
						nOffset += length;
						int cid = MsgHeader.readInt(contentArray, nOffset);
						nOffset += 4;

						int num_word_rank = MsgHeader.readInt(contentArray, nOffset);
						nOffset += 4;

						int reserve = MsgHeader.readInt(contentArray, nOffset);
						nOffset += 4;

						RecordResult recordRsd = new RecordResult();
						recordRsd.resString = ress;
						recordRsd.confidence = cid;

						mResults.add(recordRsd);

						Logger.log(ress.trim() + ", confidence:" + cid);
					}
					if (nResultCount > 0 && mResults.elementAt(0).confidence > -1) {
						bRecognizeSuccess = true;
					}
				} else {
					Logger.log("msgHeader.mXlData.err_no : " + (int) msgHeader.mXlData.err_no, 6);
				}
				
				msgHeader.clear();
				msgHeader = null;

				if (bRecognizeSuccess) {
					// mEndFragmentIdx 0 means a single fragment, so the result is final. A later
					// end fragment, or -1 while recording continues, starts the next fragment and
					// reports a partial result, until the end fragment itself is reached.
					if (mEndFragmentIdx == 0) {
						mListener.onResult(mResults, true);
					} else if(mEndFragmentIdx > 0){
						if (mCurFragmentIdx < mEndFragmentIdx) {

							sendFragmentStartRecord(mCurFragmentIdx + 1);
							mListener.onResult(mResults, false);
						} else {
							mListener.onResult(mResults, true);
						}

					} else {
						sendFragmentStartRecord(mCurFragmentIdx + 1);
						mListener.onResult(mResults, false);
					}
				} else {
					// A failed fragment is reported as no result only when it is the last one.
					// Otherwise the next fragment is started without telling the listener.
					if (mEndFragmentIdx == 0) {
						mListener.onRecordEvent(AudioStatusListener.ERROR_NO_RECOGNIZE_RESULT);
					} else {
						if (mCurFragmentIdx == mEndFragmentIdx) {
							mListener.onRecordEvent(AudioStatusListener.ERROR_NO_RECOGNIZE_RESULT);
						} else {
							sendFragmentStartRecord(mCurFragmentIdx + 1);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}
	
	/**
	 * Decodes exactly length bytes as GBK, so any padding stays in the string; callers trim only
	 * for logging. It throws when the array is too short, and returns null for a length of 0 or
	 * less.
	 */
	private static String readStringEx(byte[] array, int offset, int length)
	throws Exception {
		String strEx = null;
		if(length > 0) {
			byte[] bytes = new byte[length];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = array[i + offset];
			}
			strEx = new String(bytes, "GBK");
			bytes = null;
		}
		return strEx;
	}

	/**
	 * Key 10 is skipped here, and a repeated key replaces the earlier value. Values are applied
	 * only when the next recording starts.
	 */
	public void setVADParam(int key, int value) {
		// engine type (10) is set through setEngineType only
		if(key == 10) {
			return;
		}
		if(mVADParams == null) {
			mVADParams = new HashMap<Integer, Integer>();
		}
		Integer pValue = mVADParams.get(key);
		if(null != pValue) {
			mVADParams.remove(key);
		}
		mVADParams.put(key, value);
	}
	

	/**
	 * Also decides the key 10 and key 3 defaults in initDefaultMFEParams. The stored key 10 value
	 * is applied after those defaults and wins.
	 */
	public void setEngineType(int engineType, String engineParam) {
		mEngineType = engineType;
		if(mVADParams == null) {
			mVADParams = new HashMap<Integer, Integer>();
		}
		Integer pValue = mVADParams.get(10);
		if (null != pValue) {
			mVADParams.remove(10);
		}

		if (mEngineType == ENGINE_TYPE_VOICE_INPUT) {
			mVADParams.put(10, 1);
		} else {
			mVADParams.put(10, 0);
		}
	}

	/**
	 * The copy keeps later changes to the caller's object out of the engine. A null argument keeps
	 * the previous user info.
	 */
	public void setUserInfo(UserInfo aUserInfo) {
		if (null != aUserInfo) {
			mUserInfo = new UserInfo();
			mUserInfo.uin = aUserInfo.uin;
			mUserInfo.pcmType = aUserInfo.pcmType;
			if (aUserInfo.imei != null && aUserInfo.imei.length > 0) {
				int nSize = aUserInfo.imei.length;
				mUserInfo.imei = new byte[nSize];
				for (int i = 0; i < nSize; ++i) {
					mUserInfo.imei[i] = aUserInfo.imei[i];
				}
			}
		}
	}

	public static final class UserInfo {
		public byte[] imei = null;
		public long uin = 0;
		public short pcmType = 0;

		/**
		 * Little-endian: an 8-byte uin, a 2-byte pcmType, then the imei bytes. For example, a
		 * 15-byte imei gives 25 bytes.
		 */
		protected byte[] toByteArray() {
			int size = (imei == null ? 0 : imei.length);
			ByteBuffer bb = ByteBuffer.allocate(4 + 4 + 2 + size);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.putLong(uin);
			bb.putShort(pcmType);
			if (size > 0) {
				bb.put(imei);
			}
			return bb.array();
		}
	}

	/**
	 * Used in two ways: a raw audio chunk in mAudioCache (fragment and bytes), or a queued message
	 * (header, task id, observer and optional body). The bytes are copied, so the recorder can
	 * reuse its buffer.
	 */
	final class AudioData {
		private byte[] mData;
		private int mSize;
		private MsgHeader mHeader;
		private int mTaskId;
		private NetTask.IObserver mObserver;
		public int mFragmentIdx;

		public AudioData(int fragmentIdx, byte[] bytes, int size) {
			mSize = size;
			mFragmentIdx = fragmentIdx;
			copyData(bytes, size);
		}

		public AudioData(int fragmentIdx, int aTaskId, MsgHeader aHeader, byte[] bytes,
				int size, NetTask.IObserver aObserver) {
			mTaskId = aTaskId;
			mHeader = aHeader;
			mSize = size;
			mData = null;
			mObserver = aObserver;
			mFragmentIdx = fragmentIdx;
			copyData(bytes, size);
		}

		public int getTaskId() {
			return mTaskId;
		}

		public byte[] getBytes() {
			return mData;
		}

		/**
		 * With a body, the header from toByteArrayEx and the body (plus the tail in HTTP mode)
		 * fill a buffer of MESSAGE_HEADER_SIZE plus the body size. Without one, only toByteArray
		 * is sent. The session id is overwritten only when it is positive, so start messages keep
		 * their preset id.
		 */
		public byte[] getData(long aSessionId) {
			byte[] pData = null;
			ByteBuffer pBuffer = null;

			if (aSessionId > 0) {
				mHeader.mRequest.SessionID = aSessionId;
			}

			if (mData != null) {
				pBuffer = ByteBuffer.allocate(MESSAGE_HEADER_SIZE + mSize);
				pData = mHeader.toByteArrayEx();
				pBuffer.put(pData);
				pData = null;
				pBuffer.put(mData, 0, mSize);
				if(!FLAG_TCPMODE) {
					pBuffer.put(HTTPTAIL_DATA);
				}
			}

			if (pBuffer != null) {
				pData = pBuffer.array();
			} else {
				pData = mHeader.toByteArray();
			}

			return pData;
		}

		public void cleanup() {
			if(null != mHeader) {
				mHeader.clear();
				mHeader = null;
			}
			mData = null;
			mSize = 0;
		}

		/**
		 * Copies the first size bytes. A size larger than bytes.length throws.
		 */
		private void copyData(byte[] bytes, int size) {
			if (size <= 0 || bytes == null) {
				return;
			}
			mData = new byte[size];
			for (int nIdx = 0; nIdx < size; ++nIdx) {
				mData[nIdx] = bytes[nIdx];
			}
		}
	}
	/**
	 * Run at the start of every recording, so each session opens the microphone at 8 kHz, 16-bit,
	 * mono.
	 */
	private void initDefaultAudioRecorderParams() {
		mSampleRateInHZ = 8000;
		mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
		mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	}
    
    /**
     * Averages the squared samples (with integer division for each sample), takes the natural log,
     * and scales it so that ln(518336289) maps to 100, clamped to 0..100. For example, 512 samples
     * of 1000 give 1953 each, a sum of 999936, ln 13.82, and a volume of 68. Silence gives log(0),
     * which is negative infinity and becomes 0.
     */
    private int calculateVolume( int readLength, short[] audioBufferData ) {
    	int vol = 0;
		double p = 0.0;
		if ( readLength != 0 ) {
			for ( int i = 0; i < readLength; i++ ) {
				p += (double) (audioBufferData[i]*audioBufferData[i]/readLength);
			}
			p = Math.log(p);
			if ( p <= 1.0 ) {
				p = 0;
			} else {
				p = p/Math.log(518336289) * 100;
			}
			if (p > 100) {
				p = 100;
			}
			vol = (int) p;
		} else {
			vol = 0;
		}
		return vol;
    }

	/**
	 * mIsRecording is volatile because other threads clear it to end the loop. mCaughtStop marks
	 * the stop as requested, so failures during shutdown are not reported as errors. mOwnVREngine
	 * remembers the engine this recorder created.
	 */
	class Recorder extends Thread {
		private boolean mCaughtStop = false;
		private volatile boolean mIsRecording = false;
		private JNI mOwnVREngine = null;
		private ByteBuffer mAudioBuffer;
		AudioStatusListener pAudioListener;

		Recorder() {
			mCaughtStop = false;
		}

		/**
		 * The listener is captured once, and initRecord builds the native engine on the calling
		 * thread before run starts.
		 */
		@Override
		public void start(){
			pAudioListener = mListener;
			if( pAudioListener == null ) {
				Logger.log("pAudioListener == null");
			}
			initRecord();
			super.start();
		}

		private synchronized void cleanup() {
			Logger.log("--- cleanup ---");
			mAudioBuffer = null;
		}

		/**
		 * The order is: start the native engine, open the microphone, report the record start,
		 * queue the start message, then loop reading audio until mIsRecording is cleared.
		 */
		@Override
		public void run() {
			boolean mbCaughtStart = false;
			Logger.log("MFE started.");
			
			AudioRecord recordInstance = null;
			int minSize = 0;
			int bufferSize = 0;
			int nBufferLen = 0;
			int readlen = 0;
			int bufferRead = 512;
			int old_detect_flag = 0;
			int fragmentIdx = 0;
            short[] realBuffer = null;
            byte [] datBuffer = null;
            
			if( mVREngine != null ) {
				mVREngine.mfeStart();
			} else {
				// Without an engine from initRecord the thread ends before any AudioRecord exists.
				// The listener is told of an audio error first.
				if (pAudioListener != null) {
					pAudioListener.onRecordEvent(AudioStatusListener.ERROR_AUDIO_UNKNOWN);
				}
				return;
			}
			
			initDefaultAudioRecorderParams();
			minSize = AudioRecord.getMinBufferSize(mSampleRateInHZ, mChannelConfig, mAudioFormat);

			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			// At least 2048. It sizes the microphone buffer and the arrays; each read asks for 512
			// samples.
			bufferSize = Math.max( minSize,  2048 );
			realBuffer = new short[bufferSize];
			datBuffer = new byte[bufferSize];
			if (mAudioBuffer == null) {
				mAudioBuffer = ByteBuffer.allocate(bufferSize);
			}
			mAudioBuffer.clear();
			try {
				recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRateInHZ, mChannelConfig, mAudioFormat, bufferSize);
				recordInstance.startRecording();

				if (pAudioListener != null) {
					pAudioListener.onRecordEvent(AudioStatusListener.EVENT_RECORD_BEGIN);
				}

				sendStartRecord();
				
				while ( mIsRecording ) {
					bufferRead = recordInstance.read(realBuffer, 0, 512);
					if(bufferRead == AudioRecord.ERROR_INVALID_OPERATION) {
						throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
					} else if(bufferRead == AudioRecord.ERROR_BAD_VALUE) {
						throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");			
					} else if(bufferRead != AudioRecord.ERROR_INVALID_OPERATION) {
						if ( mbCaughtStart && pAudioListener != null ) {
							pAudioListener.onNewWaveData( bufferRead, realBuffer, calculateVolume( bufferRead, realBuffer ) );
						}
					}
					
					if( mVREngine != null ) {
						mVREngine.mfeSendData(realBuffer, bufferRead);
					} else {
						throw new IllegalStateException("mVREngine is null! read() returned AudioRecord.ERROR_INVALID_OPERATION");
					}
					
					int detect_flag = mVREngine.mfeDetect();
					// Engine output is appended to mAudioBuffer. When the total would reach
					// bufferSize, the buffer is rebuilt at exactly the total size. For example,
					// with bufferSize 2048, 1900 held bytes and readlen 300, a 2200-byte buffer is
					// made. The whole content is then offered to sendRecordData.
					readlen = mVREngine.mfeGetCallbackData(datBuffer, bufferSize);
					if (readlen > 0) {
						nBufferLen += readlen;
						if(nBufferLen < (bufferSize)) {
							mAudioBuffer.put(datBuffer, 0, readlen);
						} else {
							ByteBuffer bf = ByteBuffer.wrap(mAudioBuffer.array(), 0, nBufferLen-readlen);
							mAudioBuffer = null;
							mAudioBuffer = ByteBuffer.allocate(nBufferLen);
							mAudioBuffer.put(bf.array(), 0, nBufferLen-readlen);
							mAudioBuffer.put(datBuffer, 0, readlen);
						}
						if(sendRecordData(fragmentIdx, mAudioBuffer.array(), nBufferLen)) {
							mAudioBuffer.clear();
							nBufferLen = 0;
						}
					}

					// low 4 bits carry the VAD state, the upper bits carry noise flags
					if ( detect_flag >= 0 ) {
						// Only the low 4 bits of detect_flag survive for the state checks below;
						// for example, 0x23 becomes 3. A negative value skips both blocks.
						int e_flag         = detect_flag & 0xFFFFFFF0;
							detect_flag    = detect_flag - e_flag;
							e_flag         = (e_flag) >>  4;
						int n_noise        = e_flag & 0xFFFFFFFC;
							e_flag         = e_flag - n_noise;
							n_noise        = (n_noise) >>  2;
						int p_noise        = e_flag & 0xFFFFFFFE;
							e_flag         = e_flag - p_noise;
						int f_noise        = (p_noise) >>  1;
						int j_noise        = e_flag;
					}
					
					// State 1 after a quiet state 0, once speech has begun, ends the current
					// fragment and opens the next one with zeroed ids, so pauses split speech into
					// fragments. The first state 1 reports voice begin. State 2 stops the loop and
					// ends the last fragment, or reports no speech. Higher states stop and cancel
					// everything.
					if ( detect_flag >= 1 ) {
						if ( detect_flag == 1 ) {
							if ( mbCaughtStart && old_detect_flag == 0 ) {
								sendEndRecord(fragmentIdx);
								
								fragmentIdx +=1;
								mBlockIds.put(fragmentIdx, (short) 0);
								mSessionIds.put(fragmentIdx, (long)0);
							}

							if ( !mbCaughtStart ) {
								mbCaughtStart = true;
								if (pAudioListener != null) {
									pAudioListener.onRecordEvent(AudioStatusListener.EVENT_VOICE_BEGIN);
								}
							}
						} else if ( detect_flag == 2 ) {
							setRecording( false );
							if(mbCaughtStart) {
								mEndFragmentIdx = fragmentIdx;
								if (pAudioListener != null) {
									pAudioListener.onRecordEvent(AudioStatusListener.EVENT_VOICE_END);
								}
								sendEndRecord(fragmentIdx);
							} else {
								if (pAudioListener != null) {
									pAudioListener.onRecordEvent(AudioStatusListener.ERROR_NO_SPEECH_INPUT);
								}
							}
						} else {
							setRecording(false);
							// Runs clear() from this thread. That stops this recorder, drops
							// mAudioBuffer and cancels network tasks before the error is reported.
							stopAndCancel();
							pAudioListener.onRecordEvent(AudioStatusListener.ERROR_NO_SPEECH_INPUT);
						}
					}
					
					old_detect_flag = detect_flag;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// After a stop request (clear() drops mAudioBuffer under the running loop) a
				// failure is no audio error, as in the finally block.
				if (false == mCaughtStop) {
					mCaughtStop = true;
					pAudioListener.onRecordEvent( AudioStatusListener.ERROR_AUDIO_UNKNOWN );
				}
			} finally {
				// In the catch path mCaughtStop is already true, so the error is reported only
				// once. A stop requested through setRecording(false) reports nothing.
				if (false == mCaughtStop) {
					pAudioListener.onRecordEvent( AudioStatusListener.ERROR_AUDIO_UNKNOWN );
				}

				releaseVREngine();
				
				realBuffer = null;
				datBuffer= null;

				try {
					// If the AudioRecord was never created, this throws, and the exception is
					// printed without EVENT_RECORD_END.
					recordInstance.stop();
					recordInstance.release();
					if (pAudioListener != null) {
						pAudioListener.onRecordEvent(AudioStatusListener.EVENT_RECORD_END);
					}
				} catch ( Exception e ) {
					e.printStackTrace();
				}
				Logger.log("Recorder Stop");
			}
		}
		
		/**
		 * Clearing the flag also marks the stop as requested, which stops the finally block from
		 * reporting ERROR_AUDIO_UNKNOWN.
		 */
		public synchronized void setRecording(boolean isRecording) {
			mIsRecording = isRecording;
			mCaughtStop = !isRecording;
		}
		
        /**
         * Sets the defaults first, then applies the stored mVADParams so they override them, then
         * runs init and open. Their error codes are only logged. If building the engine throws,
         * mVREngine is not replaced, and run reports ERROR_AUDIO_UNKNOWN when it is null.
         */
        public void initRecord() {
            try {
                mVREngine = new JNI();
                mOwnVREngine = mVREngine;
                
                // 启用噪音检测。
                mVREngine.mfeEnableNoiseDetection( true );
                // 设置日志级别。
                mVREngine.mfeSetLogLevel( 7 );
                initDefaultMFEParams();
                
        		if( mVADParams != null && !mVADParams.isEmpty() ) {
        			Set<Integer> keys = mVADParams.keySet();
        			for( int key: keys ) {
        			    mVREngine.mfeSetParam(key, mVADParams.get(key));
        			}
        		}
        		
                int mfeErr = mVREngine.mfeInit();
                if ( mfeErr != 0 ) {
                    Logger.log("Mfe init Error! Error Code is " + mfeErr);
                }

                mfeErr = mVREngine.mfeOpen();
                if ( mfeErr != 0 ) {
                    Logger.log("Mfe open Error! Error Code is " + mfeErr);
                }
                mCaughtStop = false;
           } catch (Throwable e){
                e.printStackTrace();
           }
        }
        
        /**
         * Key 10 follows the engine type like setEngineType. Key 3 gets a different value for
         * voice search than for voice input.
         */
        private void initDefaultMFEParams() {
			if(mEngineType == ENGINE_TYPE_VOICE_INPUT) {
				mVREngine.mfeSetParam(10, 1);
			} else {
				mVREngine.mfeSetParam(10, 0);
			}
			mVREngine.mfeSetParam(9, 0x78);
			
			if(mEngineType == ENGINE_TYPE_VOICE_SERACH) {
				mVREngine.mfeSetParam(3, 0x1e);
			} else {
				mVREngine.mfeSetParam(3, 0x0a); 
			}
			mVREngine.mfeSetParam(5, 0x3c);
		}
        
        /**
         * Calls stop, close and exit in that order. The shared field is cleared only if it still
         * points at this recorder's engine, so an engine created by a newer recorder is left
         * alone.
         */
        public void releaseVREngine() {
        	if ( mOwnVREngine != null ) {
        		mOwnVREngine.mfeStop();
        		mOwnVREngine.mfeClose();
        		mOwnVREngine.mfeExit();
        		if ( mVREngine == mOwnVREngine ) {
        			mVREngine = null;
        		}
        		mOwnVREngine = null;
        	}
        }
	}
}
