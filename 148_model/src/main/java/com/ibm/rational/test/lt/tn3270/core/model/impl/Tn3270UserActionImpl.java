/*
 * Models a TN3270 user action in the EMF test model: it always reports itself as not outbound,
 * finds its screen through its EMF container, and answers one presentation attribute, "sent user
 * action", with text built by ModelTn3270PresentationUtils.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class Tn3270UserActionImpl extends Tn3270DataStreamContentImpl
		implements Tn3270UserAction {

	protected Tn3270UserActionImpl(){}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_USER_ACTION;
	}

	@Override
	public boolean isOutbound() {
		return false;
	}

	@Override
	public Tn3270Screen getScreen() {
		EObject p = this.eContainer();
		// Null when the action has no container or sits in something other than a screen.
		return (p instanceof Tn3270Screen) ? (Tn3270Screen)p : null;
	}

	public String getAttributeValue(String attr) {
		if ("sent user action".equals(attr)) {
			return ModelTn3270PresentationUtils.getUIDeviceBufferText(this);
		}
		throw new UnsupportedOperationException();
	}

}
