/*
 * Encodes the login request and decodes responses for the WUP protocol. buildLoginPacket wraps a
 * LoginReq in a ServantRequest addressed to servant and function "login". The request carries an
 * encrypted, padded guid, the screen size, an optional channel and an optional mark read from an
 * asset slice. The decode methods turn raw response bytes into a ServantRequest, or into its "rsp"
 * struct, and return null whenever the bytes are null, fail to decode or carry an unacceptable
 * result code.
 */
package com.tencent.qube.wup;

import MTT.LoginReq;
import MTT.UserBase;

import com.qq.taf.codec.TafStruct;
import com.qq.wup.packet.ServantRequest;

import com.tencent.qube.util.CryptoUtils;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.StringUtils2;

import java.io.InputStream;
import java.util.Random;

public final class WupDataFactory {
    private WupDataFactory() {
    }

    private static LoginReq buildLoginRequest(UserInfoStore userInfo, UserBase userBase, byte[] authKey, String channel, int screenWidth, int screenHeight) {
        boolean isEmpty;
        LoginReq loginRequest = new LoginReq();
        loginRequest.setUserBase(userBase);
        loginRequest.setOrigGuid(userInfo.guidBytes);
        Random random = new Random();
        // each guid byte is followed by a random byte before encryption
        byte[] guidGarbled = new byte[(userInfo.guidBytes.length * 2)];
        for (int i = 0; i < userInfo.guidBytes.length; i++) {
            guidGarbled[i * 2] = userInfo.guidBytes[i];
            // Only the low eight bits of the random int survive the cast to byte, so the padding
            // byte can be any value.
            guidGarbled[(i * 2) + 1] = (byte) Math.abs(random.nextInt());
        }
        loginRequest.setCrypt(CryptoUtils.encrypt(authKey, guidGarbled));
        loginRequest.setWidth(screenWidth);
        loginRequest.setHeight(screenHeight);
        loginRequest.markRelayProtoVer();
        loginRequest.setVerifyId(userInfo.versionCode);
        if (channel != null) {
            loginRequest.setChannel(channel);
        }
        // A userId that is null, empty or only whitespace skips the mark step, so no mark is set.
        if (userInfo.userId == null || "".equals(userInfo.userId.trim())) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (!isEmpty) {
            try {
                // format: file name, first byte offset, last byte offset
                String[] params = userInfo.userId.split(",");
                String fileStart = "mUserInfo.mVerifyParam:" + userInfo.userId;
                LogUtil.flush();
                String fileName = params[0];
                int offset = Integer.parseInt(params[1]);
                // Both offsets are inclusive. Example: "a.bin,10,25" skips 10 bytes and reads 16.
                int sectionLength = (Integer.parseInt(params[2]) - offset) + 1;
                InputStream inputStream = FileUtils2.openAsset(fileName);
                inputStream.skip((long) offset);
                byte[] buffer = new byte[sectionLength];
                // A short read passes null to StringUtils2.validate instead of a partly filled
                // buffer.
                if (inputStream.read(buffer, 0, sectionLength) < sectionLength) {
                    buffer = null;
                }
                loginRequest.setMark(StringUtils2.validate(buffer));
            } catch (Exception e) {
                LogUtil.error("WupDataFactory", e.getMessage());
            }
        }
        return loginRequest;
    }

    public static ServantRequest buildLoginPacket(UserInfoStore userInfo, UserBase userBase, byte[] authKey, String channel, int screenWidth, int screenHeight) {
        LoginReq loginRequest = buildLoginRequest(userInfo, userBase, authKey, channel, screenWidth, screenHeight);
        ServantRequest packet = new ServantRequest();
        packet.setServantName("login");
        packet.setFuncName("login");
        packet.put("stLReq", loginRequest);
        return packet;
    }

    /**
     * Unlike decodeResponseHeader, which accepts any code of 0 or more, a login response is
     * accepted only when the result code stored under the empty key is exactly 0.
     */
    public static ServantRequest decodeLoginResponse(byte[] responseBytes) {
        if (responseBytes == null) {
            return null;
        }
        ServantRequest response = new ServantRequest();
        try {
            response.decode(responseBytes);
        } catch (Exception e) {
            LogUtil.error("WupDataFactory", e.getMessage());
            return null;
        }
        Integer resultCode = (Integer) response.get("");
        if (resultCode == null || resultCode.intValue() != 0) {
            return null;
        }
        return response;
    }

    /**
     * Returns the "rsp" entry of a response whose header decodes and whose result code is not
     * negative. The cast requires that entry to be a TafStruct or null.
     */
    public static TafStruct decodeResponse(byte[] responseBytes) {
        ServantRequest header = decodeResponseHeader(responseBytes);
        if (header == null) {
            return null;
        }
        return (TafStruct) header.get("rsp");
    }

    private static ServantRequest decodeResponseHeader(byte[] responseBytes) {
        if (responseBytes == null) {
            return null;
        }
        ServantRequest response = new ServantRequest();
        try {
            response.decode(responseBytes);
        } catch (Exception e) {
            LogUtil.error("WupDataFactory", e.getMessage());
            return null;
        }
        Integer resultCode = (Integer) response.get("");
        // A missing or negative result code rejects the response. Zero and positive codes both
        // pass.
        if (resultCode == null || resultCode.intValue() < 0) {
            return null;
        }
        return response;
    }
}
