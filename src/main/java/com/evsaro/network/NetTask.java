package com.evsaro.network;

import com.evsaro.utils.Logger;
import com.evsaro.utils.ValueMap;

/** 
 * @ClassName: NetTask 
 * @Description: 定义随后加入到NetworkAgent的任务
 */
public class NetTask 
{
	/** 
	 * @ClassName: IObserver 
	 * @Description: 任务结果返回的观察者接口
	 */
	public interface IObserver
	{
		/** 
		 * @Function: notifyData
		 * @Description 当有数据到来时触发
		 * @Param: @param aBlock 数据流
		 * 					@param nCurrent 当前收到数据大小
						@param nTotal 总数据大小
		 * @Return: void
		 */
		public void notifyData(byte[] aBlock, int nCurrent, int nTotal);
		
		/** 
		 * @Function: handleResult 
		 * @Description 任务结果返回
		 * @Param:@param aData 收到数据
		 * 				 @param aType 消息类型
						 @param aErrCode 错误码
		 * @Return: void
		 */
		public void handleResult(byte[] aData, int aType, int aErrCode);
	}
	
	/** 任务的主机地址（http：http://host:port/path-reserved） */
	private String mHost;
	/** 任务的端口号 */
	private int mPort;
	
	/** 任务的参数列表(可用于连接在URL后) */
	private ValueMap mParams;
	/** 附加的属性列表(用于需要消息头传递参数") */
	private ValueMap mProperties;
	
	/** 传递的附带数据（这里用String） */
	private String mData;
	/** 传递的附带数据（二字节流，取决于上面数据) */
	private byte[] mBytes;
	/** 任务类型（用户自定义） */
	private int mType;
	
	/** 任务结果的观察者 */
	private IObserver mObserver;
	
	/** HTTP下的GET or POST方法 */
	private int mMethod;
	/** 采用的协议 = PROTOCOL_HTTP/PROTOCOL_SOCK或用户定制 */
	private int mProtocol;
	
	/** 任务的优先级 */
	private int mPriority;
	/** 是否在连接时保持长连接 */
	private boolean mKeepAlive;
	/** 是否允许任务在成功/失败/取消/超时后回收 */
	private boolean mRecyclable;
	/** 任务是否为取消 */
	private boolean mCanceled;
	/** 任务是否通知中的标记 */
	private boolean mNotifying;
	
	/** 任务连接的超时时间 */
	private int mConnectingMs;
	/** 任务单次读取的超时时间 */
	private int mReadingMs;
	/** 任务标识（由时间戳生成) */
	private long mTaskId;
	
	/**
	 * Builds a task with no observer; results are silently dropped until update() sets one.
	 */
	public NetTask(String aHost, int aPort, int aType, int aProtocol, int aMethod)
	{
		/** 初始化任务 */
		initialize(aHost, aPort, aType, aProtocol, aMethod);
	}
	
	/**
	 * The observer is assigned after initialize(), because initialize() resets mObserver to null.
	 */
	public NetTask(String aHost, int aPort, int aType, int aProtocol, int aMethod, IObserver aObserver)
	{
		/** 初始化任务 */
		initialize(aHost, aPort, aType, aProtocol, aMethod);
		/** 初始化结果观察者 */
		mObserver = aObserver;
	}
	
	/** 
	 * @Function: update 
	 * @Description 更新（覆盖）当前的任务
	 * @Param:@param aHost 主地址
	 * 				 @param aPort 端口号
					 @param aType 任务类型
					 @param aProtocol 采用协议
					 @param aMethod 采用方法
					 @param aObserver 结果观察者
	 * @Return: void
	 */
	public void update(String aHost, int aPort, int aType, int aProtocol, int aMethod, IObserver aObserver)
	{
		/** 初始化任务 */
		initialize(aHost, aPort, aType, aProtocol, aMethod);
		/** 初始化结果观察者 */
		mObserver = aObserver;
	}
	
	/** 
	 * @ClassName: initialize 
	 * @Description: 初始化任务
	 */
	private void initialize(String aHost, int aPort, int aType, int aProtocol, int aMethod)
	{
		// Resets every per-task field so a recycled instance carries nothing over; mData is not
		// reset here, and clear() nulls it before recycling.
		mHost = aHost;
		mPort = aPort;
		mType = aType;
		mProtocol = aProtocol;
		mMethod = aMethod;
		/** 参数清空 */
		mParams = null;
		// Params and properties are dropped rather than cleared, so a recycled task gets fresh
		// maps on the next add.
		mProperties = null;
		/** 结果观察者 */
		mObserver = null;
		/** 优先级 */
		mPriority = NetConfig.PRIORITY_NORMAL;
		/** 缓冲的数据 */
		mBytes = null;
		/** 默认不可回收 */
		mRecyclable = false;
		/** 连接超时时间 */
		mConnectingMs = NetConfig.TIMEOUT_MS_CONNECTING;
		/** 读取超时时间 */
		mReadingMs = NetConfig.TIMEOUT_MS_READING;
		/** 通知中标记 */
		mNotifying = false;
		/** 取消标记 */
		mCanceled = false;
		/** 默认不长连接 */
		mKeepAlive = false;
		
		/** 生成任务ID */
		makeTaskId();
	}
	
	/** 
	 * @Function: getPriority
	 * @Description 获取任务的优先级
	 * @Param: @return
	 * @Return: int
	 */
	public int getPriority()
	{
		return mPriority;
	}
	
	/** 
	 * @Function: setPriority 
	 * @Description 设置任务优先级（0为普通，1为高优先级）
	 * @Param:@param nPriority
	 * @Return: void
	 */
	public void setPriority(int nPriority)
	{
		// Only 0 and 1 are accepted; anything else leaves the current priority unchanged without
		// error. PRIORITY_MAX equals PRIORITY_HIGH, so it also passes.
		if (nPriority < NetConfig.PRIORITY_NORMAL || nPriority > NetConfig.PRIORITY_HIGH)
		{
			return ;
		}
		mPriority = nPriority;
	}
	
	/** 
	 * @Function: setConnectTimeout 
	 * @Description 设置连接超时时间
	 * @Param:@param nTimeout 毫秒为单位
	 * @Return: void
	 */
	public void setConnectTimeout(int nTimeout)
	{
		// No range check: zero or negative values are stored as given and passed through to the
		// implementation.
		mConnectingMs = nTimeout;
	}
	
	/** 
	 * @Function: getConnectTimeout
	 * @Description 获取连接超时
	 * @Param: @return 毫秒为单位
	 * @Return: int 
	 */
	public int getConnectTimeout()
	{
		return mConnectingMs;
	}
	
	/** 
	 * @Function: setReadTimeout 
	 * @Description 设置读取超时时间
	 * @Param:@param nTimeout 毫秒为单位
	 * @Return: void
	 */
	public void setReadTimeout(int nTimeout)
	{
		mReadingMs = nTimeout;
	}
	
	/** 
	 * @Function: getReadTimeout
	 * @Description 获取读取超时时间
	 * @Param: @return
	 * @Return: int 
	 */
	public int getReadTimeout()
	{
		return mReadingMs;
	}
	
	/** 
	 * @Function: isNotifying
	 * @Description 当前任务是否处于返回消息通知中（当任务结果触发返回时标记，本身为提供给NetworkImpl的判定使用)
	 * @Param: @return
	 * @Return: boolean
	 */
	public boolean isNotifying()
	{
		// Plain unsynchronized flag; readers on other threads may see a stale value.
		return mNotifying;
	}
	
	/** 
	 * @Function: setNotifying
	 * @Description 设置通知中标记
	 * @Param: @param bNotifying
	 * @Return: void
	 */
	public void setNotifying(boolean bNotifying)
	{
		mNotifying = bNotifying;
	}
	
	/** 
	 * @Function: keepAlive
	 * @Description 当前任务是否保持长连接(NetworkImp的实现中需要判断执行)
	 * @Param: @return
	 * @Return: boolean
	 */
	public boolean keepAlive()
	{
		return mKeepAlive;
	}
	
	/** 
	 * @Function: setKeepAlive
	 * @Description 设置当前任务需要保持长连接
	 * @Param: @param bKeepAlive
	 * @Return: void 
	 */
	public void setKeepAlive(boolean bKeepAlive)
	{
		mKeepAlive = bKeepAlive;
	}
	
	/** 
	 * @Function: isRecyclable
	 * @Description 是否允许当前任务在成功/失败/取消/超时后回收
	 * @Param: @return
	 * @Return: boolean
	 */
	public boolean isRecyclable()
	{
		return mRecyclable;
	}
	
	/** 
	 * @Function: setRecyclable
	 * @Description 设置任务是否允许回收
	 * @Param: @param bRecyclable
	 * @Return: void
	 */
	public void setRecyclable(boolean bRecyclable)
	{
		mRecyclable = bRecyclable;
	}
	
	/** 
	 * @Function: setCanceled
	 * @Description 设置任务为取消
	 * @Param: @param bCanceled
	 * @Return: void
	 */
	public void setCanceled(boolean bCanceled)
	{
		// Only records the flag; it does not stop a running request, which is
		// NetworkAgent.doCancel's job.
		mCanceled = bCanceled;
	}
	
	/** 
	 * @Function: isCanceled
	 * @Description 任务判定取消
	 * @Param: @return
	 * @Return: boolean
	 */
	public boolean isCanceled()
	{
		return mCanceled;
	}
	
	/** 
	 * @Function: getTaskId
	 * @Description 获取任务的标识ID
	 * @Param: @return
	 * @Return: long
	 */
	public long getTaskId()
	{
		// Millisecond timestamp, so two tasks created within the same millisecond share an ID; not
		// unique.
		return mTaskId;
	}
	
	/** 
	 * @Function: getHost 
	 * @Description 获取任务执行的地址
	 * @Param: @return
	 * @Return: String 
	 */
	public String getHost()
	{
		return mHost;
	}
	
	/** 
	 * @Function: getPort 
	 * @Description 获取任务执行的端口号
	 * @Param: @return
	 * @Return: int
	 */
	public int getPort()
	{
		return mPort;
	}
	
	/** 
	 * @Function: getType
	 * @Description 获取任务类型
	 * @Param: @return
	 * @Return: int
	 */
	public int getType()
	{
		return mType;
	}
	
	/** 
	 * @Function: getProtocol 
	 * @Description 获取协议类型
	 * @Param: @return
	 * @Return: int
	 */
	public int getProtocol()
	{
		return mProtocol;
	}
	
	/** 
	 * @Function: getParams
	 * @Description 获取附带的参数表（可用于连接到请求连接上（如: key=value&key=value...)
	 * @Param: @return
	 * @Return: String
	 */
	public String getParams()
	{
		// Returns an empty string rather than null when no params were added, so callers can
		// append it directly.
		return ((mParams == null) ? "" : mParams.toString("=", "&"));
	}
	
	/** 
	 * @Function: handleData 
	 * @Description 当有数据传入时被触发
	 * @Param:@param aBlock 返回的数据流
	 * 				 @param nCurrent 收到当前长度
					 @param nTotal 总大小
	 * @Return: void
	 */
	public void handleData(byte[] aBlock, int nCurrent, int nTotal)
	{
		// Observer exceptions are logged and swallowed so a faulty callback cannot kill the
		// network or looper thread.
		try 
		{
			if (mObserver != null)
			{
				mObserver.notifyData(aBlock, nCurrent, nTotal);
			}
		} 
		catch (Exception aException) 
		{
			Logger.log(aException.toString(), 6);
			aException.printStackTrace();
		}
	}
	
	/** 
	 * @Function: handleResult 
	 * @Description 返回结果处理
	 * @Param:@param aData 返回的数据
	 * 				 @param nType 消息类型
					 @param nErrCode 错误码
	 * @Return: void
	 */
	public void handleResult(byte[] aData, int nType, int nErrCode)
	{
		// Same isolation as handleData: a throwing observer must not break the agent's dispatch
		// loop.
		try 
		{
			/** 通知自身result消息 */
			if (mObserver != null)
			{
				mObserver.handleResult(aData, nType, nErrCode);
			}
		} 
		catch (Exception aException) 
		{
			Logger.log(aException.toString(), 6);
			aException.printStackTrace();
		}
	}
	
	/** 
	 * @Function: getMethod
	 * @Description 返回执行方法，HTTP GET或POST
	 * @Param: @return
	 * @Return: int
	 */
	public int getMethod() 
	{
		return mMethod;
	}
	
	/** 
	 * @Function: addParam 
	 * @Description 添加访问参数（作为附加与URL上）
	 * @Param:@param aKey 键（唯一）
	 * 				 @param aValue 值
	 * @Return: void
	 */
	public void addParam(String aKey, String aValue)
	{
		/** 参数为空，则创建一个 */
		if (mParams == null)
		{
			mParams = new ValueMap();
		}
		// With no params yet, the map is created lazily, so getParams() stays empty until the
		// first add.
		mParams.addValue(aKey, aValue);
	}
	
	/** 
	 * @Function: addProperty 
	 * @Description 添加附加属性（作为协议附带参数，比如Range:1024-2048或Request Payload:A&B）
	 * @Param:@param aKey 键（唯一）
	 * 				 @param aValue 值
	 * @Return: void
	 */
	public void addProperty(String aKey, String aValue)
	{
		if (mProperties == null)
		{
			mProperties = new ValueMap();
		}
		mProperties.addValue(aKey, aValue);
	}
	
	/** 
	 * @Function: getProperties
	 * @Description 返回属性表
	 * @Param: @return
	 * @Return: ValueMap
	 */
	public ValueMap getProperties()
	{
		// May return null if no property was ever added.
		return mProperties;
	}
	
	/** 
	 * @Function: setData 
	 * @Description 设置任务的带的数据（字符串方式）
	 * @Param:@param strData
	 * @Return: void
	 */
	public void setData(String strData)
	{
		mData = strData;
	}
	
	/** 
	 * @Function: getData
	 * @Description 获取数据
	 * @Param: @return
	 * @Return: String
	 */
	public String getData()
	{
		return mData;
	}
	
	/** 
	 * @Function: setBytes
	 * @Description 设置字节流数据
	 * @Param: @param aData
	 * @Return: void
	 */
	public void setBytes(byte[] aData)
	{
		mBytes = aData;
	}
	
	/** 
	 * @Function: getBytes
	 * @Description 获取字节流数据
	 * @Param: @return
	 * @Return: byte[]
	 */
	public byte[] getBytes()
	{
		return mBytes;
	}
	
	/** 
	 * @Function: clear
	 * @Description 清空当前数据，一般在回收前调用
	 * @Param: 
	 * @Return: void
	 */
	public void clear()
	{
		/** 释放host等 */
		mHost = null;
		// Observer, type, protocol and timeouts are kept; update() overwrites them when the task
		// is reused.
		mData = null;
		mBytes = null;
		/** 参数清空 */
		if (mParams != null)
		{
			// Maps are emptied in place, not dropped, so they can be reused after recycling.
			mParams.clear();
		}
		/** 属性清空 */
		if (mProperties != null)
		{
			mProperties.clear();
		}
	}
	
	/** 
	 * @Function: makeTaskId
	 * @Description 由当前时间戳生成标识ID
	 * @Param: 
	 * @Return: void
	 */
	private void makeTaskId()
	{
		mTaskId = System.currentTimeMillis();
	}
	
	public IObserver getObserver()
	{
		return mObserver;
	}

}
