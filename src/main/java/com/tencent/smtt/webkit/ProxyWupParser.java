/*
 * Decodes a stream of length-prefixed WUP packets from a page proxy: either a main-resource reply
 * that lists subresource URLs, or a subresource reply that carries many bodies. parse sends each
 * chunk to parseMainResource or parseSubResources, according to the type chosen in the
 * constructor. Bytes that do not yet form a whole packet are kept in leavingData, and
 * getSplicingData prepends them to the next chunk. Subresource parsing is a state machine over
 * state: the response header (2), then a repeated content header (3) and its body (4 for protocol
 * types 2 to 4, 5 otherwise). Decoded URL lists go back to the proxy as grouped HttpProxyRequest
 * posts built by sendHttpProxyRequest.
 */
package com.tencent.smtt.webkit;

import MTT.HttpProxyContentInfo;
import MTT.HttpProxyRequest;
import MTT.HttpProxyResponse;
import MTT.HttpProxyURLRsp;
import MTT.ResourceContent;

import android.content.Context;
import android.net.Uri;

import com.qq.wup.packet.ServantRequest;
import com.tencent.smtt.net.http.NetConfig;
import com.tencent.smtt.net.http.ResponseHeaders;
import com.tencent.smtt.net.http.SmttService;
import com.tencent.smtt.net.http.HttpRequestFactory;
import com.tencent.smtt.util.CallerLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.CharArrayBuffer;

public class ProxyWupParser
{
	private static final byte STATE_ContentInfoParsing = 3;
	private static final byte STATE_HttpProxyResponse = 2;
	private static final byte STATE_HttpProxyURLRsp = 1;
	private static final byte STATE_SubResourceParsing = 4;
	private static final byte STATE_UnknowParsing = 5;
	public static final byte TYPE_MAIN_RESOURCE = 1;
	public static final byte TYPE_SUB_RESOURCE = 2;
	/**
	 * Shared by every parser instance; each encoded HttpProxyRequest takes the next value.
	 */
	private static int requestId = 1;
	private HttpProxyResponse httpProxyResponse;
	private HttpProxyURLRsp httpProxyURLRsp;
	/**
	 * Tail of the previous chunk that did not form a complete packet; set by the parse methods and
	 * consumed by getSplicingData.
	 */
	private byte[] leavingData;
	/**
	 * parsedLen counts bytes consumed across calls, while position is reset to 0 on each call;
	 * parseSubResources stops once parsedLen passes totalLen.
	 */
	private int parsedLen;
	private int position;
	private String referer;
	private HttpProxyContentInfo subContentInfo;
	private int totalLen;
	private HttpProxyContentInfo unknowContentInfo;
	private SmttService smttService = HttpRequestFactory.getSmttService();
	/**
	 * Default target for posts, replaced in the constructor when a SmttService is available.
	 */
	private String proxyUrl = "http://wup-proxy.example:8080/";
	private Context mContext;
	private byte state;
	private int type;
	private boolean isCompleted;
	private static final int MAX_CMWAP_RESOURCE_PACKET_COUNT = 10;
	private static final int HTTP_OK = 200;
	protected int countSucess = 0;
	protected int countFail = 0;

	/**
	 * Mode 1 starts at state 1 (main resource) and mode 2 at state 2 (subresource response
	 * header); any other mode leaves state 5, and parse then ignores data because type matches
	 * neither case.
	 */
	public ProxyWupParser(Context context, int mode){
		this.state = 5;
		this.type = 0;
		this.isCompleted = false;
		this.mContext = context;
		this.type = mode;
		switch (mode){
		case 1:
			this.state = 1;
			break;
		case 2:
			this.state = 2;
			break;
		}
		
		if(smttService != null){
			this.proxyUrl = "http://" + smttService.getProxyHost() + ":" + smttService.getProxyPort() + "/";
		}
	}

	private void addLeavingData(byte[] data, int offset, int len){
		this.leavingData = new byte[len];
		System.arraycopy(data, offset, this.leavingData, 0, len);
	}

	/**
	 * Reads a big-endian 32-bit int, so bytes 00 00 01 02 give 258; the caller must make sure four
	 * bytes exist from offset.
	 */
	public static int getIntData(byte[] data, int offset){
	    return ((data[offset] & 0xFF) << 24)
	             + ((data[(offset + 1)] & 0xFF) << 16)
	             + ((data[(offset + 2)] & 0xFF) << 8)
	             + ((data[(offset + 3)] & 0xFF) << 0);
	}

	private static int getRequestId(){
		return requestId++;
	}

	/**
	 * Returns the leftover followed by the new bytes and clears leavingData, so 3 leftover bytes
	 * and 5 new bytes give an 8-byte array. When only part of data is used, that slice is copied;
	 * with no new data the leftover itself is returned.
	 */
	private byte[] getSplicingData(byte[] data, int offset, int length){
		if((data != null) && (length > 0)){
			//拼接本次数据和上次数据
			if((leavingData != null) && (leavingData.length > 0)){
				//上次的数据没有解析完，有遗留
				byte[] tmp = new byte[leavingData.length + length];
				System.arraycopy(leavingData, 0, tmp, 0, leavingData.length);
				System.arraycopy(data, offset, tmp, leavingData.length, length);
				leavingData = null;
				data = tmp;
			}else if(offset != 0 || length != data.length){
				byte[] tmp = new byte[length];
				System.arraycopy(data, offset, tmp, 0, length);
				data = tmp;
			}
		}else{
			data = leavingData;
		}
		
		return data;
	}

	/**
	 * Copies headerLength bytes starting at the length prefix itself, decodes them, and moves
	 * position and parsedLen past them. Returns null when the header is incomplete or decoding
	 * fails, leaving position unchanged so the caller keeps those bytes.
	 */
	private HttpProxyContentInfo parseContentInfo(byte[] data) {
      try {
		  int headerLength = getWUPHeaderLength(data, this.position);
		  if (headerLength < 0) {
			  return null;
		  }
		  byte[] tempByte = new byte[headerLength];
		  System.arraycopy(data, this.position, tempByte, 0, headerLength);
		  ServantRequest req = new ServantRequest();
		  req.setEncodeName("UTF-8");
		  req.decode(tempByte);
		  HttpProxyContentInfo contentInfo = (HttpProxyContentInfo)(HttpProxyContentInfo)req.get("HttpProxyContentInfo", new HttpProxyContentInfo());
	
		  this.position += headerLength;
		  this.parsedLen += headerLength;
	   
		  return contentInfo;
      }catch(Exception e){
      }
      
      return null;
	}
	
	/**
	 * The code comes from the second token of the first line, so "HTTP/1.1 404 Not Found" gives
	 * 404, and later lines go to mHeaders. Null or blank text yields 200. A status line with fewer
	 * than two tokens, or any exception, yields -2, and a non-numeric code leaves -1.
	 */
	private int parseHttpHead(String httpHeader, ResponseHeaders mHeaders){
		// 解析proxyServer响应的HTTP报文内容
		int code = HTTP_OK;
		if(httpHeader == null)
			return code;
		
		httpHeader = httpHeader.trim();
		if(httpHeader.length()==0)
			return code;
		
		try {
			String[] HttpHeaders = httpHeader.split("\r\n");// 按照标准HTTP报文结构取出改报文
			code = -1;
			for (int i = 0; i < HttpHeaders.length; ++i) {
				if (i == 0) {
					// Get HTTP Returning code
					String[] strs = HttpHeaders[i].toString().split(" ");
					if (strs.length < 2)
						return -2;
					
					try{
						code = Integer.parseInt(strs[1].trim());
					}catch(Exception e){
					}
				} else {
					String header = HttpHeaders[i].trim();
					CharArrayBuffer buffer = new CharArrayBuffer(header.length());
					buffer.append(header);
					mHeaders.parseHeader(buffer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -2;
		}
		
		return code;
	}

	/**
	 * Returns true to stop the loop (incomplete header or decode failure) and false after moving
	 * to state 3; totalLen becomes the header length plus the resultCode field, which is treated
	 * here as the byte count that follows.
	 */
	private boolean parseHttpProxyResponse(byte[] result){
		try{
			int headerLength = getWUPHeaderLength(result, 0);
			if (headerLength < 0) {
				return true;
			}
			
			ServantRequest req = new ServantRequest();
			req.setEncodeName("utf-8");
			req.decode(result);
			
			this.httpProxyResponse = new HttpProxyResponse();
			this.httpProxyResponse = (HttpProxyResponse)(HttpProxyResponse)req.get("HttpProxyResponse", this.httpProxyResponse);
			this.totalLen = (headerLength + httpProxyResponse.resultCode);
			this.position = headerLength;
			this.parsedLen = headerLength;
			
			this.state = 3;
			return false;
		}catch(Exception e){
			e.printStackTrace();
		}
		
	    return true;
	}
	
	/**
	 * Returns true only once the whole first packet is present and decoded; its length is recorded
	 * as totalLen and position moves past it.
	 */
	private boolean parseProxyURLResponse(byte[] data){
		try{
			int headerLength = getWUPHeaderLength(data, 0);
			if (headerLength < 0) {
				return false;
			}
			
			ServantRequest req = new ServantRequest();
			req.setEncodeName("utf-8");
			req.decode(data);
			
			this.httpProxyURLRsp = new HttpProxyURLRsp();
			this.httpProxyURLRsp = (HttpProxyURLRsp)(HttpProxyURLRsp)req.get("HttpProxyURLRsp", this.httpProxyURLRsp);
			this.totalLen = headerLength;
			
			if (CallerLogger.isEnabled()) {
			    CallerLogger.debug("======get SubResource List, mCssOrJsUrl size=" 
			    		+ (httpProxyURLRsp.urls != null ? httpProxyURLRsp.urls.size() : 0) 
			    		+ ", mImgOrOtherUrl size=" 
			    		+ (httpProxyURLRsp.backupUrls != null ? httpProxyURLRsp.backupUrls.size() : 0)
			    		+ ", url=" + referer);
			}
	
		    this.position = headerLength;
		    this.parsedLen = headerLength;
		    
		    return true;
		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * subContentInfo.timeout is used as the body length. Returns true to end the loop when the
	 * body is still incomplete or ends exactly at the buffer end, and false when more bytes
	 * follow. With position 10 and length 100, a 110-byte buffer returns true and a 150-byte
	 * buffer returns false. While waiting, position stays put so the partial body is saved as
	 * leavingData.
	 */
	private boolean parseSubResource(byte[] data){
		int buflen = data.length;
		int recvLen = (buflen - this.position);
		if(subContentInfo.timeout < 0){
			return true;
		}
		if(recvLen >= subContentInfo.timeout){
			boolean isCompleted = true;
			if(recvLen > subContentInfo.timeout)
				isCompleted = false;

			ResponseHeaders mHeaders = new ResponseHeaders();
			int code = parseHttpHead(subContentInfo.content, mHeaders);
			// The resource URL comes from a CurUrl header, otherwise from the proxyHost field.
			String curURl = mHeaders.getHeader("CurUrl");
			if (curURl == null || curURl.length() == 0) {
				curURl = this.subContentInfo.proxyHost;
			}
			
			if((curURl != null) && curURl.length() > 0){
				// proxyPort compared with 200 acts as the per-resource status, and only then is
				// the body cached through the listener.
				if(subContentInfo.proxyPort == HTTP_OK) {
					countSucess++;
					ProxyListener listener = null;
					try{
						listener = ProxyListener.getResponseListener("GET", curURl);
						listener.status(0, 0, code, null);
						listener.headers(mHeaders);
						listener.saveCacheData(data, this.position, subContentInfo.timeout);
					}catch(Exception e){
						// A partly written cache file is removed when delivery throws.
						if (listener != null && listener.cache != null) {
							CacheManager.cleanupCacheFile(listener.cache);
						}
					}
				}else {
					countFail++;
				}
				
				// Message 114 is posted for every resource that has a URL, whether it succeeded or
				// not.
				WebViewWorker.getHandler().obtainMessage(114, curURl).sendToTarget();
			}

			this.position += subContentInfo.timeout;
			this.parsedLen += subContentInfo.timeout;
			// Returns to state 3 so the next content header is read.
			this.state = 3;
			this.subContentInfo = null;
			
			return isCompleted;
		}
		
		return true;
	}

	/**
	 * Skips a body of an unhandled protocol type, using the same length and return rules as
	 * parseSubResource and without reading its bytes.
	 */
	private boolean parseUnknow(byte[] data){
		int buflen = data.length;
		int recvLen = buflen - this.position;
		if (unknowContentInfo.timeout < 0) {
			return true;
		}
		if (recvLen >= unknowContentInfo.timeout) {
			boolean ret = true;
			if (recvLen > unknowContentInfo.timeout) {
				ret = false;
			}
			
			this.position += unknowContentInfo.timeout;
			this.parsedLen += unknowContentInfo.timeout;
			this.state = 3;
			this.unknowContentInfo = null;
			return ret;
		}
		
		return true;
	}
	
	void downloadSubResources(HttpProxyURLRsp httpProxyURLRsp){
	    if (httpProxyURLRsp == null) {
	        return;
	    }
	    
        // The first list goes out as request type 1 and the backup list as type 2.
        if((httpProxyURLRsp.urls != null) && httpProxyURLRsp.urls.size() > 0){
        	//Send JS/CSS request
        	sendHttpProxyRequest((byte)1, httpProxyURLRsp.urls);
        }
        if((httpProxyURLRsp.backupUrls != null) && httpProxyURLRsp.backupUrls.size() > 0){
        	//Send image and other request
        	sendHttpProxyRequest((byte)2, httpProxyURLRsp.backupUrls);
        }
	}

	public byte[] getLeavingData(){
		return this.leavingData;
	}

	public int getType(){
		return this.type;
	}

	/**
	 * Returns -1 when fewer than 4 bytes remain, or fewer than the stated length; with 4 bytes
	 * left that read 20, the result is -1.
	 */
	public int getWUPHeaderLength(byte[] data, int offset) {
		int length = -1;
	    try{
	      int buflen = data.length;
	      int recvLen = buflen - offset;
	      if (recvLen < 4) {
	        return length;
	      }
	      	      
	      length = getIntData(data, offset);
	      if(recvLen < length)
	    	  length = -1;
	    }catch(Exception e){
	    }
	    
	    return length;
	}

	public boolean isCompleted(){
		return this.isCompleted;
	}

	/**
	 * Null or empty chunks are ignored, so any leftover waits for the next non-empty chunk.
	 */
	public void parse(byte[] data, int offset, int length){
  		if((data == null) || (length <= 0)){
  			return;
  		}
  		
  		switch(this.type){
  		case TYPE_MAIN_RESOURCE:
  			parseMainResource(data, offset, length);
  			break;
  		case TYPE_SUB_RESOURCE:
  			parseSubResources(data, offset, length);
  			break;
  		}
	}

	/**
	 * The URL list is parsed once; after that isCompleted stays true and later chunks only build
	 * up in leavingData. While the packet is incomplete, position stays 0 and the whole spliced
	 * buffer is kept.
	 */
	public void parseMainResource(byte[] data, int offset, int length){
	  	int bufLen = 0;
	  	data = getSplicingData(data, offset, length);
	  	this.position = 0;
	  	bufLen = data.length;
  		if(!this.isCompleted){
  			isCompleted = parseProxyURLResponse(data);
  			if(isCompleted){
  				downloadSubResources(httpProxyURLRsp);
  			}
  		}
		if(this.position < bufLen){
			int start = this.position;
			int newLen = bufLen - this.position;
			this.leavingData = new byte[newLen];
			System.arraycopy(data, start, this.leavingData, 0, newLen);
		}
	}
	
	/**
	 * Each call rescans the spliced buffer from 0, and one pass can consume several header/body
	 * pairs because the states are checked in order within the loop.
	 */
	public void parseSubResources(byte[] data, int offset, int length){
		try{
		  	int bufLen = 0;
		  	data = getSplicingData(data, offset, length);
		  	this.position = 0;
		  	boolean isCompleted = false;
		  	bufLen = data.length;
			while(true){
				//state: 3~Parsing HttpProxyContentInfo
				if(this.state == STATE_HttpProxyResponse){
					if(isCompleted = parseHttpProxyResponse(data))
						break;
				}
				if(this.state == STATE_ContentInfoParsing){
					HttpProxyContentInfo contentInfo = parseContentInfo(data);
					// An incomplete content header stops the pass, and the bytes from its start
					// are kept.
					if (contentInfo == null) {
						break;
					}
					
					switch(contentInfo.protocolType){
					case 2:
					case 3:
					case 4:
						this.state = STATE_SubResourceParsing;
						this.subContentInfo = contentInfo;
						break;
					default:
						this.state = STATE_UnknowParsing;
						this.unknowContentInfo = contentInfo;
					}
				}
				
				if(this.state == STATE_SubResourceParsing){
					isCompleted = parseSubResource(data);
				}else if(this.state == STATE_UnknowParsing){
			  		isCompleted = parseUnknow(data);
				}
			  		
				// The pass stops on a wait signal, when more than totalLen was consumed, or at the
				// buffer end.
				if(isCompleted || (this.parsedLen > this.totalLen)){
			  		break;
	  			}
		  		
		  		if(this.position >= bufLen){
		  			break;
		  		}
			}
			  		
			// Unconsumed bytes are saved for the next call.
			if(this.position < bufLen){
				int start = this.position;
				int newLen = data.length - this.position;
				this.leavingData = new byte[newLen];
				System.arraycopy(data, start, this.leavingData, 0, newLen);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns state to 5 and clears counters and buffered data; type, isCompleted, referer and the
	 * pending content infos are kept.
	 */
	public void reset(){
		this.totalLen = 0;
		this.parsedLen = 0;
		this.position = 0;
		this.leavingData = null;
		this.state = STATE_UnknowParsing;
		
		countSucess = 0;
		countFail = 0;
	}

	/**
	 * Each outer round builds one POST listener and one packet; URLs already cached or already
	 * requested are skipped.
	 */
	void sendHttpProxyRequest(byte proxyType, ArrayList<String> urls){
		for(int index=0;index<urls.size();){
			//确定所有需要代理下来的URL没有重复的
			HashMap<String, String> mProperties = new HashMap<String, String>();
			mProperties.put("q-proxy-type", "2");
			ProxyListener rpl = ProxyListener.getRequestListener(mContext, "POST", proxyUrl, mProperties, null);
			rpl.setReferer(referer);
			//将url重新按GROUP分类
			Hashtable<String, ArrayList<String>> mUrlsTable = new Hashtable<String, ArrayList<String>>();
			int count = 0;
			for(; index<urls.size(); ++index){
			    String url = urls.get(index);
			    if(CacheManager.containsCache(url) || ProxyListener.containsRequest(url)){
			        continue;
                }
			    
				Uri urlEntry = Uri.parse(url);
				StringBuffer tmp = new StringBuffer(url.length());
				tmp.append(urlEntry.getHost());
				if((urlEntry.getPort() != -1) && (urlEntry.getPort() != 80)){
					tmp.append(urlEntry.getPort());
				}
				String path = urlEntry.getPath();
				if((path != null) && (path.length() > 0)){
					int lastIndex = path.lastIndexOf('/');
					if(lastIndex > 0)
						path = path.substring(0, lastIndex);
				}
				tmp.append(path);
				
				ArrayList<String> entries;
				String groupKey = tmp.toString();
				if(mUrlsTable.containsKey(groupKey)){
					entries = mUrlsTable.get(groupKey);
				}else{
					entries = new ArrayList<String>();
				}
				entries.add(url);
				mUrlsTable.put(groupKey, entries);
				
				// Each URL is registered with this round's listener so its reply can be matched to
				// it.
				ProxyListener.putProxyListenerRequest(url, rpl);
				count++;
				
				// CMWAP mode limits the number of resources per request packet
				if(NetConfig.mode == 2 && count >= MAX_CMWAP_RESOURCE_PACKET_COUNT){
				    break;
				}
			}
			
			// A round in which every URL was skipped sends nothing.
			if(mUrlsTable.size() != 0){
				HttpProxyRequest req = new HttpProxyRequest();
				req.requestType = proxyType;
				req.url = referer;
				req.headers = new ArrayList<ResourceContent>();
				Set<Map.Entry<String, ArrayList<String>>> mSet = mUrlsTable.entrySet();
				if((mSet != null) && (mSet.size() > 0)){
					Object[] tables = mSet.toArray();
					for (int i = 0; i < tables.length; ++i) {
						@SuppressWarnings("rawtypes")
						Map.Entry mEntry = (Map.Entry)tables[i];
						ResourceContent entry = new ResourceContent();
						entry.entries = (ArrayList<String>)mEntry.getValue();
						CookieManager cookieManager = CookieManager.getInstance();
						// Cookies for a group are taken only from its first URL.
						entry.label = cookieManager.getCookie(entry.entries.get(0));
						req.headers.add(entry);
					}
				}
				
				ServantRequest wupReq = new ServantRequest();
				wupReq.setRequestId(ProxyWupParser.getRequestId());
				wupReq.setServantName("HttpProxyRequest");
				wupReq.setFuncName("HttpProxyRequest");
				wupReq.put("HttpProxyRequest", req);
				rpl.setPostData(wupReq.encode());
				rpl.sendRequest();
			}
		}
	}

	public void setReferer(String referer){
		this.referer = referer;
	}
}
