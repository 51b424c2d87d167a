/*
 * Encodes values into a growable ByteBuffer as tagged fields, each led by a head byte that
 * combines a field tag with a type code. Write methods reserve space with ensureCapacity, emit the
 * head through writeHeader, then put the payload in ByteBuffer's default big-endian order;
 * integers are narrowed to the smallest of long, int, short or byte form that holds them.
 * writeObject dispatches on runtime type and recurses into lists, maps, object arrays and
 * TafStruct values, whose own writeTo calls back into this stream. toByteArray returns a copy of
 * the bytes written so far.
 */
package com.qq.taf.codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TafOutputStream {

	/**
	 * Replaced by a larger buffer when space runs out, so a reference taken from getBuffer can go
	 * stale after later writes.
	 */
	private ByteBuffer buffer;

	protected String encoding = "GBK";

	public TafOutputStream() {
		this(128);
	}

	public TafOutputStream(int initialBufferSize) {
		buffer = ByteBuffer.allocate(initialBufferSize);
	}

	private void ensureCapacity(int append) {
		// New capacity is (old capacity + append) * 2 and only bytes up to position are copied;
		// e.g. capacity 128, position 125, append 6 gives 268.
		if (buffer.remaining() < append) {
			ByteBuffer newBuffer = ByteBuffer.allocate((buffer.capacity()
					+ append) * 2);
			newBuffer.put(buffer.array(), 0, buffer.position());
			buffer = newBuffer;
		}
	}

	// Head byte: tag in the high nibble (15 means the tag follows in its own byte), type in the low nibble
	private void writeHeader(byte type, int tag) {
		// Tag 3 with type 0 gives 0x30; tag 20 with type 6 gives 0xF6 then 0x14; a tag of 256 or
		// more throws TafEncodeException.
		if (tag < 15) {
			buffer.put((byte) (tag << 4 | type));
		} else if (tag < 256) {
			buffer.put((byte) (15 << 4 | type));
			buffer.put((byte) tag);
		} else {
			throw new TafEncodeException("tag is too large: " + tag);
		}
	}

	public final int setEncoding(String encoding) {
		this.encoding = encoding;
		// Always returns 0.
		return 0;
	}

	public final ByteBuffer getBuffer() {
		return buffer;
	}

	public final void writeByte(byte b, int tag) {
		ensureCapacity(3);
		// Zero becomes type 12 with no payload, costing only the head byte(s).
		if (b == 0) {
			writeHeader((byte) 12, tag);
		} else {
			writeHeader((byte) 0, tag);
			buffer.put((byte) b);
		}
	}

	public final void writeFloat(float f, int tag) {
		ensureCapacity(6);
		writeHeader((byte) 4, tag);
		buffer.putFloat(f);
	}

	public final void writeInt(int i, int tag) {
		ensureCapacity(6);
		// Values within short range go to writeShort and possibly on to writeByte, so writeInt(5,
		// 3) emits 0x30 0x05 and writeInt(70000, 2) emits 0x22 plus four big-endian bytes.
		if (i >= Short.MIN_VALUE && i <= Short.MAX_VALUE) {
			writeShort((short) i, tag);
		} else {
			writeHeader((byte) 2, tag);
			buffer.putInt(i);
		}
	}

	public final void writeLong(long l, int tag) {
		ensureCapacity(10);
		// Same narrowing as writeInt: values within int range take the int path.
		if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
			writeInt((int) l, tag);
		} else {
			writeHeader((byte) 3, tag);
			buffer.putLong(l);
		}
	}

	public final void writeStruct(TafStruct struct, int tag) {
		ensureCapacity(2);
		// Type 10 opens the struct, its fields follow from writeTo, and a type 11 head with tag 0
		// marks its end.
		writeHeader((byte) 10, tag);
		struct.writeTo(this);
		ensureCapacity(2);
		writeHeader((byte) 11, 0);
	}

	@SuppressWarnings({ "rawtypes" })
	public final void writeObject(Object obj, int tag) {
		// Checks run in order, so Boolean becomes byte 1 or 0 and List is taken before the generic
		// array and Collection cases; a null obj matches none and fails with NullPointerException
		// at getClass.
		if (obj instanceof Byte) {
			writeByte(((Byte) obj).byteValue(), tag);
		} else if (obj instanceof Boolean) {
			writeByte((byte) (((Boolean) obj).booleanValue() ? 1 : 0), tag);
		} else if (obj instanceof Short) {
			writeShort(((Short) obj).shortValue(), tag);
		} else if (obj instanceof Integer) {
			writeInt(((Integer) obj).intValue(), tag);
		} else if (obj instanceof Long) {
			writeLong(((Long) obj).longValue(), tag);
		} else if (obj instanceof Float) {
			// Float and Double are written inline as types 4 and 5 with 4 and 8 payload bytes.
			float f = ((Float) obj).floatValue();
			ensureCapacity(6);
			writeHeader((byte) 4, tag);
			buffer.putFloat(f);
		} else if (obj instanceof Double) {
			double d = ((Double) obj).doubleValue();
			ensureCapacity(10);
			writeHeader((byte) 5, tag);
			buffer.putDouble(d);
		} else if (obj instanceof String) {
			writeString((String) obj, tag);
		} else if (obj instanceof Map) {
			writeMap((Map) obj, tag);
		} else if (obj instanceof List) {
			writeCollection((List) obj, tag);
		} else if (obj instanceof TafStruct) {
			TafStruct struct = (TafStruct) obj;
			ensureCapacity(2);
			writeHeader((byte) 10, tag);
			struct.writeTo(this);
			ensureCapacity(2);
			writeHeader((byte) 11, 0);
		} else if (obj instanceof byte[]) {
			writeBytes((byte[]) obj, tag);
		} else if (obj instanceof boolean[]) {
			// Primitive arrays use type 9: the length under tag 0, then each element under tag 0
			// with its own head byte.
			boolean[] b = ((boolean[]) obj);
			ensureCapacity(8);
			writeHeader((byte) 9, tag);
			writeInt(b.length, 0);
			for (boolean element : b) {
				writeByte((byte) (element ? 1 : 0), 0);
			}
		} else if (obj instanceof short[]) {
			short[] d = ((short[]) obj);
			ensureCapacity(8);
			writeHeader((byte) 9, tag);
			writeInt(d.length, 0);
			for (short element : d) {
				writeShort(element, 0);
			}
		} else if (obj instanceof int[]) {
			int[] d = ((int[]) obj);
			ensureCapacity(8);
			writeHeader((byte) 9, tag);
			writeInt(d.length, 0);
			for (int element : d) {
				writeInt(element, 0);
			}
		} else if (obj instanceof long[]) {
			long[] d = ((long[]) obj);
			ensureCapacity(8);
			writeHeader((byte) 9, tag);
			writeInt(d.length, 0);
			for (long element : d) {
				writeLong(element, 0);
			}
		} else if (obj instanceof float[]) {
			float[] d = ((float[]) obj);
			ensureCapacity(8);
			writeHeader((byte) 9, tag);
			writeInt(d.length, 0);
			for (float element : d) {
				ensureCapacity(6);
				writeHeader((byte) 4, 0);
				buffer.putFloat(element);
			}
		} else if (obj instanceof double[]) {
			double[] d = ((double[]) obj);
			ensureCapacity(8);
			writeHeader((byte) 9, tag);
			writeInt(d.length, 0);
			for (double element : d) {
				ensureCapacity(10);
				writeHeader((byte) 5, 0);
				buffer.putDouble(element);
			}
		} else if (obj.getClass().isArray()) {
			// Elements are written recursively under tag 0.
			Object[] d = ((Object[]) obj);
			ensureCapacity(8);
			writeHeader((byte) 9, tag);
			writeInt(d.length, 0);
			for (Object element : d) {
				writeObject(element, 0);
			}
		} else if (obj instanceof Collection) {
			writeCollection((Collection) obj, tag);
		} else {
			throw new TafEncodeException("write object error: unsupport type. "
					+ obj.getClass());
		}
	}

	public final void writeString(String str, int tag) {
		byte[] bytes;
		try {
			// Falls back to the platform default charset when the encoding name is not supported.
			bytes = str.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			bytes = str.getBytes();
		}
		ensureCapacity(bytes.length + 10);
		// Up to 255 bytes use type 6 with a one-byte length; longer use type 7 with a four-byte
		// length, e.g. 300 bytes gives the head, 0x0000012C, then the bytes.
		if (bytes.length > 255) {
			writeHeader((byte) 7, tag);
			buffer.putInt(bytes.length);
			buffer.put(bytes);
		} else {
			writeHeader((byte) 6, tag);
			buffer.put((byte) bytes.length);
			buffer.put(bytes);
		}
	}

	@SuppressWarnings({ "rawtypes" })
	public final void writeCollection(Collection c, int tag) {
		ensureCapacity(8);
		writeHeader((byte) 9, tag);
		// A null collection writes size 0 and no elements.
		int size = c == null ? 0 : c.size();
		writeInt(size, 0);
		if (c != null) {
			for (Iterator itr = c.iterator(); itr.hasNext();) {
				writeObject(itr.next(), 0);
			}
		}
	}

	@SuppressWarnings({ "rawtypes" })
	public final void writeMap(Map m, int tag) {
		ensureCapacity(8);
		writeHeader((byte) 8, tag);
		int size = m == null ? 0 : m.size();
		writeInt(size, 0);
		if (m != null) {
			for (Iterator itr = m.entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				// Keys go under tag 0 and values under tag 1, in the map's iteration order.
				writeObject(entry.getKey(), 0);
				writeObject(entry.getValue(), 1);
			}
		}
	}

	public final void writeShort(short s, int tag) {
		ensureCapacity(4);
		// Values in byte range go to writeByte, so a short of 0 becomes a bare type 12 head.
		if (s >= Byte.MIN_VALUE && s <= Byte.MAX_VALUE) {
			writeByte((byte) s, tag);
		} else {
			writeHeader((byte) 1, tag);
			buffer.putShort(s);
		}
	}

	public final void writeBoolean(boolean b, int tag) {
		writeByte((byte) (b ? 1 : 0), tag);
	}

	public final void writeBytes(byte[] bs, int tag) {
		ensureCapacity(bs.length + 8);
		// Type 13 head, then a zero byte (type 0, tag 0), then the length through writeInt, then
		// raw bytes with no per-element heads.
		writeHeader((byte) 13, tag);
		writeHeader((byte) 0, 0);
		writeInt(bs.length, 0);
		buffer.put(bs);
	}

	public final byte[] toByteArray() {
		// Copies only the written bytes and leaves the stream open for more writes.
		byte[] result = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, result, 0, buffer.position());
		return result;
	}
}
