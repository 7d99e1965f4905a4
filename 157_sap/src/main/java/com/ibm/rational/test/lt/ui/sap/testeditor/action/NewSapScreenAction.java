package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Screen action
 */
public class NewSapScreenAction extends NewModelElementAction {
	public static final ImageDescriptor img = Utils.createImageDescriptor(SapUiPlugin.getDefault(), "icons/obj16/screen_obj.gif");//$NON-NLS-1$

	public NewSapScreenAction() {
		super(SapScreen.class.getName());
	}

	@Override
	public CBActionElement doCreate(CBActionElement parent) {
		// Creation is left to the base action.
		CBActionElement elt = super.doCreate(parent);
		return elt;
	}

	//children of the old parent are moved to the new screen
	@Override
	protected boolean relocateChildren(CBActionElement oldParent, CBActionElement newParent) {
		return true;
	}

	@Override
	protected boolean isValidParent(Object parent) {
		// Screens cannot be nested: a parent is valid only if the framework takes it (the test's
		// features, the handlers) and it has no SapScreen above it; any other object is rejected.
		if( super.isValidParent(parent) ) {
			SapScreen screen = (SapScreen) SapModelElementUtils.getParentOfType(SapScreen.class,(CBActionElement)parent);
			if( screen == null )
				return true;
		}
		return false;
	}

	/**
	 * Get the image
	 */
	@Override
	public ImageDescriptor getImageDescriptor() {
		return img;
	}

	public String getText() {
		return TestEditorActionMessages.NewSapScreenAction_Name;
	}
}
