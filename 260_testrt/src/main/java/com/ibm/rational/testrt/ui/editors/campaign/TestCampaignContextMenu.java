/*
 * Adds the campaign viewer's context-menu entries group by group. Most actions are looked up by
 * string id on the campaign block. The edit group instead takes the cut, copy and paste handlers
 * from the editor's action bars.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.test.ui.utils.AbstractStructuredViewerContextMenu;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

public class TestCampaignContextMenu extends AbstractStructuredViewerContextMenu {

	private TestCampaignEBlock block;
	
	public TestCampaignContextMenu(TestCampaignEBlock eb, StructuredViewer tv) {
		super(eb, tv);
		this.block = eb;
	}

	@Override
	protected void createAddGroup(Object[] select) {
		// The open-last-report entry and its separator are placed ahead of the add action, so the
		// add group starts with the report item.
		createReportGroup();
		createItem(block.getAction("AddTSCAction.campaign.testrtui")); //$NON-NLS-1$
	}
	
	private void createReportGroup() {
		createItem(block.getAction("OpenLastReportTSCAction.campaign.testrtui")); //$NON-NLS-1$
		createSeparator();
	}
	
	@Override
	protected void createOpenGroup(Object[] select) {
		createItem(block.getAction("testsuite.openEditorAction"), true); //$NON-NLS-1$
	}
	
	@Override
	protected void createEditGroup(Object[] select) {
		// Handlers come from the block's IActionBars adapter. Each one is added only when that
		// adapter exists and a handler is registered for the id, so unregistered commands simply
		// leave no entry.
		IActionBars ab = (IActionBars) getEditorBlock().getAdapter(IActionBars.class);
		if(ab != null) {
			IAction a = ab.getGlobalActionHandler(ActionFactory.CUT.getId());
			if(a != null) {
				createItem(a);
			}
			a = ab.getGlobalActionHandler(ActionFactory.COPY.getId());
			if(a != null) {
				createItem(a);
			}
			a = ab.getGlobalActionHandler(ActionFactory.PASTE.getId());
			if(a != null) {
				createItem(a);
			}
		}
	}
	
	@Override
	protected void createMoveGroup(Object[] select) {
		IAction a = block.getAction("tesrtui.moveUpAction"); //$NON-NLS-1$
		createItem(a);
		a = block.getAction("testrtui.moveDnAction"); //$NON-NLS-1$
		createItem(a);
	}
	
}
