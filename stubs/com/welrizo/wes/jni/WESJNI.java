/*
 * Stand-in for the native library behind WESJNI (a Windows DLL): its base 64 RC2 decryption done in
 * pure Java with the JDK's RC2, in the form of EncryptionDecryptionManagerRC2Impl.
 */
package com.welrizo.wes.jni;

import com.welrizo.wes.utilities.encryption.EncryptionDecryptionManagerRC2Impl;

public class WESJNI {

    public String wesB64AndDecrypt(String b64Data, String b64Key) {
        if (b64Data == null || b64Data.isEmpty()) {
            return "";
        }
        return new EncryptionDecryptionManagerRC2Impl(b64Key).decryptB64(b64Data);
    }
}
