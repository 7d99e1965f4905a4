/*
 * Drop-down tool bar action that picks the load test editor's view mode from two radio items. Each
 * time a menu is requested for a control, the previous SWT menu is disposed, the radio checks are
 * set from the editor's current view mode, and a new context menu is built from the shared
 * MenuManager. Choosing the item that is not checked runs the editor's toggle view mode action, so
 * the two items follow view modes 0 and 1.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Menu action: select editor mode
 */
public class SwitchEditorModeActionHandler extends Action implements IMenuCreator {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#dispose()
	 */
	public void dispose() {
		disposeMenu();
		menuManager.dispose();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Menu)
	 */
	public Menu getMenu(Menu parent) {
		// A request with a parent menu only disposes the old menu and returns no menu; only the
		// control variant builds one.
		disposeMenu();
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Control)
	 */
	public Menu getMenu(Control parent) {
		disposeMenu();
		// Setting the checks before building the menu makes the radio items match the editor's
		// mode each time the drop-down opens.
		m_actionShowNormal.setChecked(editor.getViewMode()==0);
		m_actionShowSubst.setChecked(editor.getViewMode()==1);
		subMenu = menuManager.createContextMenu(parent);
		return subMenu;
	}
	
	private final LoadTestEditor editor;
	private final Action m_actionShowNormal,m_actionShowSubst;
	private final MenuManager menuManager;
	private Menu subMenu;
	
	/**
	 * @param editor The owning editor
	 */
	public SwitchEditorModeActionHandler(LoadTestEditor editor) {
		super(TestEditorPlugin.getString("Mnu.View"),IAction.AS_DROP_DOWN_MENU);  //$NON-NLS-1$
		setToolTipText(LoadTestEditorPlugin.getResourceString("Display.Mode.Tooltip")); //$NON-NLS-1$
		this.editor=editor;
		m_actionShowNormal=new ShowModeHandler("Display.Mode.All"); //$NON-NLS-1$
		m_actionShowSubst=new ShowModeHandler("Display.Mode.Ds"); //$NON-NLS-1$
		menuManager= new MenuManager();
		menuManager.add(m_actionShowNormal);
		menuManager.add(m_actionShowSubst);
		setMenuCreator(this);
	}
	
	class ShowModeHandler extends Action {
		public ShowModeHandler(String key) {
			super(LoadTestEditorPlugin.getResourceString(key),AS_RADIO_BUTTON);
		}
		
		public void run() {
			if (isChecked()) return; // don't need to handle the same mode that was picked last time
			editor.getToggleViewModeAction().run(); 
		}
	}
	/**
	 * @param e An event sent by the tool item
	 */
	public void runWithEvent(Event e) {
		ToolItem item=(ToolItem) e.widget;
		// Places the menu under the clicked point, at the event y plus the tool item's height,
		// converted to display coordinates.
		Point point = item.getParent().toDisplay(new Point(e.x, e.y+item.getBounds().height));
		Menu m=getMenuCreator().getMenu(item.getParent());
		m.setLocation(point.x,point.y);
		m.setVisible(true);
	}
	
	/**
	 * Disposing the menu built last time before building another keeps at most one SWT menu alive
	 * per handler.
	 */
	private void disposeMenu() {
		if (subMenu != null) {
			subMenu.dispose();
			subMenu = null;
		}
	}
}
