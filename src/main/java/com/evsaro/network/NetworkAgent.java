/*
 * Queues NetTask objects by priority and runs them one at a time on a worker NetworkThread, which
 * picks a NetworkImpl by the task's protocol. A private Looper thread's Handler carries two
 * events: deferred re-dispatch (KEventSendTask) and a per-task timeout watchdog (KEventTimeout).
 * mCurrent holds the one dispatched task, and the TaskObserver built in initialize receives every
 * data and result callback from the implementations. onResult clears mCurrent, pools the task and
 * posts KEventSendTask, so finishing one task is what starts the next. Finished tasks go into
 * mRecycle so obtainTask can reuse them.
 */
package com.evsaro.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsaro.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.Vector;

/** 
 * @ClassName: NetworkAgent 
 * @Description: 网络接口代理
 */
public final class NetworkAgent 
{
	/** 队列为空的情况处理 */
	private final static int KEventNone = 0xFF00;
	/** 处理下一任务 */
	private final static int KEventSendTask = 0xFF01;
	/** 任务超时的处理 */
	private final static int KEventTimeout = 0xFF02;
	
	/** 任务执行队列（缓存，可复用） */
	private Vector<NetTask> mQueue, mRecycle;
	/** 当前正在执行/等待的任务 */
	private NetTask mCurrent;
	/** 运行扩展实现处理线程 */
	private NetworkThread mRunner;
	/** 任务结果回调观察者 */
	private TaskObserver mObserver;
	
	/** 消息处理看门狗的线程 */
	private EventLooperThread mLooperThread;
	/** 任务超时看门狗的消息处理 */
	private EventHandler mHandler;
	/** 当前任务处于锁定中，只有在处理返回函数中锁定 */
	private boolean mLocked;
	
	public NetworkAgent() 
	{
		// mHandler is created later on the looper thread, so sendMessage does nothing until that
		// thread has run.
		initialize();
	}
	
	@Override
	public void finalize()
	{
		/** 退出线程 */
		doStop();
	}
	
	/** 
	 * @Function: doStop 
	 * @Description: 停止并退出整个任务线程的看门狗处理
	 * @Param: 
	 * @Return: void
	 */
	public void doStop()
	{
		/** 取消所有 */
		doCancel(NetConfig.PROTOCOL_NONE);
		
		// doCancel(PROTOCOL_NONE) passes 0, and any type of 0 or less cancels the whole queue and
		// the current task before the threads are stopped.
		if (mRunner != null)
		{
			mRunner.doStop();
			mRunner = null;
		}
		
		if (mLooperThread != null)
		{
			// Quitting the Looper ends Looper.loop() in EventLooperThread.run; mHandler still
			// points at the dead handler afterwards.
			mLooperThread.doStop();
			mLooperThread.interrupt();
			mLooperThread = null;
		}
	}
	
	/** 
	 * @Function: addTask 
	 * @Description 异步加入一个任务执行。按照优先级排序加入
	 * @Param:@param aTask
	 * @Return: boolean
	 */
	public synchronized boolean addTask(NetTask aTask)
	{
		if (aTask == null)
		{
			return false;
		}
		if ((aTask.getHost() == null) || (aTask.getHost().length() <= 0))
		{
			Logger.log("The host address for the task is empty", 6);
			return false;
		}
		/** 队列未初始化 */
		if (mQueue == null)
		{
			mQueue = new Vector<NetTask>();
		}
		
		/** 按照优先级排序加入 */		
		int nBeforeIdx = 0;			/** 被排至前一元素 */
		int nPriority = aTask.getPriority();
		
		int nSize = mQueue.size();	
		NetTask pEntry;
		// Worked case with queue priorities [1,1,0,0] and a new task of priority 1: the scan from
		// the end hits index 1, so nBeforeIdx is 2. The task is inserted there, ahead of both 0s.
		// With a new priority 0 the scan stops at index 3, giving 4, so the task is appended. If
		// no entry qualifies, nBeforeIdx stays 0 and the task becomes the new head.
		for (int nIdx = nSize - 1; nIdx >= 0; nIdx--)
		{
			pEntry = mQueue.elementAt(nIdx);
			if ((pEntry != null) && (pEntry.getPriority() >= nPriority))
			{
				nBeforeIdx = nIdx + 1;
				break;
			}
		}
		if (nBeforeIdx >= nSize)
		{
			mQueue.add(aTask);
		}
		else
		{
			mQueue.insertElementAt(aTask, nBeforeIdx);
		}
		
		/** 如果比前一个优先级高，则应该马上执行 */
		boolean bPriority = (nBeforeIdx == 0);
		/** 队列有新的任务，触发执行 */
		sendNextTask(bPriority);
		
		return true;
	}
	
	/** 
	 * @Function: addNetworkImpl 
	 * @Description 添加扩展实现的接口
	 * @Param:@param pImpl
	 * @Return: boolean
	 */
	public boolean addNetworkImpl(NetworkImpl pImpl)
	{
		// Returns false if the runner does not exist, which is the case after doStop.
		return ((mRunner != null) ? mRunner.addImpl(pImpl) : false);
	}
	
	/** 
	 * @Function: obtainTask 
	 * @Description 获取一个新的任务对象
	 * @Param:@param aHost 任务的主机地址
	 * 				@param aPort 任务的端口地址
					@param aType 任务的类型
					@param aProtocol 执行的协议
					@param aMethod 执行的HTTP方法(if aProtocol = PROTOCOL_HTTP)
					@param aObserver 任务的结果处理接口
	 * @Return: NetTask
	 */
	public synchronized NetTask obtainTask(String aHost, int aPort, int aType, 
			int aProtocol, int aMethod, NetTask.IObserver aObserver)
	{
		NetTask pTask;
		int nCount = (mRecycle != null) ? mRecycle.size() : 0;
		if (nCount > 0)
		{
			/** 回收池中移除并更新 */
			pTask = mRecycle.remove(nCount - 1);
			// update re-runs initialize, which resets every flag and field, including a new
			// time-based task id.
			pTask.update(aHost, aPort, aType, aProtocol, aMethod, aObserver);
		}
		else
		{
			/** 新创建一个任务 */
			pTask = new NetTask(aHost, aPort, aType, aProtocol, aMethod, aObserver);
			// Fresh tasks are marked recyclable so that addRecycle will accept them into the pool
			// once they finish.
			pTask.setRecyclable(true);
		}
		
		return pTask;
	}
	
	/** 
	 * @Function: sendNextTask
	 * @Description 处理/执行下一个任务
	 * @Param:@param bCheckPriority 是否检测更高优先级的任务
	 * @Return: boolean
	 */
	private synchronized boolean sendNextTask(boolean bCheckPriority) 
	{
		/** 运行扩展时开启此功能 */
		if (mRunner == null)
		{
			return false;
		}
		
		int nCount = (mQueue != null) ? mQueue.size() : 0;
		/** 当前有任务执行中，检测是否被新的更优先 */
		if (mCurrent != null)
		{
			/** 中止当前正在中的任务 */
			boolean bCanceled = false;
			// Preemption needs a strictly higher priority at the head. Since PRIORITY_MAX and
			// PRIORITY_HIGH are both 1, a priority-1 head only preempts a priority-0 task.
			if (bCheckPriority && (nCount > 0))
			{
				int nCurPriority = mCurrent.getPriority();
				NetTask pPosTask = mQueue.elementAt(0);
				if (pPosTask.getPriority() > nCurPriority)
				{
					/** 移除取消任务处理 */
					if (mHandler != null)
					{
						mHandler.removeMessages(KEventTimeout);
					}
					/** 最高优先级，取消当前任务及其底层执行，其迟到的结果返回时再回收 */
					NetTask pKilled = mCurrent;
					// mCurrent is cleared before the cancel, so a late onResult from the killed
					// task sees aTask != mCurrent and only pools it.
					mCurrent = null;
					mRunner.doCancel(pKilled.getProtocol());
					pKilled.handleResult(null, pKilled.getType(), NetConfig.ERROR_CODE_KILLED);
					bCanceled = true;
				}
			}
			// A killed task or a result being processed (mLocked) defers the dispatch to the
			// looper thread. Otherwise the running task's own onResult triggers the next dispatch.
			if (bCanceled || mLocked)
			{
				/** 当前任务被中止或处于锁定中，稍后再分发 */
				sendMessage(KEventSendTask, false, 0);
				return false;
			}
			/** 当前任务仍在执行，等待其结果返回后再分发 */
			return false;
		}
		/** 分发处理之前的状态判定 */
		if (mRunner.isActive())
		{
			/** 分发过程中，不阻塞，等待下次 */
			sendMessage(KEventSendTask, false, 0);
			return false;
		}
		
		/** 空队列，不继续 */
		if (nCount <= 0)
		{
			return false;
		}
		
		/** 取出第一个任务 */
		mCurrent = mQueue.remove(0);
		if (mCurrent == null)
		{
			return false;
		}
		/** 延迟60秒检测任务是否超时 */
		sendMessage(KEventTimeout, true, NetConfig.TIMEOUT_MS_CONNECTING * 4);
		
		/** 执行扩展类型的 */
		mRunner.feedTask(mCurrent);
		/** 通知runner执行 */
		notifyAll();
		
		return true;
	}
	
	/** 
	 * @Function: sendMessage
	 * @Description 发送Handler消息
	 * @Param: @param nMessageId
	 * 					@param bReplace 是否替换掉原有消息
					@param nDelayMs 延迟多久触发的消息
	 * @Return: void
	 */
	private void sendMessage(int nMessageId, boolean bReplace, int nDelayMs)
	{
		if (mHandler != null)
		{
			// With bReplace false, a message id already pending is not posted again, so repeated
			// KEventSendTask requests collapse into one.
			if (bReplace)
			{
				mHandler.removeMessages(nMessageId);
			}
			
			if (!mHandler.hasMessages(nMessageId))
			{
				Message pMessage = Message.obtain();
				pMessage.what = nMessageId;
				mHandler.sendMessageDelayed(pMessage, nDelayMs);
			}
		}
	}
	
	/** 
	 * @Function: doCancel 
	 * @Description 取消指定类型的任务执行（类型不大于0时取消全部）
	 * @Param:@param nType
	 * @Return: void
	 */
	public synchronized void doCancel(int nType)
	{
		/** 检测将要取消的当前执行任务 */	
		int nCount = (mQueue != null) ? mQueue.size() : 0;
		NetTask pEntry;
		// Walking backwards keeps the remaining lower indices valid while entries are removed.
		for (int nIdx = nCount - 1; nIdx >= 0; nIdx--)
		{
			pEntry = mQueue.elementAt(nIdx);
			// Matching is by task type, not by protocol.
			if ((pEntry == null) || ((nType > 0) && (pEntry.getType() != nType)))
			{
				continue;
			}
			/** 队列移除，并回收 */
			mQueue.remove(nIdx);
			addRecycle(pEntry);
		}
		
		/** 停止当前任务执行 */
		if ((nType <= 0) || ((mCurrent != null) && (mCurrent.getType() == nType)))
		{
			/** 取消底层执行取消动作 */
			if (mRunner != null)
			{
				// With no current task, PROTOCOL_NONE makes the runner call doCancel on every
				// cached implementation.
				mRunner.doCancel((mCurrent != null) ? mCurrent.getProtocol() : NetConfig.PROTOCOL_NONE);
			}
			
			if (mCurrent != null)
			{
				// The current task is pooled without any handleResult call here; callers that need
				// a notification send it first, as the timeout path does.
				addRecycle(mCurrent);
				mCurrent = null;
			}
		}
	}
	
    private void initialize() 
    {
    	/** 初始化默认Android自带的接口实现 */
    	mQueue = null;
    	mRecycle = null;
    	mCurrent = null;
    	/** 默认不锁定 */
    	mLocked = false;
    	
    	/** 消息处理的看门狗服务 */
    	mLooperThread = new EventLooperThread();
    	// The looper thread starts before the runner exists, so mHandler may appear at any later
    	// moment.
    	mLooperThread.start();
    	
    	/** 结果处理 */
    	mObserver = new TaskObserver()
    	{
			@Override
			public void onNewData(NetTask aTask, byte[] aBlock, int nCurrent, int nTotal) 
			{
				// Data is forwarded only while a task is current and the reporting task has the
				// same type as mCurrent; identity is not checked.
				if ((aTask != null) && (mCurrent != null))
				{
					int nType = aTask.getType();
					if ((mCurrent.getType() == nType))
					{
						/** 发起新数据的收取 */
						aTask.handleData(aBlock, nCurrent, nTotal);
					}
				}
			}

			@Override
			public void onResult(NetTask aTask, byte[] aData, int aErrorCode) 
			{
				/** 移除取消任务处理 */
				if (mHandler != null)
				{
					// Any result, even a stale one, cancels the pending timeout for whatever task
					// is current.
					mHandler.removeMessages(KEventTimeout);
				}
				
				if ((aTask != null) && (mCurrent != null))
				{
					/** 加锁，避免重复的进入执行分发 */
					mLocked = true;
					
					int nType = aTask.getType();
					// Only the current task's observer gets the result; a task that was already
					// killed or timed out has been notified with its own error code.
					if (aTask == mCurrent)
					{
						aTask.handleResult(aData, nType, aErrorCode);
					}
					
					// A late result from a task that is no longer current only pools that task;
					// addRecycle's duplicate check keeps it from entering twice.
					if ((aTask != null) && (aTask != mCurrent))
					{
						addRecycle(aTask);
					}
					else
					{
						/** 当前任务处理完成 */
						addRecycle(mCurrent);
						mCurrent = null;
					}
					/** 解除锁定 */
					mLocked = false;
				}
				
				/** 触发下一个任务执行 */
				sendMessage(KEventSendTask, false, 0);
			}
		};
    	// The runner thread is not started here; feedTask starts it on the first dispatch.
    	mRunner = new NetworkThread(mObserver);
    }
    	
    /** 
     * @Function: addRecycle 
     * @Description 添加任务到回收池
     * @Param:@param aTask
     * @Return: void
     */
    private synchronized void addRecycle(NetTask aTask)
    {
    	// Tasks whose recyclable flag is false are never pooled or cleared here, so their data
    	// stays intact.
    	if ((aTask == null) || !aTask.isRecyclable())
    	{
    		return ;
    	}
    	
    	/** 判断是否重复 */
    	boolean bExisted = false;
    	NetTask pEntry;
    	int nCount = (mRecycle != null) ? mRecycle.size() : 0;
    	for (int nIdx = 0; nIdx < nCount; nIdx++)
    	{
    		pEntry = mRecycle.elementAt(nIdx);
    		// The assignment inside the condition records whether the task is already pooled, by
    		// reference; this blocks double insertion when a task is recycled by both doCancel and
    		// a late onResult.
    		if (bExisted = (pEntry == aTask))
    		{
    			break;
    		}
    	}
    	if (bExisted)
    	{
    		return ;
    	}
    	
    	/** 清空数据 */
    	aTask.clear();
    	/** 加入回收池 */
    	if (mRecycle == null)
    	{
    		mRecycle = new Vector<NetTask>();
    	}
    	
    	mRecycle.add(aTask);
    }
    
	/** 
	 * @ClassName: NetworkThread 
	 * @Description: 实际处理执行线程
	 */
	private final class NetworkThread extends Thread
	{
		private final int mIdleMs;						/** 100ms空闲睡眠 */
		private final int mSleepMs;						/** 20ms梯度睡眠  */
		
		private boolean mStopped;						/** 线程停止标记 */
		private Vector<NetworkImpl> mImpls;				/** 默认实现表  */
		private Vector<NetworkImpl> mExtends;			/** 扩展实现表 */
		
		private String mUrl;
		private NetTask mActive;
		private TaskObserver mObserver;
		
		public NetworkThread(TaskObserver aObserver)
		{
			/** 默认100ms空闲循环，20ms任务间隔 */
			mIdleMs = 100;
			mSleepMs = 20;
			// This assigns the outer NetworkAgent.mRunner, which initialize sets immediately
			// afterwards.
			mRunner = null;
			/** 默认停止标 */
			mStopped = true;
			
			mObserver = aObserver;
			mUrl = "";
			mImpls = new Vector<NetworkImpl>();
			mExtends = null;
		}
		
		public synchronized boolean isActive()
		{
			return (mActive != null);
		}
		
		public synchronized void feedTask(NetTask aTask)
		{
			if (aTask != null)
			{
				Logger.log("Feed a new task, type = " + aTask.getType());
				// mActive is what isActive reports, and sendNextTask uses it to avoid feeding a
				// second task while one is in progress.
				mActive = aTask;
				
				Logger.log("Assign a new task.");
				/** 开启此对象的线程 */
				doStart();
				
				notifyAll();
			}
		}
		
		/** 
		 * @Function: doCancel 
		 * @Description 取消底层执行取消动作
		 * @Param: 
		 * @Return: void
		 */
		public void doCancel(int aProtocol)
		{
			if (mImpls != null)
			{
				int nSize = mImpls.size();
				NetworkImpl pEntry;
				for (int nIdx = 0; nIdx < nSize; nIdx++)
				{
					pEntry = mImpls.elementAt(nIdx);
					// This walks mImpls only, so extensions registered in mExtends are not
					// cancelled here.
					if ((pEntry == null) || ((aProtocol != NetConfig.PROTOCOL_NONE) && 
							(pEntry.getProtocol() != aProtocol)))
					{
						continue;
					}
					pEntry.doCancel();
				}
			}
		}
		
		/** 
		 * @Function: addImpl 
		 * @Description 添加扩展实现接口
		 * @Param:@param pImpl
		 * @Return: boolean
		 */
		public boolean addImpl(NetworkImpl pImpl)
		{
			boolean bAdded = false;
			
			if (pImpl != null)
			{
				/** 判断已有存在的和加入的类型检测 */
				int nTargetProto = pImpl.getProtocol();
				// Extensions must use a protocol above PROTOCOL_USER (100), which keeps them apart
				// from the built-in numbers 0 to 4.
				if (nTargetProto <= NetConfig.PROTOCOL_USER)
				{
					Logger.log("Invalid type for extend!");
					return bAdded;
				}
				
				/** 重复的情况验证 */
				if (mExtends != null)
				{
					int nSize = mExtends.size();
					NetworkImpl pEntry;
					int nProtocol;
					for (int nIdx = 0; nIdx < nSize; nIdx++)
					{
						pEntry = mExtends.elementAt(nIdx);
						if (pEntry != null)
						{
							nProtocol = pEntry.getProtocol();
						}
						else
						{
							nProtocol = NetConfig.PROTOCOL_NONE;
						}
						/** 比对类型是否相等 */
						if (nProtocol == nTargetProto)
						{
							Logger.log("Already exists!");
							return bAdded;
						}
					}
				}
				else
				{
					mExtends = new Vector<NetworkImpl>();
				}
				
				bAdded = mExtends.add(pImpl);
			}
			return bAdded;
		}
		
		private void doStart()
		{
			/** 只能在stop时开启 */
			if (mStopped)
			{
				mStopped = false;
				/** 开启线程 */
				start();
			}
		}
		
		/** 
		 * @Function: doStop 
		 * @Description 停止此线程
		 * @Param: 
		 * @Return: void
		 */
		public void doStop()
		{
			mStopped = true;
		}
			
		@Override
		public void run() {
			try
			{
				while (!mStopped)
				{
					// With no task, the loop polls every mIdleMs rather than waiting on a monitor.
					if (mActive == null)
					{
						/** 无任务，空闲睡眠 */
						Thread.sleep(mIdleMs);
						/** 重新进入循环，醒来 */
						continue;
					}
					
					/** 处理当前任务 */
					synchronized (mActive) 
					{
						/** 获取当前任务的URL */
						mUrl = mActive.getHost();
						
						/** 地址为空，则不处理 */
						if ((mUrl == null) || (mUrl.length() <= 0))
						{
							Logger.log("Invalid URL for the task!");
							mActive = null;
							Thread.sleep(mIdleMs);
							continue;
						}

						// sendTask runs the implementation synchronously on this thread, so
						// mActive stays set until the whole exchange returns.
						sendTask(mActive);
						/** 清空当前任务 */
						mActive = null;
					}
					
					// Any exception, including an InterruptedException from a sleep, ends the loop
					// and with it the thread.
					Thread.sleep(mSleepMs);
				}
			}
			catch (Exception exp) 
			{
				exp.printStackTrace();
			}
		}

		/** 
		 * @Function: sendTask 
		 * @Description 赋值发送一个任务
		 * @Param:@param aTask
		 * @Return: void
		 */
		private void sendTask(NetTask aTask)
		{
			Logger.log("-- NetworkAgent sendTask --- ");
			
			/** 获取网络任务对象 */
			NetworkImpl pImpl = getImpl((aTask != null) ? aTask.getProtocol() : NetConfig.PROTOCOL_NONE);
			/** 通知对象类型执行 */
			if (pImpl != null)
			{
				try
				{
					// Implementations report completion through the TaskObserver they were
					// constructed with; if none is found, the task is silently dropped and only
					// the 60 s timeout reports it.
					pImpl.sendTask(aTask);
				}
				catch (RuntimeException exp)
				{
					exp.printStackTrace();
					// A RuntimeException is turned into an ERROR_CODE_EXCEPTION result, which
					// pools the task and schedules the next one like a normal completion.
					mObserver.onResult(aTask, null, NetConfig.ERROR_CODE_EXCEPTION);
				}
			}
		}
		
		/** 
		 * @Function: getImpl 
		 * @Description 获取应该工作的实现类
		 * @Param:@param aProtocol
		 * @Return: NetworkImpl
		 */
		private NetworkImpl getImpl(int aProtocol)
		{
			NetworkImpl pImpl;
			if (mImpls == null)
			{
				Logger.log("Implementation array is empty!");
				return null;
			}
			
			/** 查看默认的是否存在 */
			pImpl = searchImpl(aProtocol, mImpls);
			
			/** 查看扩展实现是否存在 */
			if (pImpl == null)
			{
				pImpl = searchImpl(aProtocol, mExtends);
			}
			
			/** 创建一个新的 */
			if (pImpl == null)
			{	
				// Built-in implementations are created on first use and cached in mImpls, so each
				// protocol is instantiated once.
				switch (aProtocol)
				{
				case NetConfig.PROTOCOL_SOCK:
					pImpl = getNetworkImpl("com.evsaro.network.SocketImpl");
					break;
				case NetConfig.PROTOCOL_HTTP:
					pImpl = getNetworkImpl("com.evsaro.network.HttpImpl");
					break;
				case NetConfig.PROTOCOL_HTTPCLT:
					pImpl = getNetworkImpl("com.evsaro.network.HttpCltImpl");
					break;
				case NetConfig.PROTOCOL_HTTPS:
					pImpl = getNetworkImpl("com.evsaro.network.HttpsImpl");
					break;
				default:
					Logger.log("Invalid protocol type!", 6);
					break;
				}
				
				if (pImpl != null)
				{
					mImpls.add(pImpl);
				}
			}
			
			return pImpl;
		}
		
		/** 通过反射创建指定类名的实现，构造参数为任务观察者 */
		private NetworkImpl getNetworkImpl(String className) {
			NetworkImpl impl = null;
			try {
				Class<?> cls = Class.forName(className);
				// The class must have a public constructor taking a TaskObserver; any failure
				// leaves impl null.
				Constructor<?> constructor = cls
						.getConstructor(TaskObserver.class);
				impl = (NetworkImpl) constructor.newInstance(mObserver);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return impl;
		}
		
		/** 
		 * @Function: searchImpl 
		 * @Description 搜索存在的实现类
		 * @Param:@param aProtocol 当前的协议参数
		 * 				@param aVector 存在的向量表
		 * @Return: NetworkImpl
		 */
		private NetworkImpl searchImpl(int aProtocol, Vector<NetworkImpl> aVector)
		{
			NetworkImpl pImpl;
			
			int nProtocol;
			int nSize = (aVector != null) ? aVector.size() : 0;
			for (int nIdx = 0; nIdx < nSize; nIdx++)
			{
				pImpl = aVector.elementAt(nIdx);
				nProtocol = (pImpl != null) ? pImpl.getProtocol() : NetConfig.PROTOCOL_NONE;
				if (nProtocol == aProtocol)
				{
					return pImpl;
				}
			}
			
			return null;
		}
	}
	
	/** 
	 * @ClassName: EventLooperThread 
	 * @Description: 处理消息循环的线程
	 */
	private final class EventLooperThread extends Thread
	{
		Looper mSelf = null;
		
		@Override
		public void run() 
		{
			Looper.prepare();
			
			/** 自身的消息队列 */
			mSelf = Looper.myLooper();
			
			/** 消息分发事件处理 */
			mHandler = new EventHandler(NetworkAgent.this);
			
			// This blocks until doStop calls quit on the looper, processing messages sent from any
			// thread meanwhile.
			Looper.loop();
		}
		
		public void doStop()
		{
			if (mSelf != null)
			{
				mSelf.quit();
				mSelf = null;
			}
		}
	};
	
	/** 
	 * @ClassName: EventHandler 
	 * @Description: 消息处理句柄
	 */
	private final class EventHandler extends Handler
	{
		private NetworkAgent mAgent;
		
		public EventHandler(NetworkAgent aAgent)
		{
			mAgent = aAgent;
		}
		
		@Override 
		public void handleMessage(Message aMessage)
		{
			if ((aMessage == null) || (mAgent == null))
			{
				return ;
			}
			
			/** 分发的远程处理 */
			mAgent.processEvent(aMessage.what, aMessage.obj);
		}
	}
	
	/** 
	 * @Function: processEvent 
	 * @Description 处理消息事件的分发处理
	 * @Param:@param aEventId
	 * @Return: void
	 */
	private void processEvent(int aEventId, Object aObject)
	{
		switch (aEventId) 
		{
		/** 触发下一个任务执行 */
		case KEventSendTask:
			/** 处理下一个任务的执行 */
			sendNextTask(false);
			break;
		/** 任务超时重置处理 */
		case KEventTimeout:
			/** 通知任务执行失败 */
			if (mCurrent != null)
			{
				NetTask pTimedOut = mCurrent;
				// The task's observer is told about the timeout before doCancel recycles the task
				// and clears its data.
				pTimedOut.handleResult(null, pTimedOut.getType(), NetConfig.ERROR_CODE_TIMEOUT);
				/** 先执行取消处理（由于有些http的实现中是在超时时不抛出异常终止而是一直占据线程！) */
				doCancel(pTimedOut.getType());
				
				if (mObserver != null)
				{
					mObserver.onResult(mCurrent, null, NetConfig.ERROR_CODE_TIMEOUT);
				}
			}
			break;
		default:
			break;
		}
	}
}
