/*
 * Holds the parameters of one broker page request, at tags 0 through 21. These cover connection
 * count, URL, custom HTTP header, page encoding, compression, content and image settings, page
 * size limits and brand. They also include a nested BrokerDisplayInfo, a list of cached image FNV
 * values, entry data, encryption and proxy flags, an LZMA dictionary offset, the request type, an
 * optional nested BrokerPushRequest and a security switch. Tags 0 to 4 are required on read and
 * written without null checks; the rest are optional. Only the display info, the FNV list and the
 * push request are left out on write, when null.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

// Broker请求参数

public final class BrokerRequestParam extends TafStruct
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
	 * Non-zero defaults are imgQualityType 3, pageSizeKB 50, maxPageSizeKB 200, entryType 6,
	 * version 1 and lzmaDictOffset 17. The optional numeric reads receive these current values as
	 * their defaults.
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

	@Override
	public final void readFrom(TafInputStream jceInputStream)
	{
		// Tags 0 to 4 pass true, so the input must carry the connection count, URL, header, page
		// encoding and zip type.
		concurrency = jceInputStream.read(concurrency, 0, true);

		url = jceInputStream.readString(1, true);

		userHttpHeader = jceInputStream.readString(2, true);

		pageEncodeName = jceInputStream.readString(3, true);

		zipType = jceInputStream.read(zipType, 4, true);

		// From tag 5 onward every read passes false as the required flag.
		contentType = jceInputStream.read(contentType, 5, false);

		postEncrypted = jceInputStream.read(postEncrypted, 6, false);

		imgQualityType = jceInputStream.read(imgQualityType, 7, false);

		pageSizeKB = jceInputStream.read(pageSizeKB, 8, false);

		maxPageSizeKB = jceInputStream.read(maxPageSizeKB, 9, false);

		brand = jceInputStream.read(brand, 10, false);

		// The display-info template is built once and shared by all instances. It tells read which
		// struct to decode at tag 11.
		if (null == displayInfoCache)
		{
			displayInfoCache = new BrokerDisplayInfo();
		}
		displayInfo = (BrokerDisplayInfo) jceInputStream.read(displayInfoCache, 11, false);

		// The list template holds a single Short 0, which marks tag 12 as a list of Short values.
		if (null == fnvCache)
		{
			fnvCache = new ArrayList();
			Short element = 0;
			fnvCache.add(element);
		}
		imgCacheFnv = (ArrayList) jceInputStream.read(fnvCache, 12, false);

		entry = jceInputStream.read(entry, 13, false);

		entryType = jceInputStream.read(entryType, 14, false);

		reqEncrypted = jceInputStream.read(reqEncrypted, 15, false);

		version = jceInputStream.read(version, 16, false);

		httpsForceProxy = jceInputStream.read(httpsForceProxy, 17, false);

		lzmaDictOffset = jceInputStream.read(lzmaDictOffset, 18, false);

		reqType = jceInputStream.read(reqType, 19, false);

		// The push-request template serves tag 20. A push request that is present must itself
		// carry its own required tags 2 and 3.
		if (null == pushRequestCache)
		{
			pushRequestCache = new BrokerPushRequest();
		}
		pushReq = (BrokerPushRequest) jceInputStream.read(pushRequestCache, 20, false);

		securitySwitch = jceInputStream.read(securitySwitch, 21, false);
	}

	/**
	 * url, userHttpHeader and pageEncodeName are written without null checks because readFrom
	 * requires tags 1 to 3, so these fields must be non-null when this runs.
	 */
	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		jceOutputStream.writeByte(concurrency, 0);
		jceOutputStream.writeString(url, 1);
		jceOutputStream.writeString(userHttpHeader, 2);
		jceOutputStream.writeString(pageEncodeName, 3);
		jceOutputStream.writeByte(zipType, 4);
		jceOutputStream.writeByte(contentType, 5);
		jceOutputStream.writeByte(postEncrypted, 6);
		jceOutputStream.writeByte(imgQualityType, 7);
		jceOutputStream.writeShort(pageSizeKB, 8);
		jceOutputStream.writeShort(maxPageSizeKB, 9);
		jceOutputStream.writeByte(brand, 10);
		// Only displayInfo, imgCacheFnv and pushReq may be absent on the wire; each is written
		// only when non-null.
		if (null != displayInfo)
		{
			jceOutputStream.writeStruct(displayInfo, 11);
		}
		if (null != imgCacheFnv)
		{
			jceOutputStream.writeCollection(imgCacheFnv, 12);
		}
		jceOutputStream.writeInt(entry, 13);
		jceOutputStream.writeInt(entryType, 14);
		jceOutputStream.writeByte(reqEncrypted, 15);
		jceOutputStream.writeShort(version, 16);
		jceOutputStream.writeByte(httpsForceProxy, 17);
		jceOutputStream.writeByte(lzmaDictOffset, 18);
		jceOutputStream.writeByte(reqType, 19);
		// A non-null pushReq is written as a nested struct, which in turn writes its own pushTime
		// and pushAppReqData unconditionally.
		if (null != pushReq)
		{
			jceOutputStream.writeStruct(pushReq, 20);
		}
		jceOutputStream.writeByte(securitySwitch, 21);
	}

	/**
	 * The label prefixes follow the field types: c for byte (cConcurrency), w for short
	 * (wPageSizeKB), i for int (iEntry), s for string (sUrl), st for struct (stDisplayInfo) and v
	 * for list (vImgCacheFNV).
	 */
	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		TafDisplayer displayer = new TafDisplayer(builder, level);
		displayer

			.display(concurrency, "cConcurrency");
		displayer

			.display(url, "sUrl");
		displayer

			.display(userHttpHeader, "sUserHttpHeader");
		displayer

			.display(pageEncodeName, "sPageEncodeName");
		displayer

			.display(zipType, "cZipType");
		displayer

			.display(contentType, "cContentType");
		displayer

			.display(postEncrypted, "cPostEncrypted");
		displayer

			.display(imgQualityType, "cImgQualityType");
		displayer

			.display(pageSizeKB, "wPageSizeKB");
		displayer

			.display(maxPageSizeKB, "wMaxPageSizeKB");
		displayer

			.display(brand, "cBrand");
		displayer

			.display(displayInfo, "stDisplayInfo");
		displayer

			.display(imgCacheFnv, "vImgCacheFNV");
		displayer

			.display(entry, "iEntry");
		displayer

			.display(entryType, "iEntryType");
		displayer

			.display(reqEncrypted, "cReqEncrypted");
		displayer

			.display(version, "wVersion");
		displayer

			.display(httpsForceProxy, "cHttpsForceProxy");
		displayer

			.display(lzmaDictOffset, "cLzmaDictOffset");
		displayer

			.display(reqType, "cReqType");
		displayer

			.display(pushReq, "stPushReq");
		displayer

			.display(securitySwitch, "cSecuritySwitch");
	}

	/**
	 * Returns the superclass clone result. With assertions disabled, a CloneNotSupportedException
	 * leaves the result null.
	 */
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

	/**
	 * Compares all 22 fields, tags 0 to 21, in order, and short-circuits at the first field that
	 * differs.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		BrokerRequestParam that = (BrokerRequestParam) obj;
		return ByteUtil.isEqual(this.concurrency, that.concurrency) && ByteUtil
			   .isEqual(this.url, that.url) && ByteUtil.isEqual(this.userHttpHeader, that.userHttpHeader) && ByteUtil
				  .isEqual(this.pageEncodeName, that.pageEncodeName) && ByteUtil.isEqual(this.zipType, that.zipType) && ByteUtil
					 .isEqual(this.contentType, that.contentType) && ByteUtil.isEqual(this.postEncrypted, that.postEncrypted) && ByteUtil
						.isEqual(this.imgQualityType, that.imgQualityType) && ByteUtil.isEqual(this.pageSizeKB, that.pageSizeKB) && ByteUtil
						   .isEqual(this.maxPageSizeKB, that.maxPageSizeKB) && ByteUtil.isEqual(this.brand, that.brand) && ByteUtil
							  .isEqual(this.displayInfo, that.displayInfo) && ByteUtil.isEqual(this.imgCacheFnv, that.imgCacheFnv) && ByteUtil
								 .isEqual(this.entry, that.entry) && ByteUtil.isEqual(this.entryType, that.entryType) && ByteUtil
									.isEqual(this.reqEncrypted, that.reqEncrypted) && ByteUtil.isEqual(this.version, that.version) && ByteUtil
									   .isEqual(this.httpsForceProxy, that.httpsForceProxy) && ByteUtil
										  .isEqual(this.lzmaDictOffset, that.lzmaDictOffset) && ByteUtil
											 .isEqual(this.reqType, that.reqType) && ByteUtil.isEqual(this.pushReq, that.pushReq) && ByteUtil
												.isEqual(this.securitySwitch, that.securitySwitch);

	}
}
