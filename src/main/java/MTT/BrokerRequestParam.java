package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

// Broker请求参数

public final class BrokerRequestParam extends g
{
	// 并发连接数目
	public byte concurrency;
	// 请求URL
	public String url;
	// 用户自定义Http Header
	public String userHttpHeader;
	// 页面编码
	public String pageEncodeName;
	// 压缩类型
	public byte zipType;
	// 内容类型
	public byte contentType;
	// POST加密
	public byte postEncrypted;
	// 图片质量类型
	public byte imgQualityType;
	// 页面文件大小(KB)
	public short pageSizeKB;
	// 最大页面大小(KB)
	public short maxPageSizeKB;
	// 品牌
	public byte brand;
	// 显示相关信息
	static BrokerDisplayInfo displayInfoCache;
	public BrokerDisplayInfo displayInfo;
	// 已Cache的图片FNV
	static ArrayList fnvCache;
	public ArrayList imgCacheFnv;
	// 入口
	public int entry;
	// 入口类型
	public int entryType;
	// 请求是否加密
	public byte reqEncrypted;
	// 版本号
	public short version;
	// HTTPS请求是否强制proxy
	public byte httpsForceProxy;
	// LZMA压缩字典偏移位置
	public byte lzmaDictOffset;
	// 请求类型
	public byte reqType;
	// push请求
	static BrokerPushRequest pushRequestCache;
	public BrokerPushRequest pushReq;
	// 安全开关
	public byte securitySwitch;

	/**
	 * The non-zero defaults are image quality 3, page size 50 KB, maximum page size 200 KB, entry
	 * type 6, version 1 and LZMA dictionary offset 17. Each one survives a read when its optional
	 * tag is missing.
	 */
	public BrokerRequestParam()
	{
		concurrency = 0;
		url = "";
		userHttpHeader = "";
		pageEncodeName = "";
		zipType = 0;
		contentType = 0;
		postEncrypted = 0;
		imgQualityType = 3;
		// Both sizes are in KB and held as shorts, so each is at most 32767.
		pageSizeKB = 50;
		maxPageSizeKB = 200;
		brand = 0;
		displayInfo = null;
		imgCacheFnv = null;
		entry = 0;
		entryType = 6;
		reqEncrypted = 0;
		version = 1;
		httpsForceProxy = 0;
		lzmaDictOffset = 17;
		reqType = 0;
		pushReq = null;
		securitySwitch = 0;
	}

	/**
	 * Tags 0 to 4 are required. Tags 5 to 21 are optional and fall back to the field's current
	 * value.
	 */
	@Override
	public final void a(d jceInputStream)
	{
		concurrency = jceInputStream.a(concurrency, 0, true);

		url = jceInputStream.a_9(1, true);

		userHttpHeader = jceInputStream.a_9(2, true);

		pageEncodeName = jceInputStream.a_9(3, true);

		zipType = jceInputStream.a(zipType, 4, true);

		contentType = jceInputStream.a(contentType, 5, false);

		postEncrypted = jceInputStream.a(postEncrypted, 6, false);

		imgQualityType = jceInputStream.a(imgQualityType, 7, false);

		pageSizeKB = jceInputStream.a(pageSizeKB, 8, false);

		maxPageSizeKB = jceInputStream.a(maxPageSizeKB, 9, false);

		brand = jceInputStream.a(brand, 10, false);

		// The templates for tags 11, 12 and 20 are created once and shared by all instances. The
		// Short element marks tag 12 as a list of shorts.
		if (null == displayInfoCache)
		{
			displayInfoCache = new BrokerDisplayInfo();
		}
		displayInfo = (BrokerDisplayInfo) jceInputStream.a(displayInfoCache, 11, false);

		if (null == fnvCache)
		{
			fnvCache = new ArrayList();
			Short element = 0;
			fnvCache.add(element);
		}
		imgCacheFnv = (ArrayList) jceInputStream.a_8(fnvCache, 12, false);

		entry = jceInputStream.a(entry, 13, false);

		entryType = jceInputStream.a(entryType, 14, false);

		reqEncrypted = jceInputStream.a(reqEncrypted, 15, false);

		version = jceInputStream.a(version, 16, false);

		httpsForceProxy = jceInputStream.a(httpsForceProxy, 17, false);

		lzmaDictOffset = jceInputStream.a(lzmaDictOffset, 18, false);

		reqType = jceInputStream.a(reqType, 19, false);

		if (null == pushRequestCache)
		{
			pushRequestCache = new BrokerPushRequest();
		}
		pushReq = (BrokerPushRequest) jceInputStream.a(pushRequestCache, 20, false);

		securitySwitch = jceInputStream.a(securitySwitch, 21, false);
	}

	/**
	 * url, userHttpHeader and pageEncodeName are written unchecked, so they must be non-null; the
	 * constructor sets them to empty strings. Only displayInfo, imgCacheFnv and pushReq are
	 * skipped when null.
	 */
	@Override
	public final void a(f jceOutputStream)
	{
		jceOutputStream.a(concurrency, 0);
		jceOutputStream.a(url, 1);
		jceOutputStream.a(userHttpHeader, 2);
		jceOutputStream.a(pageEncodeName, 3);
		jceOutputStream.a(zipType, 4);
		jceOutputStream.a(contentType, 5);
		jceOutputStream.a(postEncrypted, 6);
		jceOutputStream.a(imgQualityType, 7);
		jceOutputStream.a(pageSizeKB, 8);
		jceOutputStream.a(maxPageSizeKB, 9);
		jceOutputStream.a(brand, 10);
		if (null != displayInfo)
		{
			jceOutputStream.a(displayInfo, 11);
		}
		if (null != imgCacheFnv)
		{
			jceOutputStream.a(imgCacheFnv, 12);
		}
		jceOutputStream.a(entry, 13);
		jceOutputStream.a(entryType, 14);
		jceOutputStream.a(reqEncrypted, 15);
		jceOutputStream.a(version, 16);
		jceOutputStream.a(httpsForceProxy, 17);
		jceOutputStream.a(lzmaDictOffset, 18);
		jceOutputStream.a(reqType, 19);
		if (null != pushReq)
		{
			jceOutputStream.a(pushReq, 20);
		}
		jceOutputStream.a(securitySwitch, 21);
	}

	/**
	 * The labels follow the wire-side names and are used only for the text dump.
	 */
	@Override
	public final void a(StringBuilder builder, int level)
	{
		b displayer = new b(builder, level);
		displayer

			.a(concurrency, "cConcurrency");
		displayer

			.a(url, "sUrl");
		displayer

			.a(userHttpHeader, "sUserHttpHeader");
		displayer

			.a(pageEncodeName, "sPageEncodeName");
		displayer

			.a(zipType, "cZipType");
		displayer

			.a(contentType, "cContentType");
		displayer

			.a(postEncrypted, "cPostEncrypted");
		displayer

			.a(imgQualityType, "cImgQualityType");
		displayer

			.a(pageSizeKB, "wPageSizeKB");
		displayer

			.a(maxPageSizeKB, "wMaxPageSizeKB");
		displayer

			.a(brand, "cBrand");
		displayer

			.a(displayInfo, "stDisplayInfo");
		displayer

			.a(imgCacheFnv, "vImgCacheFNV");
		displayer

			.a(entry, "iEntry");
		displayer

			.a(entryType, "iEntryType");
		displayer

			.a(reqEncrypted, "cReqEncrypted");
		displayer

			.a(version, "wVersion");
		displayer

			.a(httpsForceProxy, "cHttpsForceProxy");
		displayer

			.a(lzmaDictOffset, "cLzmaDictOffset");
		displayer

			.a(reqType, "cReqType");
		displayer

			.a(pushReq, "stPushReq");
		displayer

			.a(securitySwitch, "cSecuritySwitch");
	}

	@Override
	public final Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false;
		}

		return o;
	}

	@Override
	public final boolean equals(Object obj)
	{
		BrokerRequestParam that = (BrokerRequestParam) obj;
		return h.a(this.concurrency, that.concurrency) && h
			   .a(this.url, that.url) && h.a(this.userHttpHeader, that.userHttpHeader) && h
				  .a(this.pageEncodeName, that.pageEncodeName) && h.a(this.zipType, that.zipType) && h
					 .a(this.contentType, that.contentType) && h.a(this.postEncrypted, that.postEncrypted) && h
						.a(this.imgQualityType, that.imgQualityType) && h.a(this.pageSizeKB, that.pageSizeKB) && h
						   .a(this.maxPageSizeKB, that.maxPageSizeKB) && h.a(this.brand, that.brand) && h
							  .a(this.displayInfo, that.displayInfo) && h.a(this.imgCacheFnv, that.imgCacheFnv) && h
								 .a(this.entry, that.entry) && h.a(this.entryType, that.entryType) && h
									.a(this.reqEncrypted, that.reqEncrypted) && h.a(this.version, that.version) && h
									   .a(this.httpsForceProxy, that.httpsForceProxy) && h
										  .a(this.lzmaDictOffset, that.lzmaDictOffset) && h
											 .a(this.reqType, that.reqType) && h.a(this.pushReq, that.pushReq) && h
												.a(this.securitySwitch, that.securitySwitch);

	}
}
