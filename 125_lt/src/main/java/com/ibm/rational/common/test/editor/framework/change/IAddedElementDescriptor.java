package com.ibm.rational.common.test.editor.framework.change;

import java.util.Set;

/**
 * Describes the elements to be added (created, pasted or moved) by their types.
 */
public interface IAddedElementDescriptor {

	/** @return the types of the added elements */
	Set<String> types();
}
