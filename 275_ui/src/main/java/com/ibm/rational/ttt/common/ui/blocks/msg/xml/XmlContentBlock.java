/*
 * An editor block that stacks three view blocks of one XmlContent in a StackLayout under a tool
 * bar. The block owns the XmlContentManager built for the content and registers itself as its
 * listener. It passes every action's before, after and failure callbacks to all three views, and
 * after a performed action it also fires a model change. Switching views first asks the shown view
 * to deactivate and then refreshes the next one from the content. setInput and setViewMode may be
 * called before createControl; they only store their arguments, and createControl applies them.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xml;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.XSDOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionListener;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.XMLSourceBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.XMLFormContainerBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XMLTreeBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XTFields;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.UndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * The XML content of a message in its views: the tree of its elements, its form and its source
 * text, one shown at a time, chosen on the block's tool bar with the tree's filter and schema menus and the
 * clipboard items of the view shown. The views edit the content through one XmlContentManager,
 * whose actions are undone in the block's undo context; each action performed is told to the
 * views and, as a change of the model, to the parent block.
 */
public class XmlContentBlock extends AbstractEditorBlock implements IXmlActionListener, SelectionListener
{
	public enum ViewMode { TREE, FORM, SOURCE }

	private final boolean readOnly;
	/**
	 * One clipboard for all the views, handed out by getClipboard.
	 */
	private final TreeElementClipboard clipboard = new TreeElementClipboard();
	/**
	 * Created once and passed to every manager that createXmlContentManager builds, so all of them
	 * share one undo context.
	 */
	private final IUndoContext undoContext = new UndoContext();

	private XmlContent content;
	private XmlContentManager manager;
	private XMLTreeBlock treeBlock;
	private XMLFormContainerBlock formBlock;
	private XMLSourceBlock sourceBlock;
	/**
	 * Null until the first showView in createControl; from then on it is always one of the three
	 * view blocks.
	 */
	private XmlContentViewBlock activeView;
	/**
	 * The view asked for; while base is null it is only stored, and createControl's showView
	 * applies it.
	 */
	private ViewMode viewMode = ViewMode.TREE;

	private Composite base;
	private Composite views;
	private StackLayout viewsLayout;
	private Control treePage, formPage, sourcePage;
	private ToolItem tiTree, tiForm, tiSource, tiFilter, tiSchema, tiCut, tiCopy, tiPaste;
	private Menu popupMenu;

	public XmlContentBlock(IEditorBlock parent, boolean read_only)
	{
		super(parent);
		this.readOnly = read_only;
	}

	/**
	 * Overridable; setInput calls it each time the content changes to a new non-null value.
	 */
	protected XmlContentManager createXmlContentManager(XmlContent xml_content)
	{
		return new XmlContentManager(xml_content, getUndoContext());
	}

	protected XMLTreeBlock createTreeBlock()
	{
		return new XMLTreeBlock(this);
	}

	protected XMLFormContainerBlock createFormBlock()
	{
		return new XMLFormContainerBlock(this);
	}

	protected XMLSourceBlock createSourceBlock()
	{
		return new XMLSourceBlock(this, readOnly);
	}

	public XmlContentManager getXmlContentManager()
	{
		return manager;
	}

	public XmlContent getXmlContent()
	{
		return content;
	}

	public TreeElementClipboard getClipboard()
	{
		return clipboard;
	}

	public IUndoContext getUndoContext()
	{
		return undoContext;
	}

	public XMLTreeBlock getXmlTreeBlock()
	{
		return treeBlock;
	}

	public XMLSourceBlock getXmlSourceBlock()
	{
		return sourceBlock;
	}

	public XmlContentViewBlock getActiveView()
	{
		return activeView;
	}

	public ViewMode getViewMode()
	{
		return viewMode;
	}

	public Control getControl()
	{
		return base;
	}

	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		base = factory.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		base.setLayout(gl);
		base.setLayoutData(new GridData(GridData.FILL_BOTH));

		ToolBar tb = factory.createToolBar(base, SWT.FLAT | SWT.RIGHT);
		tb.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Adjacent radio items form one group, so selecting one deselects the others;
		// widgetSelected tells the two events apart with getSelection.
		tiTree = createItem(tb, SWT.RADIO, MSGMSG.XMCB_TREE_VIEW, null);
		tiForm = createItem(tb, SWT.RADIO, MSGMSG.XMCB_FORM_VIEW, null);
		tiSource = createItem(tb, SWT.RADIO, MSGMSG.XMCB_SOURCE_VIEW, null);
		new ToolItem(tb, SWT.SEPARATOR);
		tiFilter = createItem(tb, SWT.DROP_DOWN, MSGMSG.XMCB_FILTER_MENU, null);
		tiSchema = createItem(tb, SWT.DROP_DOWN, MSGMSG.XMCB_SCHEMA_MENU, null);
		new ToolItem(tb, SWT.SEPARATOR);
		tiCut = createItem(tb, SWT.PUSH, null, ISharedImages.IMG_TOOL_CUT);
		tiCut.setToolTipText(MSGMSG.AAB_CUT_TOOLTIP_TEXT);
		tiCopy = createItem(tb, SWT.PUSH, null, ISharedImages.IMG_TOOL_COPY);
		tiCopy.setToolTipText(MSGMSG.AAB_COPY_TOOLTIP_TEXT);
		tiPaste = createItem(tb, SWT.PUSH, null, ISharedImages.IMG_TOOL_PASTE);
		tiPaste.setToolTipText(MSGMSG.AAB_PASTE_TOOLTIP_TEXT);

		views = factory.createComposite(base, SWT.NONE);
		views.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewsLayout = new StackLayout();
		views.setLayout(viewsLayout);

		// Each view is created and given its page before any input is set, so setReadOnly,
		// setInput and showView below find all three blocks non-null.
		treeBlock = createTreeBlock();
		treePage = createPage(treeBlock, factory);
		formBlock = createFormBlock();
		formPage = createPage(formBlock, factory);
		sourceBlock = createSourceBlock();
		sourcePage = createPage(sourceBlock, factory);

		// Applies what was set before the controls existed: the read-only flag, the content and
		// the view mode.
		setReadOnly(readOnly);
		setInput(content);
		showView(viewMode);
		return base;
	}

	private ToolItem createItem(ToolBar tb, int style, String text, String image)
	{
		ToolItem ti = new ToolItem(tb, style);
		if (text != null) ti.setText(text);
		if (image != null) ti.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(image));
		ti.addSelectionListener(this);
		return ti;
	}

	/** A view under its own tool bar, which stays hidden when the view adds no item to it. */
	private Control createPage(XmlContentViewBlock view, IWidgetFactory factory)
	{
		Composite page = factory.createComposite(views, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		page.setLayout(gl);
		ToolBar tb = factory.createToolBar(page, SWT.FLAT);
		view.fillToolBar(tb);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// exclude removes the empty tool bar from the grid layout and setVisible hides it; both
		// are needed because exclude alone only changes the layout.
		gd.exclude = tb.getItemCount() == 0;
		tb.setLayoutData(gd);
		tb.setVisible(!gd.exclude);
		Control ctrl = view.createControl(page, factory);
		ctrl.setLayoutData(new GridData(GridData.FILL_BOTH));
		return page;
	}

	/** Shows a view; the view shown keeps its place when it refuses to be hidden. */
	public void setViewMode(ViewMode mode)
	{
		// Before createControl there are no views to switch, so the mode is only stored for
		// createControl.
		if (base == null) {
			viewMode = mode;
			return;
		}
		showView(mode);
	}

	private void showView(ViewMode mode)
	{
		XmlContentViewBlock next = getView(mode);
		// On the first call activeView is null, and choosing the view already shown skips this
		// step, so in both cases the view is only activated again.
		if (activeView != null && activeView != next) {
			// Example: going from TREE to SOURCE when the tree refuses sets mode back to TREE, so
			// the tree page stays on top and is activated again.
			if (!activeView.deactivate()) mode = viewMode;
			else {
				// The view shown next reads the content as the other one left it.
				next.setInput(content, next.getState());
			}
		}
		viewMode = mode;
		activeView = getView(mode);
		tiTree.setSelection(mode == ViewMode.TREE);
		tiForm.setSelection(mode == ViewMode.FORM);
		tiSource.setSelection(mode == ViewMode.SOURCE);
		// Maps SOURCE and FORM to their pages and anything else to the tree page, the same choice
		// that getView makes.
		viewsLayout.topControl = mode == ViewMode.SOURCE ? sourcePage : mode == ViewMode.FORM ? formPage : treePage;
		// Lays out the stack and all its descendants, so the new top page is sized and shown.
		views.layout(true, true);
		activeView.activate();
	}

	private XmlContentViewBlock getView(ViewMode mode)
	{
		return mode == ViewMode.SOURCE ? sourceBlock : mode == ViewMode.FORM ? formBlock : treeBlock;
	}

	public void setInput(XmlContent xml_content)
	{
		// A new manager is made when the content object changes, or when the same content has no
		// manager yet; the same content passed again keeps its manager. Example: setInput(null)
		// after some content disposes the manager and leaves both fields null.
		if (xml_content != content || manager == null && xml_content != null) {
			if (manager != null) manager.dispose();
			content = xml_content;
			manager = xml_content == null ? null : createXmlContentManager(xml_content);
			// Registering the block routes the manager's action callbacks through this class to
			// the three views.
			if (manager != null) manager.setListener(this);
		}
		// Before createControl only the content and manager are kept; createControl calls this
		// again once the views exist.
		if (treeBlock == null) return;
		// Tree and form get their own saved state back, while the source view is given no state.
		treeBlock.setInput(content, treeBlock.getState());
		formBlock.setInput(content, formBlock.getState());
		sourceBlock.setInput(content, null);
		if (activeView != null) activeView.activate();
	}

	@Override
	public void setReadOnly(boolean read_only)
	{
		// Acts only once the views exist.
		if (treeBlock != null) {
			treeBlock.setReadOnly(read_only);
			formBlock.setReadOnly(read_only);
			sourceBlock.setReadOnly(read_only);
		}
	}

	/** Content checks against the message's schemas are off from now on (an attachment was edited). */
	public void forceModeNoValidation()
	{
		// Sets the current manager's XSD support mode to none; with no manager nothing changes.
		if (manager != null) manager.getOptions().setOption(XSDOptions.XSD_SUPPORT_MODE, (int) XSDOptions.XSD_SUPPORT_NONE);
	}

	/** Enables the filter and schema menus of the tool bar (the tree view offers them). */
	public void setMenuState(boolean filter, boolean schema)
	{
		tiFilter.setEnabled(filter);
		tiSchema.setEnabled(schema);
	}

	public void setClipboardActionsState(boolean cut, boolean copy, boolean paste)
	{
		tiCut.setEnabled(cut);
		tiCopy.setEnabled(copy);
		tiPaste.setEnabled(paste);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc)
	{
		// A link is taken when its href, with WF.NotNull applied first, is a tree field, or when
		// its target is a tree element; it is then opened in the tree view. Any other link returns
		// false.
		if (XTFields.IsXmlTreeField(WF.NotNull(desc.getHRef())) || desc.getPrimaryTarget() instanceof TreeElement) {
			setViewMode(ViewMode.TREE);
			return treeBlock.gotoLink(desc);
		}
		return false;
	}

	public void aboutToPerform(IXmlAction action)
	{
		// Each view is told in the same order: tree, form, source.
		treeBlock.aboutToPerform(action);
		formBlock.aboutToPerform(action);
		sourceBlock.aboutToPerform(action);
	}

	/** Each view shows the change, and the parent block is told that the model changed. */
	public void actionPerformed(IXmlAction action)
	{
		treeBlock.actionPerformed(action);
		formBlock.actionPerformed(action);
		sourceBlock.actionPerformed(action);
		// Fired only after all three views have handled the action; a failed action fires no model
		// change.
		fireModelChanged(content);
	}

	public void actionFailed(IXmlAction action)
	{
		treeBlock.actionFailed(action);
		formBlock.actionFailed(action);
		sourceBlock.actionFailed(action);
	}

	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		// getSelection is checked because a radio item also fires when it is deselected, so only
		// the item being selected switches the view.
		if (src == tiTree && tiTree.getSelection()) setViewMode(ViewMode.TREE);
		else if (src == tiForm && tiForm.getSelection()) setViewMode(ViewMode.FORM);
		else if (src == tiSource && tiSource.getSelection()) setViewMode(ViewMode.SOURCE);
		else if (src == tiFilter || src == tiSchema) {
			ToolItem ti = (ToolItem) src;
			// The previous drop-down menu is disposed before a new one is built, so at most one
			// exists at a time.
			if (popupMenu != null && !popupMenu.isDisposed()) popupMenu.dispose();
			Menu menu = popupMenu = new Menu(ti.getParent());
			if (src == tiFilter) treeBlock.fillFilterMenu(menu);
			else treeBlock.fillSchemaMenu(menu);
			// Places the menu at the tool item's bottom-left corner, converted to display
			// coordinates.
			Point p = ti.getParent().toDisplay(ti.getBounds().x, ti.getBounds().y + ti.getBounds().height);
			menu.setLocation(p);
			menu.setVisible(true);
		}
		else if (src == tiCut) activeView.doCut();
		else if (src == tiCopy) activeView.doCopy();
		else if (src == tiPaste) activeView.doPaste();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}
}
