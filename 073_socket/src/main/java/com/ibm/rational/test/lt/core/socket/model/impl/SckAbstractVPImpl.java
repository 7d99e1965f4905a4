/*
 * Abstract base shared by the content, size and custom verification points; it adds no features
 * and only names its EMF metaclass.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckAbstractVP;
import org.eclipse.emf.ecore.EClass;

public abstract class SckAbstractVPImpl extends SckTestElementImpl implements SckAbstractVP {

	protected SckAbstractVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_ABSTRACT_VP;
	}
}
