package com.ibm.rational.ttt.common.ui.blocks.msg.xml;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorFactory;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionListener;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlActionManager;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalog;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.extensions.IWSHeaderExtensionContributor;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorManager;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorTable;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.ITreeItemActions;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.ITreeItemActionsListener;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.SimplePropertyActions;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.TreeElementActions;
import com.ibm.rational.ttt.common.ui.dialogs.SoapHeaderConfigurationDialog;
import com.ibm.rational.ttt.ustc.core.xmledit.UstcXmlMessageFactory;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Edits the XML content of a message: the tree advisor of its message (its bindings to the
 * schemas, the actions that the schemas allow) with the advisor's options, and the XML actions,
 * each performed as an undoable operation of the editor's undo context.
 */
public class XmlContentManager extends XmlActionManager
{
	protected final XmlContent content;
	protected final IUndoContext undoContext;
	private final TreeAdvisorOptions options = new TreeAdvisorOptions();
	private ITreeAdvisor advisor;
	private IXmlActionListener listener;

	public XmlContentManager(XmlContent content, IUndoContext undoContext)
	{
		this.content = content;
		this.undoContext = undoContext;
	}

	public XmlContent getContent()
	{
		return content;
	}

	/** The message of the content: of its request's WSDL operation, else of the client's schemas. */
	public IXmlMessage getXmlMessage()
	{
		return UstcXmlMessageFactory.getMessage(content);
	}

	public TreeAdvisorOptions getOptions()
	{
		return options;
	}

	/** The advisor of the message, made at the first call and again after the options change. */
	public ITreeAdvisor getTreeAdvisor()
	{
		if (advisor == null) {
			advisor = TreeAdvisorFactory.createAdvisor(getXmlMessage(), options, this);
		}
		return advisor;
	}

	/** Drops the advisor, so that the next one binds the message again. */
	protected void resetAdvisor()
	{
		if (advisor != null) {
			advisor.dispose();
			advisor = null;
		}
	}

	/** The schema catalog of the message changed: the next advisor binds the message again. */
	protected void catalogChanged()
	{
		resetAdvisor();
	}

	/** The one listener of the actions performed (the block that shows the content), or null. */
	public void setListener(IXmlActionListener l)
	{
		if (listener != null) removeListener(listener);
		listener = l;
		if (l != null) addListener(l);
	}

	/** Performs an action as an undoable operation of the manager's undo context. */
	@Override
	public IXmlAction perform(IXmlAction action)
	{
		return perform(action, undoContext);
	}

	/** Performs an action as an undoable operation of the given undo context; null when it failed. */
	public IXmlAction perform(IXmlAction action, IUndoContext context)
	{
		XmlActionOperation op = new XmlActionOperation(action);
		if (context != null) op.addContext(context);
		try {
			OperationHistoryFactory.getOperationHistory().execute(op, null, null);
		} catch (ExecutionException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
		return op.undo;
	}

	/** The action that edits a schema catalog of the message, null when it can't be edited here. */
	public IAction getEditXmlCatalogAction(IXmlInsertableCatalog catalog, Shell shell)
	{
		return null;
	}

	public IAction getEditCatalogAction(IXmlInsertableCatalog catalog, Shell shell)
	{
		return getEditXmlCatalogAction(catalog, shell);
	}

	/** The actions offered with the insertables of a group (in the insertable dialog), or null. */
	public IAction[] getGroupActions(IXmlInsertableGroup group, Shell shell)
	{
		return null;
	}

	/** The action that chooses the header extensions of a WSDL message, null for another message. */
	public IAction getConfigureHeaderAction(final Shell shell)
	{
		if (!(getXmlMessage() instanceof IWsdlMessage)) return null;
		return new Action(MSGMSG.XMCB_CONFIG_HEADER) {
			@Override
			public void run() {
				new SoapHeaderConfigurationDialog(shell, XmlContentManager.this).open();
			}
		};
	}

	/**
	 * Uses the given header extensions of a message type and no other of that type, and any header
	 * element when other is set; the message is bound again with them.
	 */
	public void setHeaderOptions(List<IWSHeaderExtensionContributor> contributors,
		IWSHeaderExtensionContributor.MessageType messageType, boolean other, Shell shell)
	{
		WSHeaderExtensionContributorTable table = new WSHeaderExtensionContributorTable();
		for (IWSHeaderExtensionContributor c : WSHeaderExtensionContributorManager.getInstance().getContributors(messageType)) {
			table.setUse(c, contributors.contains(c) ? WSHeaderExtensionContributorTable.Use.YES : WSHeaderExtensionContributorTable.Use.NO);
		}
		options.setOption("ws.header.ext", table); //$NON-NLS-1$
		options.setOption("ws.header.any", other); //$NON-NLS-1$
		resetAdvisor();
	}

	/**
	 * The actions on an element of the tree (an element, a text node, none) or on an attribute or
	 * namespace declaration; in compact text mode, adding a text node alone under an element is
	 * left out.
	 */
	public ITreeItemActions getActions(Object element, boolean readOnly, boolean compactText,
		TreeElementClipboard clipboard, ITreeItemActionsListener l)
	{
		ITreeItemActions actions;
		if (element instanceof SimpleProperty) {
			actions = new SimplePropertyActions(this, (SimpleProperty) element, l, clipboard);
		} else {
			TreeElementActions te = new TreeElementActions(this, element instanceof TreeElement ? (TreeElement) element : null, l, clipboard);
			te.setFilterSingleTextChildren(compactText);
			actions = te;
		}
		actions.setReadOnly(readOnly);
		return actions;
	}

	public void dispose()
	{
		setListener(null);
		resetAdvisor();
	}

	/** An XML action in the operation history: undone by its undo action, redone by the undo's. */
	private class XmlActionOperation extends AbstractOperation
	{
		private IXmlAction action;
		private IXmlAction undo;

		XmlActionOperation(IXmlAction action)
		{
			super(action.getLabel());
			this.action = action;
		}

		@Override
		public IStatus execute(IProgressMonitor monitor, IAdaptable info)
		{
			undo = XmlContentManager.super.perform(action);
			return undo == null ? Status.CANCEL_STATUS : Status.OK_STATUS;
		}

		@Override
		public IStatus undo(IProgressMonitor monitor, IAdaptable info)
		{
			IXmlAction redo = XmlContentManager.super.perform(undo);
			if (redo == null) return Status.CANCEL_STATUS;
			action = undo;
			undo = redo;
			return Status.OK_STATUS;
		}

		@Override
		public IStatus redo(IProgressMonitor monitor, IAdaptable info)
		{
			return undo(monitor, info);
		}

		@Override
		public boolean canUndo()
		{
			return undo != null;
		}
	}
}
