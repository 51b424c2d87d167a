package com.qq.taf.codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads what TafOutputStream writes. Fields come in tag order, so a read skips the fields before
 * its tag and stops at a larger tag or at the end of the enclosing struct. Integers shrunk by the
 * writer (zero, byte, short) are read back at the width asked for. Strings use GBK unless
 * setEncoding changes it.
 */
public final class TafInputStream {

	private ByteBuffer buffer;

	/**
	 * The charset name for strings. readString falls back to the platform default when the name is
	 * unknown.
	 */
	protected String encoding = "GBK";

	// head of the next field: its type and tag, and how many bytes the head takes
	private int headType;
	private int headTag;

	/**
	 * ByteBuffer.wrap shares the array rather than copying it. Reading advances the position, so
	 * one stream is read once, front to back.
	 */
	public TafInputStream(byte[] bytes) {
		buffer = ByteBuffer.wrap(bytes);
	}

	/**
	 * Affects only strings read after this call. The result is always 0.
	 */
	public final int setEncoding(String encoding) {
		this.encoding = encoding;
		return 0;
	}

	/**
	 * Reads the head without moving the position. The low four bits are the type and the high four
	 * the tag. Tag 15 means the real tag (up to 255) is in the next byte. For example, 0x26 is tag
	 * 2, type 6, and 0xF6 0x20 is tag 32, type 6.
	 */
	private int peekHead() {
		int b = buffer.get(buffer.position()) & 0xff;
		headType = b & 0x0f;
		headTag = b >> 4;
		if (headTag == 15) {
			headTag = buffer.get(buffer.position() + 1) & 0xff;
			return 2;
		}
		return 1;
	}

	private void readHead() {
		buffer.position(buffer.position() + peekHead());
	}

	/** Moves to the field with this tag; false when it is absent here. */
	private boolean skipToTag(int tag) {
		// Tags come in ascending order, so a larger tag or a struct end (type 11) means this tag
		// is absent. The position is then left on that head for the next read.
		while (buffer.hasRemaining()) {
			int len = peekHead();
			if (headType == 11 || headTag > tag) {
				return false;
			}
			if (headTag == tag) {
				return true;
			}
			// A smaller tag: skips its head and then its body.
			buffer.position(buffer.position() + len);
			skipField(headType);
		}
		return false;
	}

	/**
	 * Moves past the body of a field whose head is already consumed. The types are: 0..3 integers
	 * of 1, 2, 4 and 8 bytes; 4 float; 5 double; 6 and 7 strings with a 1- or 4-byte length; 8
	 * map; 9 list; 10 struct; 11 struct end; 12 zero; 13 byte array.
	 */
	private void skipField(int type) {
		switch (type) {
		case 0:
			buffer.get();
			break;
		case 1:
			buffer.getShort();
			break;
		case 2:
		case 4:
			buffer.getInt();
			break;
		case 3:
		case 5:
			buffer.getLong();
			break;
		case 6:
			// the length is read first, so the position taken after it is where the data starts
			buffer.position((buffer.get() & 0xff) + buffer.position());
			break;
		case 7:
			buffer.position(buffer.getInt() + buffer.position());
			break;
		case 8: {
			// The count is itself an int field at tag 0. A map holds a key and a value per entry,
			// so twice as many fields follow.
			int size = read(0, 0, true);
			for (int i = 0; i < size * 2; i++) {
				readHead();
				skipField(headType);
			}
			break;
		}
		case 9: {
			int size = read(0, 0, true);
			for (int i = 0; i < size; i++) {
				readHead();
				skipField(headType);
			}
			break;
		}
		case 10:
			skipToStructEnd();
			break;
		// A struct end and a zero have no body.
		case 11:
		case 12:
			break;
		// One more head sits between the type-13 head and the length int at tag 0; the raw bytes
		// follow the length.
		case 13:
			readHead();
			buffer.position(read(0, 0, true) + buffer.position());
			break;
		default:
			throw new TafDecodeException("unknown type: " + type);
		}
	}

	/**
	 * Consumes fields up to and including the end head, so nested structs are passed whole.
	 */
	private void skipToStructEnd() {
		while (true) {
			readHead();
			if (headType == 11) {
				return;
			}
			skipField(headType);
		}
	}

	/** True when the tag is present (its head is then consumed); throws when a required one is not. */
	private boolean find(int tag, boolean isRequire) {
		if (skipToTag(tag)) {
			readHead();
			return true;
		}
		if (isRequire) {
			throw new TafDecodeException("require field not exist, tag: " + tag);
		}
		return false;
	}

	private TafDecodeException typeMismatch() {
		return new TafDecodeException("type mismatch, tag: " + headTag + ", type: " + headType);
	}

	public final byte read(byte b, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return b;
		}
		switch (headType) {
		// Type 12 is a zero of any width, sent with no body.
		case 12:
			return 0;
		case 0:
			return buffer.get();
		default:
			throw typeMismatch();
		}
	}

	public final short read(short s, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return s;
		}
		switch (headType) {
		case 12:
			return 0;
		case 0:
			// Values are signed, so the byte 0xFF reads as -1.
			return buffer.get();
		case 1:
			return buffer.getShort();
		// A narrower integer on the wire widens to the width asked for; a wider one is a mismatch.
		default:
			throw typeMismatch();
		}
	}

	public final int read(int i, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return i;
		}
		switch (headType) {
		case 12:
			return 0;
		case 0:
			return buffer.get();
		case 1:
			return buffer.getShort();
		case 2:
			return buffer.getInt();
		default:
			throw typeMismatch();
		}
	}

	public final long read(long l, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return l;
		}
		switch (headType) {
		case 12:
			return 0;
		case 0:
			return buffer.get();
		case 1:
			return buffer.getShort();
		case 2:
			return buffer.getInt();
		case 3:
			return buffer.getLong();
		default:
			throw typeMismatch();
		}
	}

	public final float read(float f, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return f;
		}
		switch (headType) {
		case 12:
			return 0;
		case 4:
			return buffer.getFloat();
		default:
			throw typeMismatch();
		}
	}

	/**
	 * A float field widens to double. read(Object) uses this method for a Double prototype.
	 */
	private double readDouble(double d, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return d;
		}
		switch (headType) {
		case 12:
			return 0;
		case 4:
			return buffer.getFloat();
		case 5:
			return buffer.getDouble();
		default:
			throw typeMismatch();
		}
	}

	public final boolean readBoolean(int tag, boolean isRequire) {
		// Any nonzero byte is true. An absent optional tag gives false.
		return read((byte) 0, tag, isRequire) != 0;
	}

	/** Null when the tag is absent. */
	public final String readString(int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		int len;
		switch (headType) {
		case 6:
			len = buffer.get() & 0xff;
			break;
		case 7:
			len = buffer.getInt();
			break;
		default:
			throw typeMismatch();
		}
		byte[] bytes = new byte[len];
		// The length comes from the field, so a buffer shorter than that makes get throw
		// BufferUnderflowException.
		buffer.get(bytes);
		try {
			return new String(bytes, encoding);
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name falls back to the platform default charset.
			return new String(bytes);
		}
	}

	/** Reads an optional string, giving s when the tag is absent. */
	public final String read(String s, int tag) {
		String value = readString(tag, false);
		return value == null ? s : value;
	}

	/** Null when the tag is absent. */
	public final byte[] readBytes(int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType != 13) {
			throw typeMismatch();
		}
		// Steps over the head that precedes the length.
		readHead();
		byte[] bytes = new byte[read(0, 0, true)];
		buffer.get(bytes);
		return bytes;
	}

	/** Reads a struct of the prototype's class; null when the tag is absent. */
	public final TafStruct read(TafStruct proto, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType != 10) {
			throw typeMismatch();
		}
		TafStruct struct;
		try {
			// The class needs a public no-argument constructor; the prototype supplies only the
			// class.
			struct = proto.getClass().newInstance();
		} catch (Exception e) {
			throw new TafDecodeException("can't create " + proto.getClass().getName());
		}
		struct.readFrom(this);
		// readFrom stops after the last tag it knows. This step skips any further fields and the
		// end head.
		skipToStructEnd();
		return struct;
	}

	/**
	 * Reads a value shaped like the prototype: a list takes its element type from proto.get(0), a
	 * map from its single entry; boxed numbers, strings, byte arrays and structs read as such. Null
	 * when the tag is absent.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Object read(Object proto, int tag, boolean isRequire) {
		if (proto instanceof TafStruct) {
			return read((TafStruct) proto, tag, isRequire);
		} else if (proto instanceof String) {
			return readString(tag, isRequire);
		} else if (proto instanceof byte[]) {
			return readBytes(tag, isRequire);
		} else if (!(proto instanceof List || proto instanceof Map)) {
			// Peeks first, so that an absent optional tag gives null rather than 0. The typed read
			// then finds the same head again and consumes it.
			if (!skipToTag(tag)) {
				if (isRequire) {
					throw new TafDecodeException("require field not exist, tag: " + tag);
				}
				return null;
			}
			if (proto instanceof Byte) {
				return Byte.valueOf(read((byte) 0, tag, true));
			} else if (proto instanceof Boolean) {
				return Boolean.valueOf(readBoolean(tag, true));
			} else if (proto instanceof Short) {
				return Short.valueOf(read((short) 0, tag, true));
			} else if (proto instanceof Integer) {
				return Integer.valueOf(read(0, tag, true));
			} else if (proto instanceof Long) {
				return Long.valueOf(read(0L, tag, true));
			} else if (proto instanceof Float) {
				return Float.valueOf(read(0f, tag, true));
			} else if (proto instanceof Double) {
				return Double.valueOf(readDouble(0, tag, true));
			}
			throw new TafDecodeException("read object error: unsupport type. " + proto.getClass());
		}
		if (!find(tag, isRequire)) {
			return null;
		}
		if (proto instanceof List) {
			if (headType != 9) {
				throw typeMismatch();
			}
			List list = (List) proto;
			// An empty list prototype gives no element type. The elements are then skipped and the
			// result stays empty.
			Object element = list.isEmpty() ? null : list.get(0);
			int size = read(0, 0, true);
			ArrayList result = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				if (element == null) {
					readHead();
					skipField(headType);
				} else {
					// Elements carry tag 0.
					result.add(read(element, 0, true));
				}
			}
			return result;
		}
		if (headType != 8) {
			throw typeMismatch();
		}
		Map map = (Map) proto;
		Object key = null;
		Object value = null;
		Iterator itr = map.entrySet().iterator();
		if (itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			key = entry.getKey();
			value = entry.getValue();
		}
		int size = read(0, 0, true);
		// Always a HashMap, whatever map class the prototype is, so entry order is not kept.
		HashMap result = new HashMap();
		for (int i = 0; i < size; i++) {
			// Without both a key and a value to copy the shape from, entries are skipped and the
			// map stays empty.
			if (key == null || value == null) {
				for (int j = 0; j < 2; j++) {
					readHead();
					skipField(headType);
				}
			} else {
				// Keys carry tag 0 and values tag 1.
				Object k = read(key, 0, true);
				result.put(k, read(value, 1, true));
			}
		}
		return result;
	}
}
