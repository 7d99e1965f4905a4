package com.ibm.rational.test.common.models.behavior.requirements;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.requirements.util.ArmUtil;
import org.eclipse.emf.ecore.EObject;

public interface CBArmEnabled extends EObject {
	boolean isArmEnabled();
	void setArmEnabled(boolean value);
	boolean isAnyChildEnabled();
	void setAnyChildEnabled(boolean value);
	/** @return the nearest element above this one that has ARM on, or null */
	default CBArmEnabled getArmEnabledAncestor() {
		return ArmUtil.getArmEnabledAncestor(this);
	}

	/** @return whether an element under this one has ARM on */
	default boolean containsArmEnabled() {
		return this instanceof CBNamedElement && ArmUtil.containsArmEnabled((CBNamedElement) this);
	}
}
