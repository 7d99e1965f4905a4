package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.ttt.common.protocols.ui.message.model.MessageModel;

/**
 * What the messages of a security algorithm's block are computed from: the algorithm edited and
 * the key stores of the editor. Each change of the algorithm that a message may depend on tells
 * the message managers listening.
 */
public class SecurityAlgorithmNotificationModel extends MessageModel {

	private final KeystoreManager keyStoreManager;

	private IChainedAlgorithm algorithm;

	public SecurityAlgorithmNotificationModel(KeystoreManager manager) {
		this.keyStoreManager = manager;
	}

	public KeystoreManager getKeyStoreManager() {
		return keyStoreManager;
	}

	public IChainedAlgorithm getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(IChainedAlgorithm algo) {
		this.algorithm = algo;
		notifyChange();
	}

	public void algorithmModelChanged() {
		notifyChange();
	}

	public void algorithmNameChanged() {
		notifyChange();
	}

	public void canonicalizationChanged() {
		notifyChange();
	}

	public void keyTypeChanged() {
		notifyChange();
	}
}
