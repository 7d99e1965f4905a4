package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPUnit;

/** Helpers on the units (files) that the model is saved in. */
public class RPUnitTools {

	/**
	 * The element, when the unit that saves it can be changed; null when that unit is read only
	 * (not checked out), which the callers report.
	 */
	public static IRPModelElement getCheckedOutElement(IRPModelElement elt, IRPApplication app) {
		IRPUnit u = elt.getSaveUnit();
		if (u != null && u.isReadOnly() == 1) {
			return null;
		}
		return elt;
	}

	/** True for a unit that the project only references (added by reference from elsewhere). */
	public static boolean isRefUnit(IRPModelElement elt) {
		IRPUnit u = elt.getSaveUnit();
		return u != null && u.isReferenceUnit() == 1;
	}

	/** The full path of the unit's file: its folder and its file name. */
	public static String getPathOfUnit(IRPUnit u) {
		return u.getCurrentDirectory() + "/" + u.getFilename();
	}
}
