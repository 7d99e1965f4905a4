package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.AddMenuGroup;
import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;

/**
 * An entry of the new element menus that a provider contributes: the menus that it shows in, its
 * group there, and the action that it makes for an editor.
 */
public interface INewElementActionDescriptor {

	/** @return whether the entry shows in the menu (Add or Insert) */
	boolean isContributeMenu(AddMenuType addMenuType);

	AddMenuGroup getActionGroup();

	/** @return the entry's action, given the editor */
	NewModelElementAction createNewModelElementAction(TestEditor testEditor);
}
