/*
 * Checks that the X509 key chosen for a signature can be read from its key store, and reports the
 * outcome as a form message. isVisible walks from the signature's key to the store alias, then its
 * configuration, the workspace file and the loaded store. It then asks a policy validator about
 * the private key under the key's name and password. Each stage that cannot go on either hides the
 * message or shows an error through show. show stores the severity and text that getMessage and
 * getMessageSeverity return, so isVisible must run before those getters.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyResult;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.validator.PolicyValidator;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.SecurityAlgorithmNotificationModel;

import java.security.KeyStore;
import java.util.logging.Level;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.forms.IMessage;

/**
 * Shows the result of checking a signature's X509 key against its key store: the signature needs
 * the private key of the alias, readable with the key's password.
 */
public class MessageSecuritySignatureCheckKey extends ModelBasedMessage<SecurityAlgorithmNotificationModel> {

	/**
	 * Null until isVisible first calls show; it keeps the last shown text when later calls return
	 * false.
	 */
	private String messageText;
	/**
	 * Stays at information until isVisible first calls show.
	 */
	private int messageSeverity = IMessage.INFORMATION;

	public MessageSecuritySignatureCheckKey(ModelBasedMessageManager<SecurityAlgorithmNotificationModel> messageManager, String symbol) {
		super(messageManager, symbol);
	}

	@Override
	public boolean isUpdateNeeded(SecurityAlgorithmNotificationModel model) {
		// Answers true whatever the model; the outcome also depends on the key store file, not
		// only on the model.
		return true;
	}

	@Override
	public String getMessage(SecurityAlgorithmNotificationModel model) {
		return messageText;
	}

	@Override
	public int getMessageSeverity(SecurityAlgorithmNotificationModel model) {
		return messageSeverity;
	}

	@Override
	public boolean isVisible(SecurityAlgorithmNotificationModel model) {
		// Goes on only for a signature whose key information is an X509Key, which makes the casts
		// below valid.
		if (!IsVisible.isVisibleX509Key(model) || !IsVisible.isVisibleKeySelection((XmlSignature) model.getAlgorithm())) {
			return false;
		}
		X509Key key = (X509Key) ((XmlSignature) model.getAlgorithm()).getKeyInformation();
		String keyStoreName = key.getKeyStoreAliasName();
		// With no alias named there is nothing to look up, so the message is hidden rather than
		// shown as an error.
		if (keyStoreName == null || keyStoreName.isEmpty()) {
			return false;
		}
		try {
			// From here on, any exception becomes an error message carrying the exception text,
			// including one thrown while loading the store or reading a missing key name.
			KeyStoreConfiguration configuration = model.getKeyStoreManager().getKeyStoreConfiguration(keyStoreName);
			if (configuration == null || configuration.getKeyConfiguration().getResourceProxy() == null) {
				return show(IMessage.ERROR, "KeyStoreConfiguration is null"); //$NON-NLS-1$
			}
			String path = configuration.getKeyConfiguration().getResourceProxy().getPortablePath();
			if (path == null) {
				return false;
			}
			// The portable path is resolved against the workspace root; a path with no workspace
			// member gives null and an error naming the path.
			IResource file = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
			if (file == null) {
				return show(IMessage.ERROR, "Key store file not found: " + path); //$NON-NLS-1$
			}
			// The store is opened with the configuration's password; the key's own password is
			// used only in the private key check below.
			KeyStore keyStore = KeyStoreUtil.loadKeyStore(file.getLocation().toOSString(),
					configuration.getKeyConfiguration().getPassWord().toCharArray());
			if (keyStore == null) {
				return false;
			}
			PolicyResult result = new PolicyValidator(null).checkSecurityPrivateKey(keyStore, key.getName().getValue(), key.getPassWord().getValue());
			// A false result hides the message; only results the validator marks true reach the
			// level mapping.
			if (!result.getResult()) {
				return false;
			}
			Level level = result.getLevel();
			// Maps log levels to form severities: SEVERE to error, WARNING to warning, INFO to
			// information. Any other level, such as FINE, gives -1, and the line below then hides
			// the message.
			int severity = level == Level.SEVERE ? IMessage.ERROR : level == Level.WARNING ? IMessage.WARNING
					: level == Level.INFO ? IMessage.INFORMATION : -1;
			return severity >= 0 && show(severity, result.getComments());
		} catch (Exception e) {
			return show(IMessage.ERROR, "Exception:" + e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * Records what the getters will return and answers true, so callers can return its result
	 * directly as the visibility.
	 */
	private boolean show(int severity, String message) {
		messageSeverity = severity;
		messageText = message;
		return true;
	}
}
