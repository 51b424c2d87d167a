/*
 * Keeps a user's identity and cached string lists in memory and persists them as a binary file
 * through DataInputStream and DataOutputStream. The constructor calls resetDefaults, which fills
 * empty values and replaces the list fields. load then reads one of two files: a short legacy
 * profile (GUID, two ints, user id, token), which it deletes afterwards, or the full user info
 * file. save writes the full layout in the same field order that load reads. The Vector fields and
 * the proxy map are static, so every instance shares them, and building a new instance replaces
 * those vectors for all.
 */
package com.tencent.qube.wup;

import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.StringUtils2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class UserInfoStore {
    /**
     * Shared by all instances; load refills it from the third counted list in the file, and save
     * writes it back in that position.
     */
    public static Vector pendingHosts = new Vector();
    public List cachedNames;
    public List cachedKeys;
    /**
     * Maps slot numbers 0 to 6 to ArrayLists of strings. resetDefaults leaves it untouched, and
     * load puts only slots whose stored count is above zero, so other slots keep whatever they
     * held.
     */
    public static HashMap qProxyLists = new HashMap();
    /**
     * Raw GUID, written first in the file; guid holds its hex text from StringUtils2.
     */
    public byte[] guidBytes;
    public String guid;
    public String userId;
    public String qAuthToken;
    public static Vector pendingAuths = new Vector();
    public static Vector pendingTokens = new Vector();
    /**
     * versionCode and revision are the two ints that follow the GUID in both file layouts.
     */
    public int versionCode;
    public int revision;
    /**
     * Read and written only in the full layout; loading the legacy profile leaves it unchanged.
     */
    public int loginType = 0;
    /**
     * Last byte of the full layout; resetDefaults sets it back to 0.
     */
    public byte statusFlag = 0;

    public UserInfoStore() {
        resetDefaults();
    }

    /**
     * Replaces a null GUID with 16 zero bytes and null text fields with empty strings, keeping
     * values already set. It always swaps in five new empty list fields and clears statusFlag, and
     * because three of those lists are static, calling it on any instance empties them for every
     * instance.
     */
    public final void resetDefaults() {
        if (this.guidBytes == null) {
            this.guidBytes = new byte[16];
        }
        // Recomputed on every call, so it follows a guidBytes value that was set earlier.
        this.guid = StringUtils2.toHexString(this.guidBytes);
        if (this.guid == null) {
            this.guid = "";
        }
        if (this.qAuthToken == null) {
            this.qAuthToken = "";
        }
        if (this.userId == null) {
            this.userId = "";
        }
        pendingAuths = new Vector();
        pendingTokens = new Vector();
        this.cachedNames = new ArrayList();
        this.cachedKeys = new ArrayList();
        pendingHosts = new Vector();
        this.statusFlag = (byte) 0;
    }

    /**
     * Prefers the legacy profile; when that exists, only the GUID, the two ints and the two
     * strings come from it, and the lists stay as they are. Otherwise the full user info file is
     * read if present, and with neither file every field keeps its current value. Any IOException
     * or other throwable is rethrown unchanged through sneakyThrow, so callers can receive checked
     * exceptions although none is declared.
     */
    public final void load() {
        try {
            File oldProfileFile = FileUtils2.getLocalProFile();
            if (oldProfileFile != null && oldProfileFile.exists()) {
                // The old profile file is read once and then deleted.
                try {
                    DataInputStream dataInputStream = new DataInputStream(FileUtils2.openInputStream(oldProfileFile));
                    byte[] guidBuffer = new byte[16];
                    // A short read returning fewer than 16 bytes discards the buffer and falls
                    // back to 16 zero bytes, so guidBytes is 16 long after this step.
                    this.guidBytes = dataInputStream.read(guidBuffer, 0, 16) >= 16 ? guidBuffer : null;
                    if (this.guidBytes == null) {
                        this.guidBytes = new byte[16];
                    }
                    this.guid = StringUtils2.toHexString(this.guidBytes);
                    String guidMessage = "load old GUID = " + this.guid;
                    LogUtil.flush();
                    this.versionCode = dataInputStream.readInt();
                    this.revision = dataInputStream.readInt();
                    this.userId = dataInputStream.readUTF();
                    this.qAuthToken = dataInputStream.readUTF();
                    String authMessage = "load old QAuth = " + this.qAuthToken;
                    LogUtil.flush();
                    dataInputStream.close();
                    LogUtil.flush();
                } catch (IOException e) {
                    throw e;
                } finally {
                    // Runs whether the read succeeds or throws, so a legacy file that fails to
                    // parse is not read again on the next load.
                    oldProfileFile.delete();
                }
            } else {
                File userInfoFile = FileUtils2.getUserInfoFile();
                if (userInfoFile != null && userInfoFile.exists()) {
                    try {
                        DataInputStream userInfoStream = new DataInputStream(FileUtils2.openInputStream(userInfoFile));
                        byte[] guidBuffer = new byte[16];
                        this.guidBytes = userInfoStream.read(guidBuffer, 0, 16) >= 16 ? guidBuffer : null;
                        if (this.guidBytes == null) {
                            this.guidBytes = new byte[16];
                        }
                        this.guid = StringUtils2.toHexString(this.guidBytes);
                        String guidMessage = "load GUID = " + this.guid;
                        LogUtil.flush();
                        this.versionCode = userInfoStream.readInt();
                        this.revision = userInfoStream.readInt();
                        this.userId = userInfoStream.readUTF();
                        if (this.userId == null) {
                            this.userId = "";
                        }
                        this.qAuthToken = userInfoStream.readUTF();
                        if (this.qAuthToken == null) {
                            this.qAuthToken = "";
                        }
                        String authMessage = "load mQAuth = " + this.qAuthToken;
                        LogUtil.flush();
                        // From here the order must match save: loginType, then five counted string
                        // lists, then seven proxy slots, then statusFlag.
                        this.loginType = userInfoStream.readInt();
                        // Each list is an int count followed by that many UTF strings. Empty
                        // strings are read but dropped, so a list saved with count 2 as "a" and ""
                        // loads back holding only "a".
                        int authCount = userInfoStream.readInt();
                        // Cleared only after its count has been read, so a file that ends before
                        // the count throws while the old contents are still in place.
                        pendingAuths.clear();
                        for (int i = 0; i < authCount; i++) {
                            String value = userInfoStream.readUTF();
                            if (value != null && value.length() > 0) {
                                pendingAuths.add(value);
                            }
                        }
                        int tokenCount = userInfoStream.readInt();
                        pendingTokens.clear();
                        for (int i = 0; i < tokenCount; i++) {
                            String value = userInfoStream.readUTF();
                            if (value != null && value.length() > 0) {
                                pendingTokens.add(value);
                            }
                        }
                        int hostCount = userInfoStream.readInt();
                        pendingHosts.clear();
                        for (int i = 0; i < hostCount; i++) {
                            String value = userInfoStream.readUTF();
                            if (value != null && value.length() > 0) {
                                pendingHosts.add(value);
                            }
                        }
                        int nameCount = userInfoStream.readInt();
                        this.cachedNames.clear();
                        for (int i = 0; i < nameCount; i++) {
                            String value = userInfoStream.readUTF();
                            if (value != null && value.length() > 0) {
                                this.cachedNames.add(value);
                            }
                        }
                        // An older file may end before the key list; that read failure is printed
                        // and the load stops there, leaving later fields at their defaults.
                        try {
                            int keyCount = userInfoStream.readInt();
                            this.cachedKeys.clear();
                            for (int i = 0; i < keyCount; i++) {
                                String value = userInfoStream.readUTF();
                                if (value != null && value.length() > 0) {
                                    this.cachedKeys.add(value);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            userInfoStream.close();
                            return;
                        }
                        // Each of the seven slots stores a count. A count of 0 reads nothing more
                        // and leaves that map entry as it was, while a positive count replaces the
                        // slot's list with the strings read.
                        for (int i = 0; i < 7; i++) {
                            int proxyCount = userInfoStream.readInt();
                            if (proxyCount > 0) {
                                String proxyMessage = "QProxy read size = " + proxyCount + " QProxy posIndex: " + i;
                                LogUtil.flush();
                                ArrayList arrayList = new ArrayList(3);
                                for (int j = 0; j < proxyCount; j++) {
                                    arrayList.add(userInfoStream.readUTF());
                                }
                                qProxyLists.put(Integer.valueOf(i), arrayList);
                            }
                        }
                        // A file that ends before this byte throws EOFException, which load
                        // rethrows after the lists and proxy slots have already been replaced.
                        this.statusFlag = userInfoStream.readByte();
                        userInfoStream.close();
                        LogUtil.flush();
                    } catch (IOException e) {
                        throw e;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rewrites the full user info file from the current fields, creating the file if needed, in
     * the order load reads them. Every failure is caught as a Throwable and logged under the tag
     * UserInfo, so callers get no exception, and the stream is closed in finally.
     */
    public final void save() {
        LogUtil.flush();
        File userInfoFile = FileUtils2.getUserInfoFile();
        DataOutputStream dataOutputStream = null;
        try {
            if (!userInfoFile.exists()) {
                userInfoFile.createNewFile();
            }
            dataOutputStream = new DataOutputStream(FileUtils2.openOutputStream(userInfoFile));
            // Written at its actual length, while load always reads 16 bytes, so guidBytes must
            // hold 16 bytes for the following fields to line up.
            dataOutputStream.write(this.guidBytes, 0, this.guidBytes.length);
            dataOutputStream.writeInt(this.versionCode);
            dataOutputStream.writeInt(this.revision);
            dataOutputStream.writeUTF(this.userId == null ? "" : this.userId);
            dataOutputStream.writeUTF(this.qAuthToken == null ? "" : this.qAuthToken);
            dataOutputStream.writeInt(this.loginType);
            // The count is the full list size, nulls included. Each null is written as an empty
            // string, which load then drops, so a list holding "a" and null is saved with count 2
            // and reloads as just "a".
            dataOutputStream.writeInt(pendingAuths.size());
            Iterator authIterator = pendingAuths.iterator();
            while (authIterator.hasNext()) {
                String str = (String) authIterator.next();
                if (str == null) {
                    str = "";
                }
                dataOutputStream.writeUTF(str);
            }
            dataOutputStream.writeInt(pendingTokens.size());
            Iterator tokenIterator = pendingTokens.iterator();
            while (tokenIterator.hasNext()) {
                String str = (String) tokenIterator.next();
                if (str == null) {
                    str = "";
                }
                dataOutputStream.writeUTF(str);
            }
            dataOutputStream.writeInt(pendingHosts.size());
            Iterator hostIterator = pendingHosts.iterator();
            while (hostIterator.hasNext()) {
                String str = (String) hostIterator.next();
                if (str == null) {
                    str = "";
                }
                dataOutputStream.writeUTF(str);
            }
            dataOutputStream.writeInt(this.cachedNames.size());
            Iterator nameIterator = this.cachedNames.iterator();
            while (nameIterator.hasNext()) {
                String str = (String) nameIterator.next();
                if (str == null) {
                    str = "";
                }
                dataOutputStream.writeUTF(str);
            }
            dataOutputStream.writeInt(this.cachedKeys.size());
            Iterator keyIterator = this.cachedKeys.iterator();
            while (keyIterator.hasNext()) {
                String str = (String) keyIterator.next();
                if (str == null) {
                    str = "";
                }
                dataOutputStream.writeUTF(str);
            }
            // Writes every slot from 0 to 6, with a count of 0 when a slot is missing or empty, so
            // load always finds seven counts.
            for (int i = 0; i < 7; i++) {
                if (qProxyLists.get(Integer.valueOf(i)) == null || ((ArrayList) qProxyLists.get(Integer.valueOf(i))).size() == 0) {
                    dataOutputStream.writeInt(0);
                } else {
                    int size = ((ArrayList) qProxyLists.get(Integer.valueOf(i))).size();
                    String proxyMessage = "QProxy write size = " + size + " Qproxy posIndex: " + i;
                    LogUtil.flush();
                    dataOutputStream.writeInt(size);
                    Iterator proxyIterator = ((ArrayList) qProxyLists.get(Integer.valueOf(i))).iterator();
                    while (proxyIterator.hasNext()) {
                        String str = (String) proxyIterator.next();
                        if (str == null) {
                            str = "";
                        }
                        dataOutputStream.writeUTF(str);
                    }
                }
            }
            dataOutputStream.writeByte(this.statusFlag);
        } catch (Throwable th) {
            LogUtil.logThrowable("UserInfo", th);
        } finally {
            if (dataOutputStream != null) {
                try {
                    // A failure while closing is only printed and is not passed to the caller.
                    dataOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original throwable propagates as it is.
        // The RuntimeException return type lets load write throw sneakyThrow(...), which the
        // compiler accepts as ending the method.
        throw (T) thrown;
    }
}
