package com.qq.wup.packet;

import com.qq.taf.codec.TafDecodeException;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * A request or response packet to a servant function. On the wire: a 4-byte big-endian length
 * that counts itself, then a TAF body: request id (0), servant (1), function (2), encoding (3)
 * and the named values (4), each value TAF-encoded at tag 0 and kept under its type name so that
 * get without a prototype can rebuild it. The result code of a reply is the value named "".
 */
public class ServantRequest {

	private int requestId;

	private String servantName = "";

	private String funcName = "";

	/**
	 * Also the charset for every value put or read. decode reads the header with the current
	 * charset, then takes the packet's charset for later get calls.
	 */
	private String encodeName = "GBK";

	// name -> (type name -> encoded value)
	private HashMap<String, HashMap<String, byte[]>> values = new HashMap<String, HashMap<String, byte[]>>();

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setServantName(String servantName) {
		this.servantName = servantName;
	}

	public String getServantName() {
		return servantName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setEncodeName(String encodeName) {
		this.encodeName = encodeName;
	}

	/**
	 * The value is encoded at once, so later changes to it are not seen. It must not be null,
	 * because its class name is the type key. A second put under the same name replaces the first.
	 */
	public void put(String name, Object value) {
		TafOutputStream out = new TafOutputStream();
		out.setEncoding(encodeName);
		out.writeObject(value, 0);
		HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
		typed.put(value.getClass().getName(), out.toByteArray());
		values.put(name, typed);
	}

	/**
	 * Returns the value stored under name as a struct or boxed number, string or byte array of the
	 * type it was put with; null when there is none.
	 */
	public Object get(String name) {
		HashMap<String, byte[]> typed = values.get(name);
		if (typed == null || typed.isEmpty()) {
			return null;
		}
		// Takes the first type name; put leaves exactly one per name.
		String typeName = typed.keySet().iterator().next();
		Object proto;
		// "[B" is the JVM class name of byte[].
		if (typeName.equals("[B")) {
			proto = new byte[0];
		} else if (typeName.equals("java.lang.String")) {
			proto = "";
		} else {
			try {
				Class<?> type = Class.forName(typeName);
				if (TafStruct.class.isAssignableFrom(type)) {
					proto = type.newInstance();
				} else {
					// Boxed numbers have valueOf(String), so "0" yields a prototype of the right
					// class. Boolean.valueOf("0") gives false, which is still a Boolean.
					proto = type.getMethod("valueOf", String.class).invoke(null, "0");
				}
			} catch (Exception e) {
				throw new TafDecodeException("can't rebuild " + typeName + ": " + e);
			}
		}
		return get(name, proto);
	}

	/** Returns the value stored under name read in the prototype's shape; null when there is none. */
	public Object get(String name, Object proto) {
		HashMap<String, byte[]> typed = values.get(name);
		if (typed == null || typed.isEmpty()) {
			return null;
		}
		// The stored bytes hold the value at tag 0.
		TafInputStream in = new TafInputStream(typed.values().iterator().next());
		in.setEncoding(encodeName);
		return in.read(proto, 0, true);
	}

	public byte[] encode() {
		TafOutputStream out = new TafOutputStream();
		out.setEncoding(encodeName);
		out.writeInt(requestId, 0);
		out.writeString(servantName, 1);
		out.writeString(funcName, 2);
		out.writeString(encodeName, 3);
		out.writeMap(values, 4);
		byte[] body = out.toByteArray();
		// The length counts its own 4 bytes: a 20-byte body gives 24. It is written big-endian,
		// the ByteBuffer default.
		return ByteBuffer.allocate(body.length + 4).putInt(body.length + 4).put(body).array();
	}

	@SuppressWarnings("unchecked")
	public void decode(byte[] packet) {
		int length = ByteBuffer.wrap(packet).getInt();
		// The length must be at least 4. Any bytes past it are ignored.
		byte[] body = new byte[length - 4];
		System.arraycopy(packet, 4, body, 0, body.length);
		TafInputStream in = new TafInputStream(body);
		in.setEncoding(encodeName);
		requestId = in.read(0, 0, true);
		servantName = in.readString(1, true);
		funcName = in.readString(2, true);
		encodeName = in.readString(3, true);
		HashMap<String, HashMap<String, byte[]>> proto = new HashMap<String, HashMap<String, byte[]>>();
		HashMap<String, byte[]> typedProto = new HashMap<String, byte[]>();
		// A one-entry prototype (string to string to byte[]) tells read(Object) the shape of the
		// nested maps; its contents are not kept.
		typedProto.put("", new byte[0]);
		proto.put("", typedProto);
		// Replaces every value put before. read(Object) builds HashMaps, so the cast holds.
		values = (HashMap<String, HashMap<String, byte[]>>) in.read(proto, 4, true);
	}
}
