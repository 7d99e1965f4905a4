package com.ibm.rational.test.common.models.behavior.edit;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import org.eclipse.emf.ecore.EObject;

public interface CBCloneable extends EObject {
	/** @return a copy of the element and its contents, with new ids */
	CBActionElement doClone();
}
