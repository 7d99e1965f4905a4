/*
 * Context menu tied to a StructuredViewer. When the menu is requested, the viewer's selection is
 * copied into an array and passed to each group hook. The same array is later handed to doAction
 * when an item is chosen. Because object_selected is shared between menuDetected and doAction, an
 * action sees the selection as it was when the menu opened. Groups and separators follow the same
 * order as the simple menu, and only the delete group has a default.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

public class AbstractStructuredViewerContextMenu extends AbstractContextMenu
{
	private StructuredViewer viewer;
	private IEditorBlock block;
	private Object[] object_selected;
	
	/**
	 * The viewer's control goes to the superclass, so menu-detect events come from that control.
	 */
	public AbstractStructuredViewerContextMenu(IEditorBlock parent, StructuredViewer tv) {
		super(parent, tv.getControl());
		viewer = tv;
		block = parent;
	}

	public StructuredViewer getViewer() {
		return viewer;
	}

	public IEditorBlock getEditor() {
		return block;
	}
	
	@Override
	public Control getControl() {
		return getViewer().getControl();
	}
	
	/**
	 * A null selection returns without building or showing a menu, and a selection of any other
	 * type throws Error. The previous menu is disposed before rebuilding so menus from earlier
	 * opens do not pile up.
	 */
	@Override
	public void menuDetected(MenuDetectEvent e) {
		ISelection sel = viewer.getSelection();
		if (sel == null) return;
		object_selected = null;
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)sel;
			object_selected = ss.toArray();
		}
		else if (sel instanceof TreeSelection) {
			TreeSelection ts = (TreeSelection)sel;
			object_selected = ts.toArray();
		}
		else throw new Error("unhandled selection: "+sel);
		if (menu != null && !menu.isDisposed()) {
			menu.dispose();
		}
		menu = null;
		need_separator = false;
		createMenu(object_selected);
		if (menu != null) {
			menu.setLocation(e.x, e.y);
			menu.setVisible(true);
		}
	}

	protected void createAddGroup(Object[] selected) {
		// specific for each derived class
	}

	protected void createOpenGroup(Object[] selected) {
		// specific for each derived class
	}

	protected void createEditGroup(Object[] selected) {
		// specific for each derived class
	}

	protected void createMoveGroup(Object[] select) {
		// specific for each derived class
	}

	protected void createDeleteGroup(Object[] selected) {
		IActionBars bars = (IActionBars)block.getAdapter(IActionBars.class);
		if (bars != null) {
			IAction action = bars.getGlobalActionHandler(ActionFactory.DELETE.getId());
			if (action != null && action.isEnabled()) {
				createItem(action);
			}
		}
	}
	
	protected void createMenu(Object[] selected) {
		createAddGroup(selected);
		createSeparator();
		
		createOpenGroup(selected);
		createSeparator();
		
		createEditGroup(selected);
		createSeparator();
		
		createMoveGroup(selected);
		
		createSeparator();
		createSeparator();
		createDeleteGroup(selected);
	}

	protected Object adaptToViewer(Object obj) {
		return obj;
	}

	/**
	 * Final so that subclasses override the three-argument form, which always receives the
	 * selection captured in menuDetected.
	 */
	@Override
	protected final void doAction(String actionId, MenuItem item) {
		doAction(actionId, item, object_selected);
	}
	
	/**
	 * As in the base class, only A_ACTION runs its stored action; any other id throws Error.
	 */
	protected void doAction(String actionId, MenuItem item, Object[] selection) {
		if (A_ACTION.equals(actionId)) {
			IAction action = (IAction)item.getData(D_ACTION);
			action.run();
		} else throw new Error("Unhandled actionId: "+actionId);
	}
}
