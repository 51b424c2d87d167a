/*
 * Builds a reply with a function name, request id 42, the value 0 under the empty name and an
 * ImgRsp struct, encodes it, and checks that decoding gives each one back.
 */
package com.qq.wup.packet;

import static org.junit.Assert.assertEquals;

import MTT.ImgRsp;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ServantRequestTest {

	@Test
	public void replyWithResultCodeAndStruct() {
		ImgRsp img = new ImgRsp();
		img.name = "icon";
		img.data = new byte[] { 9, 8, 7 };
		ServantRequest reply = new ServantRequest();
		reply.setServantName("config");
		reply.setFuncName("getImg");
		reply.setRequestId(42);
		reply.put("", 0);
		reply.put("rsp", img);
		byte[] packet = reply.encode();
		// The packet starts with its own total length as a big-endian int.
		assertEquals(packet.length, ByteBuffer.wrap(packet).getInt());

		ServantRequest back = new ServantRequest();
		back.decode(packet);
		assertEquals("getImg", back.getFuncName());
		assertEquals(42, back.getRequestId());
		assertEquals(Integer.valueOf(0), back.get(""));
		ImgRsp imgBack = (ImgRsp) back.get("rsp");
		assertEquals("icon", imgBack.name);
		assertEquals(3, imgBack.data.length);
	}
}
