package com.syrorex.jasypt.spring4;

import org.apache.log4j.Logger;
import org.jasypt.encryption.StringEncryptor;
import org.jasypt.properties.PropertyValueEncryptionUtils;
import org.jasypt.util.text.TextEncryptor;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * Spring configurer for parsing properties with Jasypt encrypted values.
 * <p>
 * In addition to regular {@link PropertyPlaceholderConfigurer} behaviour,
 * this class allows property encryption. It can understand encryptable values and it
 * uses a {@link StringEncryptor} or a {@link TextEncryptor} to decrypt them before passing them to Spring.
 * </p>
 */
public class JasyptPropertyPlaceholderConfigurer extends
		PropertyPlaceholderConfigurer {

	private StringEncryptor stringEncryptor;
	private TextEncryptor textEncryptor;
	
	/**
	 * Looked up from getClass(), so a subclass logs under its own name.
	 */
	protected Logger logger = Logger.getLogger(getClass());

	
    /**
     * Convert the given property value from the properties source,
     * decrypting it if necessary using
     * {@link #setStringEncryptor(org.jasypt.encryption.StringEncryptor)}.
     * @param originalValue the value
     * @return the converted value, {@code String} by default
     */
    @Override
    public String convertPropertyValue(final String originalValue) {

        final String results;
        // Values not wrapped as encrypted pass through unchanged, so plain and encrypted
        // properties can be mixed in one file.
        if (!PropertyValueEncryptionUtils.isEncryptedValue(originalValue)) {
            results = originalValue;
        } else if (this.stringEncryptor != null) {
            results = PropertyValueEncryptionUtils.decrypt(originalValue, this.stringEncryptor);
        } else {
            results = PropertyValueEncryptionUtils.decrypt(originalValue, this.textEncryptor);
        }

        return results;

    }
    
	/**
	 * <p>
	 * A string encryptor (a {@link StringEncryptor} implementation) must be set
	 * in order to configure this property placeholder configurer.
	 * </p>
	 */
	public void setStringEncryptor(final StringEncryptor stringEncryptor) {
		this.stringEncryptor = stringEncryptor;
	}

	
}
