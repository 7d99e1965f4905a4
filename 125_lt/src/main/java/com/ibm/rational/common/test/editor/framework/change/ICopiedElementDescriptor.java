package com.ibm.rational.common.test.editor.framework.change;

import java.util.List;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;

/**
 * The elements to be added under a parent: new ones, pasted copies or moved ones.
 */
public interface ICopiedElementDescriptor extends IAddedElementDescriptor {

	/** @return the elements to add */
	List<CBActionElement> elements();

	/** @return whether the elements are moved from elsewhere in the test */
	boolean isMove();

	/** @return the test that the elements were copied from, null for new elements */
	CBTest originalTest();
}
