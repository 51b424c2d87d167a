package com.evsaro.network;

/**
 * @ClassName: AbsNetTaskObserver
 * @Description: 作为回调，接收NetTask任务执行的返回结果
 */
public abstract class AbsNetTaskObserver implements NetTask.IObserver
{
	/**
	 * Adapter only: forwards each IObserver callback to its protected abstract counterpart so
	 * subclasses implement the narrower hooks.
	 */
	@Override
	public void notifyData(byte[] aBlock, int nCurrent, int nTotal) {
		notifyTheData(aBlock, nCurrent, nTotal);
	}
	
	/**
	 * Called once per task completion, including kill, timeout and cancel paths where aData is
	 * null.
	 */
	@Override
	public void handleResult(byte[] aData, int aType, int aErrCode) {
		handleTheResult(aData, aType, aErrCode);
	}
	
	/**
	 * @Function: notifyTheData
	 * @Description 当有数据返回时触发，主要针对http的数据流传输，可丢弃数据。
	 * @Param: @param aBlock 返回的数据流（目前直接为string转换的字节流，以编码时保证）
	 * 					@param nCurrent 目前接收到的数据
	 *                    @param nTotal 总的数据大小
	 * @Return: void
	 */
	protected abstract void notifyTheData(byte[] aBlock, int nCurrent, int nTotal);

	/**
	 * @Function: handleTheResult 
	 * @Description 处理返回结果
	 * @Param:@param aData 返回的最终数据
	 *               @param aType 返回的消息类型
	 *               @param aErrCode 返回错误码
	 * @Return: void
	 */
	protected abstract void handleTheResult(byte[] aData, int aType, int aErrCode);
}
