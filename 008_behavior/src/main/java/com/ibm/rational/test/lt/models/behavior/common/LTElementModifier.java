package com.ibm.rational.test.lt.models.behavior.common;

import org.eclipse.emf.ecore.EObject;

/** An element whose texts can be edited; the data correlation offsets follow the edit. */
public interface LTElementModifier extends EObject, com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier {
	void modifyText(String attr, String text, String newString, String oldString, int modOffset);
}
