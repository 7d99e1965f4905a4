/*
 * EMF model class of a TN3270 substituter: all behavior comes from SubstituterImpl, and it only
 * overrides eStaticClass to report TN3270_SUBSTITUTER.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.impl.SubstituterImpl;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import org.eclipse.emf.ecore.EClass;

public class Tn3270SubstituterImpl extends SubstituterImpl implements Tn3270Substituter {

	protected Tn3270SubstituterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_SUBSTITUTER;
	}
}
