package com.welrizo.wes.utilities.encryption;

import com.welrizo.wes.utilities.exceptions.BaseUncheckedException;

/**
 * Unchecked exception raised when a key generation, encryption
 * or decryption operation fails.
 * 
 *
 */
public final class EncryptionDecryptionException extends BaseUncheckedException {

    static final long serialVersionUID = 1L;
    
    /**
     * Message to be used when the java class does not see a key passed to it during
     * an encryption or decryption operation.
     */
    public static final String MISSING_KEY = "No key has been specified.";
    
    /**
     * Message to be used when a key generation operation fails.
     */
    public static final String KEYGEN_EXCEPTION = "Could not generate a new Key.";
    
    /**
     * Message to be used when an encryption operation fails.
     */
    public static final String ENCRYPT_EXCEPTION = "Could not encrypt data.";

    /**
     * Message for when a decryption operation fails.
     */
    public static final String DECRYPT_EXCEPTION = "Could not decrypt data.";
    
    /**
     * Message for a failure when reading encryption config from the registry.
     */
    public static final String REGISTRY_EXCEPTION = "Could not read key from windows registry.";

    /**
     * Constructor.
     * @param msg the detail message
     */
    EncryptionDecryptionException(String msg) {
        super(msg);
    }

    /**
     * Constructor.
     * @param msg the detail message.
     * @param cause the root cause.
     */
    EncryptionDecryptionException(String msg, Throwable cause) {
        super(msg, cause);
    }

	@Override
	public String getErrorCode() {
		return "ENCRYPTION_DECRYPTION";
	}

}
