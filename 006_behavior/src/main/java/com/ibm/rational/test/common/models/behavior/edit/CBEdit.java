package com.ibm.rational.test.common.models.behavior.edit;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import java.util.List;
import org.eclipse.emf.ecore.EObject;

public interface CBEdit extends EObject {
	/** Moves the selected elements into this element at the index (appended when the index is past the end). */
	@SuppressWarnings("rawtypes")
	void doMove(List selection, int index, CBActionElement oldParent);

	/** Puts copies of the selected elements into this element at the index. @return the copies */
	@SuppressWarnings("rawtypes")
	List<?> doCopy(List selection, int index, CBActionElement oldParent);

	/** @return whether the element may be disabled */
	boolean canDisable();

	/** @return whether the element may be enabled */
	default boolean canEnable() {
		return true;
	}
}
