/*
 * Abstract EMF model class for the TN3270 connected-action type under the socket connected action;
 * it adds no feature and only overrides eStaticClass, so EMF reflection reports
 * ModelPackage.Literals.TN3270_CONNECTED_ACTION for its subclasses.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.lt.core.socket.model.impl.SckConnectedActionImpl;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ConnectedAction;
import org.eclipse.emf.ecore.EClass;

public abstract class Tn3270ConnectedActionImpl extends SckConnectedActionImpl implements Tn3270ConnectedAction {

	protected Tn3270ConnectedActionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_CONNECTED_ACTION;
	}
}
