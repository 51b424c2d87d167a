/*
 * Encodes message structs to bytes and reads them into fresh instances, checking that nested
 * structs, maps, lists of structs, byte arrays, optional fields and integers of several sizes come
 * back unchanged, and that reading bytes that lack a required field throws TafDecodeException.
 */
package com.qq.taf.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import MTT.AppBasicInfo;
import MTT.AppUpdateReq;
import MTT.AppUpdateRsp;
import MTT.AppUserInfo;
import MTT.ImgReq;
import MTT.LoginReq;
import MTT.UserBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class TafCodecTest {

	/**
	 * Writes in with toByteArray and reads those bytes into out. The type parameter lets callers
	 * use the result without a cast, and in and out may be different types, which the failure case
	 * relies on.
	 */
	private static <T extends TafStruct> T roundTrip(TafStruct in, T out) {
		out.readFrom(new TafInputStream(in.toByteArray()));
		return out;
	}

	@Test
	public void nestedStructMapListAndShrunkInts() {
		AppUpdateReq req = new AppUpdateReq();
		req.appUserInfo = new AppUserInfo();
		req.appUserInfo.qua = "QUA";
		// 70000 is beyond the range of a 16-bit short, so this checks a value that needs four
		// bytes.
		req.appUserInfo.machineType = 70000;
		HashMap<Integer, String> versions = new HashMap<Integer, String>();
		versions.put(9245, "1.0.0");
		versions.put(7, "2.1");
		req.setAppVersion(versions);
		AppUpdateReq back = roundTrip(req, new AppUpdateReq());
		assertEquals("QUA", back.appUserInfo.qua);
		assertEquals(70000, back.appUserInfo.machineType);
		assertEquals(versions, back.appVersion);

		AppUpdateRsp rsp = new AppUpdateRsp();
		rsp.appInfos = new ArrayList();
		// The ids are zero and then values in the byte, short and int ranges in turn; the checks
		// below read back the first, third and last.
		for (int id : new int[] { 0, 100, 1000, 70000 }) {
			AppBasicInfo info = new AppBasicInfo();
			info.appId = id;
			info.score = 4.5f;
			info.name = "app" + id;
			rsp.appInfos.add(info);
		}
		AppUpdateRsp rspBack = roundTrip(rsp, new AppUpdateRsp());
		assertEquals(4, rspBack.appInfos.size());
		AppBasicInfo last = (AppBasicInfo) rspBack.appInfos.get(3);
		assertEquals(70000, last.appId);
		assertEquals(4.5f, last.score, 0f);
		assertEquals("app1000", ((AppBasicInfo) rspBack.appInfos.get(2)).name);
		assertEquals(0, ((AppBasicInfo) rspBack.appInfos.get(0)).appId);
	}

	@Test
	public void byteListsOptionalAndRequiredTags() {
		LoginReq req = new LoginReq();
		req.setUserBase(new UserBase());
		req.setOrigGuid(new byte[] { 1, 2, 3 });
		// A 300-byte array is longer than one unsigned byte can count, and the -1000 height checks
		// a negative value.
		req.setCrypt(new byte[300]);
		req.setWidth(100);
		req.setHeight(-1000);
		LoginReq back = roundTrip(req, new LoginReq());
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.origGuid);
		assertEquals(300, back.crypt.length);
		assertEquals(100, back.width);
		assertEquals(-1000, back.height);
		assertNull(back.mark);

		// an ImgReq carries no tag 1 byte list, which LoginReq requires
		ImgReq other = new ImgReq();
		other.setUserBase(new UserBase());
		try {
			roundTrip(other, new LoginReq());
			fail("a missing required tag must fail");
		} catch (TafDecodeException expected) {
		}
	}
}
