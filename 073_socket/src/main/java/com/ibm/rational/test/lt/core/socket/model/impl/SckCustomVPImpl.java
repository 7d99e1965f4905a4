/*
 * Verification point that is defined only by a custom class name, a string feature read and
 * written reflectively through eGet and eSet.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import org.eclipse.emf.ecore.EClass;

public class SckCustomVPImpl extends SckAbstractVPImpl implements SckCustomVP {

	protected SckCustomVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_CUSTOM_VP;
	}

	public String getCustomClassName() {
		return (String) eGet(ModelPackage.Literals.SCK_CUSTOM_VP__CUSTOM_CLASS_NAME, true);
	}

	public void setCustomClassName(String value) {
		eSet(ModelPackage.Literals.SCK_CUSTOM_VP__CUSTOM_CLASS_NAME, value);
	}
}
