/*
 * Abstract base of the TN3270 verification point implementations; it adds no state of its own and
 * reports TN3270_ABSTRACT_VP as its EMF class.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.lt.core.socket.model.impl.SckAbstractVPImpl;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import org.eclipse.emf.ecore.EClass;

public abstract class Tn3270AbstractVPImpl extends SckAbstractVPImpl implements Tn3270AbstractVP {

	protected Tn3270AbstractVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_ABSTRACT_VP;
	}
}
