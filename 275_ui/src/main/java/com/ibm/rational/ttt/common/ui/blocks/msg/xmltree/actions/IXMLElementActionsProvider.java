/*
 * Supplies the edit actions that apply to a given tree element object.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions;

public interface IXMLElementActionsProvider {
	public ITreeItemActions getXMLActions(Object treeElement);
}
