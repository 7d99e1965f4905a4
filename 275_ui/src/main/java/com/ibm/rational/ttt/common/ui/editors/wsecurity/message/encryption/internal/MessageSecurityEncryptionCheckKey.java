/*
 * Decides whether a notification about an encryption key should show, and with what text and
 * severity, by loading the key store behind an XMLEncryption algorithm's X509 key and asking
 * PolicyValidator to check the key alias and password against it. isVisible does the work and
 * records its outcome through setMessage. getMessage, getMessageSeverity and isUpdateNeeded only
 * read back what the latest setMessage stored, so they reflect the last isVisible call.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.validator.PolicyValidator;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

import java.security.KeyStore;
import java.util.logging.Level;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.forms.IMessage;

public class MessageSecurityEncryptionCheckKey extends ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	private static final String EmptyMessage = "Empty message ..."; //$NON-NLS-1$

	public MessageSecurityEncryptionCheckKey(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}
	

	/**
	 * Text, severity and change flag persist between isVisible calls; they start as the
	 * placeholder text at INFORMATION severity with no update pending.
	 */
	private String messageText = MessageSecurityEncryptionCheckKey.EmptyMessage;		
	private int messageSeverity = IMessage.INFORMATION;
	private boolean updateNeed = false;
	
	
	@Override
	public boolean isUpdateNeeded(SecurityAlgorithmNotificationModel model) {		
		return updateNeed;
	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel model) {
		return messageText;
	}	
	
	/**
	 * Sets updateNeed when the text changes, or when the text is equal but the severity differs,
	 * and clears it otherwise. For example, after (ERROR, "A"), calling (WARNING, "A") flags an
	 * update, and repeating (WARNING, "A") clears the flag.
	 */
	public void setMessage(final int severity, final String message) {
		if (messageText != null && !messageText.equals(message)) {
			messageText = message;
			updateNeed = true;
		} else {
			updateNeed = messageSeverity != severity;
		}
		messageSeverity = severity;
	}	



	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel model) {		
		return messageSeverity;
	}

	
	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel model) {
		
		// The validator is built with no policy; here it only runs the key store check.
		PolicyValidator policyValidator = new PolicyValidator(null);

		try {					
			if (model==null) return false;
		
			IChainedAlgorithm algorithm = model.getAlgorithm();
			KeyInformation keyInformation = null;
			if (algorithm instanceof XMLEncryption) {
				XMLEncryption encryption = (XMLEncryption)algorithm;
				keyInformation = encryption.getKeyInformation();
			}
			// The early false returns here and below skip setMessage, so the stored text and
			// severity keep the values from an earlier call.
			if (keyInformation==null) return false;
			
			
			String keyStoreName = null;	
			String keyAlias = null;
			String keyPassword = null;
			if (!(keyInformation instanceof X509Key)) {		
				return false;
			} 
			
			X509Key key = (X509Key)keyInformation;
			keyStoreName = key.getKeyStoreAliasName();
			keyAlias = key.getName().getValue();
			keyPassword = key.getPassWord().getValue();				
			// An empty or missing key store name hides the message rather than reporting an error.
			if (keyStoreName == null || keyStoreName.isEmpty()) {
				return false;
			}

			KeyStoreConfiguration keyStoreConfiguration = model.getKeyStoreManager().getKeyStoreConfiguration(keyStoreName);
			// A configuration that exists but has no resource proxy is reported the same way as a
			// missing one.
			if (keyStoreConfiguration==null || keyStoreConfiguration.getKeyConfiguration().getResourceProxy()==null) {
					setMessage(IMessage.ERROR,"KeyStoreConfiguration is null"); //$NON-NLS-1$
					return true;
			}

			KeyStore keyStore = null;
			String keyPortablePath = keyStoreConfiguration.getKeyConfiguration().getResourceProxy().getPortablePath();
			// With no portable path, keyStore stays null and the message is hidden below.
			// Otherwise the path is resolved against the workspace root, and a path that matches
			// no workspace member is reported as an error.
			if (keyPortablePath != null) {
				IResource keyFile = ResourcesPlugin.getWorkspace().getRoot().findMember(keyPortablePath);
				if (keyFile == null) {
					setMessage(IMessage.ERROR, "Key store file not found: " + keyPortablePath); //$NON-NLS-1$
					return true;
				}
				String keyFileOsString = keyFile.getLocation().toOSString();
				keyStore = KeyStoreUtil.loadKeyStore(keyFileOsString, keyStoreConfiguration.getKeyConfiguration().getPassWord().toCharArray());
			}
			if (keyStore==null) return false;

			PolicyResult policyResult = policyValidator.checkSecurityEncryptionKeyStore(keyStore, keyAlias, keyPassword);
			// Only a positive result at exactly SEVERE, WARNING or INFO becomes a visible message,
			// mapped to ERROR, WARNING and INFORMATION. A negative result or any other level falls
			// through to the placeholder text and hides the message.
			if (policyResult.getResult()) {
				if (policyResult.getLevel()==Level.SEVERE) {
					setMessage(IMessage.ERROR, policyResult.getComments());
					return true;				
				} else if (policyResult.getLevel()==Level.WARNING) {
					setMessage(IMessage.WARNING, policyResult.getComments());
					return true;				
				} else if (policyResult.getLevel()==Level.INFO) {
					setMessage(IMessage.INFORMATION, policyResult.getComments());
					return true;				
				}
			}
					
			
			
		} catch (Exception e) {
			// Any exception in the checks above, including one from loading the key store or from
			// a null name or password object, is shown as an ERROR carrying the exception's text
			// instead of being propagated.
			setMessage(IMessage.ERROR, "Exception:" + e.getMessage()); //$NON-NLS-1$
			return true;
		}

		// Resetting to the placeholder at INFORMATION flags an update only when the previous text
		// or severity differed.
		setMessage(IMessage.INFORMATION, MessageSecurityEncryptionCheckKey.EmptyMessage);
		return false;
		
	}	
	
	
	

}
