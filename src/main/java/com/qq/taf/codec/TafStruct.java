/*
 * Base for encodable records: subclasses write, read and print their own fields, while toByteArray
 * and toString run those hooks on a fresh stream or builder.
 */
package com.qq.taf.codec;

import java.io.Serializable;

public abstract class TafStruct implements Serializable, Cloneable{

	public abstract void writeTo(TafOutputStream os);
	
	public abstract void readFrom(TafInputStream is);
	
	public abstract void appendTo(StringBuilder sb, int level);
	
	public final byte[] toByteArray() {
		TafOutputStream buf = new TafOutputStream();
		// Only the fields are written; struct start and end heads come from writeStruct when the
		// struct is nested.
		this.writeTo(buf);
		return buf.toByteArray();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendTo(sb, 0);
		return sb.toString();
	}
}
