package com.evsaro.network;

/** 
 * @ClassName: NetConfig 
 * @Description: 网络相关的配置项目
 */
public final class NetConfig 
{
	/** 禁止实例化 */
	private NetConfig() {}
	
    /** 消息队列处理时优先级-最高 */
	public static final int PRIORITY_MAX = 1;
	/** 消息队列处理时优先级-高 */
	public static final int PRIORITY_HIGH = 1;
	/** 消息队列处理时优先级-普通 */
	public static final int PRIORITY_NORMAL = 0;
	
	/** 默认共享的连接超时时间 */
	public static final int TIMEOUT_MS_CONNECTING = 15000;
	/** 默认共享的读超时时间 */
	public static final int TIMEOUT_MS_READING = 45000;
	
    /** 基础NetTask自定义编号 */
	public static final int NETTASK_ID_BASE = 256;
	/** 预留的NetTask编号，供于扩充 */
	public static final int NETTASK_ID_USER = 4096;
	
	/** 默认为空的协议类型 */
	public static final int PROTOCOL_NONE = 0;
	/** 使用默认HttpUrlConnection实现的HTTP协议 */
	public static final int PROTOCOL_HTTP = 1;
	/** 使用默认HttpUrlConnection实现的HTTPS协议 */
	public static final int PROTOCOL_HTTPS = 2;
	/** 使用Socket简单Send/Receive实现的SOCK协议 */
	public static final int PROTOCOL_SOCK = 3;
	/** 使用HttpClient实现的HTTP协议 */
	public static final int PROTOCOL_HTTPCLT = 4;
	/** 用户使用，以此为基础继续扩充 */
	public static final int PROTOCOL_USER = 100;
	
	/** HTTP的GET请求方法 */
	public static final int HTTP_GET = 0;
	/** HTTP的POST请求方法 */
	public static final int HTTP_POST = 1;
	
	/** 错误码：无 */
	public static final int ERROR_CODE_NONE = 0x00;
	/** 错误码：超时 */
	public static final int ERROR_CODE_TIMEOUT = 0x01;
	/** 错误码：异常*/
	public static final int ERROR_CODE_EXCEPTION = 0x02;
	/** 错误码：找不到（一般对应HTTP协议中的404或400等错误）*/
	public static final int ERROR_CODE_NOT_FOUND = 0x03;
	/** 错误码：服务端返回错误（一般对应HTTP协议中的5xx错误）*/
	public static final int ERROR_CODE_BAD_GATEWAY = 0x04;
	/** 错误码：繁忙，网络任务中只允许同时存在一个任务，任务繁忙时直接返回失败 */
	public static final int ERROR_CODE_BUSY = 0x05;
	/** 错误码：网络任务被中止 */
	public static final int ERROR_CODE_KILLED = 0x06;
	/** 错误码：网络任务取消 */
	public static final int ERROR_CODE_CANCELED = 0x07;
	/** 错误码：未知错误 */
	public static final int ERROR_CODE_UNKNOWN = 0x08;
}
