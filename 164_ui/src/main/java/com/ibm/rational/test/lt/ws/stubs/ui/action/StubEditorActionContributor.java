package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.common.test.editor.framework.extensions.ITestEditorActionContributor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditor;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IToolBarManager;

/**
 * Contributes the deploy action to the stub editor toolbar.
 */
public class StubEditorActionContributor implements ITestEditorActionContributor{

	private StubEditorDeployAction deployAction;
	
	/**
	 * Must run before contributeEditorToolbar or dispose, since both use the action created here.
	 */
	public void initialize(ITestEditor testEditor) {
		deployAction = new StubEditorDeployAction(testEditor);
	}

	public void contributeEditorToolbar(IToolBarManager toolBarMgr) {
		ActionContributionItem itemDeploy = new ActionContributionItem(deployAction);
		// Shows the text label on the toolbar button as well as the image.
		itemDeploy.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		toolBarMgr.add(itemDeploy);
	}

	/**
	 * Adds no tree toolbar items.
	 */
	public void contributeTreeToolbar(IToolBarManager toolBarMgr) {
	}

	public void dispose() {
		// Unregisters the action's dirty-state listener from the editor before dropping the
		// reference.
		deployAction.dispose();
		deployAction = null;
	}


}
