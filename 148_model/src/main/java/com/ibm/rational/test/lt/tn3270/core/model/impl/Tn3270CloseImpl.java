/*
 * Implements the close action; it adds no state, reports TN3270_CLOSE as its EMF class, and
 * ModelFactoryImpl.createTn3270Close makes its instances.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import org.eclipse.emf.ecore.EClass;

public class Tn3270CloseImpl extends Tn3270ConnectedActionImpl implements Tn3270Close {

	protected Tn3270CloseImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_CLOSE;
	}
}
