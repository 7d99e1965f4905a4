/*
 * Contract for the edit actions offered on one element of an XML message tree. Implementations
 * answer which edits are allowed, build copy, cut, paste, add, insert, replace and remove menus or
 * menu items, and attach remove and move actions to buttons. They also return IXmlAction objects
 * for name, value, regexp, text node and skip changes, and a dispose call releases what was
 * attached.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions;

import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public interface ITreeItemActions {
	/**
	 * Read-only mode disables the edits that change the message, such as paste and move.
	 */
	public abstract void setReadOnly(boolean readOnly);

	public abstract boolean canRename();
	public abstract boolean canChangeValue();
	public abstract boolean canAdd();
	public abstract boolean canInsert();
	public abstract boolean canReplace();
	
	public abstract MenuItem createCopyMenuItem(Menu parent);
	public abstract MenuItem createCutMenuItem(Menu parent);
	public abstract MenuItem createPasteMenuItem(Menu parent);
	public abstract MenuItem createInsertMenuItem(Menu parent);
	public abstract MenuItem createAddMenuItem(Menu parent);
	public abstract MenuItem createRemoveMenuItem(Menu parent);
	public abstract MenuItem createReplaceMenuItem(Menu parent);
	public abstract Menu createAddMenu(Control parent);
	public abstract Menu createInsertMenu(Control parent);
	public abstract Menu createReplaceMenu(Control parent);
	public abstract IXmlAction getModifyNameAction(String name);
	public abstract IXmlAction getModifyValueAction(String value);
	public abstract IXmlAction getModifyRegexpAction(boolean regexp);
	public abstract IXmlAction getCreateTextNodeAction();
	public abstract void attachRemoveAction(Button button);
	public abstract void attachMoveUpAction(Button button);
	public abstract void attachMoveDownAction(Button button);
	public abstract IAction getCopyAction();
	public abstract IAction getCutAction();
	public abstract IAction getPasteAction();
	/**
	 * Releases the listeners attached to buttons through the attach methods.
	 */
	public abstract void dispose();
	public abstract void createXmlFragmentMenuItems(Menu menu);
	public abstract IXmlAction getModifySkipMeAction(boolean s);
}
