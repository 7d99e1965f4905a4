/*
 * Base implementation shared by the three concrete requirement classes. It declares no fields; it
 * reads and writes every attribute through EMF's reflective eGet and eSet, keyed by the Literals
 * metaobjects.
 */
package com.ibm.rational.test.common.models.behavior.requirements.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBActionElementImpl;
import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Abstract, matching the abstract CBRequirement EClass; RequirementsFactoryImpl.create therefore
 * rejects classifier ID 2.
 */
public abstract class CBRequirementImpl extends CBActionElementImpl implements CBRequirement {

	public CBRequirementImpl() {
		super();
	}

	/**
	 * Subclasses override this, so features resolve against the most specific EClass while keeping
	 * their inherited IDs 0 to 8.
	 */
	@Override
	protected EClass eStaticClass() {
		return RequirementsPackage.Literals.CB_REQUIREMENT;
	}

	public String getStatCounterPath() {
		return (String) eGet(RequirementsPackage.Literals.CB_REQUIREMENT__STAT_COUNTER_PATH, true);
	}

	public void setStatCounterPath(String newValue) {
		eSet(RequirementsPackage.Literals.CB_REQUIREMENT__STAT_COUNTER_PATH, newValue);
	}

	public String getStatCounterPath_ltstats2() {
		return (String) eGet(RequirementsPackage.Literals.CB_REQUIREMENT__STAT_COUNTER_PATH_LTSTATS2, true);
	}

	public void setStatCounterPath_ltstats2(String newValue) {
		eSet(RequirementsPackage.Literals.CB_REQUIREMENT__STAT_COUNTER_PATH_LTSTATS2, newValue);
	}

	/**
	 * RequirementsPackageImpl declares this attribute with LESS_THAN_OR_EQUAL_TO as its default.
	 */
	public CBOperands getOperand() {
		return (CBOperands) eGet(RequirementsPackage.Literals.CB_REQUIREMENT__OPERAND, true);
	}

	public void setOperand(CBOperands newValue) {
		eSet(RequirementsPackage.Literals.CB_REQUIREMENT__OPERAND, newValue);
	}

	public String getStrVal() {
		return (String) eGet(RequirementsPackage.Literals.CB_REQUIREMENT__STR_VAL, true);
	}

	public void setStrVal(String newValue) {
		eSet(RequirementsPackage.Literals.CB_REQUIREMENT__STR_VAL, newValue);
	}

	/**
	 * eGet returns the value boxed; the cast unboxes it.
	 */
	public boolean isIsError() {
		return (Boolean) eGet(RequirementsPackage.Literals.CB_REQUIREMENT__IS_ERROR, true);
	}

	public void setIsError(boolean newValue) {
		eSet(RequirementsPackage.Literals.CB_REQUIREMENT__IS_ERROR, newValue);
	}

	/**
	 * mandatory is declared with a default of true. This class has no setter for it, so callers
	 * change it through eSet on CB_REQUIREMENT__MANDATORY.
	 */
	public boolean isMandatory() {
		return (Boolean) eGet(RequirementsPackage.Literals.CB_REQUIREMENT__MANDATORY, true);
	}
}
