/*
 * Models a fixed 68-byte binary message header made of a request part and an XL part, both held as
 * public mutable fields. parserArray walks an input array with a running offset, decoding
 * little-endian ints, shorts, a long and UTF-8 strings into those fields in wire order, and
 * returns the number of bytes consumed, or 0 on failure. toByteArray and toByteArrayEx write the
 * same fields back in the same order. toByteArray uses a buffer sized by AudioEngine and adds a CR
 * LF CR LF terminator outside TCP mode. clear releases both parts, after which the header can no
 * longer be parsed into or serialized.
 */
package com.evsaro.audio;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MsgHeader {
	// 消息头
	private final static int KMaxProvider = 16; 
	/**
	 * Request part, 24 bytes on the wire: TotalLen, four service-name bytes, four shorts and the
	 * 8-byte SessionID.
	 */
	public class RequestHeader {
		public char ServiceName[] = new char[4];
		public int TotalLen;
		public short Version;
		public short Type;
		public short Reserved;
		public short Idx;
		public long SessionID;

		/**
		 * Defaults give a four-character service name and zeros elsewhere, so a fresh header
		 * serializes without null checks.
		 */
		public RequestHeader() {
			ServiceName[0] = 'V';
			ServiceName[1] = 'o';
			ServiceName[2] = 'I';
			ServiceName[3] = 'c';
			TotalLen = 0;
			Version = 0;
			Type = 0;
			Reserved = 0;
			Idx = 0;
			SessionID = 0;
		}

		/**
		 * Afterwards ServiceName is null and serializing the owning header throws
		 * NullPointerException.
		 */
		public void clear() {
			this.ServiceName = null;
		}
	}
	;

	// 消息命令字
	public static final short TYPE_RECORD_START = 1;
	public static final short TYPE_RECORD_TERMINATE = 2;
	public static final short TYPE_RECORD_FINISH = 3;
	public static final short TYPE_RECORD_DATA = 4;

	// 消息头协议
	public class XLHeader {
		/**
		 * XL part, 44 bytes on the wire: six shorts, time_stamp, log_id, 16 provider bytes,
		 * res_num and body_len; on the wire pid comes before time_out although it is declared
		 * after it.
		 */
		public short cmd;
		public short err_no;
		public short idx;
		public short time_out;
		public short pid;
		public short version;
		public int time_stamp;
		public int log_id;
		public char provider[] = new char[KMaxProvider];
		public int res_num;
		public int body_len;

		/**
		 * Provider defaults to sixteen '0' characters (byte 0x30 each), not NUL bytes; time_stamp
		 * keeps Java's default 0.
		 */
		public XLHeader() {
			for (int i = 0; i < KMaxProvider; ++i) {
				provider[i] = '0';
			}
			cmd = 0;
			err_no = 0;
			idx = 0;
			time_out = 0;
			pid = 0;
			version = 0;
			version = 0;
			log_id = 0;
			res_num = 0;
			body_len = 0;
		}

		/**
		 * Nulls provider, so serializing the owning header then throws NullPointerException.
		 */
		public void clear() {
			this.provider = null;
		}
	}
	;

	/**
	 * Both parts exist from construction on; parserArray and toByteArray dereference them without
	 * checks.
	 */
	public MsgHeader() {
		mRequest = new RequestHeader();
		mXlData = new XLHeader();
	}

	// 释放
	public void clear() {
		// Nested clear runs before the references are dropped; afterwards both getters return
		// null.
		this.mRequest.clear();
		this.mRequest = null;
		this.mXlData.clear();
		this.mXlData = null;
	}

	// 获取协议头中的Request信息
	public RequestHeader getReqHeader() {
		return this.mRequest;
	}

	// 设置协议头中的Request信息
	public void setReqHeader(RequestHeader header) {
		this.mRequest = null;
		// Keeps the caller's object rather than a copy, so later changes by the caller show up in
		// the next serialization.
		this.mRequest = header;
	}

	// 获取协议头中的xl_header信息
	public XLHeader getXlHeader() {
		return this.mXlData;
	}

	// 设置xl_header信息
	public void setXlHeader(XLHeader header) {
		this.mXlData = null;
		// Same as setReqHeader: the caller's object is shared, not copied.
		this.mXlData = header;
	}

	// 解析消息头
	public int parserArray(byte[] in) {
		// iIndex is both cursor and result; on success it ends at 68, the bytes consumed, which
		// can serve as the offset of any body that follows.
		int iIndex = 0;
		try {
			this.mRequest.TotalLen = readInt(in, iIndex);
			iIndex += 4;
			// Decoded as UTF-8, so ServiceName can end up with a length other than 4 if the bytes
			// are not single-byte characters.
			String temp = readString(in, iIndex, 4);
			iIndex += 4;
			this.mRequest.ServiceName = temp.toCharArray();
			temp = null;
			this.mRequest.Version = readShort(in, iIndex);
			iIndex += 2;
			this.mRequest.Type = readShort(in, iIndex);
			iIndex += 2;
			this.mRequest.Reserved = readShort(in, iIndex);
			iIndex += 2;
			this.mRequest.Idx = readShort(in, iIndex);
			iIndex += 2;
			this.mRequest.SessionID = readLong(in, iIndex);
			iIndex += 8;
			// XL part starts at offset 24.
			this.mXlData.cmd = readShort(in, iIndex);
			iIndex += 2;
			this.mXlData.err_no = readShort(in, iIndex);
			iIndex += 2;
			this.mXlData.idx = readShort(in, iIndex);
			iIndex += 2;
			// Reading pid before time_out must match the write order in toByteArray and
			// toByteArrayEx.
			this.mXlData.pid = readShort(in, iIndex);
			iIndex += 2;
			this.mXlData.time_out = readShort(in, iIndex);
			iIndex += 2;
			this.mXlData.version = readShort(in, iIndex);
			iIndex += 2;
			this.mXlData.time_stamp = readInt(in, iIndex);
			iIndex += 4;
			this.mXlData.log_id = readInt(in, iIndex);
			iIndex += 4;
			// Provider occupies offsets 44 to 59; res_num follows at 60 and body_len at 64.
			temp = readString(in, iIndex, KMaxProvider);
			this.mXlData.provider = temp.toCharArray();
			iIndex += KMaxProvider;
			this.mXlData.res_num = readInt(in, iIndex);
			iIndex += 4;
			this.mXlData.body_len = readInt(in, iIndex);
			iIndex += 4;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as input shorter than 68 bytes raising
			// ArrayIndexOutOfBoundsException, returns 0; fields read before the failure keep their
			// new values.
			iIndex = 0;
		}
		return iIndex;
	}

	// 序列化消息头
	public byte[] toByteArray() {
		// The buffer needs room for 68 header bytes, plus 4 more outside TCP mode, or put throws
		// BufferOverflowException; array() returns the whole backing array, including any
		// unwritten trailing zero bytes.
		ByteBuffer bb = ByteBuffer.allocate(AudioEngine.MESSAGE_HEADER_SIZE);
		// Little-endian matches the order readInt, readShort and readLong assume when parsing.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(mRequest.TotalLen);
		// Writes as many bytes as ServiceName holds, each char cut to its low 8 bits; a length
		// other than 4 shifts every later field.
		for (int i = 0; i < mRequest.ServiceName.length; ++i) {
			bb.put((byte) mRequest.ServiceName[i]);
		}
		bb.putShort(mRequest.Version);
		bb.putShort(mRequest.Type);
		bb.putShort(mRequest.Reserved);
		bb.putShort(mRequest.Idx);
		bb.putLong(mRequest.SessionID);
		bb.putShort(mXlData.cmd);
		bb.putShort(mXlData.err_no);
		bb.putShort(mXlData.idx);
		bb.putShort(mXlData.pid);
		bb.putShort(mXlData.time_out);
		bb.putShort(mXlData.version);
		bb.putInt(mXlData.time_stamp);
		bb.putInt(mXlData.log_id);
		// Provider must hold at least 16 chars, or this loop throws
		// ArrayIndexOutOfBoundsException; extra chars are dropped.
		for (int i = 0; i < KMaxProvider; ++i)
			bb.put((byte) mXlData.provider[i]);
		bb.putInt(mXlData.res_num);
		bb.putInt(mXlData.body_len);

		if (!AudioEngine.FLAG_TCPMODE){
			try {
				// Four-byte terminator written after the header when not in TCP mode.
				bb.put("\r\n\r\n".getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return bb.array();
	}

	/**
	 * Same layout as toByteArray but in exactly 68 bytes, with no terminator whatever the TCP
	 * mode.
	 */
	public byte[] toByteArrayEx() {
		ByteBuffer bb = ByteBuffer
				.allocate(68);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(mRequest.TotalLen);
		for (int i = 0; i < mRequest.ServiceName.length; ++i) {
			bb.put((byte) mRequest.ServiceName[i]);
		}
		bb.putShort(mRequest.Version);
		bb.putShort(mRequest.Type);
		bb.putShort(mRequest.Reserved);
		bb.putShort(mRequest.Idx);
		bb.putLong(mRequest.SessionID);
		bb.putShort(mXlData.cmd);
		bb.putShort(mXlData.err_no);
		bb.putShort(mXlData.idx);
		bb.putShort(mXlData.pid);
		bb.putShort(mXlData.time_out);
		bb.putShort(mXlData.version);
		bb.putInt(mXlData.time_stamp);
		bb.putInt(mXlData.log_id);
		for (int i = 0; i < KMaxProvider; ++i)
			bb.put((byte) mXlData.provider[i]);
		bb.putInt(mXlData.res_num);
		bb.putInt(mXlData.body_len);
		return bb.array();
	}

	public RequestHeader mRequest;
	public XLHeader mXlData;

	public static int readInt(InputStream is) throws IOException {
		int value = 0;
		byte[] datas = new byte[4];
		// readFully blocks until four bytes arrive or throws EOFException; e.g. bytes 01 02 00 00
		// decode to 513.
		new DataInputStream(is).readFully(datas);
		value = ((datas[0] & 0xff) << 0) + ((datas[1] & 0xff) << 8)
				+ ((datas[2] & 0xff) << 16) + ((datas[3] & 0xff) << 24);
		datas = null;
		return value;
	}

	public static int readInt(byte[] data, int start) {
		int value = 0;
		// Little-endian decode with no bounds check; start + 3 past the end throws
		// ArrayIndexOutOfBoundsException.
		value = ((data[start + 0] & 0xff) << 0)
				+ ((data[start + 1] & 0xff) << 8)
				+ ((data[start + 2] & 0xff) << 16)
				+ ((data[start + 3] & 0xff) << 24);
		return value;
	}

	private static short readShort(byte[] data, int start) {
		short value = 0;
		// Masking with 0xff stops sign extension per byte; bytes 00 80 give 0x8000, which the cast
		// turns into -32768.
		value = (short) (((data[start + 0] & 0xff) << 0) + ((data[start + 1] & 0xff) << 8));
		return value;
	}

	private static long readLong(byte[] data, int start) {
		long value = 0;
		// Each byte is widened to long before shifting, since an int shift of 32 or more would
		// wrap around.
		value = (((long) data[start + 0] & 0xff) << 0)
				| (((long) data[start + 1] & 0xff) << 8)
				| (((long) data[start + 2] & 0xff) << 16)
				| (((long) data[start + 3] & 0xff) << 24)
				| (((long) data[start + 4] & 0xff) << 32)
				| (((long) data[start + 5] & 0xff) << 40)
				| (((long) data[start + 6] & 0xff) << 48)
				| (((long) data[start + 7] & 0xff) << 56);
		return value;
	}

	private static String readString(byte[] data, int start, int length)
			throws Exception {
		String strRet = null;
		// Returns null for a length of 0 or less; parserArray always passes a positive length.
		if (length > 0) {
			byte[] bs = new byte[length];
			for (int i = 0; i < bs.length; ++i) {
				bs[i] = data[i + start];
			}
			strRet = new String(bs, "UTF-8");
			bs = null;
		}
		return strRet;
	}
}
