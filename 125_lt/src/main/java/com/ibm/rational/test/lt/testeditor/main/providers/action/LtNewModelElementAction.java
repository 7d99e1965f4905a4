package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.common.models.behavior.control.CBIf;

/**
 * 
 * Base class for "New" Load Test actions
 * that adds some additional logic
 * for the placement of elements.
 * 
 */
public abstract class LtNewModelElementAction extends LoadTestNewModelElementAction {

	public LtNewModelElementAction(String type) {
		super(type);
	}

	public LtNewModelElementAction(String type, boolean loadExtensions) {
		super(type, loadExtensions );
	}
	
	/**
	 * Special case: an if statement that already has
	 * a false container is not a valid parent.
	 * @param object the target object in context
	 * @return true if this is ok.
	 */
	protected boolean isLtIfValidParent(Object object) {
		// An if that already has a false container is rejected. Any other object passes, including
		// null and an if with no false container.
		if (object instanceof CBIf) {
			CBIf theIf = (CBIf)object;
			if ( theIf.getFalseContainer() != null  ) {
				return false;
			}
		}
		return true;
	}
}
