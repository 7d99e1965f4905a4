/*
 * Connected action that closes a connection; it adds no features to the inherited connection
 * reference and handle, and only names its EMF metaclass.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import org.eclipse.emf.ecore.EClass;

public class SckCloseImpl extends SckConnectedActionImpl implements SckClose {

	protected SckCloseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_CLOSE;
	}
}
