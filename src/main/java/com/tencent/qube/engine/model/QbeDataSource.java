/*
 * Abstracts a source of raw bytes together with their size.
 */
package com.tencent.qube.engine.model;

public interface QbeDataSource
{
	public int getSize();
	public byte[] getData();
}
