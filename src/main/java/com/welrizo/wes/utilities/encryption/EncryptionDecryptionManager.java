package com.welrizo.wes.utilities.encryption;

/**
 * This is the interface definition which describes the operations
 * involved in generating keys and encrypting & decrypting data.
 *  
 * 
 *
 */
public interface EncryptionDecryptionManager {
	
	
	/**
	 * Generate a new RC2 key and return
	 * a base 64 encoded string of the us ascii representation
	 * of the key.
	 * 
	 * @return the base 64 key as a us ascii string.
	 */
	public String generateKeyB64();
	
	/**
	 * Encrypt the clear Text using the default key.
	 * 
	 * @param clearText - the data to encrypted
	 * @return the base 64 us ascii string of the encrypted data
	 */
	public String encryptB64(String clearText);
	
	/**
	 * Encrypt given clear text using a supplied key in the base 64 format. 
	 * 
	 * @param b64Key - the key used to encrypt
	 * @param clearText - the data to encrypt
	 * @return the base 64 us ascii string of the encrypted data
	 */
	public String encryptB64(String b64Key, String clearText);
	
	/**
	 * Decrypt the base 64 us ascii String representation of some data.
	 * 
	 * @param b64cipherText - the encrypted data
	 * @return the clear text
	 */
	public String decryptB64(String b64cipherText);
	
	/**
	 * Decrypt the cipher text, given a key and the base 64 us ascii representation of the data.
	 * 
	 * @param b64Key - the key used to decrypt
	 * @param b64cipherText - the encrypted data
	 * @return the clear text
	 */
	public String decryptB64(String b64Key, String b64cipherText);
	

}
