package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import java.util.List;
import org.eclipse.emf.ecore.EObject;

public interface CBSyncPointHost extends EObject {
	/** @return whether sync points may be put in this element */
	default boolean canHostSyncPoints() {
		return true;
	}

	/** @return the sync points in this element */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	default List getSyncPoints() {
		return BehaviorUtil2.getElementsOfClassType((CBActionElement) this, CBSyncPoint.class);
	}
}
