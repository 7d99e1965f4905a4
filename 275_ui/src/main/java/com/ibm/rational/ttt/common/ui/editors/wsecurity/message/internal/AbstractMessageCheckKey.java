/*
 * Base class for policy notifications that check a key named in a policy configuration against its
 * key store. Subclasses choose which key to read from the configuration and which PolicyValidator
 * check to run. isVisible walks the model from the policy model to the key store file, loads the
 * key store, and turns the check's result into text and severity through setMessage; getMessage,
 * getMessageSeverity and isUpdateNeeded then read that back. The validator here is built from the
 * model's policy, and key information that is not an X509Key is reported instead of hidden.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.validator.PolicyValidator;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.PolicyNotificationModel;

import java.security.KeyStore;
import java.util.logging.Level;

import org.apache.neethi.Policy;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.forms.IMessage;

abstract class AbstractMessageCheckKey extends ModelBasedMessage<PolicyNotificationModel> {

	private static final String EmptyMessage = "Empty message ..."; //$NON-NLS-1$

	public AbstractMessageCheckKey(ModelBasedMessageManager<PolicyNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}
	
	/**
	 * Returns the key to check from the policy configuration; a null result hides the message.
	 */
	abstract protected KeyInformation getKeyInformation(PolicyConfiguration configuration);
	/**
	 * Runs the subclass's validation of the alias and password against the loaded key store; its
	 * result decides the message shown.
	 */
	abstract protected PolicyResult checkKeyStore(PolicyValidator policyValidator, KeyStore keyStore, String keyAlias, String keyPassword);

	/**
	 * Placeholder text, severity and change flag survive between isVisible calls and describe the
	 * latest outcome.
	 */
	private String messageText = AbstractMessageCheckKey.EmptyMessage;		
	private int messageSeverity = IMessage.INFORMATION;
	private boolean updateNeed = false;
	
	
	@Override
	public boolean isUpdateNeeded(PolicyNotificationModel model) {		
		return updateNeed;
	}

	@Override
	public String getMessage(PolicyNotificationModel model) {
		return messageText;
	}	
	
	/**
	 * Flags an update when the text changes, or when the text is equal but the severity changes.
	 * For example, (ERROR, "A") followed by (ERROR, "A") clears the flag, while (WARNING, "A")
	 * would set it.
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
	public int getMessageSeverity(PolicyNotificationModel model) {		
		return messageSeverity;
	}

	
	@Override
	public boolean isVisible(PolicyNotificationModel model) {

		try {					
		
			// A null model throws inside the try and is reported as an exception message. The
			// missing-part checks that follow return false without touching the stored text.
			if (model.getPolicyMdl()==null) return false;
			if (model.getPolicyMdl().getPolicyConfiguration()==null) return false;
			if (model.getPolicyMdl().getResourceProxy()==null) return false;
			KeyInformation keyInformation = getKeyInformation(model.getPolicyMdl().getPolicyConfiguration());
			if (keyInformation==null || keyInformation.getName()==null || keyInformation.getName().getValue()==null) return false;
			
			if (model.getKeyStoreManager() == null) return false;
			
			Policy policy = model.getPolicy();
			if (policy == null) return false;
			
			
			String keyStoreName = null;	
			String keyAlias = null;
			String keyPassword = null;
			// Key information of another type is shown as an error naming its class.
			if (!(keyInformation instanceof X509Key)) {
				setMessage(IMessage.ERROR,"KeyInformation is " + keyInformation.getClass().getName()); //$NON-NLS-1$
				return true;
			} 
			
			X509Key key = (X509Key)keyInformation;
			keyStoreName = key.getKeyStoreAliasName();
			keyAlias = key.getName().getValue();
			keyPassword = key.getPassWord().getValue();				
			if (keyStoreName == null || keyStoreName.isEmpty()) {
				return false;
			}

			KeyStoreConfiguration keyStoreConfiguration = model.getKeyStoreManager().getKeyStoreConfiguration(keyStoreName);
			if (keyStoreConfiguration==null || keyStoreConfiguration.getKeyConfiguration().getResourceProxy()==null) {
					setMessage(IMessage.ERROR,"KeyStoreConfiguration is null"); //$NON-NLS-1$
					return true;
			}

			// With no portable path the key store stays null and the message is hidden.
			KeyStore keyStore = null;
			String keyPortablePath = keyStoreConfiguration.getKeyConfiguration().getResourceProxy().getPortablePath();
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

			
			PolicyValidator checker = new PolicyValidator(policy);
			PolicyResult policyResult = checkKeyStore(checker, keyStore, keyAlias, keyPassword);
			
			// Only a positive result at exactly SEVERE, WARNING or INFO is shown, as ERROR,
			// WARNING or INFORMATION. Anything else falls through to the placeholder and hides the
			// message.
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
			setMessage(IMessage.ERROR, "Exception:" + e.getMessage()); //$NON-NLS-1$
			return true;
		}


		// Resetting to the placeholder flags an update only if the previous text or severity
		// differed.
		setMessage(IMessage.INFORMATION, AbstractMessageCheckKey.EmptyMessage);
		return false;		
	}	
	
	
	

}
