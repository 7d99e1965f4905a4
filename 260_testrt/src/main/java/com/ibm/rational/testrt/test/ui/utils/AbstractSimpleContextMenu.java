/*
 * Rebuilds the context menu from scratch on each menu-detect event. The old menu is disposed and
 * the menu and separator state reset, then createMenu calls five group hooks in a fixed order with
 * separator requests between them. Only the delete group has a default, which adds the editor's
 * global Delete action when it is enabled. The menu is shown at the event position only if some
 * group created an item.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

public class AbstractSimpleContextMenu extends AbstractContextMenu {
	
	public AbstractSimpleContextMenu(IEditorBlock parent, Control ctrl) {
		super(parent, ctrl);
	}

	
	@Override
	public void menuDetected(MenuDetectEvent e) {
		if (menu != null && !menu.isDisposed()) {
			menu.dispose();
		}
		menu = null;
		need_separator = false;
		createMenu();
		if (menu != null) {
			menu.setLocation(e.x, e.y);
			menu.setVisible(true);
		}
	}

	protected void createAddGroup() {
		// specific for each derived class
	}

	protected void createOpenGroup() {
		// specific for each derived class
	}

	protected void createEditGroup() {
		// specific for each derived class
	}

	protected void createMoveGroup() {
		// specific for each derived class
	}

	protected void createDeleteGroup() {
		IActionBars bars = (IActionBars)getEditorBlock().getAdapter(IActionBars.class);
		if (bars != null) {
			IAction action = bars.getGlobalActionHandler(ActionFactory.DELETE.getId());
			if (action != null && action.isEnabled()) {
				createItem(action);
			}
		}
	}

	/**
	 * Empty groups produce no separators, because a request only becomes a separator before the
	 * next item and never before the first; the two requests before the delete group give at most
	 * one.
	 */
	protected void createMenu() {
		createAddGroup();
		createSeparator();
		
		createOpenGroup();
		createSeparator();
		
		createEditGroup();
		createSeparator();
		
		createMoveGroup();
		
		createSeparator();
		createSeparator();
		createDeleteGroup();
	}

}
