package com.welrizo.wes.utilities.encryption;

import com.welrizo.wes.utilities.registry.RegistryAccessFactory;

import java.util.ResourceBundle;

/**
 * Factory for creating the encryption and decryption interface.
 * 
 *
 */
public class EncryptionDecryptionFactory {
    
    private static final String BUNDLE_NAME = "com.surfcontrol.pem.utilities.encryption.RegistryResources"; 

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    
    private static final String REGISTRY_ROOT_KEY_INDICATOR = BUNDLE_NAME + ".RegistryRootKeyIndicator";
    private static final String REGISTRY_KEY_LOCATION = BUNDLE_NAME + ".RegistryKeyLocation";
    private static final String REGISTRY_VALUE_LOCATION = BUNDLE_NAME + ".RegistryValueLocation";
    
    
    /**
     * Get the instance of the encryption interface.
     * 
     * @return the encryption interface instance
     */
    public static EncryptionDecryptionManager getEncryptionDecryptionInterface() {
        String registryRootKeyIndicator = RESOURCE_BUNDLE.getString(REGISTRY_ROOT_KEY_INDICATOR);
        String registryKeyLocation = RESOURCE_BUNDLE.getString(REGISTRY_KEY_LOCATION);
        String registryValueLocation = RESOURCE_BUNDLE.getString(REGISTRY_VALUE_LOCATION);
        
        return new EncryptionDecryptionManagerRC2Impl(
                RegistryAccessFactory.getRegistryAccess(),
                new Integer(registryRootKeyIndicator).intValue(),
                registryKeyLocation,
                registryValueLocation);
    }
    
    /**
     * Get the instance of the encryption & decryption interface using a known key.
     * The string passed in must be the Base 64 representation the key you want to use.
     * 
     * @param b64Key - the base 64 representation of the encryption key.
     * @return the encryption interface instance
     */
    public static EncryptionDecryptionManager getEncryptionDecryptionInterface(String b64Key) {
        return new EncryptionDecryptionManagerRC2Impl(b64Key);
    }

}
