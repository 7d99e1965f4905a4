/*
 * Checks whether JMS, attachment and security-provider classes can be loaded, by trying
 * Class.forName on each. doubleCheckTheConfiguration runs the three checks until its first call
 * sets a static flag. Only a missing JMS class is reported, by logging an exception that carries
 * the WSMSG.WSSE_JMS_MISSING message. The attachment and provider checks ignore any failure.
 */
package com.ibm.rational.ttt.common.ustc.core.behavior.webservices;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ustc.core.WSMSG;

public final class ProductConfigurationUtils {

	public static ProductConfigurationUtils INSTANCE = new ProductConfigurationUtils();

	private ProductConfigurationUtils() {
	}
	
	/**
	 * Static, so the flag is shared by every instance, and it is set only at the end of
	 * doubleCheckTheConfiguration.
	 */
	private static boolean HAS_WORKED = false;
	
	public void doubleCheckTheConfiguration() {
		// should be executed only one time per JVM
		if (!HAS_WORKED) {
			this.checkJMS();
			this.checkAttachments();
			this.checkSecurityProvider();
		} 
		// Set whatever the checks found, so a later call skips them even if a class was missing
		// the first time.
		HAS_WORKED = true;
	}
	
	public void checkSecurityProvider() {
		try {
			Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider");
		} catch (Exception e) {
		}
	}

	public boolean hasLibraryForAttachment() {
		return true;
	}

	private boolean checkAttachments() {
		try {
			Class.forName("javax.activation.MimeType");
		} catch (ClassNotFoundException e1) {
		}
		try {
			Class.forName("javax.mail.Message");
		} catch (ClassNotFoundException e1) {
		}
		return true;
	}

	private void checkJMS() {
		try {
			Class.forName("javax.jms.JMSException");
		} catch (ClassNotFoundException e) {
			LoggingUtil.INSTANCE.error(ProductConfigurationUtils.class, new Exception(WSMSG.WSSE_JMS_MISSING));		}
	}
}
