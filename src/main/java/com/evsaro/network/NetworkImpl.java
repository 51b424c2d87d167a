package com.evsaro.network;

/**
 * @ClassName: NetworkImpl
 * @Description: 网络任务的执行接口，用户自定义扩充具体实现
 */
public interface NetworkImpl 
{
	/**
	 * @Function: getProtocol
	 * @Description 获取本扩展所使用的协议类型（请严格保证不与NetConfig中的类型重复）
	 * @Param: @return
	 * @Return: int
	 */
	public int getProtocol();

	/**
	 * @Function: sendTask
	 * @Description 发送任务处理
	 * @Param: @param aTask
	 * @Return: void
	 */
	public void sendTask(NetTask aTask);

	/**
	 * @Function: doCancel
	 * @Description 取消任务，并终止其上传下载执行
	 * @Param:
	 * @Return: void
	 */
	public void doCancel();

}
