/*
 * Edits a test suite's context files as a four-column tree: categories as roots, their files as
 * leaves, and build and instrumentation checkboxes. A toolbar refreshes, adds and removes files
 * and switches tester mode, and the tree also takes files by drag and drop. createControl must run
 * before setModel, because setModel feeds the viewer and toolbar that createControl builds.
 * Adding, dropping, deleting and tester-mode switches run as GEF Commands on the editor's
 * CommandStack, so they can be undone. Checkbox edits change the model directly and call
 * fireModelChanged. Tree selection drives toolbar enablement, and tree focus decides whether the
 * global delete and column-edit handlers point at this block's actions.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TreeViewerColumnMarker;
import com.ibm.rational.testrt.ui.actions.AbstractDeleteAction;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.actions.TreeViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.QAFileDialog;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Acts as its own listener for toolbar item clicks, tree selection changes, the INSERT key and
 * tree focus.
 */
public class ContextDefinitionEBlock extends AbstractEditorBlock implements SelectionListener, ISelectionChangedListener, KeyListener, FocusListener
{
	// Columns for tree viewer
	private static final int C_FILE = 0;
	private static final int C_BUILD = 1;
	private static final int C_INSTR = 2;
	private static final int C_PATH = 3;

	/**
	 * Column property names, given to the viewer in the same order as the C_ indexes; the cell
	 * modifier tells the checkbox columns apart by P_BUILD and P_INSTR.
	 */
	private static final String P_NAME = "pName", P_BUILD = "pBuild", P_INSTR = "pInstr", P_PATH = "pPath";

	private Control control;
	private TreeViewer tv_defs;
	private TreeViewerColumnMarker col_markers;

	// Tool bar items
	private ToolItem ti_refresh, ti_add, ti_delete, ti_integrated, ti_separated;

	// Actions
	private Action a_delete, a_edit_col_2, a_edit_col_3, a_refresh;

	/**
	 * Set by setModel and null until then, which updateTesterMode treats as having no suite.
	 */
	private TestSuite model;

	/**
	 * Registered as the global Delete handler while the tree has focus, and runs doDelete on
	 * whatever is selected.
	 */
	private class DeleteAction extends AbstractDeleteAction {
		public void run() {
			doDelete();
		}
	}
	
	private class RefreshAction extends AbstractDeleteAction {
		public void run() {
			doRefresh();
		}
	}
	
	/**
	 * Returns the build flag shared by all files in cat, or null when they differ; e.g. true,
	 * true, false gives null, while true, true gives TRUE. It reads element 0 first, so the
	 * category must hold at least one file, and every caller checks the size beforehand.
	 */
	private static Boolean getBuildForFiles(ContextFileCategory cat)
	{
		int size = cat.getFiles().size();
		Boolean v = cat.getFiles().get(0).getIsBuild();
		for(int i=1;i<size;i++) {
			ContextFile f = cat.getFiles().get(i);
			if (!v.equals(f.getIsBuild())) {
				v = null;
				break;
			}
		}
		return v;
	}

	/**
	 * Same as getBuildForFiles but for the instrumented flag, with the same non-empty
	 * precondition.
	 */
	private static Boolean getInstrForFiles(ContextFileCategory cat)
	{
		int size = cat.getFiles().size();
		Boolean v = cat.getFiles().get(0).getIsInstrumented();
		for(int i=1;i<size;i++) {
			ContextFile f = cat.getFiles().get(i);
			if (!v.equals(f.getIsInstrumented())) {
				v = null;
				break;
			}
		}
		return v;
	}

	/**
	 * The build column is shown and editable for tested files and for the three categories that
	 * can receive new files (libraries, linked files, additional sources).
	 */
	private static boolean hasBuild(ContextFileCategory cat)
	{
		if (cat.isCategory("com.ibm.rational.testrt.cfc.testedfiles") 
			|| isCategoryHasAdd(cat))
			return true;
		return false;
	}

	/**
	 * Instrumentation applies only to tested files and additional sources, so libraries and linked
	 * files get no checkbox in that column.
	 */
	private static boolean hasInstr(ContextFileCategory cat)
	{
		if (cat.isCategory("com.ibm.rational.testrt.cfc.testedfiles") 
			|| cat.isCategory("com.ibm.rational.testrt.cfc.additionalsources"))
			return true;
		return false;
	}

	/**
	 * Supplies icons and text for the four columns; checkbox states are drawn as images, not as
	 * native check controls.
	 */
	private static class LabelProvider 
	implements ITableLabelProvider
	{
		private final WorkbenchLabelProvider file_images = new WorkbenchLabelProvider();

		public Image getColumnImage(Object element, int columnIndex)
		{
			if (element instanceof ContextFileCategory)
			{
				ContextFileCategory cat = (ContextFileCategory) element;
				if (columnIndex == C_FILE)
					return IMG.GetSharedImage("IMG_OBJ_FOLDER");
				else if (columnIndex == C_BUILD) {
					// A category's checkbox reflects its files: a half-checked image when they
					// disagree, a plain checkbox when they agree, and nothing for an empty
					// category, which also keeps getBuildForFiles away from an empty list.
					int size = cat.getFiles().size();
					if (hasBuild(cat) && (size > 0)) {
						Boolean v = getBuildForFiles(cat);
						if (v == null)
							return CIMG.Get("obj16/halfcheck_obj.gif");
						else
							return CIMG.GetCheckBox(v.booleanValue());
					}
					else
						return null;
				}
				else if (columnIndex == C_INSTR) {
					int size = cat.getFiles().size();
					if (hasInstr(cat) && (size > 0)) {
						Boolean v = getInstrForFiles(cat);
						if (v == null)
							return CIMG.Get("obj16/halfcheck_obj.gif");
						else
							return CIMG.GetCheckBox(v.booleanValue());
					}
					else
						return null;
				}
				else {
					return null;
				}
			}
			else if (element instanceof ContextFile)
			{
				ContextFile file = (ContextFile) element;
				ContextFileCategory cat = getCategory(file);
				if (columnIndex == C_FILE) {
					// Looks the path up as a workspace member to reuse the workbench icon for its
					// type; if that fails, the path from extractResourcePath is tried, and the
					// generic file image is the last fallback.
					IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(file.getPortablePath());
					if (res != null) {
						return file_images.getImage(res);
					}
					else {
						IPath p = QAFileUtil.extractResourcePath(file.getPortablePath());
						if (p != null) {
							res = ResourcesPlugin.getWorkspace().getRoot().findMember(p);
							if (res != null)
								return file_images.getImage(res);
						}
						return IMG.GetSharedImage("IMG_OBJ_FILE");
					}
				}
				else if (columnIndex == C_BUILD) {
					if (hasBuild(cat))
						return CIMG.GetCheckBox(file.getIsBuild());
					else
						return null;
				}
				else if (columnIndex == C_INSTR) {
					if (hasInstr(cat))
						return CIMG.GetCheckBox(file.getIsInstrumented());
					else
						return null;
				}
				else {
					return null;
				}
			}
			else {
				return null;
			}
		}

		public String getColumnText(Object element, int columnIndex)
		{
			if (element instanceof ContextFileCategory)
			{
				ContextFileCategory cat = (ContextFileCategory) element;
				if (columnIndex == C_FILE) {
					String id = cat.getId();
					// Maps the fixed category ids to their labels. setModel removes the
					// simulated-files category, which has no label here, and any other unknown id
					// raises an Error.
					if ("com.ibm.rational.testrt.cfc.testedfiles".equals(id))
						return TSMSG.CTX_TESTED_FILES_CAT;
					else if ("com.ibm.rational.testrt.cfc.additionalsources".equals(id))
						return TSMSG.CTX_ADDITIONAL_SRC_CAT;
					else if ("com.ibm.rational.testrt.cfc.linkedfiles".equals(id))
						return TSMSG.CTX_LINKED_FILES_CAT;
					else if ("com.ibm.rational.testrt.cfc.libraries".equals(id))
						return TSMSG.CTX_LIBRARIES_CAT;
					else {
						throw new Error("Missed context file category id:"+id);
					}
				}
				else 
				{
					return null;
				}
			}
			else if (element instanceof ContextFile)
			{
				ContextFile file = (ContextFile) element;
				if (columnIndex == C_FILE) {
					// The file column shows only the last segment of the macro-expanded path,
					// while the path column shows the stored portable form unexpanded.
					File f = new File(QAFileUtil.expandMacros(file.getPortablePath()).toPortableString());
					String name = f.getName();
					return name;
				}
				else if (columnIndex == C_PATH) {
					return file.getPortablePath();
				}
				else {
					return null;
				}
			}
			else
			{
				return null;
			}
		}

		public void addListener(ILabelProviderListener listener)
		{}

		public void dispose()
		{
			// Releases the images held by the workbench label provider.
			file_images.dispose();
		}

		public boolean isLabelProperty(Object element, String property)
		{
			// Returning false means property updates don't refresh labels on their own, so the
			// cell modifier calls refresh explicitly.
			return false;
		}

		public void removeListener(ILabelProviderListener listener)
		{}

	}

	/**
	 * Two-level tree: the suite's categories are the roots and each category's files are the
	 * leaves.
	 */
	private static class ContentProvider implements ITreeContentProvider{

		public Object[] getChildren(Object element)
		{
			if (element instanceof ContextFileCategory)
			{
				ContextFileCategory cat = (ContextFileCategory) element;
				return cat.getFiles().toArray();
			}
			else
			{
				// Files have no children, and hasChildren returns false for them, so the viewer
				// doesn't ask for their children.
				return null;
			}
		}

		public Object getParent(Object element)
		{
			if (element instanceof ContextFileCategory)
			{
				return ((ContextFileCategory) element).eContainer();
			}
			else if (element instanceof ContextFile)
			{
				return ((ContextFile) element).eContainer();
			}
			else
			{
				return null;
			}
		}

		public boolean hasChildren(Object element)
		{
			if (element instanceof ContextFileCategory)
			{
				// An empty category shows no expand arrow but stays visible as a row.
				ContextFileCategory cat = (ContextFileCategory) element;
				// Hide if empty
				if (cat.getFiles().size() > 0)
					return true;
				else
					return false;
			}
			else
			{
				return false;
			}
		}
		
		public Object[] getElements(Object inputElement)
		{
			// The input must be the TestSuite given in setModel; every category in its list
			// becomes a root row, empty or not.
			TestSuite ts = (TestSuite) inputElement;
			return ts.getContextFileCategories().toArray();
		}

		public void dispose()
		{
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
	}
	
	private static ContextFileCategory getCategory(ContextFile file)
	{
		// A file's container is its category; a file not yet added to any category gives null
		// here.
		ContextFileCategory cat = (ContextFileCategory) file.eContainer();
		return cat;
	}
	
	/**
	 * Handles the two checkbox columns; the name and path columns have no cell editor.
	 */
	private class CellModifier implements ICellModifier
	{
		/**
		 * Editable only for build or instrumentation, and only when the category (the element
		 * itself or the file's container) shows that column according to hasBuild or hasInstr.
		 */
		public boolean canModify(Object element, String property)
		{
			ContextFileCategory cat = null;
			if (element instanceof ContextFile) 
			{
				ContextFile file = (ContextFile) element;
				cat = getCategory(file);
			}
			else if (element instanceof ContextFileCategory)
			{
				cat = (ContextFileCategory) element;
			}
			if (cat != null) {
				if (P_BUILD.equals(property)) { 
					return hasBuild(cat);
				}
				else if (P_INSTR.equals(property)) { 
					return hasInstr(cat);
				}
				else {
					return false;
				}
			}
			return false;
		}

		public Object getValue(Object element, String property)
		{
			if (element instanceof ContextFile) 
			{
				ContextFile file = (ContextFile) element;
				if (P_BUILD.equals(property)) 
					return file.getIsBuild();
				else if (P_INSTR.equals(property))
					return file.getIsInstrumented();
			}
			else if (element instanceof ContextFileCategory)
			{
				ContextFileCategory cat = (ContextFileCategory) element;
				if (P_BUILD.equals(property)) {
					// A category reports FALSE when it is empty or mixed, so clicking a
					// half-checked category turns every file on. For example, files true and false
					// give null, so getValue yields FALSE, the checkbox editor toggles it to TRUE,
					// and modify sets both files to TRUE.
					if (cat.getFiles().size() == 0)
						return Boolean.FALSE;
					Boolean v = getBuildForFiles(cat);
					if (v == null)
						return Boolean.FALSE;
					else
						return v;
				}
				else if (P_INSTR.equals(property)) {
					if (cat.getFiles().size() == 0)
						return Boolean.FALSE;
					Boolean v = getInstrForFiles(cat);
					if (v == null)
						return Boolean.FALSE;
					else
						return v;
				}
			}
			return null;
		}

		public void modify(Object element, String property, Object value)
		{
			// JFace passes the TreeItem here rather than the model element, so the element is
			// taken from the item's data.
			TreeItem item = (TreeItem) element;
			Object obj = item.getData();
			if (obj instanceof ContextFile) {
				ContextFile file = (ContextFile) obj;
				if (P_BUILD.equals(property)) {
					Boolean nv = (Boolean) value;
					// Only a real change is applied. The parent category is refreshed with label
					// updates so its half-check image follows, then listeners are told through
					// fireModelChanged.
					if (!nv.equals(file.getIsBuild())) {
						file.setIsBuild((Boolean)value);
						tv_defs.refresh(file.eContainer(), true);
						fireModelChanged(file);
					}
				}
				else if (P_INSTR.equals(property)) {
					Boolean nv = (Boolean) value;
					if (!nv.equals(file.getIsInstrumented())) {
						file.setIsInstrumented((Boolean)value);
						tv_defs.refresh(file.eContainer(), true);
						fireModelChanged(file);
					}
				}
			}
			else if (obj instanceof ContextFileCategory) {
				ContextFileCategory cat = (ContextFileCategory) obj;
				if (P_BUILD.equals(property)) {
					Boolean nv = (Boolean) value;
					// A category edit writes the one value to every file, then refreshes and fires
					// on the category, even when no file actually changed.
					for(ContextFile f : cat.getFiles()) {
						f.setIsBuild(nv);
					}
					tv_defs.refresh(cat, true);
					fireModelChanged(cat);
				}
				else if (P_INSTR.equals(property)) {
					Boolean nv = (Boolean) value;
					for(ContextFile f : cat.getFiles()) {
						f.setIsInstrumented(nv);
					}
					tv_defs.refresh(cat, true);
					fireModelChanged(cat);
				}
			}
		}
	}
	
    public ContextDefinitionEBlock(IEditorBlock _parent)
    {
    	super(_parent);
    }
    
    /**
     * Builds the widgets and must run before setModel, which uses tv_defs and col_markers. It ends
     * by syncing the toolbar and tester mode; with no model yet, both tester items are disabled
     * and unselected, and add and delete are off.
     */
    public Control createControl(Composite parent, Object...args)
    {
        Composite cc = new Composite(parent, SWT.NONE);
        control = cc;
        cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        cc.setBackground(parent.getBackground());
        // Two grid columns: the description label and the toolbar share the first row, and the
        // tree composite spans both columns below them.
        cc.setLayout(new GridLayout(2, false));

		Label lb = new Label(cc, SWT.NONE);
		lb.setText(TSMSG.CTX_PAGE_DESCRIPTION);
		
		ToolBar tb = new ToolBar(cc, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));

		ti_refresh = new ToolItem(tb, SWT.PUSH);
		ti_refresh.setImage(IMG.Get("obj16/refresh.gif"));
		ti_refresh.setToolTipText(TSMSG.CTX_REFRESH_TESTED_TOOLTIP);
		ti_refresh.addSelectionListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);

		// The two radio items show the suite's tester mode. Clicks go through widgetSelected to
		// doChangeTesterMode, and updateTesterMode keeps their state in step with the model.
		ti_integrated = new ToolItem(tb, SWT.RADIO);
		ti_integrated.setImage(IMG.Get("obj16/tester_integrated.gif"));
		ti_integrated.setToolTipText(TSMSG.CTX_INTEGRATED_TESTER_TOOLTIP);
		ti_integrated.addSelectionListener(this);

		ti_separated = new ToolItem(tb, SWT.RADIO);
		ti_separated.setImage(IMG.Get("obj16/tester_separated.gif"));
		ti_separated.setToolTipText(TSMSG.CTX_SEPARATED_TESTER_TOOLTIP);
		ti_separated.addSelectionListener(this);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_add = new ToolItem(tb, SWT.NONE);
		ti_add.setImage(IMG.GetSharedImagewithOverlay("IMG_OBJ_FILE", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT));
		ti_add.setToolTipText(TSMSG.CTX_ADD_TOOLTIP);
		ti_add.addSelectionListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);
		
		ti_delete = new ToolItem(tb, SWT.NONE);
		ti_delete.setImage(IMG.GetSharedImage("IMG_TOOL_DELETE"));
		ti_delete.setToolTipText(TSMSG.CTX_REMOVE_TOOLTIP);
		ti_delete.addSelectionListener(this);

		Composite ctree = new Composite(cc, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ctree.setLayout(gl);
		ctree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		ctree.setBackground(parent.getBackground());

		// The marker column is created in ctree before the tree, and is bound to the viewer and
		// the marker registry once the viewer exists.
		col_markers = new TreeViewerColumnMarker(this, ctree);
		tv_defs = new TreeViewer(ctree, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		tv_defs.getTree().setLayoutData(gd);
		tv_defs.getTree().setHeaderVisible(true);
		tv_defs.getTree().setLinesVisible(true);
		tv_defs.getTree().addKeyListener(this);
		tv_defs.getTree().addFocusListener(this);
		// The column order here fixes the C_ indexes, the property names and the cell editor array
		// below; only the build and instrumentation columns get checkbox editors.
		Toolkit.addColumn(tv_defs, 3, TSMSG.CTX_FILE_COL_NAME);
		Toolkit.addColumn(tv_defs, 1, TSMSG.CTX_BUILD_COL_NAME);
		Toolkit.addColumn(tv_defs, 1, TSMSG.CTX_INSTR_COL_NAME);
		Toolkit.addColumn(tv_defs, 3, TSMSG.CTX_PATH_COL_NAME);
		tv_defs.setLabelProvider(new LabelProvider());
		tv_defs.setContentProvider(new ContentProvider());
		tv_defs.addSelectionChangedListener(this);
		tv_defs.setColumnProperties(new String[] { P_NAME, P_BUILD, P_INSTR, P_PATH });
		tv_defs.setCellModifier(new CellModifier());
		tv_defs.setCellEditors(new CellEditor[] { null, new CheckboxCellEditor(), new CheckboxCellEditor(), null });
		tv_defs.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event)
			{
				ISelection sel = event.getSelection();
				if (sel instanceof TreeSelection) {
					Object elem = ((TreeSelection) sel).getFirstElement();
					if (elem instanceof ContextFile) {
						String portablePath = QAFileUtil.expandMacros(((ContextFile)elem).getPortablePath()).toString();
				        OpenSourceFileAction open = new OpenSourceFileAction();
				        open.setFile(portablePath);
				        open.setLine(1);
				        open.run(null);
					}
				}
			}
		});
		col_markers.setViewer(tv_defs, (IMarkerRegistry) getAdapter(IMarkerRegistry.class));
        createActions();
        updateToolBar();
        updateTesterMode();
		createDragAndDrop();
        return control;
    }
	
	/**
	 * Redraws the marker column for event id 1, and always passes the event on to the base class
	 * for its result.
	 */
	public boolean processMarker(int eventId, IMarker marker)
	{
		if (eventId == 1)
		{
			col_markers.redraw();
		}
		return super.processMarker(eventId, marker);
	}
	
	/**
	 * Validation here only repaints the marker column.
	 */
	public void doValidate()
	{
		col_markers.redraw();
	}
    
	private Action a_quickfix;
	
	/**
	 * Must run after tv_defs and col_markers exist, because the column-edit and quick-fix actions
	 * take them; a_delete and the two column-edit actions become global handlers in focusGained.
	 */
	private void createActions()
	{
		a_delete = new DeleteAction();	
		a_edit_col_2 = new EditColumnAction(2, tv_defs);
		a_edit_col_3 = new EditColumnAction(3, tv_defs);
		a_quickfix = new TreeViewerQuickFixAction(tv_defs, col_markers, this);
		a_refresh = new RefreshAction();
	}

	/**
	 * Captured by dragStart and read by dragSetData; when a drag is allowed, it holds exactly one
	 * ContextFile.
	 */
	private ISelection drag_selection;
	
	/**
	 * Per category, the base folder last chosen in the add dialog; the map is created on the first
	 * confirmed dialog.
	 */
	private HashMap<ContextFileCategory, String> last_used_add_path;
	
	/**
	 * Both drag and drop allow only move. A file dragged out of the tree travels through
	 * ContextFileTransfert. Drops also accept file system paths, workspace resources, and CDT
	 * translation units from a local selection.
	 */
	private void createDragAndDrop()
	{
		int operations = DND.DROP_MOVE;
		Transfer[] types = new Transfer[]{ ContextFileTransfert.getInstance() };
		tv_defs.addDragSupport(operations, types, new DragSourceListener()
		{
			public void dragStart(DragSourceEvent event)
			{
				// Scans the selection, setting cat to null when the items come from different
				// categories and clearing only_file when a category row is included.
				StructuredSelection sel = (StructuredSelection) tv_defs.getSelection();
				boolean only_file = true;
				boolean init_cat = true;
				ContextFileCategory cat = null;
				Iterator<?> I = sel.iterator();
				while(I.hasNext()) {
					Object obj = I.next();
					ContextFileCategory c = null; 
					if (obj instanceof ContextFile) {
						ContextFile file = (ContextFile) obj;
						c = (ContextFileCategory) file.eContainer();
					}
					else if (obj instanceof ContextFileCategory) {
						only_file = false;
						c = (ContextFileCategory) obj;
					}
					else {
						throw new Error("unhandled selection: "+obj);
					}
					if (init_cat) {
						cat = c;
						init_cat = false;
					}
					else if (cat != c) {
						cat = null;
					}
				}
				// With size 1 and a file selected, the other two tests always pass; e.g. a single
				// selected category row gives only_file false, and the drag is refused.
				if (sel.size() == 1 && only_file && cat != null) {
					event.doit = true;
					drag_selection = sel;
				}
				else
				{
					event.doit = false;
				}
			}

			public void dragSetData(DragSourceEvent event)
			{
				// The model object itself is placed on the transfer singleton, which drop reads
				// back; event.data gets a fixed byte array.
				ContextFile file = (ContextFile) ((StructuredSelection)drag_selection).getFirstElement();
				ContextFileTransfert.getInstance().setContextFile(file);
				event.data = new byte[] { (byte)100, (byte)101, (byte)102 };
			}

			public void dragFinished(DragSourceEvent event)
			{}
		});

		types = new Transfer[]{ 
			ContextFileTransfert.getInstance(),
			FileTransfer.getInstance(), 
			ResourceTransfer.getInstance(), 
			LocalSelectionTransfer.getTransfer() };
		tv_defs.addDropSupport(operations, types, new DropTargetAdapter(){
			
			public void dropAccept(DropTargetEvent event)
			{
				// Refuses a drop on a category that can't take new files; drops on file rows pass
				// this check but are refused in drop.
				if (!(event.item instanceof TreeItem))
					return;
				TreeItem item = (TreeItem) event.item;
				Object obj = item.getData();
				if (obj instanceof ContextFileCategory) 
				{
					ContextFileCategory cat = (ContextFileCategory) obj;
					boolean can_drop = isCategoryHasAdd(cat);
					if (!can_drop)
						event.detail = DND.DROP_NONE;
				}
			}
	
			public void dragOver(DropTargetEvent event)
			{
				// Highlights categories that can take files and shows no feedback over file rows.
				event.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
				if (event.item instanceof TreeItem) 
				{
					TreeItem item = (TreeItem) event.item;
					Object obj = item.getData();
					if (obj instanceof ContextFileCategory) 
					{
						ContextFileCategory cat = (ContextFileCategory) obj;
						if (isCategoryHasAdd(cat))
							event.feedback |= DND.FEEDBACK_SELECT;
						else
							event.feedback |= DND.FEEDBACK_NONE;
					}
					else
					{
						event.feedback = DND.FEEDBACK_NONE;
					}
				}
			}
			
			public void drop(DropTargetEvent event)
			{
				// Each rejection sets DROP_NONE so the source doesn't treat the drop as a
				// completed move.
				if (event.data == null) 
				{
					/* Bad drop.  Do not process drop. */
					event.detail = DND.DROP_NONE;
					return;
				}
				
				if (!(event.item instanceof TreeItem)) {
					event.detail = DND.DROP_NONE;
					return;
				}

				TreeItem item = (TreeItem) event.item;
				Object obj = item.getData();
				if (!(obj instanceof ContextFileCategory)) {
					event.detail = DND.DROP_NONE;
					return;
				}
				ContextFileCategory cat = (ContextFileCategory) obj;
				
				ArrayList<ContextFile> to_add = new ArrayList<ContextFile>();
				
				if (FileTransfer.getInstance().isSupportedType(event.currentDataType)) 
				{
					String[] names = (String[]) event.data;
					for (String name : names) 
					{
						String portable_path = null;
						// A dropped name that matches a workspace member is stored in the
						// ${workspace_loc:...} form; any other name is kept as a plain portable
						// path.
						IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(name);
						if (res != null) {
							portable_path = "${workspace_loc:"+res.getFullPath().toPortableString()+"}";
						}
						else {
							IPath path = new Path(name);
							portable_path = path.toPortableString();
						}
						addIfNotExist(portable_path, cat, to_add);
					}
				}
				else if (ResourceTransfer.getInstance().isSupportedType(event.currentDataType)) 
				{
					// Only IFile resources are taken, so folders and projects are skipped; e.g.
					// the resource /P/src/a.c is stored as ${workspace_loc:/P/src/a.c}.
					IResource[] resources = (IResource[]) event.data;
					for (IResource res : resources) {
						if (res instanceof IFile) 
						{
							String portable_path = "${workspace_loc:"+res.getFullPath().toPortableString()+"}";
							addIfNotExist(portable_path, cat, to_add);
						}
					}
				}
				else if (LocalSelectionTransfer.getTransfer().isSupportedType(event.currentDataType)) 
				{
					// From a local selection only CDT translation units are used, each stored by
					// its workspace path.
					Object data = event.data;
					if (data instanceof TreeSelection)
					{
						TreeSelection ts = (TreeSelection) data;
						Iterator<?> I = ts.iterator();
						while(I.hasNext()) {
							Object sel = I.next();
							if (sel instanceof ITranslationUnit) 
							{
								ITranslationUnit file = (ITranslationUnit) sel;
								String portable_path = "${workspace_loc:"+file.getPath().toPortableString()+"}";
								addIfNotExist(portable_path, cat, to_add);
							}
						}
					}
				}
				else if (ContextFileTransfert.getInstance().isSupportedType(event.currentDataType)) 
				{
					// A file dragged from this tree is reused as it is, so execAddCommand moves it
					// into the target category; no duplicate check applies to it.
					ContextFile file = ContextFileTransfert.getInstance().getContextFile();
					if (file != null && event.item instanceof TreeItem) 
					{
						to_add.add(file);
					}
				}
				
				// Nothing happens if to_add is empty, e.g. when every dropped file is already in
				// the category.
				execAddCommand(TSMSG.CTX_CMD_DROP_FILE, cat, to_add);
			}
		});
	}

	/**
	 * Creates an entry with build and instrumentation on and appends it to added, unless cat
	 * already holds a file with exactly the same path string. Returns whether an entry was
	 * created. Paths that differ only in form, such as a macro form and an absolute path, count as
	 * different.
	 */
	private boolean addIfNotExist(String portable_path, ContextFileCategory cat, ArrayList<ContextFile> added)
	{
		boolean found = false;
		for(ContextFile cf : cat.getFiles()) {
			if (portable_path.equals(cf.getPortablePath())) {
				found = true;
				break;
			}
		}
		if (!found) {
			ContextFile cf = TestsuiteFactory.eINSTANCE.createContextFile();
			cf.setPortablePath(portable_path);
			cf.setIsBuild(true);
			cf.setIsInstrumented(true);
			added.add(cf);
			return true;
		}
		return false;
	}
	
	public Control getControl()
	{
		return control;
    }

	public TestSuite getModel()
	{
        return model;
    }
    
	public void setModel(Object _model)
	{
		// A suite without categories gets them from ModelAccess. Otherwise the simulated-files
		// category is removed from the suite's list, since the label provider has no label for it.
		// The viewer input, marker root, toolbar, tester mode and marker column are then synced in
		// that order.
		model = (TestSuite)_model;
		if (model.getContextFileCategories().size() == 0)
			ModelAccess.setContextFileCategories(model);
		else {
			ContextFileCategory cat = model.getContextFileCategory("com.ibm.rational.testrt.cfc.simulatedfiles");
			model.getContextFileCategories().remove(cat);
		}
		tv_defs.setInput(model);
		col_markers.setRoot(model);
		updateToolBar();
		updateTesterMode();
        doValidate();
    }
    
	/**
	 * Returns the one category shared by the selection (a selected category or a selected file's
	 * container), or null when nothing is selected or two categories are involved; e.g. a linked
	 * file plus the libraries row gives null.
	 */
	private ContextFileCategory getContextFileCategoryFromSelection()
	{
		StructuredSelection sel = (StructuredSelection) tv_defs.getSelection();
		if (sel.size() == 0)
			return null;
		ContextFileCategory cat = null;
		boolean init = true;
		Iterator<?> I = sel.iterator();
		while(I.hasNext()) {
			Object obj = I.next();
			ContextFileCategory c = null; 
			if (obj instanceof ContextFile) {
				ContextFile file = (ContextFile) obj;
				c = (ContextFileCategory) file.eContainer();
			}
			else if (obj instanceof ContextFileCategory) {
				c = (ContextFileCategory) obj;
			}
			else {
				throw new Error("unhandled selection: "+obj);
			}
			if (init) {
				cat = c;
				init = false;
			}
			else if (cat != c) {
				cat = null;
				break;
			}
		}
		return cat;
	}
	
	/**
	 * Reads an extension property from the QA configuration of the C project that owns the edited
	 * resource; on CoreException it logs and returns null.
	 */
	private String getFileExt(String property)
	{
		try 
		{
			IResource res = (IResource) getAdapter(IResource.class);
			ICProject prj = TestRTMBuild.getDefault().getCProject(res.getProject());
			QAConfiguration qc = TestRTMBuild.getDefault().getQAConfiguration(prj);
			String ext = (String)qc.property(property);
			return ext;
		}
		catch (CoreException x)
		{
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			return null;
		}
	}

	/**
	 * Builds the dialog filters for a category, e.g. libraries give the static and dynamic library
	 * extensions plus *.*. Tested files match no branch and get null, so the dialog is left
	 * without filters.
	 */
	private String[] getFileExt(ContextFileCategory cat)
	{
		ArrayList<String> extList = new ArrayList<String>();
		if (cat.isCategory("com.ibm.rational.testrt.cfc.libraries"))
		{
			extList.add("*."+getFileExt("libraryStaticExt"));
			extList.add("*."+getFileExt("libraryDynamicExt"));	
		}
		else if (cat.isCategory("com.ibm.rational.testrt.cfc.linkedfiles"))
		{
			extList.add("*."+getFileExt("objectExt"));
		}
		else if (cat.isCategory("com.ibm.rational.testrt.cfc.additionalsources"))
		{
			extList.add("*."+getFileExt("sourceExt"));
		}
		if (extList == null || extList.isEmpty())
		{
			return null;
		}
		else
		{
			extList.add("*.*");
			return extList.toArray(new String[extList.size()]);
		}
	}
	
	private void doAdd()
	{
		// Callers enable or invoke this only when getSelectedCategories finds one category that
		// can take files; any other selection raises an Error here.
		ContextFileCategory cat = getContextFileCategoryFromSelection();
		if (cat == null)
			throw new Error("Must be called with a category selected");
		QAFileDialog dlg = new QAFileDialog(control.getShell());
		dlg.setMode(8);
		dlg.setTitle(TSMSG.CTX_ADD_DLG_TITLE);
		String[] ext = getFileExt(cat);
		if (ext != null)
		{
			dlg.setFilters(ext);
		}

		// The dialog starts in the folder last used for this category, or else in one of the
		// folders used for other categories; with no history, the dialog's default applies.
		if (last_used_add_path != null) {
			String last_path = last_used_add_path.get(cat);
			if (last_path == null) {
				Collection<String> vs = last_used_add_path.values();
				if (vs.size() > 0)
					last_path = vs.iterator().next();
			}
			dlg.setBasePath(last_path);
		}

		if (dlg.open() == Window.OK)
		{
			if (last_used_add_path == null)
				last_used_add_path = new HashMap<ContextFileCategory, String>();
			last_used_add_path.put(cat, dlg.getBasePath());
			String file = dlg.getSelection();
			if (file != null) {
				ArrayList<ContextFile> to_add = new ArrayList<ContextFile>();
				// The dialog's selection may list several files joined by ", ", and each becomes
				// its own entry unless already present.
				String[] files = file.split(", ");
				for(int i=0;i<files.length;i++) {
					addIfNotExist(files[i], cat, to_add);
				}
				execAddCommand(TSMSG.CTX_CMD_ADD_FILE, cat, to_add);
			}
		}
	}
	
	/**
	 * Wraps the add in an undoable command, and does nothing for an empty list. execute records
	 * the old selection and each file's current category before primExec, because after addAll a
	 * moved file's container is cat. Undo removes the files and puts each one that had a recorded
	 * category back there; new files had none and simply disappear.
	 */
	private void execAddCommand(String cmd_name, final ContextFileCategory cat, final List<ContextFile> to_add)
	{
		if (to_add.size() > 0)
		{
			Command cmd = new Command(cmd_name) {
				ISelection old;
				ArrayList<ContextFileCategory> origins;
				public void execute() {
					old = tv_defs.getSelection();
					origins = new ArrayList<ContextFileCategory>();
					for (ContextFile f : to_add)
						origins.add((ContextFileCategory) f.eContainer());
					primExec();
				}
				// Adds all the files, refreshes the whole tree, then selects and reveals the new
				// entries.
				private void primExec() {
					cat.getFiles().addAll(to_add);
					tv_defs.refresh();
					tv_defs.setSelection(new StructuredSelection(to_add), true);
				}
				public void redo() {
					revealEditor();
					primExec();
				}
				public void undo() {
					revealEditor();
					cat.getFiles().removeAll(to_add);
					for (int i = 0; i < to_add.size(); i++) {
						if (origins.get(i) != null)
							origins.get(i).getFiles().add(to_add.get(i));
					}
					tv_defs.refresh();
					tv_defs.setSelection(old);
				}
			};
			CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	private void doDelete()
	{
		// Collects only the selected files and ignores category rows. cat ends up as their common
		// category, or null when they span several, which picks the removal path inside the
		// command.
		StructuredSelection ss = (StructuredSelection) tv_defs.getSelection();
		final ArrayList<ContextFile> files = new ArrayList<ContextFile>();
		ContextFileCategory cat = null;
		boolean init_cat = true;
		Iterator<?> I = ss.iterator();
		while(I.hasNext()) {
			Object obj = I.next();
			if (obj instanceof ContextFile) {
				ContextFile f = (ContextFile) obj;
				files.add(f);
				if (init_cat) {
					cat = (ContextFileCategory) f.eContainer();
					init_cat = false;
				}
				else if (cat != f.eContainer()) {
					cat = null;
				}
			}
		}
		final ContextFileCategory final_cat = cat;
		// The count in the message is the whole selection size, category rows included. With more
		// than 15 files only the first 10 are listed, e.g. 20 files list 10 and report 10 more.
		String msg = NLS.bind(TSMSG.CTX_REMOVE_MSG, new Integer(ss.size()));
		boolean shorter = files.size() > 15;
		int i = 0;
		for(ContextFile f : files) {
			msg += "\n\t"+truncateFilename(f.getPortablePath());
			i++;
			if (shorter && i == 10)
				break;
		}
		if (shorter) {
			int missed = files.size() - 10;
			msg += "\n\t..."+NLS.bind(TSMSG.CTX_REMOVE_MSG_MORE, new Integer(missed));
		}
		
		// Nothing changes unless the user confirms the question.
		if (MessageDialog.openQuestion(control.getShell(), TSMSG.CTX_REMOVE_LABEL, msg)) 
		{
			Command cmd = new Command(TSMSG.CTX_REMOVE_LABEL) {
				ISelection old;
				ArrayList<ContextFileCategory> owners;
				// Owners are recorded before primExec, because removal clears each file's
				// container, and undo needs them when the files came from several categories.
				public void execute() {
					old = tv_defs.getSelection();
					owners = new ArrayList<ContextFileCategory>();
					for(ContextFile f : files)
						owners.add((ContextFileCategory) f.eContainer());
					primExec();
				}
				private void primExec() {
					if (final_cat == null) {
						for(ContextFile f : files) {
							ContextFileCategory c = (ContextFileCategory) f.eContainer();
							c.getFiles().remove(f);
						}
						tv_defs.refresh();
					}
					else {
						final_cat.getFiles().removeAll(files);
						tv_defs.refresh(final_cat);
					}
				}
				public void redo() {
					revealEditor();
					primExec();
					tv_defs.setSelection(old);
				}
				// With one category, the files are re-appended at the end of its list; with
				// several, each goes back to its recorded owner, also at the end.
				public void undo() {
					revealEditor();
					if (final_cat == null) {
						for(int j=0;j<files.size();j++) {
							owners.get(j).getFiles().add(files.get(j));
						}
						tv_defs.refresh();
					}
					else {
						final_cat.getFiles().addAll(files);
						tv_defs.refresh(final_cat);
					}
					tv_defs.setSelection(new StructuredSelection(files), true);
				}
			};
			CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * Records the old flag on execute; redo re-applies the new value and undo restores the old
	 * one, and each re-syncs the radio items.
	 */
	private void doChangeTesterMode(final boolean is_separate)
	{
		Command cmd = new Command(TSMSG.CTX_CMD_CHANGE_TESTER_MODE) {
			Boolean old_value;
			public void execute() {
				old_value = model.getIsSeparateTester();
				primExec();
			}
			private void primExec() {
				model.setIsSeparateTester(is_separate);
				updateTesterMode();
			}
			public void redo() {
				revealEditor();
				model.setIsSeparateTester(is_separate);
				updateTesterMode();
			}
			// Undo is offered only while the tested-files category holds exactly one file, the
			// same condition under which updateTesterMode enables the radio items.
			public boolean canUndo() {
				ContextFileCategory cat = model.getContextFileCategory("com.ibm.rational.testrt.cfc.testedfiles");
				if (cat != null && cat.getFiles().size()==1)
					return true;
				return false;
			}
			public void undo() {
				revealEditor();
				model.setIsSeparateTester(old_value);
				updateTesterMode();
			}
		};
		CommandStack cs = (CommandStack)getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	/**
	 * Asks the suite diagram block to update its tested files list; if the adapter is another kind
	 * of diagram block, or none, nothing happens.
	 */
	void doRefresh()
	{
		AbstractDiagramEBlock b = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
		if (b instanceof TestSuiteDiagramEBlock) {
			((TestSuiteDiagramEBlock)b).updateTestedFilesList();
		}
	}

	/**
	 * Called by undo and redo so the change can be seen: it clears the diagram selection and
	 * brings this block's tab to the front. The diagram adapter must be a TestSuiteDiagramEBlock,
	 * as it is cast to one.
	 */
	void revealEditor()
	{
		AbstractDiagramEBlock b = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
		b.setSelection(null);
		TestSuiteDataEBlock db = ((TestSuiteDiagramEBlock)b).getTestSuiteDataEBlock();
		db.revealTab(this);
    }
    
	/**
	 * Shortens paths of 65 or more characters for the delete dialog. A last segment over 60
	 * characters becomes its first 44 and last 44 characters around "...". Otherwise segments are
	 * taken alternately from the end and the start: for a/b/c/d/e it tries e, then a, then d, then
	 * b. It stops before a candidate would bring left, right, the candidate and two separators to
	 * 60 or more, giving a/b/.../d/e.
	 */
	private String truncateFilename(String filename)
	{
		if (filename.length() >= 65) {
			String ssep;
			char sep = File.separatorChar;
			// The separator is wrapped in a regex character class, and a backslash needs escaping
			// inside it.
			if (sep == '\\')
				ssep = "[\\\\]";
			else
				ssep = "["+sep+"]";
			String[] parts = filename.split(ssep);
			String lastname = parts[parts.length-1];
			if (lastname.length() > 60) {
				return lastname.substring(0, 44)+"..."+lastname.substring(lastname.length()-44);
			}
			StringBuffer left = new StringBuffer();
			String right = "";
			int ir = parts.length-1;
			int il = 0;
			boolean add_left = false;
			while(true) {
				String n = parts[add_left?il:ir];
				int len = left.length()+1+n.length()+1+right.length();
				if (len >= 60)
					break;
				if (add_left) {
					left.append(n);
					left.append(File.separatorChar);
				}
				else {
					right = File.separator+n+right;
				}
				if (add_left)
					il++;
				else
					ir--;
				add_left = !add_left;
			}
			left.append("...");
			left.append(right);
			return left.toString();
				
		}
		return filename;
	}
    
	/**
	 * Returns the categories touched by the selection, with each file adding its container once.
	 * It stores in only_file[0] whether the selection held files only; pass null to skip that
	 * flag. An empty selection gives an empty list and true.
	 */
	private ArrayList<ContextFileCategory> getSelectedCategories(boolean[] only_file)
	{
		StructuredSelection ss = (StructuredSelection) tv_defs.getSelection();
		ArrayList<ContextFileCategory> cats = new ArrayList<ContextFileCategory>();
		boolean of = true;
		Iterator<?> I = ss.iterator();
		while(I.hasNext()) {
			Object obj = I.next();
			if (obj instanceof ContextFile) {
				ContextFile file = (ContextFile) obj;
				ContextFileCategory cat = (ContextFileCategory) file.eContainer();
				if (!cats.contains(cat))
					cats.add(cat);
			}
			else if (obj instanceof ContextFileCategory) {
				of = false;
				cats.add((ContextFileCategory)obj);
			}
			else {
				of = false;
			}
		}
		if (only_file != null)
			only_file[0] = of;
		return cats;
	}

	/**
	 * Add is enabled when the selection touches exactly one category that accepts new files.
	 * Delete also needs a non-empty selection of files only, so tested files can't be removed from
	 * the toolbar. E.g. two library files give add and delete on; a library file plus a linked
	 * file give both off.
	 */
	private void updateToolBar()
	{
		StructuredSelection ss = (StructuredSelection) tv_defs.getSelection();
		int num = ss.size();
		boolean only_file[] = new boolean[1];
		ArrayList<ContextFileCategory> cats = getSelectedCategories(only_file);
		boolean add = false;
		if (cats.size() == 1) {
			ContextFileCategory cat = cats.get(0);
			add = isCategoryHasAdd(cat);
		}
		ti_add.setEnabled(add);
		ti_delete.setEnabled(ti_add.getEnabled() && num > 0 && only_file[0]);
	}

	private void updateTesterMode()
	{
		// The tester-mode items are enabled only when the model's tested-files category holds
		// exactly one file. Their selection mirrors getIsSeparateTester, or both are cleared when
		// there is no model.
		boolean en;
		if (model == null) {
			en = false;
		}
		else {
			ContextFileCategory cat = model.getContextFileCategory("com.ibm.rational.testrt.cfc.testedfiles");
			en = (cat.getFiles().size() == 1);
		}
		ti_separated.setEnabled(en);
		ti_integrated.setEnabled(en);
		if (model == null) {
			ti_separated.setSelection(false);
			ti_integrated.setSelection(false);
		}
		else {
			ti_separated.setSelection(model.getIsSeparateTester());
			ti_integrated.setSelection(!model.getIsSeparateTester());
		}
	}
	
	/**
	 * True for libraries, linked files and additional sources, the categories that the add item,
	 * INSERT and drops can fill.
	 */
	private static boolean isCategoryHasAdd(ContextFileCategory cat)
	{
		if (!cat.isCategory("com.ibm.rational.testrt.cfc.libraries")	
			&& !cat.isCategory("com.ibm.rational.testrt.cfc.linkedfiles")
			&& !cat.isCategory("com.ibm.rational.testrt.cfc.additionalsources")
			)
			return false;
		return true;
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	/**
	 * Dispatches toolbar clicks; any other source raises an Error.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		if (src == ti_refresh)
			doRefresh();
		else if (src == ti_add)
			doAdd();
		else if (src == ti_delete)
			doDelete();
		else if (src == ti_separated)
			doChangeTesterMode(true);
		else if (src == ti_integrated)
			doChangeTesterMode(false);
		else
			throw new Error("Unhandled source: "+src);
	}

	public void selectionChanged(SelectionChangedEvent e)
	{
		// Any tree selection change re-evaluates which toolbar items are enabled.
		updateToolBar();
	}

	public void keyPressed(KeyEvent e)
	{
		// INSERT runs the add dialog when the selection sits in one category that can take files;
		// the key is consumed either way.
		if (e.keyCode == SWT.INSERT)
		{
			ArrayList<ContextFileCategory> cats = getSelectedCategories(null);
			if (cats.size() == 1 && isCategoryHasAdd(cats.get(0)))
				doAdd();
			e.doit = false;
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void focusGained(FocusEvent e)
	{
		// While the tree has focus, the workbench Delete and the two column-edit commands go to
		// this block's actions; focusLost clears them so they don't act on this tree from other
		// parts.
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
    	bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete); 
    	bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", a_edit_col_2);
    	bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", a_edit_col_3);
	}

	public void focusLost(FocusEvent e)
	{
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
    	bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null); 
    	bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", null);
    	bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", null);
	}

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		tv_defs.setSelection((ISelection) selection, true);
	}
}
