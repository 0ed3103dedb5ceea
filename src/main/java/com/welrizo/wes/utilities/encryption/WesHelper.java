package com.welrizo.wes.utilities.encryption;

import com.welrizo.wes.jni.WESJNI;
import com.welrizo.wes.utilities.registry.RegistryAccessManager;

import org.apache.log4j.Logger;

public class WesHelper {
	
	private static Logger logger = Logger.getLogger(WesHelper.class);
	
	private WESJNI wesJni = null;
	private String b64RC2Key = null;

	
	private static String UM_XOR_ENCRYPT =
		"494E294F7E2E11d49A3D00062989BF4CyZ98s&^#@$a2";
	
	/**
	 * 
	 * @param registryAccessManager
	 * @param registryRootKeyIndicator
	 * @param b64KeyRegistryLocation
	 * @param wesJni
	 */
	public WesHelper(
			RegistryAccessManager registryAccessManager, 
			Integer registryRootKeyIndicator, 
			String b64KeyRegistryLocation,
			WESJNI wesJni) {
		
		setWesJni(wesJni);
		
		String key = "";

		try {
			registryAccessManager.setRootKey(registryRootKeyIndicator);
			registryAccessManager.setKeyLocation(b64KeyRegistryLocation);
			key = registryAccessManager.getValue("Key");	
						
		} catch (Exception e) {
			key = "";
			logger.debug("Error reading RC2 key from the windows registry: " + e.getMessage());
		}
		
		setB64RC2Key(key);
	}
	
	/**
	 * Decrypt base 64 data through the native library using the RC2 key
	 * read from the registry.
	 */
	public String wesB64AndDecrypt(String b64Data) {
		logger.debug("b64Data= " + b64Data);
		return getWesJni().wesB64AndDecrypt(b64Data, getB64RC2Key());
	}
	
	/**
	 * Decrypt base 64 data through the native library using the given RC2 key.
	 */
	public String wesB64AndDecrypt(String b64Data, String rc2Key) {
		logger.debug("b64Data= " + b64Data);
		return getWesJni().wesB64AndDecrypt(b64Data, rc2Key);
	}
	
	/**
	 * This method decrypts hex encoded password strings XOR masked with UM_XOR_ENCRYPT.
	 *
	 * @param encryptedPassword - the String containing the encrypted password that needs to be
	 *                            decrypted.
	 * @return  The clear-text String of the encryptedPassword parameter.
	 */
	public String decryptAdminPassword(String encryptedPassword) {
		String clearPassword = "";    // The clear-text password to be returned

		char [] maskArray = UM_XOR_ENCRYPT.toCharArray();
		int maskPointer   = 0;
		
        for(int i = 0; i < encryptedPassword.length(); i+=2, maskPointer++){
            if (maskPointer == maskArray.length)
                 maskPointer = 0;

            int pwInt = Integer.parseInt(encryptedPassword.substring(i, i+2), 16);
            int dcInt = pwInt ^ maskArray[maskPointer];
            if(dcInt == 0)
               dcInt = pwInt;

            clearPassword += (char) dcInt;
        }

        return clearPassword;
	}

	public WESJNI getWesJni() {
		return wesJni;
	}

	public void setWesJni(WESJNI wesJni) {
		this.wesJni = wesJni;
	}

	public String getB64RC2Key() {
		return b64RC2Key;
	}

	public void setB64RC2Key(String key) {
		b64RC2Key = key;
	}
	

}
