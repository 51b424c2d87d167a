/*
 * Builds an indented text dump of TAF values in a shared StringBuilder. Each display call writes
 * one field, and nested values are written by new displayers one or two levels deeper, so the tab
 * count follows the nesting.
 */
package com.qq.taf.codec;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes a readable dump of struct fields for appendTo: one "name: value" line per field, indented
 * by level, nested structs, lists and maps one level deeper.
 */
public final class TafDisplayer {

	private final StringBuilder sb;

	private final int level;

	public TafDisplayer(StringBuilder sb, int level) {
		this.sb = sb;
		this.level = level;
	}

	/**
	 * Writes one tab per level. A null name gives bare indentation, which is used for list items,
	 * map entries and closing brackets.
	 */
	private void prefix(String name) {
		for (int i = 0; i < level; i++) {
			sb.append('\t');
		}
		if (name != null) {
			sb.append(name).append(": ");
		}
	}

	public TafDisplayer display(long l, String name) {
		prefix(name);
		sb.append(l).append('\n');
		return this;
	}

	public TafDisplayer display(double d, String name) {
		prefix(name);
		sb.append(d).append('\n');
		return this;
	}

	@SuppressWarnings({ "rawtypes" })
	public TafDisplayer display(Object obj, String name) {
		prefix(name);
		if (obj instanceof TafStruct) {
			sb.append("{\n");
			((TafStruct) obj).appendTo(sb, level + 1);
			prefix(null);
			sb.append("}\n");
		} else if (obj instanceof byte[]) {
			byte[] bytes = (byte[]) obj;
			sb.append(bytes.length).append(", ");
			for (byte b : bytes) {
				// A byte array prints as its length, then two lowercase hex digits per byte, high
				// nibble first; for example {-1, 10} gives "2, ff0a".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			sb.append('\n');
		} else if (obj instanceof Collection) {
			sb.append(((Collection) obj).size()).append(", [\n");
			for (Iterator itr = ((Collection) obj).iterator(); itr.hasNext();) {
				new TafDisplayer(sb, level + 1).display(itr.next(), null);
			}
			prefix(null);
			sb.append("]\n");
		} else if (obj instanceof Map) {
			sb.append(((Map) obj).size()).append(", {\n");
			for (Iterator itr = ((Map) obj).entrySet().iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				new TafDisplayer(sb, level + 1).display(entry.getKey(), null);
				// Keys sit one level deeper than the map and values two levels deeper, so each
				// value is indented under its key.
				new TafDisplayer(sb, level + 2).display(entry.getValue(), null);
			}
			prefix(null);
			sb.append("}\n");
		} else {
			sb.append(obj).append('\n');
		}
		return this;
	}
}
