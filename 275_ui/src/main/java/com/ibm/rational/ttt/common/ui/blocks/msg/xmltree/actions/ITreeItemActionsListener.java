package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlConcreteInsertable;

/**
 * Told by the actions of a tree item which insertable the user is about to choose in their
 * menus, so that the tree previews it.
 */
public interface ITreeItemActionsListener
{
	/**
	 * @param insertable the insertable shown, or null when the preview ends
	 * @param appliesToParent whether it applies to the parent of the selected item
	 */
	public void actionPreview(IXmlConcreteInsertable insertable, boolean appliesToParent);
}
