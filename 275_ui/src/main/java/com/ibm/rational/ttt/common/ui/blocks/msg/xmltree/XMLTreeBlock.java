/*
 * Shows an XmlContent as an editable SWT tree with a name column, optional skip and regexp
 * checkbox columns, and a value column, plus a column of side buttons and a context menu for
 * structural and clipboard edits. All edits go through ITreeItemActions objects that the parent
 * block's XmlContentManager supplies; the actions are cached for the most recently queried element
 * and performed through that manager. When an action finishes it calls back into actionPerformed,
 * which refreshes the changed nodes asynchronously and restores a selection. A filter mask held by
 * the providers decides which namespace declarations, prefixes, attributes and text nodes appear,
 * and it is saved to preferences. createControl must run before input, selection or enablement
 * calls, because those use the viewer, the providers and the buttons it creates.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionListener;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlConcreteInsertable;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentViewBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.ITreeItemActions;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.ITreeItemActionsListener;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.IXMLElementActionsProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.TreeActionUtils;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.StyledTextCellEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * One instance listens for viewer selection, button and menu selection, key releases and XML
 * action callbacks, so every one of those events is dispatched into this object's methods.
 */
public class XMLTreeBlock extends XmlContentViewBlock implements
		ISelectionChangedListener, SelectionListener,
		IXMLElementActionsProvider, KeyListener, ITreeItemActionsListener,
		IXmlActionListener {

	/**
	 * Callback type that receives the XmlContent when it becomes the tree's input.
	 */
	public interface InputChangedListener {
		void inputChanged(XmlContent xmlContent);
	}

	/**
	 * Symbolic filter indices; the mask code below works on raw bit values (0x01, 0x10, 0x02,
	 * 0x04, 0x08), not on these numbers.
	 */
	public final static int FILTER_NS_DECL = 0;
	public final static int FILTER_NS_PREF = 1;
	public final static int FILTER_ATTR = 2;
	public final static int FILTER_PROTOCOL = 3;

	/**
	 * Three text-node display modes, matching the hide, compact and full radio items that
	 * fillFilterMenu builds.
	 */
	public final static int TEXT_NODE_HIDE = 0;
	public final static int TEXT_NODE_COMPACT = 1;
	public final static int TEXT_NODE_FULL = 2;

	/**
	 * Column property ids. CellModifier.canModify compares them with ==, which works only because
	 * createControl passes these same String instances to setColumnProperties.
	 */
	public static final String COL_NAME = "@NAME"; //$NON-NLS-1$
	public static final String COL_VALUE = "@VALUE"; //$NON-NLS-1$
	public static final String COL_SKIP_ME = "@SKIPME"; //$NON-NLS-1$
	public static final String COL_REGEX = "@REGEXP"; //$NON-NLS-1$

	/**
	 * Key under which buttons and menu items store their action id through setData; widgetSelected
	 * reads the id back from the event's widget.
	 */
	public static final String ACTION = "action"; //$NON-NLS-1$

	/**
	 * Action ids are compared by reference in doAction, so only these constant instances dispatch;
	 * an equal string built at runtime would reach the Error branch.
	 */
	protected static final String A_EXPAND_ALL = "action.expandall"; //$NON-NLS-1$
	protected static final String A_COLLAPSE_ALL = "action.collapseall"; //$NON-NLS-1$

	protected static final String A_ADD = "action.add"; //$NON-NLS-1$
	protected static final String A_INSERT = "action.insert"; //$NON-NLS-1$
	protected static final String A_REPLACE = "action.replace"; //$NON-NLS-1$
	protected static final String A_REMOVE = "action.remove"; //$NON-NLS-1$

	protected static final String A_FILTER_NAMESPACE_DECL = "action.filter.nsdecl"; //$NON-NLS-1$
	protected static final String A_FILTER_NAMESPACE_PREF = "action.filter.nspref"; //$NON-NLS-1$
	protected static final String A_FILTER_ATTRIBUTE = "action.filter.nsdecl"; //$NON-NLS-1$
	protected static final String A_TEXT_HIDE = "action.text.hide"; //$NON-NLS-1$
	protected static final String A_TEXT_COMPACT = "action.text.compact"; //$NON-NLS-1$
	protected static final String A_TEXT_FULL = "action.text.full"; //$NON-NLS-1$
	protected static final String A_FILTER_PROTOCOL = "action.filter.protocol"; //$NON-NLS-1$

	protected static final String A_ASSIST_NONE = "action.assist.none"; //$NON-NLS-1$
	protected static final String A_ASSIST_CHECK = "action.assist.check"; //$NON-NLS-1$
	protected static final String A_ASSIST_CONSTRAIN = "action.assist.constrain"; //$NON-NLS-1$

	protected static final String TYPE_PARAMETER = "type.parameter"; //$NON-NLS-1$
	protected static final String TYPE_LIST = "type.list"; //$NON-NLS-1$

	public static final String PROPERTY_ASSIST_OPTIONS = "xmledit.options"; //$NON-NLS-1$

	/**
	 * Created in createControl and null before it; getSelectedElement checks for null, but most
	 * other methods assume the control already exists.
	 */
	protected TreeViewer treeViewer;
	private Button btnUp, btnDn, btnRm;
	private Button btnAd;
	private Button btnIn;
	private Button btnRpl;
	private Menu contextMenu;
	private Menu addMenu;
	private Menu insertMenu;
	private Menu replaceMenu;

	/**
	 * The current input; while it is null, updateButtonEnablement disables every edit button.
	 */
	protected XmlContent currentXmlContainer;
	/**
	 * Cached actions for xmlActionsCurrentElement; see getXMLActions for when the cache is rebuilt
	 * and disposeCachedXmlActions for when it is dropped.
	 */
	protected ITreeItemActions xmlActions;

	private Object xmlActionsCurrentElement;

	/**
	 * Shared with the parent XmlContentBlock when the parent is one; otherwise it stays null and
	 * is passed as null to the manager's getActions.
	 */
	private TreeElementClipboard clipboard;

	/**
	 * Serves as both the content and the label provider, holds the filter mask, and translates
	 * between displayed tree elements and the elements that carry values.
	 */
	private XMLEditorProviders providers;

	/**
	 * These editors are placed in the viewer's editor array in the same order as the columns that
	 * createColumns builds; a mismatch would open the wrong editor on a column.
	 */
	private CellEditor cellEditorName;
	private CellEditor cellEditorValue;
	private CellEditor cellEditorRegEx;
	private CellEditor cellEditorSkipMe;

	private boolean readOnly = false;

	/**
	 * Span of child rows currently highlighted by an action preview, kept so it can be cleared
	 * before another span is drawn or when a menu closes.
	 */
	private SpanEffect activeSpanEffect;

	/**
	 * Filter menu items exist only after fillFilterMenu has run; their listeners read their own
	 * checked state.
	 */
	private MenuItem filterNamespaceDeclarationAction;

	private MenuItem filterNamespacePrefixAction;

	private MenuItem filterAttributeAction;

	private MenuItem hideTextNodesAction;

	private MenuItem compactTextNodesAction;

	private MenuItem fullTextNodesAction;

	/**
	 * Takes the clipboard from the parent when the parent is an XmlContentBlock, so cut and paste
	 * share one clipboard with the other views of that block.
	 */
	public XMLTreeBlock(IEditorBlock parent_editor) {
		super(parent_editor);
		if (parent_editor instanceof XmlContentBlock)
			clipboard = ((XmlContentBlock) parent_editor).getClipboard();
	}

	/**
	 * Dereferences treeViewer, so it needs createControl first. The new flag is pushed to the
	 * cached actions and the buttons are re-evaluated, which disables all of them while the block
	 * is read-only.
	 */
	public void setReadOnly(boolean read_only) {
		this.readOnly = read_only;

		// When switching to read-only, an active cell editor is cancelled and its pending value is
		// discarded.
		if (read_only && treeViewer.isCellEditorActive())
			treeViewer.cancelEditing();

		if (xmlActions != null)
			xmlActions.setReadOnly(read_only);
		updateButtonEnablement();

	}

	/**
	 * Cached actions belong to the previous content, so they are dropped first. The filter mask is
	 * reloaded from preferences before setInput so the first rendering already uses it, and
	 * expanded states are restored only after the refresh has created the tree items.
	 */
	public void setInput(XmlContent xc, Object savedState) {

		disposeCachedXmlActions();

		currentXmlContainer = xc;

		int mask = MsgPrefs.GetInt("NamespacesAttributesTextnodesFilterMask"); //$NON-NLS-1$
		providers.setFilterMask(mask);

		treeViewer.setInput(currentXmlContainer);
		treeViewer.refresh(true);

		// Only a State from getState is honoured; any other object, such as the Boolean that
		// actionPerformed passes, skips restoration and leaves the auto-expand level in effect.
		if (savedState instanceof State)
			restoreNodeStates((State) savedState);
		updateButtonEnablement();

	}

	/**
	 * The ready flag is ignored: whenever content is loaded, the cached actions are discarded and
	 * enablement is recomputed, so the next query builds fresh actions from the manager.
	 */
	public void advisorReady(boolean ready) {
		if (currentXmlContainer != null) {
			disposeCachedXmlActions();
			updateButtonEnablement();
		}
	}

	public void activate() {
		getXmlContentBlock().setMenuState(true, true);
	}

	/**
	 * Commits a styled-text edit that is in progress through cancelCellEditor, then always lets
	 * the view be deactivated.
	 */
	public boolean deactivate() {
		cancelCellEditor();
		return true;
	}

	/**
	 * Snapshot of the expanded tree elements, returned by getState and accepted again by setInput.
	 */
	private static class State {
		Object[] expanded;
	}

	/**
	 * More than 150 expanded elements are not kept: for example, 200 expanded nodes give a State
	 * with expanded null, which restoreNodeStates then ignores.
	 */
	public Object getState() {
		State ret = new State();
		ret.expanded = treeViewer.getExpandedElements();
		if (ret.expanded.length > 150)
			ret.expanded = null;
		return ret;
	}

	public Object getSelection() {
		return getSelectedElement();
	}

	public void setSelection(Object selection) {
		setSelection(selection, true);
	}

	public void refresh(boolean updateLabels) {
		treeViewer.refresh(updateLabels);
	}

	/**
	 * The incoming object may be a valued element, so it is mapped back to the element actually
	 * shown in the tree; a null result clears the selection instead of selecting null.
	 */
	public void setSelection(Object obj, boolean reveal) {
		obj = getProviders().untranslateValuedElement(obj);
		if (obj != null)
			treeViewer.setSelection(new StructuredSelection(obj), reveal);
		else
			treeViewer.setSelection(StructuredSelection.EMPTY);
	}

	public XmlContent getXmlContent() {
		return currentXmlContainer;
	}

	protected XMLEditorProviders getProviders() {
		return providers;
	}

	/**
	 * Subclasses may override this; true adds SWT.FULL_SELECTION when createControl builds the
	 * viewer, so the whole row is highlighted.
	 */
	protected boolean isFullSelection() {
		return true;
	}

	/**
	 * Called once from createControl; the providers take the same regexp and skip flags that
	 * decide the column layout.
	 */
	protected XMLEditorProviders createXMLEditorProviders() {
		return new XMLEditorProviders(useRegExp(), useSkipMe());
	}

	// ---------------------------------------------------------------------------
	// UI
	// ---------------------------------------------------------------------------
	private void createColumns() {

		// Column order is always Name, then Skip if used, then RegExp if used, then Value. The
		// cell editors, the column properties and the index helpers such as getValueColumnIndex
		// all assume this order. Name and value get weight 100 and checkbox columns weight 1.
		Tree tree = treeViewer.getTree();
		TableLayout layout = new TableLayout();

		tree.setLayout(layout);
		tree.setHeaderVisible(true);
		TreeColumn tc;

		tc = new TreeColumn(tree, SWT.NONE); // Col 0 : +,- / Image / Name
		tc.setText(XTMSG.XTB_NAME_COLUMN_LABEL);
		layout.addColumnData(new ColumnWeightData(100));

		if (useRegExp() && !useSkipMe()) {
			tc = new TreeColumn(tree, SWT.CENTER); // Col 1 : RegExp
			tc.setText(XTMSG.XTB_REGEXP_COLUMN_LABEL);
			layout.addColumnData(new ColumnWeightData(1));

			tc = new TreeColumn(tree, SWT.NONE); // Col 2 : Value
			tc.setText(XTMSG.XTB_VALUE_COLUMN_LABEL);
			layout.addColumnData(new ColumnWeightData(100));
		} else if (useRegExp() && useSkipMe()) {
			tc = new TreeColumn(tree, SWT.CENTER); // Col 1 : Skip
			tc.setText(XTMSG.XTB_SKIP_COLUMN_LABEL);
			layout.addColumnData(new ColumnWeightData(1));

			tc = new TreeColumn(tree, SWT.CENTER); // Col 2 : RegExp
			tc.setText(XTMSG.XTB_REGEXP_COLUMN_LABEL);
			layout.addColumnData(new ColumnWeightData(1));

			tc = new TreeColumn(tree, SWT.NONE); // Col 3 : Value
			tc.setText(XTMSG.XTB_VALUE_COLUMN_LABEL);
			layout.addColumnData(new ColumnWeightData(100));
		} else if (!useRegExp() && useSkipMe()) {
			tc = new TreeColumn(tree, SWT.CENTER); // Col 1 : Skip
			tc.setText(XTMSG.XTB_SKIP_COLUMN_LABEL);
			layout.addColumnData(new ColumnWeightData(1));

			tc = new TreeColumn(tree, SWT.NONE); // Col 2 : Value
			tc.setText(XTMSG.XTB_VALUE_COLUMN_LABEL);
			layout.addColumnData(new ColumnWeightData(100));
		} else { // !useRegEx && !useSkipME
			tc = new TreeColumn(tree, SWT.NONE); // Col 1 : Value
			tc.setText(XTMSG.XTB_VALUE_COLUMN_LABEL);
			layout.addColumnData(new ColumnWeightData(100));
		}

		// When the columns together are narrower than the tree, each is scaled in proportion; for
		// example, with a tree width of 600 and columns of 100 and 200 (total 300), they become
		// 200 and 400. If every column is still 0 wide, the width is split evenly. When the total
		// is at least the tree width, nothing changes.
		tree.addControlListener(new ControlListener() {

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				Tree t = (Tree) e.widget;
				TreeColumn[] c = t.getColumns();
				int tw = 0;
				for (int i = 0; i < c.length; i++)
					tw += c[i].getWidth();

				int tree_w = t.getSize().x;
				if (tw < tree_w) {
					boolean zero = tw == 0;
					for (int i = 0; i < c.length; i++) {
						int w = c[i].getWidth();
						if (zero)
							w = tree_w / c.length;
						else
							w = (w * tree_w) / tw;
						c[i].setWidth(w);
					}
					return;
				}
			}
		});
	}

	/**
	 * Associate the CellEditors with the column based on which column it is.
	 * The RegExp and SkipMe columns use CheckboxCellEditors.
	 * 
	 * @param tree
	 * @param columnId
	 * @return
	 */
	protected CellEditor createCellEditorForColumn(Tree tree, String columnId) {

		if (COL_NAME.equals(columnId))
			return new TextCellEditor(tree);
		if (COL_VALUE.equals(columnId))
			return new TextNodeCellEditor(tree);
		if (COL_REGEX.equals(columnId))
			return new CheckboxCellEditor(tree);
		if (COL_SKIP_ME.equals(columnId))
			return new CheckboxCellEditor(tree);

		// Any other id stops control creation with an Error rather than returning a null editor.
		throw new Error("unknown columnId=" + columnId); //$NON-NLS-1$

	}

	/**
	 * Pass useRegExp and useSkipMe to be used in modify row
	 * 
	 * @param use_regexp
	 *            True to include RegExp column
	 * @param skip
	 *            True to include SkipME column
	 */
	protected ICellModifier createCellModifier(boolean use_regexp, boolean skip) {
		// A subclass can return its own modifier; the flags let it tell which checkbox columns
		// exist.
		return new CellModifier(use_regexp, skip);
	}

	/**
	 * Builds a two-column grid with the tree on the left and a button column on the right. The
	 * providers must exist before the viewer is given them, and the columns must exist before cell
	 * editors and properties are attached.
	 */
	public Control createControl(Composite c_parent, IWidgetFactory factory,
			Object... args) {

		Composite treeComp;
		treeComp = factory.createComposite(c_parent, SWT.NULL);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		treeComp.setLayout(layout);
		treeComp.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.FILL_BOTH));

		providers = createXMLEditorProviders();

		treeViewer = factory.createTreeViewer(treeComp, SWT.BORDER
				| SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL
				| (isFullSelection() ? SWT.FULL_SELECTION : 0));
		treeViewer.setContentProvider(providers);
		treeViewer.setLabelProvider(providers);
		GridData gdata = new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.FILL_BOTH);
		gdata.widthHint = 50;
		gdata.heightHint = 100;

		treeViewer.getTree().setLayoutData(gdata);

		treeViewer.addSelectionChangedListener(this);
		treeViewer.getTree().addKeyListener(this);
		// New input opens four levels deep unless a saved State restores other expansion.
		treeViewer.setAutoExpandLevel(4);

		treeViewer.getTree().setLinesVisible(true);
		createColumns();

		treeViewer.setCellModifier(createCellModifier(useRegExp(), useSkipMe()));

		cellEditorName = createCellEditorForColumn(treeViewer.getTree(),
				COL_NAME);
		cellEditorValue = createCellEditorForColumn(treeViewer.getTree(),
				COL_VALUE);

		final boolean useREGEXP = useRegExp();
		final boolean useSKIPME = useSkipMe();

		// Editor arrays and property arrays are indexed the same way as the columns that
		// createColumns builds for the same pair of flags.
		if (useREGEXP && useSKIPME) {
			cellEditorRegEx = createCellEditorForColumn(treeViewer.getTree(),
					COL_REGEX);
			cellEditorSkipMe = createCellEditorForColumn(treeViewer.getTree(),
					COL_SKIP_ME);
			treeViewer.setCellEditors(new CellEditor[] { cellEditorName,
					cellEditorSkipMe, cellEditorRegEx, cellEditorValue });
			treeViewer
					.setColumnProperties(new String[] { COL_NAME, COL_SKIP_ME,
							COL_REGEX, COL_VALUE });
		} else if (useREGEXP) {
			cellEditorRegEx = createCellEditorForColumn(treeViewer.getTree(),
					COL_REGEX);
			treeViewer.setCellEditors(new CellEditor[] { cellEditorName,
					cellEditorRegEx, cellEditorValue });
			treeViewer.setColumnProperties(new String[] { COL_NAME, COL_REGEX,
					COL_VALUE });
		} else if (useSKIPME) {
			cellEditorSkipMe = createCellEditorForColumn(treeViewer.getTree(),
					COL_SKIP_ME);
			treeViewer.setCellEditors(new CellEditor[] { cellEditorName,
					cellEditorSkipMe, cellEditorValue });
			treeViewer.setColumnProperties(new String[] { COL_NAME,
					COL_SKIP_ME, COL_VALUE });
		} else {
			treeViewer.setCellEditors(new CellEditor[] { cellEditorName,
					cellEditorValue });
			treeViewer.setColumnProperties(new String[] { COL_NAME, COL_VALUE });
		}

		Composite buttonComp;
		buttonComp = factory.createComposite(treeComp, SWT.NULL);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		buttonComp.setLayout(gl);
		buttonComp.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false,
				true));

		// Add always stays enabled on creation; its state is set later by updateButtonEnablement.
		btnAd = createButton(buttonComp, factory, CBLMSG.BTN_ADD, A_ADD);

		btnIn = createButton(buttonComp, factory, CBLMSG.BTN_INSERT, A_INSERT);

		btnRpl = createButton(buttonComp, factory, CBLMSG.BTN_REPLACE,
				A_REPLACE);

		// Remove, Up and Down get no action id and no listener here; updateButtonEnablement
		// attaches their behaviour through the ITreeItemActions attach methods, so widgetSelected
		// never sees them.
		btnRm = createButton(buttonComp, factory, CBLMSG.BTN_REMOVE, null);

		factory.createLabel(buttonComp, SWT.NULL); // Spacer

		btnUp = createButton(buttonComp, factory, CBLMSG.BTN_UP, null);
		btnDn = createButton(buttonComp, factory, CBLMSG.BTN_DOWN, null);

		// Disable write buttons when first opened
		btnIn.setEnabled(false);
		btnRpl.setEnabled(false);
		btnRm.setEnabled(false);
		btnUp.setEnabled(false);
		btnDn.setEnabled(false);

		// The context menu is rebuilt each time it is shown: existing items are disposed one at a
		// time, then new ones are made for the current selection. When it is hidden, any insert or
		// span marker drawn during a preview is cleared.
		contextMenu = new Menu(c_parent);
		treeViewer.getTree().setMenu(contextMenu);

		contextMenu.addMenuListener(new MenuListener() {

			public void menuHidden(MenuEvent e) {
				resetInsertMarker();
			}

			public void menuShown(MenuEvent e) {
				Menu mn = (Menu) e.getSource();
				// free old items ...
				while (mn.getItemCount() > 0)
					mn.getItems()[0].dispose();

				createContextMenuItems(mn);
			}

		});

		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(treeComp, "com.ibm.rational.ttt.common.ui.gccp0010"); //$NON-NLS-1$

		return treeComp;
	}

	/**
	 * Expand and collapse carry action ids and come back through widgetSelected. The other items
	 * are made by the actions for the current selection, which also caches those actions for that
	 * element.
	 */
	protected void createContextMenuItems(Menu menu) {
		MenuItem mi = new MenuItem(menu, SWT.NONE);

		mi.setText(XTMSG.XTB_EXPAND_ALL);
		mi.setData(ACTION, A_EXPAND_ALL);
		mi.addSelectionListener(this);
		mi.setEnabled(true);

		mi = new MenuItem(menu, SWT.NONE);
		mi.setText(XTMSG.XTB_COLLAPSE_ALL);
		mi.setData(ACTION, A_COLLAPSE_ALL);
		mi.addSelectionListener(this);
		mi.setEnabled(true);

		new MenuItem(menu, SWT.SEPARATOR);

		ITreeItemActions actions = getXMLActions(getSelectedElement());

		mi = actions.createAddMenuItem(menu);
		mi.setText(MSGMSG.MENU_ADD);

		mi = actions.createInsertMenuItem(menu);
		mi.setText(MSGMSG.MENU_INSERT);

		mi = actions.createReplaceMenuItem(menu);
		mi.setText(MSGMSG.MENU_REPLACE);

		mi = actions.createRemoveMenuItem(menu);
		mi.setText(MSGMSG.MENU_REMOVE);

		new MenuItem(menu, SWT.SEPARATOR);

		mi = actions.createCutMenuItem(menu);
		mi.setText(CBLMSG.MENU_CUT);
		mi.setAccelerator(SWT.CTRL | 'X');
		mi.setImage(CIMG.GetSharedImage("IMG_TOOL_CUT")); //$NON-NLS-1$

		mi = actions.createCopyMenuItem(menu);
		mi.setText(CBLMSG.MENU_COPY);
		mi.setAccelerator(SWT.CTRL | 'C');
		mi.setImage(CIMG.GetSharedImage("IMG_TOOL_COPY")); //$NON-NLS-1$

		mi = actions.createPasteMenuItem(menu);
		mi.setText(CBLMSG.MENU_PASTE);
		mi.setAccelerator(SWT.CTRL | 'V');
		mi.setImage(CIMG.GetSharedImage("IMG_TOOL_PASTE")); //$NON-NLS-1$

		actions.createXmlFragmentMenuItems(menu);
	}

	/**
	 * Applies the mask, refreshes the labels and saves the mask under the same preference key that
	 * setInput reads, so later inputs open with the same filter.
	 */
	private void changeProviderFilterMask(int mask) {
		providers.setFilterMask(mask);
		refresh(true);

		MsgPrefs.SetInt("NamespacesAttributesTextnodesFilterMask", mask); //$NON-NLS-1$
	}

	// Filter mask bits: 0x01 namespace declarations, 0x10 namespace prefixes,
	// 0x02 attributes, 0x04 text nodes, 0x08 compact text nodes.
	public void fillFilterMenu(Menu menu) {

		// The check items mean hide, so checked means the bit is cleared. The listener runs after
		// SWT has toggled the item, so it clears the bit when the item is now checked; for
		// example, mask 0x1F with namespace declarations hidden becomes 0x1E.
		filterNamespaceDeclarationAction = new MenuItem(menu, SWT.CHECK);
		filterNamespaceDeclarationAction
				.setText(XTMSG.XTB_MENU_HIDE_NS_DECL);
		filterNamespaceDeclarationAction.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				changeProviderFilterMask(updateMask(providers.getFilterMask(),
						0x01,
						!filterNamespaceDeclarationAction.getSelection()));
			}
		});

		filterNamespacePrefixAction = new MenuItem(menu, SWT.CHECK);
		filterNamespacePrefixAction
				.setText(XTMSG.XTB_MENU_HIDE_NS_PREFIX);
		filterNamespacePrefixAction
				.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						changeProviderFilterMask(updateMask(providers
								.getFilterMask(), 0x10,
								!filterNamespacePrefixAction.getSelection()));
					}
				});

		filterAttributeAction = new MenuItem(menu, SWT.CHECK);
		filterAttributeAction
				.setText(XTMSG.XTB_MENU_HIDE_ATTRIBUTES);
		filterAttributeAction.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				changeProviderFilterMask(updateMask(providers.getFilterMask(),
						0x02, !filterAttributeAction.getSelection()));
			}
		});

		new MenuItem(menu, SWT.SEPARATOR);

		// The radio modes map to the two text bits: hide clears 0x04 and 0x08, compact sets both,
		// and full sets 0x04 and clears 0x08.
		hideTextNodesAction = new MenuItem(menu, SWT.RADIO);
		hideTextNodesAction.setText(XTMSG.XTB_MENU_HIDE_TEXT_NODES);
		hideTextNodesAction.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int mask = providers.getFilterMask();
				mask = updateMask(mask, 0x04, false);
				mask = updateMask(mask, 0x08, false);
				changeProviderFilterMask(mask);
			}
		});

		compactTextNodesAction = new MenuItem(menu, SWT.RADIO);
		compactTextNodesAction
				.setText(XTMSG.XTB_MENU_COMPACT_TEXT_NODES);
		compactTextNodesAction.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int mask = providers.getFilterMask();
				mask = updateMask(mask, 0x04, true);
				mask = updateMask(mask, 0x08, true);
				changeProviderFilterMask(mask);
			}
		});

		fullTextNodesAction = new MenuItem(menu, SWT.RADIO);
		fullTextNodesAction.setText(XTMSG.XTB_MENU_SHOW_TEXT_NODES);
		fullTextNodesAction.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int mask = providers.getFilterMask();
				mask = updateMask(mask, 0x04, true);
				mask = updateMask(mask, 0x08, false);
				changeProviderFilterMask(mask);
			}
		});

		// Brings the items in line with the current mask. For example, 0x0C selects compact only,
		// and 0x04 without 0x08 selects full.
		int mask = providers.getFilterMask();
		filterNamespaceDeclarationAction.setSelection((mask & 0x01) == 0);
		filterNamespacePrefixAction.setSelection((mask & 0x10) == 0);
		filterAttributeAction.setSelection((mask & 0x02) == 0);
		boolean text = (mask & 0x04) != 0;
		boolean compact = (mask & 0x08) != 0;
		hideTextNodesAction.setSelection(!text);
		compactTextNodesAction.setSelection(compact);
		fullTextNodesAction.setSelection(text && !compact);

	}

	/**
	 * Sets or clears the given bits; for example, updateMask(0x05, 0x04, false) gives 0x01 and
	 * updateMask(0x01, 0x08, true) gives 0x09.
	 */
	protected static int updateMask(int mask, int field, boolean enable) {
		if (enable)
			return mask | field;
		else
			return mask & ~field;
	}

	/**
	 * Adds no items to the schema menu; subclasses may override it.
	 */
	public void fillSchemaMenu(Menu menu) {
	}

	/**
	 * A listener is added only when an action id is given, which keeps widgetSelected from being
	 * called for buttons whose behaviour is attached elsewhere.
	 */
	private Button createButton(Composite c_parent, IWidgetFactory factory,
			String text, Object action) {
		Button btn;
		btn = factory.createButton(c_parent, SWT.NULL);
		btn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btn.setText(text);
		if (action != null) {
			btn.setData(ACTION, action);
			btn.addSelectionListener(this);
		}
		return btn;
	}

	// ---------------------------------------------------------------------------
	// ISelectionChangedListener
	// ---------------------------------------------------------------------------

	public Object getSelectedElement() {
		if (treeViewer == null)
			return null;
		return GetElementInSelection(treeViewer.getSelection());
	}

	/**
	 * Returns only the first element, which fits the SWT.SINGLE tree; non-structured or empty
	 * selections give null.
	 */
	public static Object GetElementInSelection(ISelection sel) {

		if (!(sel instanceof IStructuredSelection))
			return null;
		IStructuredSelection structuredSel = (IStructuredSelection) sel;

		if (structuredSel.isEmpty())
			return null;

		Object obj = structuredSel.getFirstElement();

		return obj;
	}

	/**
	 * Runs before an action's result is selected. If that element's category is filtered out, the
	 * category is turned back on so the element can be shown. Hidden text nodes come back in
	 * compact mode with both 0x04 and 0x08 set. A property counts as a namespace declaration when
	 * a prefix can be taken from its name (bit 0x01); any other property counts as an attribute
	 * (bit 0x02).
	 */
	private void ensureVisibleCategory(Object item) {
		int mask = providers.getFilterMask();
		if (item instanceof TextNodeElement) {

			if ((mask & 0x04) != 0)
				return; // visible

			mask = updateMask(mask, 0x08, true);
			mask = updateMask(mask, 0x04, true);
			changeProviderFilterMask(mask);

		} else if (item instanceof SimpleProperty) {
			SimpleProperty prop = (SimpleProperty) item;
			if (StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(prop
					.getName()) != null) {
				if ((mask & 0x01) != 0)
					return; // visible
				changeProviderFilterMask(updateMask(mask, 0x01, true));
			} else {
				if ((mask & 0x02) != 0)
					return; // visible
				changeProviderFilterMask(updateMask(mask, 0x02, true));
			}
		}

	}

	/**
	 * The name column is always first.
	 */
	protected int getNameColumnIndex() {
		return 0;
	}

	/**
	 * The value column is always last: with both flags it is 3, with only regexp or only skip it
	 * is 2, and with neither it is 1.
	 */
	protected int getValueColumnIndex() {
		if (!useSkipMe())
			return useRegExp() ? 2 : 1;
		else if (useSkipMe())
			return useRegExp() ? 3 : 2;
		else
			return 1;
	}

	/**
	 * When used, the skip column always comes right after the name.
	 */
	private int getSkipMeColumnIndex() {
		return 1;
	}

	/**
	 * RegExp follows Skip when both exist, otherwise it follows Name directly.
	 */
	private int getRegexpColumnIndex() {
		return useSkipMe() ? 2 : 1;
	}

	/**
	 * Default hooks that subclasses override. They are read at several separate times (columns,
	 * editors, providers, column indexes), so they must return the same value for the life of the
	 * control.
	 */
	protected boolean useRegExp() {
		return false;
	}

	protected boolean useSkipMe() {
		return false;
	}

	// ---------------------------------------------------------------------------
	// User interaction
	// ---------------------------------------------------------------------------

	private void doEditNodeName(Object element) {
		// Opens the cell editor on the name column; the CellModifier still decides whether editing
		// is allowed.
		treeViewer.editElement(element, getNameColumnIndex());
	}

	private void doEditNodeValue(Object element) {
		treeViewer.editElement(element, getValueColumnIndex());
	}

	/**
	 * Toggles the regexp flag on the valued element by asking for the opposite of its current
	 * state. The cast assumes the element implements IRegularExpression, which keyReleased ensures
	 * by checking canEditNodeRegExp first.
	 */
	private void doEditNodeRegExp(Object element) {
		element = getProviders().translateToValuedElement(element);
		IRegularExpression re = (IRegularExpression) element;
		IXmlAction action = getXMLActions(element).getModifyRegexpAction(
				!re.isRegularExpression());
		if (action != null)
			getXmlContentManager().perform(action);
	}

	/**
	 * Every widget registered with this listener must carry a String action id; any other source
	 * raises an Error that names the source.
	 */
	public void widgetSelected(SelectionEvent e) {

		Object action = e.widget.getData(ACTION);

		if (action instanceof String) // action
			doAction((String) action);
		else
			throw new Error("Unhandled source: " + e.getSource() //$NON-NLS-1$
					+ (action != null ? " action=" + action : "")); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Add, insert and replace each dispose their previous popup, build a new one from the actions
	 * for the selection, anchor it on the button and clear preview markers when it closes. Expand
	 * and collapse act on the selected subtree, or on the whole tree when nothing is selected.
	 */
	protected void doAction(String action) {

		if (action == A_ADD) {
			if (addMenu != null)
				addMenu.dispose();
			addMenu = getXMLActions(getSelectedElement()).createAddMenu(btnAd);
			addMenu.addMenuListener(new MenuListener() {
				public void menuShown(MenuEvent me) {
				}

				public void menuHidden(MenuEvent me) {
					resetInsertMarker();
				}
			});
			addMenu.setVisible(true);
		} else if (action == A_INSERT) {
			if (insertMenu != null)
				insertMenu.dispose();
			insertMenu = getXMLActions(getSelectedElement()).createInsertMenu(
					btnIn);
			insertMenu.addMenuListener(new MenuListener() {
				public void menuShown(MenuEvent me) {
				}

				public void menuHidden(MenuEvent me) {
					resetInsertMarker();
				}
			});
			insertMenu.setVisible(true);
		} else if (action == A_REPLACE) {
			if (replaceMenu != null)
				replaceMenu.dispose();
			replaceMenu = getXMLActions(getSelectedElement())
					.createReplaceMenu(btnRpl);
			replaceMenu.addMenuListener(new MenuListener() {
				public void menuShown(MenuEvent me) {
				}

				public void menuHidden(MenuEvent me) {
					resetInsertMarker();
				}
			});
			replaceMenu.setVisible(true);
		} else if (action == A_EXPAND_ALL) {
			Object obj_parent = getSelectedElement();
			if (obj_parent == null)
				treeViewer.expandAll();
			else
				treeViewer.expandToLevel(obj_parent, TreeViewer.ALL_LEVELS);
			treeViewer.refresh();

		} else if (action == A_COLLAPSE_ALL) {
			Object obj_parent = getSelectedElement();
			if (obj_parent == null)
				treeViewer.collapseAll();
			else
				treeViewer.collapseToLevel(obj_parent, 1);
			treeViewer.refresh();

		} else
			throw new Error("Unhandled action: " + action); //$NON-NLS-1$

	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	// ---------------------------------------------------------------------------
	// States
	// ---------------------------------------------------------------------------

	private void restoreNodeStates(State state) {

		// A null array, as produced for very large expansions in getState, leaves the tree as it
		// is.
		Object[] nodes = state.expanded;
		if (nodes != null)
			treeViewer.setExpandedElements(nodes);
	}

	// ---------------------------------------------------------------------------
	// Message operations
	// ---------------------------------------------------------------------------

	public void selectionChanged(SelectionChangedEvent event) {
		// Enablement follows each selection change, which also caches the actions for the newly
		// selected element.
		Object elm = null;
		if (event.getSelection() instanceof IStructuredSelection)
			elm = GetElementInSelection(event.getSelection());
		updateButtonEnablement(elm);
	}

	/**
	 * Returns null when the parent is not an XmlContentBlock; getXMLActions and the edit paths
	 * call it without a null check.
	 */
	public final XmlContentManager getXmlContentManager() {
		if (getParentEditorBlock() instanceof XmlContentBlock)
			return ((XmlContentBlock) getParentEditorBlock())
					.getXmlContentManager();
		else
			return null;
	}

	private boolean isCompactTextMode() {
		if ((providers.getFilterMask() & 0x08) != 0)
			return true;
		else
			return false;
	}

	/**
	 * The cache is keyed by identity of the element, and null is a valid key. For a different
	 * element, or after the cache was disposed, the old actions are disposed and new ones are
	 * requested with the current read-only flag, compact mode, clipboard and this block as
	 * listener.
	 */
	public final ITreeItemActions getXMLActions(Object element) {
		if (xmlActionsCurrentElement != element || xmlActions == null) {
			disposeCachedXmlActions();
			xmlActions = getXmlContentManager().getActions(element, readOnly,
					isCompactTextMode(), clipboard, this);
			xmlActionsCurrentElement = element;
		}
		return xmlActions;
	}

	/**
	 * Leaves xmlActionsCurrentElement unchanged; the null xmlActions alone forces the next
	 * getXMLActions call to rebuild.
	 */
	protected void disposeCachedXmlActions() {
		if (xmlActions != null) {
			xmlActions.dispose();
			xmlActions = null;
		}
	}

	public void updateButtonEnablement() {
		Object elm = GetElementInSelection(treeViewer.getSelection());
		updateButtonEnablement(elm);
	}

	/**
	 * With no content or in read-only mode every button is disabled, but if this view is active
	 * the parent is still told whether copy is possible, because copying changes nothing.
	 * Otherwise add, insert and replace take their enabled state from the actions, while move and
	 * remove get the actions themselves attached to their buttons.
	 */
	private void updateButtonEnablement(Object element) {
		if (currentXmlContainer == null || readOnly) {
			btnAd.setEnabled(false);
			btnIn.setEnabled(false);
			btnRpl.setEnabled(false);

			btnUp.setEnabled(false);
			btnDn.setEnabled(false);
			btnRm.setEnabled(false);

			if (isActiveView()) {
				boolean copy = currentXmlContainer == null ? false
						: getXMLActions(element).getCopyAction().isEnabled();
				getXmlContentBlock().setClipboardActionsState(false, copy,
						false);
			}
			return;
		}

		ITreeItemActions xml_actions = getXMLActions(element);
		btnAd.setEnabled(xml_actions.canAdd());
		btnIn.setEnabled(xml_actions.canInsert());
		btnRpl.setEnabled(xml_actions.canReplace());

		xml_actions.attachMoveUpAction(btnUp);
		xml_actions.attachMoveDownAction(btnDn);
		xml_actions.attachRemoveAction(btnRm);

		if (isActiveView())
			getXmlContentBlock().setClipboardActionsState(
					xml_actions.getCutAction().isEnabled(),
					xml_actions.getCopyAction().isEnabled(),
					xml_actions.getPasteAction().isEnabled());

	}

	/**
	 * Renaming is allowed only when the actions for the element say so.
	 */
	protected boolean canEditNodeName(Object selection) {
		return getXMLActions(selection).canRename();
	}

	/**
	 * This has a side effect: in compact text mode an element with no children gets a text node
	 * created through the manager, so that the value editor has a node to edit. Because canModify
	 * calls it, the node can be created just by starting an edit.
	 */
	protected boolean canEditNodeValue(Object selection) {

		if (isCompactTextMode() && selection instanceof XmlElement
				&& ((XmlElement) selection).getChilds().isEmpty()) {
			IXmlAction action = getXMLActions(selection)
					.getCreateTextNodeAction();
			if (action != null)
				getXmlContentManager().perform(action);
		}

		selection = getProviders().translateToValuedElement(selection);
		return getXMLActions(selection).canChangeValue();
	}

	/**
	 * Only text nodes and properties that are not namespace declarations accept a regexp flag,
	 * judged on the valued element.
	 */
	protected boolean canEditNodeRegExp(Object selection) {
		selection = getProviders().translateToValuedElement(selection);
		if (selection instanceof TextNodeElement)
			return true;
		if ((selection instanceof SimpleProperty)
				&& StringUtil
						.extractsNamespacePrefixFromNamespaceDeclaration(((SimpleProperty) selection)
								.getName()) == null)
			return true;
		return false;
	}

	/**
	 * Only XmlElement rows have a skip checkbox.
	 */
	protected boolean canEditNodeSkipMe(Object selection) {
		if (selection instanceof XmlElement) // Can set Skip on ANY XML Element
			return true;

		return false;
	}

	/**
	 * Maps the providers' bits onto the bit layout passed to TreeActionUtils: 4 is always set,
	 * 0x01 adds 1, 0x02 adds 2 and 0x04 adds 8. For example, a provider mask of 0x05 gives 4|1|8 =
	 * 13.
	 */
	private int computeEffectMaskFilter() {
		int mask = 4;
		if ((providers.getFilterMask() & 0x01) != 0)
			mask |= 1;
		if ((providers.getFilterMask() & 0x02) != 0)
			mask |= 2;
		if ((providers.getFilterMask() & 0x04) != 0)
			mask |= 8;

		return mask;
	}

	/**
	 * The element affected is the selection, or its parent when the insertable applies to the
	 * parent. A null effect clears the markers, and no selected item leaves them as they are. A
	 * span of 0 draws an insert line; any other span highlights a range of child rows.
	 */
	private void updateInsertOrSpanMarker(IXmlConcreteInsertable insertable,
			boolean appliesToParent) {
		Object modifiedElement = getSelectedElement();
		if (appliesToParent)
			modifiedElement = getProviders().getParent(modifiedElement);

		TreeActionUtils.IActionEffect effect = TreeActionUtils.getActionEffect(
				insertable, modifiedElement, computeEffectMaskFilter());

		Tree tree = treeViewer.getTree();

		if (effect == null) {
			resetInsertMarker();
			return;
		}

		TreeItem[] s = tree.getSelection();
		if (s.length == 0)
			return;

		TreeItem treeItem = s[0];
		if (appliesToParent)
			treeItem = treeItem.getParentItem();
		if (effect.getMarkerSpan() == 0)
			updateInsertMark(tree, treeItem, effect);
		else
			updateSpanMark(tree, treeItem, effect);
	}

	/**
	 * Highlights child rows [startPos, endPos) of parentItem, clamped to the current item count
	 * both when shown and when hidden. equals compares the parent item by identity together with
	 * both bounds, so an unchanged preview is not redrawn.
	 */
	private static class SpanEffect {
		private TreeItem parentItem;

		private int startPos;

		private int endPos;

		public SpanEffect(TreeItem parentItem, int startPos, int endPos) {
			this.parentItem = parentItem;
			this.startPos = startPos;
			this.endPos = endPos;
		}

		void show() {
			int cnt = parentItem.getItemCount();
			for (int i = startPos; i < endPos && i < cnt; ++i)
				parentItem.getItem(i).setBackground(
						Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION));
		}

		/**
		 * The tree may have been rebuilt since the span was shown, so a disposed parent is skipped
		 * instead of touched.
		 */
		void hide() {
			if (parentItem.isDisposed())
				return;
			int cnt = parentItem.getItemCount();
			for (int i = startPos; i < endPos && i < cnt; ++i)
				parentItem.getItem(i).setBackground(null);
		}

		public boolean equals(Object o) {
			if (o instanceof SpanEffect) {
				SpanEffect other = (SpanEffect) o;
				if (other.parentItem == this.parentItem
						&& other.startPos == this.startPos
						&& other.endPos == this.endPos)
					return true;
				return false;
			} else
				return false;
		}

	}

	/**
	 * Clears any insert line first. For example, a start of 2 and a span of 3 highlight children
	 * 2, 3 and 4; an identical span is left alone, and a different one replaces the old highlight.
	 */
	private void updateSpanMark(Tree tree, TreeItem treeItem,
			TreeActionUtils.IActionEffect effect) {
		tree.setInsertMark(null, false);
		if (treeItem == null)
			return;

		int startPos = effect.getMarkerPositionStart();
		int endPos = startPos + effect.getMarkerSpan();
		SpanEffect newEffect = new SpanEffect(treeItem, startPos, endPos);

		if (!newEffect.equals(activeSpanEffect)) {
			if (activeSpanEffect != null)
				activeSpanEffect.hide();
			newEffect.show();
			activeSpanEffect = newEffect;
		}
	}

	/**
	 * A position equal to the child count means appending: the mark goes after the last child, or
	 * on the parent itself when it has no children. A smaller position marks before that child;
	 * for example, count 3 and position 1 marks before item 1. A larger position draws no mark.
	 */
	private void updateInsertMark(Tree tree, TreeItem treeItem,
			TreeActionUtils.IActionEffect effect) {
		resetInsertMarker();

		int count = treeItem.getItemCount();
		int pos = effect.getMarkerPositionStart();

		if (pos == count)
			if (count == 0)
				tree.setInsertMark(treeItem, false);
			else
				tree.setInsertMark(treeItem.getItem(count - 1), false);
		else if (pos < treeItem.getItemCount())
			tree.setInsertMark(treeItem.getItem(pos), true);

	}

	/**
	 * Clears both preview forms, the insert line and the highlighted span.
	 */
	private void resetInsertMarker() {
		Tree tree = treeViewer.getTree();
		tree.setInsertMark(null, false);
		if (activeSpanEffect != null) {
			activeSpanEffect.hide();
			activeSpanEffect = null;
		}
	}

	/** Selects the linked element; returns true if the link was handled. */
	public boolean gotoLink(IWSLinkDescriptor desc) {
		Object primary = desc.getPrimaryTarget();
		String href = desc.getHRef();
		// A tree element target is accepted only if walking its parents reaches the root of the
		// current content; targets from other content return false.
		if (primary instanceof TreeElement) {
			TreeElement root = (TreeElement) primary;
			while (root.getParent() != null)
				root = root.getParent();
			boolean good = root == currentXmlContainer.getXmlElement();
			if (!good)
				return false;

			primary = getProviders().untranslateValuedElement(primary);
			// Selection can fail, for example for a filtered-out element, so the value editor
			// opens only when the viewer really selected the target.
			treeViewer.setSelection(new StructuredSelection(primary), true);
			ISelection sel = treeViewer.getSelection();
			good = false;

			if (sel != null) {
				if (sel instanceof StructuredSelection) {
					good = ((StructuredSelection) sel).getFirstElement() == primary;
					if (good)
						treeViewer.editElement(primary, getValueColumnIndex());
				}
			}

			// The return value depends only on the href: true when it is null or equals this exact
			// name link id, whether or not the selection succeeded.
			if (href == null
					|| "XML_NAME_MSG_DETAIL.ws.ibm.com@".equals(href)) //$NON-NLS-1$
				return true;
			return false;
		} else {
			// Other links carry a path that is resolved from the root element. For attribute and
			// namespace links, a second index picks an entry from the element's attribute or
			// namespace list; a negative index keeps the element itself selected.
			if (XTFields.IsXmlTreeField(href)) {
				String path = CLink.GetIndexString(href);
				TreeElement env = currentXmlContainer.getXmlElement();
				TreeElement e = XTFields.PathToTreeElement(env, path);

				if (e == null)
					return false;

				e = (TreeElement) providers.untranslateValuedElement(e);

				Object sel = e;

				if (href.startsWith("XML_ATTR_NAME_MSG_DETAIL.ws.ibm.com@") //$NON-NLS-1$
						|| href
								.startsWith("XML_ATTR_VALUE_MSG_DETAIL.ws.ibm.com@")) { //$NON-NLS-1$
					int index = CLink.GetIndex2(href);
					if (index >= 0) {
						XmlElement xml = (XmlElement) e;
						Object prop = xml.getXmlElementAttribute().get(index);
						sel = prop;
					}
				} else if (href
						.startsWith("XML_NS_NAMES_MSG_DETAIL.ws.ibm.com@") //$NON-NLS-1$
						|| href
								.startsWith("XML_NS_VALUES_MSG_DETAIL.ws.ibm.com@")) { //$NON-NLS-1$
					int index = CLink.GetIndex2(href);
					if (index >= 0) {
						XmlElement xml = (XmlElement) e;
						Object prop = xml.getXmlElementNameSpace().get(index);
						sel = prop;
					}
				}

				setSelection(sel, true);
				return true;
			} else
				return false;
		}
	}

	/**
	 * One step of a root-to-node path, holding the child index and name, chained through next.
	 */
	private static class PathEntry {
		int index;
		String name;
		PathEntry next;

		public PathEntry(int idx, String nm, PathEntry nxt) {
			index = idx;
			name = nm;
			next = nxt;
		}
	}

	private ArrayList<PathEntry> saveTreeSelection() {
		StructuredSelection ss = (StructuredSelection) treeViewer.getSelection();
		ArrayList<PathEntry> paths = new ArrayList<PathEntry>();
		Iterator<?> selectedIterator = ss.iterator();
		TreeElement p;
		while (selectedIterator.hasNext()) {
			Object e = selectedIterator.next();
			PathEntry path = null;
			while (e != null) {
				if (e instanceof TreeElement) {
					p = ((TreeElement) e).getParent();
				} else {
					p = (TreeElement) ((SimpleProperty) e).eContainer();
				}
				e = p;
			}
			paths.add(path);
		}
		return paths;
	}

	private boolean sameName(String s1, String s2) {
		if (s1 == s2)
			return true;
		if (s1 == null) {
			if (s2 != null)
				return true;
			return false;
		}
		return s1.equals(s2);
	}

	/**
	 * Walks each saved path from the root, matching names step by step. The index is tried first,
	 * then the first child with the same name; a negative index takes the first entry. Paths whose
	 * names stop matching are not selected.
	 */
	private void restoreTreeSelection(ArrayList<PathEntry> paths) {
		if (paths == null)
			return;

		ArrayList<TreeElement> elements = new ArrayList<TreeElement>();

		for (PathEntry path : paths) {
			if (path == null)
				continue;

			TreeElement curr = currentXmlContainer.getXmlElement();
			if (curr == null)
				continue;

			boolean select = true;

			while (path.next != null) {
				String pname = path.name;
				String cname = curr.getName();
				if (!sameName(pname, cname)) {
					select = false;
					break;
				}
				path = path.next;

				EList list = curr.getChilds();

				if (curr instanceof XmlElement) {

					list.add(((XmlElement) curr).getXmlElementNameSpace());
					list.add(((XmlElement) curr).getXmlElementAttribute());
				}

				if (path.index >= 0) {
					Object obj = null;
					if (path.index < list.size())
						obj = list.get(path.index);
					if (obj != null)
						curr = (TreeElement) obj;
					else {
						Iterator elementIterator = list.iterator();
						TreeElement e;
						while (elementIterator.hasNext()) {
							e = (TreeElement) elementIterator.next();
							if (sameName(path.name, e.getName())) {
								curr = e;
								break;
							}
						}
					}
				} else {
					curr = (XmlElement) list.get(0);
				}
			}
			// The same element reached by two paths is selected only once.
			if (select && !elements.contains(curr))
				elements.add(curr);
		}
		treeViewer.setSelection(new StructuredSelection(elements));
	}

	// ---------------------------------------------------------------------------
	// KeyListener
	// ---------------------------------------------------------------------------

	public void keyPressed(KeyEvent ev) {
	}

	/**
	 * Ctrl+1 edits the name, Ctrl+2 the value and Ctrl+R toggles regexp. stateMask must equal CTRL
	 * exactly, so Ctrl+Shift combinations are ignored, and SWT reports letter keys as lowercase,
	 * hence 'r'. doit is cleared only when the edit is allowed.
	 */
	public void keyReleased(KeyEvent ev) {
		if (ev.stateMask == SWT.CTRL) {
			Object elm = getSelectedElement();
			switch ((char) ev.keyCode) {
			case '1':
				if (canEditNodeName(elm)) {
					doEditNodeName(elm);
					ev.doit = false;
				}
				break;
			case '2':
				if (canEditNodeValue(elm)) {
					doEditNodeValue(elm);
					ev.doit = false;
				}
				break;
			case 'r':
				if (canEditNodeRegExp(elm)) {
					doEditNodeRegExp(elm);
					ev.doit = false;
				}
				break;
			} // switch
		} // if
	}

	// ---------------------------------------------------------------------------
	// ITreeItemActionsListener
	// ---------------------------------------------------------------------------

	public void actionPerformed(IXmlAction action) {
		// The change list and the element to select are captured now, while the UI update runs
		// later through asyncExec, after the action has returned.
		final List<IXmlAction.Change> changes = action.getChanges();
		final Object selection = providers.untranslateValuedElement(action
				.getSelectedElementAfterPerform());

		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isActiveView())
					ensureVisibleCategory(selection);

				// With a change list, each changed element is refreshed in place. Without one, the
				// selection is taken as the new root element and the input is reloaded with false,
				// so no expanded state is restored.
				if (changes != null) {
					for (IXmlAction.Change change : changes) {
						Object element = providers
								.untranslateValuedElement(change.getObject());
						treeViewer.refresh(element);
					}
				} else {

					currentXmlContainer
							.setXmlElement((XmlElement) selection);
					setInput(currentXmlContainer, false);
				}

				// The cache is dropped only in the change-list branch, because setInput already
				// disposed it in the other branch.
				if (changes != null)
					disposeCachedXmlActions();
				if (selection != null && isActiveView())
					treeViewer.setSelection(new StructuredSelection(selection));
			}
		});
	}

	/**
	 * A null insertable means the preview ended, so the markers are cleared.
	 */
	public void actionPreview(IXmlConcreteInsertable insertable,
			boolean appliesToParent) {
		if (insertable == null) {
			resetInsertMarker();
		} else
			updateInsertOrSpanMarker(insertable, appliesToParent);
	}

	// ---------------------------------------------------------------------------
	// Internal classes
	// ---------------------------------------------------------------------------

	private void cancelCellEditor() {
		// Active StyledTextCellEditor instances get their current value applied, not discarded;
		// active editors of other types are left as they are.
		if (treeViewer.isCellEditorActive()) {
			CellEditor[] ed = treeViewer.getCellEditors();
			for (int i = 0; i < ed.length; i++) {
				if (ed[i] != null)
					if (ed[i].isActivated())
						if (ed[i] instanceof StyledTextCellEditor)
							((StyledTextCellEditor) ed[i])
									.applyEditorValueAndDeactivate();
			}
			return;
		}
	}

	/**
	 * Keeps its own copy of the regexp and skip flags, so a checkbox property is editable only
	 * when its column was enabled at creation.
	 */
	protected class CellModifier implements ICellModifier {

		private boolean useRegExp = false;
		private boolean useSkipMe = false;

		public CellModifier(boolean use_regexp, boolean use_skip_me) {
			useRegExp = use_regexp;
			useSkipMe = use_skip_me;
		}

		public boolean isReadOnly() {
			return readOnly;
		}

		public boolean useRegExp() {
			return useRegExp;
		}

		public boolean useSkipMe() {
			return useSkipMe;
		}

		/**
		 * Read-only blocks every edit. Properties are compared by reference, which relies on the
		 * viewer getting back the constants from setColumnProperties.
		 */
		public boolean canModify(Object element, String property) {

			if (readOnly)
				return false;

			if (property == COL_NAME)
				return canEditNodeName(element);
			else if (property == COL_VALUE)
				return canEditNodeValue(element);
			else if (property == COL_REGEX && useRegExp())
				return canEditNodeRegExp(element);
			else if (property == COL_SKIP_ME && useSkipMe())
				return canEditNodeSkipMe(element);

			return false;
		}

		public Object getValue(Object element, String property) {

			// For elements the name shows the namespace prefix when it is non-empty; for example,
			// prefix "soap" and name "Body" give "soap:Body". A null name becomes an empty string.
			if (COL_NAME.equals(property)) { // NAME

				if (element instanceof XmlElement) {
					String fqn = ((XmlElement) element).getNameSpace();// nspref;
					String name = ((XmlElement) element).getName();

					if (fqn != null && fqn.length() > 0)
						fqn = fqn + ":" + name; //$NON-NLS-1$
					else
						fqn = name;
					if (fqn == null)
						fqn = ""; //$NON-NLS-1$
					return fqn;
				} else if (element instanceof TextNodeElement) {
					String s = ((TextNodeElement) element).getName();
					if (s == null)
						s = ""; //$NON-NLS-1$
					return s;
				} else if (element instanceof SimpleProperty) {
					String s = ((SimpleProperty) element).getName();
					if (s == null)
						s = ""; //$NON-NLS-1$
					return s;
				}

			} else if (COL_SKIP_ME.equals(property)) { // SKIPME
				// The skip value is a Boolean for elements and an empty string for every other
				// row.
				if (element instanceof XmlElement) {
					return ((XmlElement) element).is_Skip_If_Empty();
				}
				return ""; //$NON-NLS-1$
			} else if (COL_VALUE.equals(property)) {
				if (element instanceof TextNodeElement) {
					TextNodeElement node = (TextNodeElement) element;
					return node.getText();
				} else if (element instanceof SimpleProperty) {
					SimpleProperty node = (SimpleProperty) element;
					return node.getValue();
				} else {
					TextNodeElement actual = getProviders()
							.getSingleTextNodeElement(element);
					if (actual != null)
						return actual.getText();
				}
			} else if (COL_REGEX.equals(property)) {
				// A node without text reports the regexp flag as false whatever its stored flag
				// is.
				if (element instanceof TextNodeElement) {
					TextNodeElement node = (TextNodeElement) element;
					if (node.getText() == null)
						return Boolean.FALSE;
					return node.isRegularExpression();
				} else if (element instanceof SimpleProperty
						&& StringUtil
								.extractsNamespacePrefixFromNamespaceDeclaration(((SimpleProperty) element)
										.getName()) == null) {
					SimpleProperty node = (SimpleProperty) element;
					if (node.getValue() == null)
						return Boolean.FALSE;
					return node.isRegularExpression();
				} else {
					TextNodeElement actual = getProviders()
							.getSingleTextNodeElement(element);
					if (actual != null) {
						if (actual.getText() == null)
							return Boolean.FALSE;
						return actual.isRegularExpression();
					}
				}
			}

			return null;
		}

		public void modify(Object element, final String columnId, Object value) {

			// JFace passes the TreeItem here, not the model object, so the model object is read
			// from the item's data.
			final TreeItem item = (TreeItem) element;

			Object p = item.getData();
			final Object finalChanged = modify(p, item, columnId, value);

			if (finalChanged != null) {

				if (finalChanged != p)
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							treeViewer.refresh(finalChanged, true);
						}
					});

				fireModelChanged(finalChanged);
			}
		}

		/**
		 * Each edit is performed as an IXmlAction through the manager, and the visible cell is
		 * updated at once. The item is checked for disposal because performing the action can
		 * refresh the tree and dispose the item.
		 */
		protected Object modify(Object obj, TreeItem item, String property,
				Object value) {
			Object changed = null;

			if (COL_NAME.equals(property)) {
				String str = (String) value;

				// Only a name that differs from the displayed text produces an action, so closing
				// the editor without a change does nothing.
				if (!str.equals(item.getText())) {
					IXmlAction action = getXMLActions(obj).getModifyNameAction(
							str);
					if (action != null)
						getXmlContentManager().perform(action);
				}
			} else if (COL_VALUE.equals(property)) {
				String str = (String) value;
				// Value and regexp edits go to the valued element, such as the single text node of
				// an element shown in compact mode.
				Object actual = getProviders().translateToValuedElement(obj);
				IXmlAction action = getXMLActions(actual).getModifyValueAction(
						str);
				if (action != null) {
					getXmlContentManager().perform(action);
					if (!item.isDisposed())
						item.setText(getValueColumnIndex(), str);
				}
			} else if (COL_REGEX.equals(property)) {
				if (value instanceof Boolean) {
					boolean new_value = ((Boolean) value).booleanValue();
					Object actual = getProviders().translateToValuedElement(
							obj);
					IXmlAction action = getXMLActions(actual)
							.getModifyRegexpAction(new_value);
					if (action != null) {
						getXmlContentManager().perform(action);
						Image img = CIMG.GetCheckBox(new_value);
						if (!item.isDisposed())
							item.setImage(getRegexpColumnIndex(), img);
					}
				}
			} else if (COL_SKIP_ME.equals(property)) {
				if (value instanceof Boolean) {
					boolean new_value = ((Boolean) value).booleanValue();
					Object actual = obj;
					IXmlAction action = getXMLActions(actual)
							.getModifySkipMeAction(new_value);
					if (action != null) {
						getXmlContentManager().perform(action);
						Image img = CIMG.GetCheckBox(new_value);
						if (!item.isDisposed())
							item.setImage(getSkipMeColumnIndex(), img);
					}
				}
			}

			return changed;
		}
	}

	/**
	 * Multi-line text editor with scroll bars, four rows high and as wide as the value column.
	 */
	private class TextNodeCellEditor extends StyledTextCellEditor {
		public TextNodeCellEditor(Composite parent) {
			super(parent);
		}

		@Override
		protected Point controlResized(Control control, Point current_size) {
			Tree tree = (Tree) control.getParent();
			int h = tree.getItemHeight();

			int w = tree.getColumn(getValueColumnIndex()).getWidth();
			Point size = new Point(w, h * 4);
			return size;
		}

		@Override
		protected int getStyledTextStyle() {
			return SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI;
		}

	}

	public IUndoContext getUndoContext() {
		// Casts the parent directly, so this needs an XmlContentBlock parent.
		return ((XmlContentBlock) getParentEditorBlock()).getUndoContext();
	}

	/**
	 * Copy, cut and paste all use the actions for the current selection and run only when the
	 * action is enabled.
	 */
	public void doCopy() {
		Object elm = GetElementInSelection(treeViewer.getSelection());
		ITreeItemActions xmlActions = getXMLActions(elm);
		IAction action = xmlActions.getCopyAction();
		if (action.isEnabled())
			action.run();
	}

	public void doCut() {
		Object elm = GetElementInSelection(treeViewer.getSelection());
		ITreeItemActions xmlActions = getXMLActions(elm);
		IAction action = xmlActions.getCutAction();
		if (action.isEnabled())
			action.run();
	}

	public void doPaste() {
		Object elm = GetElementInSelection(treeViewer.getSelection());
		ITreeItemActions xmlActions = getXMLActions(elm);
		IAction action = xmlActions.getPasteAction();
		if (action.isEnabled())
			action.run();
	}

}
