package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorFactory;
import com.ibm.rational.ttt.common.core.xmledit.XSDOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionListener;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentViewBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings.XmlBindingFormContentProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.xml.XmlFormContentProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.ITreeItemActions;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * The form view of an XML content: the content's root element shown in a form viewer by the
 * block's content provider, whose edits are XML actions of the content manager, undone in the
 * block's undo context. The form follows the content's schemas when its message is edited guided
 * by them, else it is the free form. The form is built again after each action that the manager
 * performs.
 */
public class XMLFormBlock extends XmlContentViewBlock implements IXmlActionListener
{
	private LazyWidgetFormViewer viewer;
	private AbstractFormContentProvider provider;
	private XmlContent content;
	private boolean readOnly;

	public XMLFormBlock(IEditorBlock parent)
	{
		super(parent);
	}

	/** The help shown for the form, none when null. */
	protected String getHelpContextId()
	{
		return null;
	}

	public IUndoContext getUndoContext()
	{
		XmlContentBlock block = getXmlContentBlock();
		return block == null ? null : block.getUndoContext();
	}

	protected XmlFormContentProvider createFreeFormContentProvider()
	{
		return new XmlFormContentProvider(getXmlContentManager(), getUndoContext());
	}

	protected XmlBindingFormContentProvider createBindingFormContentProvider()
	{
		return new XmlBindingFormContentProvider(getXmlContentManager(), getUndoContext());
	}

	/** The form of the schemas when the manager assists the edits with them and they fit the message. */
	private AbstractFormContentProvider createContentProvider()
	{
		XmlContentManager manager = getXmlContentManager();
		if (manager.getOptions().getOption(XSDOptions.XSD_SUPPORT_MODE, XSDOptions.XSD_SUPPORT_ASSIST) == XSDOptions.XSD_SUPPORT_ASSIST
			&& TreeAdvisorFactory.isGuidedModeAdvised(manager.getXmlMessage()))
			return createBindingFormContentProvider();
		return createFreeFormContentProvider();
	}

	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		viewer = new LazyWidgetFormViewer();
		Control control = viewer.createControl(parent, factory);
		viewer.setReadOnly(readOnly);
		if (getHelpContextId() != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, getHelpContextId());
		return control;
	}

	@Override
	public void setInput(XmlContent content, Object savedState)
	{
		this.content = content;
		provider = content == null || getXmlContentManager() == null ? null : createContentProvider();
		if (provider == null) {
			viewer.setInput(null);
			return;
		}
		provider.setReadOnly(readOnly);
		viewer.setContentProvider(provider);
		viewer.setActionProvider(provider);
		viewer.setInput(provider.toProviderObject(content.getXmlElement()));
		if (savedState instanceof Object[])
			viewer.setCollapsedElements((Object[]) savedState);
	}

	@Override
	public void setReadOnly(boolean read_only)
	{
		readOnly = read_only;
		if (provider != null)
			provider.setReadOnly(read_only);
		if (viewer != null)
			viewer.setReadOnly(read_only);
	}

	@Override
	public void activate()
	{
		viewer.refresh();
	}

	@Override
	public boolean deactivate()
	{
		viewer.savePendingChanges();
		return true;
	}

	@Override
	public Object getState()
	{
		return viewer.getCollapsedElements();
	}

	@Override
	public Object getSelection()
	{
		return provider == null ? null : provider.toXmlObject(viewer.getFocus());
	}

	@Override
	public void setSelection(Object selection)
	{
		if (provider != null)
			viewer.setFocus(provider.toProviderObject(selection));
	}

	private ITreeItemActions getSelectionActions()
	{
		XmlContentBlock block = getXmlContentBlock();
		return getXmlContentManager().getActions(getSelection(), readOnly, false, block.getClipboard(), null);
	}

	private static void run(IAction action)
	{
		if (action.isEnabled())
			action.run();
	}

	@Override
	public void doCopy()
	{
		run(getSelectionActions().getCopyAction());
	}

	@Override
	public void doCut()
	{
		run(getSelectionActions().getCutAction());
	}

	@Override
	public void doPaste()
	{
		run(getSelectionActions().getPasteAction());
	}

	/** The form shows the content's root again, which the action may have replaced. */
	public void actionPerformed(IXmlAction action)
	{
		if (provider == null)
			return;
		Object input = provider.toProviderObject(content.getXmlElement());
		if (input != viewer.getInput())
			viewer.setInput(input);
		else
			viewer.refresh();
	}
}
