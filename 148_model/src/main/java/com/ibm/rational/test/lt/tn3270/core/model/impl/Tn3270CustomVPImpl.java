/*
 * EMF model class of a TN3270 custom verification point, a Tn3270AbstractVPImpl whose one feature,
 * the custom class name, is read and written through reflective eGet and eSet.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import org.eclipse.emf.ecore.EClass;

public class Tn3270CustomVPImpl extends Tn3270AbstractVPImpl implements Tn3270CustomVP {

	protected Tn3270CustomVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_CUSTOM_VP;
	}

	public String getCustomClassName() {
		return (String) eGet(ModelPackage.Literals.TN3270_CUSTOM_VP__CUSTOM_CLASS_NAME, true);
	}

	public void setCustomClassName(String value) {
		eSet(ModelPackage.Literals.TN3270_CUSTOM_VP__CUSTOM_CLASS_NAME, value);
	}
}
