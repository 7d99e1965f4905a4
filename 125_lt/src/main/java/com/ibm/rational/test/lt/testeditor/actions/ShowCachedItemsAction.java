package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;

/**
 * Menu item that toggles the visibility of cached datapool items
 *
 */
public class ShowCachedItemsAction extends Action {
	/**
	 * Static, so every instance in every editor shares one setting. It starts true, so cached
	 * items show until the first toggle.
	 */
	static private boolean ms_showCachedItems=true;
	
	/**
	 * Constructor
	 */
	public ShowCachedItemsAction() {
		super(LoadTestEditorPlugin.getResourceString("Show.Cached.Ds"),IAction.AS_CHECK_BOX); //$NON-NLS-1$
		update();
	}

	/*
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() {
		// Only the shared flag flips here. Other instances show the new state only after their
		// update() is called.
		ms_showCachedItems=!ms_showCachedItems;
	}
	
	public static boolean isShowCachedItems() {
		return ms_showCachedItems;
	}

	/**
	 * Updates the state of the check mark on the menu item.
	 */
	public void update() {
		setChecked(ms_showCachedItems);
	}

	public void fillContextMenu(MenuManager submenu,
			CBActionElement element, TestEditor editor) {
	}

}
