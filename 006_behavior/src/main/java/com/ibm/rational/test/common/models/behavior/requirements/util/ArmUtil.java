package com.ibm.rational.test.common.models.behavior.requirements.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

/**
 * Helpers on the ARM (response time measurement) setting of the elements of a test.
 */
public class ArmUtil {

	/** Turns ARM on or off for every element under the element. */
	public static void armEnableChildren(CBActionElement element, boolean enable) {
		for (TreeIterator<EObject> it = element.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof CBArmEnabled)
				((CBArmEnabled) o).setArmEnabled(enable);
		}
	}

	/** @return the nearest element above the element that has ARM on, or null */
	public static CBArmEnabled getArmEnabledAncestor(CBArmEnabled element) {
		for (EObject e = element.eContainer(); e != null; e = e.eContainer()) {
			if (e instanceof CBArmEnabled && ((CBArmEnabled) e).isArmEnabled())
				return (CBArmEnabled) e;
		}
		return null;
	}

	/** @return whether an element under the element has ARM on */
	public static boolean containsArmEnabled(CBNamedElement element) {
		for (TreeIterator<EObject> it = element.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof CBArmEnabled && ((CBArmEnabled) o).isArmEnabled())
				return true;
		}
		return false;
	}
}
