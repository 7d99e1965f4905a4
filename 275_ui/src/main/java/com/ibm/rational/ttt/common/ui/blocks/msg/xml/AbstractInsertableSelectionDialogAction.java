package com.ibm.rational.ttt.common.ui.blocks.msg.xml;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlInteractiveAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XTMSG;
import com.ibm.rational.ttt.common.ui.dialogs.insertable.InsertableDialog;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * An XML action that first lets the user choose an insertable of a group in the insertable
 * dialog: when the action manager performs it, the dialog opens, and the action of the chosen
 * insertable is performed; cancelling performs nothing.
 */
public abstract class AbstractInsertableSelectionDialogAction implements IXmlInteractiveAction
{
	private final Shell shell;
	private final IXmlInsertableGroup group;
	private final int verb;
	private final IAction[] groupActions;
	private IXmlAction chosen = IXmlAction.NULL;

	public AbstractInsertableSelectionDialogAction(Shell shell, IXmlInsertableGroup group, int verb, IAction[] groupActions)
	{
		this.shell = shell;
		this.group = group;
		this.verb = verb;
		this.groupActions = groupActions;
	}

	/** The action of the insertable chosen, null when it has none. */
	protected abstract IXmlAction toAction(IXmlInsertable insertable);

	/** The verb (add, insert, remove, replace) of the menu that offered the dialog. */
	public int getVerb()
	{
		return verb;
	}

	public boolean performUserInteraction()
	{
		InsertableDialog dialog = new InsertableDialog(shell, group, groupActions,
			NLS.bind(XTMSG.TREE_ITEM_ACTIONS_PERFORMING_TASK, group.getName()), XTMSG.INSDIAL_PROMPT);
		if (dialog.open() != Window.OK || dialog.getSelectedItem() == null) return false;
		IXmlAction action = toAction(dialog.getSelectedItem());
		if (action == null) return false;
		chosen = action;
		return true;
	}

	public IXmlAction perform()
	{
		return chosen.perform();
	}

	public List<Change> getChanges()
	{
		return chosen.getChanges();
	}

	public Object getSelectedElementAfterPerform()
	{
		return chosen.getSelectedElementAfterPerform();
	}

	public String getLabel()
	{
		return chosen == IXmlAction.NULL ? group.getName() : chosen.getLabel();
	}

	public Object[] getRemovedElements()
	{
		return chosen.getRemovedElements();
	}

	public Object[] getAddedElements()
	{
		return chosen.getAddedElements();
	}

	public IXmlMessage getMessage()
	{
		return chosen.getMessage();
	}
}
