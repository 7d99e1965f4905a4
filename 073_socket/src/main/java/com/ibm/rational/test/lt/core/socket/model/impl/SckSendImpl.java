/*
 * Send action: its payload, encoding and connection come from SckPacketImpl, and it adds a flag
 * for custom sending and the class name used for it, stored as independent features.
 * mergeSendChunks joins runs of sends into the first send of each run.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import org.eclipse.emf.ecore.EClass;

public class SckSendImpl extends SckPacketImpl implements SckSend {

	protected SckSendImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_SEND;
	}

	public boolean isUseCustom() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_SEND__USE_CUSTOM, true);
	}

	public void setUseCustom(boolean value) {
		eSet(ModelPackage.Literals.SCK_SEND__USE_CUSTOM, value);
	}

	public String getCustomClassName() {
		return (String) eGet(ModelPackage.Literals.SCK_SEND__CUSTOM_CLASS_NAME, true);
	}

	public void setCustomClassName(String value) {
		eSet(ModelPackage.Literals.SCK_SEND__CUSTOM_CLASS_NAME, value);
	}
}
