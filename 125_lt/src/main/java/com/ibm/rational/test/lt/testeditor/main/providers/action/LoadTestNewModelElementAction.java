package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

/**
 * Load test specific abstract new model element action. Extend the base class adding a restriction to introduce new elements only when permitted.
 * 
 * 
 */
public abstract class LoadTestNewModelElementAction
		extends
			NewModelElementAction {

	/**
	 * Constructs a new interactive action for adding new model elements.
	 * 
	 * @param type
	 *            type of the new element
	 * @param loadExtensions
	 *            whether extensions are loaded
	 */
	public LoadTestNewModelElementAction( String type,
			boolean loadExtensions ) {

		super( type, loadExtensions );
	}

	/**
	 * Constructs a new interactive action for adding new model elements.
	 * 
	 * @param type
	 *            type of the new element
	 */
	public LoadTestNewModelElementAction( String type ) {

		super( type );
	}
	
	@Override
	protected boolean isValidParent( Object object )
	{
		// The feature manager is consulted first, so a type the test's features do not allow has
		// no valid parent at all.
		if ( !isTypeFeatureFiltered() ) {
			return false;
		}
		return super.isValidParent( object );
	}

	/**
	 * Determines if the current test supports this action.
	 * 
	 * @return <code>true</code> if yes, <code>false</code> otherwise.
	 */
	protected boolean isTypeFeatureFiltered() {
		// This assumes the editor's test is an LTTest whose resources are an LTFeatureManager; the
		// check is keyed by the action id.
		LTTest test = (LTTest)getTestEditor().getTest();
		LTFeatureManager fm = (LTFeatureManager)test.getResources();
		return fm.canAdd(getId());
	}

}
