/*
 * SubstitutionType subclass adding a single boolean feature, deploy, stored through reflective
 * eGet and eSet on SUBSTITUTION_TYPE_FILE__DEPLOY. eStaticClass returns the SUBSTITUTION_TYPE_FILE
 * metaclass so those calls find the feature, and isDeploy unboxes the stored Boolean.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionTypeFile;
import org.eclipse.emf.ecore.EClass;

public class SubstitutionTypeFileImpl extends SubstitutionTypeImpl implements SubstitutionTypeFile {

	public SubstitutionTypeFileImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.SUBSTITUTION_TYPE_FILE;
	}

	public boolean isDeploy() {
		return (Boolean) eGet(CbdataPackage.Literals.SUBSTITUTION_TYPE_FILE__DEPLOY, true);
	}

	public void setDeploy(boolean newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTION_TYPE_FILE__DEPLOY, newValue);
	}
}
