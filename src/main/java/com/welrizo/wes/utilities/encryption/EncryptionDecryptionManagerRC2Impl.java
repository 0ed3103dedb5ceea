package com.welrizo.wes.utilities.encryption;

import com.welrizo.wes.utilities.registry.RegistryAccessManager;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * This is an implementation of the EncryptionDecryptionManager interface.
 *
 * This implementation uses the RC2 cipher.
 *
 *
 */
public class EncryptionDecryptionManagerRC2Impl implements EncryptionDecryptionManager {

    private RegistryAccessManager registryAccess = null;

    private int registryRootKeyIndicator = 0;
    private String registryKeyLocation = "";
    private String registryValueLocation = "";

    private String b64Key = "";

    private static String ALGORITHM = "RC2";
    private static String MODE = "ECB";
    private static String PADDING = "NoPadding";
    private static String TRANSFORMATION = ALGORITHM + "/" + MODE + "/" + PADDING;
    private static int KEYLENGTH = 1024;
    private static String CHARSET = "UTF-16LE";

    private static Logger logger = Logger.getLogger(EncryptionDecryptionManagerRC2Impl.class);


    /**
     * Default constructor.
     *
     * This will generate a new key and store it in the b64Key
     * member variable.
     */
    public EncryptionDecryptionManagerRC2Impl() {
        try {
            b64Key = generateKeyB64();
        } catch (Exception e) {
            logger.warn("There was a problem creating the Base 64 key: " + e.getMessage());
        }
    }

    /**
     * Constructor which accepts a key in the base 64 format.
     *
     * @param b64Key - the base 64 key
     */
    public EncryptionDecryptionManagerRC2Impl(String b64Key) {
        try {
            this.b64Key = b64Key;
        } catch (Exception e) {
            logger.warn("There was a problem creating the Base 64 key: " + e.getMessage());
        }
    }

    /**
     * Constructor which set up all the required wiring to allow
     * the class to work with the windows registry to source the
     * encryption and decryption key.
     *
     * @param registryAccess the registry access manager
     * @param registryRootKeyIndicator registry root key for our location in the registry
     * @param registryKeyLocation location of the key which our values are stored in
     * @param registryValueLocation the location which holds the data for the key/value pair
     */
    public EncryptionDecryptionManagerRC2Impl(RegistryAccessManager registryAccess,
            int registryRootKeyIndicator,
            String registryKeyLocation,
            String registryValueLocation) {

        try {
            setRegistryAccess(registryAccess);
            setRegistryRootKeyIndicator(registryRootKeyIndicator);
            setRegistryKeyLocation(registryKeyLocation);
            setRegistryValueLocation(registryValueLocation);

            getRegistryAccess().setRootKey(getRegistryRootKeyIndicator());
            getRegistryAccess().setKeyLocation(getRegistryKeyLocation());

            setB64Key(getRegistryAccess().getValue(getRegistryValueLocation()));
        } catch (Exception e) {
            logger.warn("There was a problem creating the Encryption/Decryption bean: " + e.getMessage());
        }
    }


    /**
     * Get the encryption/decryption String used.
     *
     * @return the b64Key as a string
     */
    public String getB64Key() {
        return b64Key;
    }


    /**
     * Store the Base 64 encryption/decryption String passed in storing it
     * into the b64Key member variable.
     *
     * This will allow a test case for decryption to run to be set up using
     * a known encryption key and string.
     *
     * @param key in Base 64 format.
     */
    public void setB64Key(String key) {
        this.b64Key = key;
    }

    /**
     * Get the registry access manager instance.
     *
     * @return the registryAccess
     */
    public RegistryAccessManager getRegistryAccess() {
        return registryAccess;
    }


    /**
     * Store the registry access manager instance used to obtain the
     * encryption and decryption key from the registry.
     *
     * @param registryAccess the registryAccess to set
     */
    public void setRegistryAccess(RegistryAccessManager registryAccess) {
        this.registryAccess = registryAccess;
    }


    /**
     * Get the registry key location.
     *
     * @return the registryKeyLocation
     */
    public String getRegistryKeyLocation() {
        return registryKeyLocation;
    }


    /**
     * Store the key location for the encryption and decryption
     * key.
     *
     * @param registryKeyLocation the registryKeyLocation to set
     */
    public void setRegistryKeyLocation(String registryKeyLocation) {
        this.registryKeyLocation = registryKeyLocation;
    }


    /**
     * Gets the registry root key indicator.
     *
     * @return the registryRootKeyIndicator
     */
    public int getRegistryRootKeyIndicator() {
        return registryRootKeyIndicator;
    }

    /**
     * Stores the root key indicator which is used as an internal value
     * to do the root key selection from the registry.
     *
     * @param registryRootKeyIndicator the registryRootKeyIndicator to set
     */
    public void setRegistryRootKeyIndicator(int registryRootKeyIndicator) {
        this.registryRootKeyIndicator = registryRootKeyIndicator;
    }


    public String getRegistryValueLocation() {
        return registryValueLocation;
    }

    public void setRegistryValueLocation(String registryValueLocation) {
        this.registryValueLocation = registryValueLocation;
    }


    /* (non-Javadoc)
     * @see com.welrizo.wes.utilities.encryption.EncryptionDecryptionManager#generateKeyB64()
     */
    @Override
    public String generateKeyB64() {
        String strB64Key = "";

        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Generating a new RC2 Key");
            }
            KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
            kg.init(KEYLENGTH);

            SecretKey key = kg.generateKey();
            byte[] keyBytes = key.getEncoded();
            byte[] keyB64 = Base64.encodeBase64(keyBytes);
            strB64Key = new String(keyB64);

            if (logger.isDebugEnabled()){logger.debug("Base 64 key generated");}
            return strB64Key;
        } catch (Exception e) {
            logger.warn("Exception generating key: " + e.getMessage());
            logger.warn("Algorithm  = " + ALGORITHM);
            logger.warn("Key Length = " + KEYLENGTH);

            throw new EncryptionDecryptionException(EncryptionDecryptionException.KEYGEN_EXCEPTION, e);
        }
    }



    /* (non-Javadoc)
     * @see com.welrizo.wes.utilities.encryption.EncryptionDecryptionManager#encryptB64(java.lang.String)
     */
    @Override
    public String encryptB64(String clearText) {
        if (b64Key == null || b64Key.equals("")) {
            logger.warn("Exception encrypting : no key has been specified");
            throw new EncryptionDecryptionException(EncryptionDecryptionException.MISSING_KEY);
        }

        return encryptB64(b64Key, clearText);
    }

    @Override
    public String encryptB64(String b64Key, String clearText) {

        String encryptedAsString = "";

        try {
            if (logger.isDebugEnabled()) {logger.debug("Encrypting data");}

            if (clearText == null) {
                return encryptedAsString;
            }

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            RC2ParameterSpec params = new RC2ParameterSpec(KEYLENGTH);

            byte[] tmpKey = b64Key.getBytes();
            byte[] key = Base64.decodeBase64(tmpKey);

            SecretKeySpec secretKeySpec = new SecretKeySpec(key,ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE,
                    secretKeySpec,
                    params);

            // Cipher can only handle multiples of 8 bytes length data.
            //
            // Ensure that we are using a multiple of 8 for encryption.
            byte[] tmpArray = clearText.getBytes(CHARSET);
            int bufferLength = tmpArray.length;
            if ((bufferLength % 8) != 0) {
                int nDiff = (bufferLength % 8);
                bufferLength += (8 - nDiff);
            }
            byte[] clearDataW = new byte[bufferLength];
            System.arraycopy(tmpArray, 0, clearDataW, 0, tmpArray.length);

            byte[] encryptedData = cipher.doFinal(clearDataW);
            byte[] encryptedDataB64 = Base64.encodeBase64(encryptedData);
            encryptedAsString = new String(encryptedDataB64);

            if (logger.isDebugEnabled()) {logger.debug("Encrypted text: " + encryptedAsString);}
            return encryptedAsString;

        } catch (Exception e) {
            logger.warn("Exception encrypting data: " + e.getMessage());
            if (logger.isDebugEnabled()) {
                logger.debug("Algorithm  = " + ALGORITHM);
                logger.debug("Transformation = " + TRANSFORMATION);
                logger.debug("Key Length = " + KEYLENGTH);
                logger.debug("Charset = " + CHARSET);
            }
            throw new EncryptionDecryptionException(EncryptionDecryptionException.ENCRYPT_EXCEPTION, e);
        }
    }


    /* (non-Javadoc)
     * @see com.welrizo.wes.utilities.encryption.EncryptionDecryptionManager#decryptB64(java.lang.String)
     */
    @Override
    public String decryptB64(String b64Data) {

        if (b64Key == null || b64Key.equals("")) {
            logger.warn("Exception decrypting : " + b64Data);
            throw new EncryptionDecryptionException(EncryptionDecryptionException.MISSING_KEY);
        }

        return decryptB64(b64Key, b64Data);
    }


    @Override
    public String decryptB64(String b64Key, String b64Data) {
        String decryptedAsString = "";

        // We treat null data as no-data and will return an
        // empty string when told to decrypt null data.
        if (b64Data == null) {
            return decryptedAsString;
        } else {
            try {
                if (logger.isDebugEnabled()){logger.debug("Decrypting : " + b64Data);}

                byte[] tmpKey = b64Key.getBytes();
                byte[] key = Base64.decodeBase64(tmpKey);

                byte[] tempData = b64Data.getBytes();
                byte[] encryptedData = Base64.decodeBase64(tempData);

                SecretKeySpec secretKeySpec = new SecretKeySpec(key,ALGORITHM);
                RC2ParameterSpec params = new RC2ParameterSpec(KEYLENGTH);

                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE,
                        secretKeySpec,
                        params);

                byte[] decryptedData = cipher.doFinal(encryptedData);
                decryptedAsString = new String(decryptedData, CHARSET);
                // Strip the zero padding added before encryption.
                if(decryptedAsString.indexOf('\0') > -1) {
                    decryptedAsString =
                        decryptedAsString.substring(0, decryptedAsString.indexOf('\0'));
                }
                if (logger.isDebugEnabled()) {logger.debug("Decryption complete");}

                return decryptedAsString;

            } catch (Exception e) {
                logger.warn("Exception decrypting data: " + e.getMessage());
                if (logger.isDebugEnabled()) {
                    logger.debug("B64 Data = " + b64Data);
                    logger.debug("Algorithm  = " + ALGORITHM);
                    logger.debug("Transformation = " + TRANSFORMATION);
                    logger.debug("Key Length = " + KEYLENGTH);
                    logger.debug("Charset = " + CHARSET);
                }
                throw new EncryptionDecryptionException(EncryptionDecryptionException.DECRYPT_EXCEPTION, e);
            }
        }
    }
}
