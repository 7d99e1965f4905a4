/*
 * Shows a test suite's stubbed functions in a filterable, sortable table with tool bar buttons for
 * adding, deleting and opening stubs, and flags stubs whose symbol no longer resolves to a
 * function in the C project. setModel fills the table, waiting for the CDT indexer when it is
 * busy. Edits go through GEF commands on the editor's command stack so they can be undone. Filter
 * typing is debounced by a timer, and run results are loaded on a background thread, then applied
 * on the display thread. Sort column, sort direction and the prototype toggle are saved when the
 * control is disposed and read back when it is created.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.test.model.FunctionSelector;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.test.ui.utils.AbstractContextMenu;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TableViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.actions.AbstractDeleteAction;
import com.ibm.rational.testrt.ui.dialogs.TestAssetSelectionDialog;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.actions.AbstractAddElementAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractQuickFixAction;
import com.ibm.rational.testrt.ui.editors.actions.TableViewerQuickFixAction;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.TextFilter;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.index.IndexerSetupParticipant;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Editor block for the stubs tab. It listens to its own tool items, combo, columns, filter text,
 * table selection, table focus and disposal, and dispatches each event by source. Every other
 * method expects createControl to have run first, because the widget and action fields are set
 * only there.
 */
public class StubsEBlock extends AbstractEditorBlock implements SelectionListener, ISelectionChangedListener, ModifyListener, FocusListener, DisposeListener {
	/**
	 * Editor block control
	 */
	private Control control;
	
	/**
	 * Text of the text filter edit box
	 */
	private Text txt_filter;
	/**
	 * Text of the text filter
	 */
	private TextFilter filter = new TextFilter(null);
	
	/**
	 * Selection of the text filter filtering mode
	 */
	private Combo cmb_filter;
	
	/**
	 * TableViewer containing the stub requirements
	 */
	private TableViewer tv_stubs;
	
	/*
	 * Table's columns 
	 */
	private TableColumn tc_stubs;
	/**
	 * Header columns in table order, so index 0 is the function, 1 the file and 2 the results;
	 * getColumn and getColumnIndex map between these and the persisted sort column number.
	 */
	private TableColumn tc_files;
	private TableColumn tc_results;
	
	/**
	 * Tool items created in createControl. widgetSelected identifies its source by reference
	 * comparison against these items.
	 */
	private ToolItem ti_add;
	private ToolItem ti_open;
	private ToolItem ti_display_prototype;
	private ToolItem ti_delete;

	/**
	 * Marker column drawn beside the table; it is redrawn whenever the rows or the markers change
	 * so that its icons line up with the visible rows.
	 */
	private TableViewerColumnMarker col_markers;
	
	/**
	 * Actions mirroring the tool items, bound as global handlers while the table has focus and
	 * used by the context menu; their enablement is copied from the tool items in updateToolBar.
	 */
	private Action a_delete;
	private Action a_open;
	private Action a_add;
	private Action a_quickfix;
	
	/**
	 * Flag indicating whether the complete function prototype is displayed or only the function name
	 */
	private boolean display_function_prototype = true;
	
	/**
	 * Most severe marker on the stub editor control
	 */
	private int max_severity;
	
	/**
	 * Test suite model shown on this control
	 */
	private TestSuite model;
	
	/**
	 * Current test suite run
	 */
	private Run run_results;
	
	/**
	 * Flag indicating whether the test suite results are being loaded
	 */
	private boolean loading_results;
	
	/**
	 * Test asset C model project containing this stub requirement
	 */
	private ICProject project;
	
	/**
	 * Timer used by the filter
	 */
	private Timer filter_timer;

	// Properties
	private static final String P_SORT_COLUMN			= "SortColumn.StubsEBlock.testsuite.tesrt.ibm.com";
	/**
	 * Each value is stored as text: the column index and the SWT direction constant as integers,
	 * and the flag as "true" or "false".
	 */
	private static final String P_SORT_DIRECTION		= "SortDirection.StubsEBlock.testsuite.tesrt.ibm.com";
	private static final String P_DISPLAY_FUNCTION_PROTOTYPE	= "DisplayFctPrototype.StubsEBlock.testsuite.tesrt.ibm.com";
	
	/**
	 * Thread loading the test results for this editor block
	 */
	private LoadRunResultsThread results_loader;
	
	/**
	 * The editor block displays a list of stubbed functions. Whenever possible, the list displays the C signature
	 * of the function. But the C signature of a function can be obtained only if the function is known in the
	 * C model. When a stub requirement references an inexistant C function, the symbol name of the stubbed
	 * function is displayed instead.
	 */

	private static String getDisplayFileName(IFunctionDeclaration fct) {
		// Null-safe, so the sorter and filter can pass the result of getFunction even when it is
		// null.
		ITranslationUnit fu = fct == null ? null : fct.getTranslationUnit();
		if (fu != null) {
			// The workspace root location is removed from the front of the path to shorten it. For
			// example, "/ws/proj/src/a.c" with root "/ws" gives "/proj/src/a.c", and a path
			// outside the root is returned whole.
			String pp = fu.getPath().toPortableString();
			String wp = ResourcesPlugin.getWorkspace().getRoot().getLocation().toPortableString();
			if (pp.startsWith(wp))
				pp = pp.substring(wp.length());
			return pp;
		}
		else {
			// An empty string rather than null, so the String.compareTo calls in Sorter never get
			// a null argument.
			return "";
		}
	}
	
	/**
	 * Text shown for a stub whose function cannot be resolved: the symbol name cut at its first
	 * '#'. For example, "foo#2" gives "foo", and a name without '#' is returned whole.
	 */
	public static String GetDisplaySymbolName(StubbedFunction sf) {
		String s = sf.getSymbolName();
		int i = s.indexOf('#');
		if (i >= 0)
			s = s.substring(0, i);
		return s;
	}
	
	/**
	 * Table label provider used to display stubbed function fields
	 */
	private class LabelProvider implements ITableLabelProvider {
		/**
		 * Column 0 always shows the stub icon. Column 2 shows the check status icon only when
		 * results are loaded and the stub has an id with a recorded result.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			switch (columnIndex) {
			case 0:
				return IMG.Get("obj16/stub_behavior.gif");
			case 1:
				return null;
			case 2:
				if (run_results != null) {
					StubbedFunction sf = (StubbedFunction) element;
					String id = sf.getExistingId();
					if (id != null) {
						StubbedFunctionResult sfr = run_results.getStubbedFunctionResults().get(id);
						if (sfr != null)
							return IMG.GetCheckStatus(sfr.getStatus(), true);
					}
				}
				return null;
			}
			return null;
		}
		
		public String getColumnText(Object element, int columnIndex) {
			StubbedFunction sf = (StubbedFunction) element;
			// The lookup runs for every cell, so each repaint queries the C model through
			// TestAssetAccess once per column.
			IFunctionDeclaration fct = getFunction(sf);
			
			if (fct != null) {				// The stubbed function can be resolved in the C/C++ model
				switch (columnIndex) {
				case 0:
					// The tool bar toggle chooses between the full prototype text and the bare
					// function name.
					return display_function_prototype ? TestAssetAccess.getFunctionPrototype(fct) : fct.getElementName();
				case 1:
					return getDisplayFileName(fct);
				}
			}
			else {							// The stubbed function cannot be resolved in the C/C++ model
				switch (columnIndex) {
				case 0:
					// An unresolved stub has no file, so its column 1 stays empty.
					return GetDisplaySymbolName(sf);
				}
			}
			
			// The else below belongs to the inner null test on run_results: while a load is
			// running and no results are set, the results cell shows the loading text instead of a
			// call count.
			if (columnIndex == 2)
				if (run_results != null) {
					String id = sf.getExistingId();
					if (id != null) {
						StubbedFunctionResult sfr = run_results.getStubbedFunctionResults().get(id);
						if (sfr != null)
							return NLS.bind(TSMSG.STB_RESULTS_LABEL, sfr.getTotalNumberOfCalls());
					}
				}
				else if (loading_results)
					return TSMSG.STB_LOADING_RESULTS;
			return null;
		}
		
		public void addListener(ILabelProviderListener listener){
			//no action
		}
		public void dispose() {
			// no action
		}
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}
		public void removeListener(ILabelProviderListener listener){
			//no action
		}	
	};
	
	/**
	 * Table viewer filter implementation. This filter is used to hide stubbed functions which do not match the
	 * current filter text
	 */
	private class Filter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// An empty filter lets every row through, including stubs that cannot be resolved.
			if (filter.isEmpty()) return true;
			StubbedFunction sf = (StubbedFunction) element;
			// Combo index 0 matches on name or file, 1 on name only and 2 on file only, following
			// the order of the items added in createControl. For example, the text "io" in mode 0
			// keeps a function named "read_io" whatever its file.
			int in = cmb_filter.getSelectionIndex();
			boolean select_name = false;
			IFunctionDeclaration fct = getFunction(sf);
			// A non-empty filter hides every stub that does not resolve, because there is no name
			// or file to match against.
			if (fct == null) return false;
			if (in == 0 || in == 1) {
				select_name = fct.getElementName() != null && filter.select(fct.getElementName());
				if (in == 1) return select_name;
			}
			boolean select_file = false;
			if (in == 0 || in == 2) {
				String fn = getDisplayFileName(fct);
				select_file = fn != null && filter.select(fn);
				if (in == 2) return select_file;
			}
			return select_name || select_file;
		}
	}
	
	/**
	 * Table viewer sort enhancement providing stubbed function fields ordering
	 */
	private class Sorter extends ViewerSorter {
		/**
		 * Column index as returned by getColumnIndex, and the SWT.UP or SWT.DOWN direction;
		 * compare reverses its result for SWT.DOWN.
		 */
		int direction, column;
		
		public Sorter(int _col, int _dir) {
			super();
			this.direction = _dir;
			this.column = _col;
		}

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			StubbedFunction r1 = (StubbedFunction) e1;
			StubbedFunction r2 = (StubbedFunction) e2;
	        IFunctionDeclaration f1 = getFunction(r1);
	        IFunctionDeclaration f2 = getFunction(r2);
			int cmp = 0;
			switch (column) {
			case 0:
				{
					// Sorting by function uses the plain element name even when prototypes are
					// shown, and falls back to the display symbol name for unresolved stubs. Ties
					// are broken by file.
					String s1 = f1 == null ? GetDisplaySymbolName(r1) : f1.getElementName();
					String s2 = f2 == null ? GetDisplaySymbolName(r2) : f2.getElementName();
					cmp = s1.compareTo(s2);
					if (cmp == 0) {
						s1 = getDisplayFileName(f1);
						s2 = getDisplayFileName(f2);
						cmp = s1.compareTo(s2);
					}
				}
				break;
			case 1:
				{
					// Unresolved stubs have an empty file name, so in ascending order they sort
					// before resolved ones. Ties are broken by name.
					String s1 = getDisplayFileName(f1);
					String s2 = getDisplayFileName(f2);
					cmp = s1.compareTo(s2);
					if (cmp == 0) {
						s1 = f1 == null ? GetDisplaySymbolName(r1) : f1.getElementName();
						s2 = f2 == null ? GetDisplaySymbolName(r2) : f2.getElementName();
						cmp = s1.compareTo(s2);
					}
				}
				break;
			case 2:
				{
					// All rows compare equal while results load, so the order stays fixed until
					// the loader finishes.
					if (loading_results) return 0;
					if (run_results != null) {
						StubbedFunctionResult sfr1 = run_results.getStubbedFunctionResults().get(r1.getExistingId());
						StubbedFunctionResult sfr2 = run_results.getStubbedFunctionResults().get(r2.getExistingId());
						// A stub with no result, or with no run at all, ranks as NONE.
						CheckStatus st1 = sfr1 == null ? CheckStatus.NONE : sfr1.getStatus();
						CheckStatus st2 = sfr2 == null ? CheckStatus.NONE : sfr2.getStatus();
						int v1;
						switch (st1) {
						case OK: v1 = 1; break;
						case KO: v1 = 2; break;
						case NOCHECK: v1 = 4; break;
						case INCONCLUSIVE: v1 = 3; break;
						case NONE: v1 = 5; break;
						default: throw new Error("unhandled status: "+st1);
						}
						int v2;
						switch (st2) {
						case OK: v2 = 1; break;
						case KO: v2 = 2; break;
						case NOCHECK: v2 = 4; break;
						case INCONCLUSIVE: v2 = 3; break;
						case NONE: v2 = 5; break;
						default: throw new Error("unhandled status: "+st2);
						}
						// The subtraction is reversed, so ascending order puts higher ranks first:
						// NONE, NOCHECK, INCONCLUSIVE, KO, then OK. For example, an OK row (1)
						// against a KO row (2) gives 2 - 1 = 1, which places the OK row after the
						// KO row.
						cmp = v2 - v1;
					}
				}
				break;
			}
			
			if (direction == SWT.DOWN)
				cmp = - cmp;
			return cmp;
		}
	};

	/**
	 * Delete action implementation
	 */
	private class DeleteAction extends AbstractDeleteAction {
		@Override
		public void run() {
			doDelete();
		}
	}
	
	/**
	 * Add action implementation
	 */
	private class AddAction extends AbstractAddElementAction {
		public AddAction() {
			super();
			setImageDescriptor(IMG.GetImageDescriptor("obj16/stub_behavior_new.gif"));
		}
		@Override
		public void run() {
			doAdd();
		}
	}

	/**
	 * Open action implementation
	 */
	private class OpenAction extends AbstractAddElementAction {
		public OpenAction() {
			super();
			setImageDescriptor(CIMG.GetImageDescriptor("lang16/function_obj.gif"));
		}
		@Override
		public void run() {
			doOpen();
		}
	}

	/**
	 * Context menu implementation
	 */
	private class ContextMenu extends AbstractContextMenu {
		
		public ContextMenu(IEditorBlock parent, Control ctrl) {
			super(parent, ctrl);
		}
		
		@Override
		public void menuDetected(MenuDetectEvent e) {
			// The menu is rebuilt on each right click, so it always shows the actions as they
			// currently stand.
			if (menu != null) menu.dispose();
			menu = null;
			need_separator = false;
			createItem(a_add);
			createSeparator();
			createItem(a_delete);
			if (menu != null) {
				menu.setLocation(e.x, e.y);
				menu.setVisible(true);
			}
		}
	}
	
	public StubsEBlock(IEditorBlock _parent) {
		super(_parent);
	}
	
	/**
	 * Lays out a two-column grid. The first row holds the description label and the tool bar. A
	 * filter row and then a table row each span both columns, and the table row pairs the marker
	 * column with the table.
	 */
	public Control createControl(Composite parent, Object ... args) {
		Composite cc = new Composite(parent, SWT.NONE);
		this.control = cc;
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		cc.setBackground(parent.getBackground());
		cc.setLayout(new GridLayout(2, false));
		cc.addDisposeListener(this);
		
		Label l = new Label(cc, SWT.NONE);
		l.setText(TSMSG.STB_PAGE_DESCRIPTION);
		
		ToolBar tb = new ToolBar(cc, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		
		ti_add = new ToolItem(tb, SWT.NONE);
		ti_add.setImage(IMG.Get("obj16/stub_behavior_new.gif"));
		ti_add.setToolTipText(TSMSG.STB_ADD_TOOLTIP);
		ti_add.addSelectionListener(this);

		ti_open = new ToolItem(tb, SWT.NONE);
		ti_open.setImage(CIMG.Get("lang16/function_obj.gif"));
		ti_open.setToolTipText(TSMSG.STB_OPEN_TOOLTIP);
		ti_open.addSelectionListener(this);

		ti_display_prototype = new ToolItem(tb, SWT.CHECK);
		ti_display_prototype.setImage(IMG.Get("obj16/function_prototype.gif"));
		ti_display_prototype.setToolTipText(TSMSG.STB_DISPLAY_PROTOTYPE_TOOLTIP);
		ti_display_prototype.addSelectionListener(this);
		
		// With no stored value the prototype is displayed. Otherwise the stored text is parsed, so
		// anything other than "true" turns it off.
		String sdp = this.getPersistentProperty(P_DISPLAY_FUNCTION_PROTOTYPE);
		if (sdp == null)
			display_function_prototype = true;
		else
			this.display_function_prototype = Boolean.parseBoolean(sdp);
		ti_display_prototype.setSelection(display_function_prototype);
		
		new ToolItem(tb, SWT.SEPARATOR);

		ti_delete = new ToolItem(tb, SWT.NONE);
		ti_delete.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
		ti_delete.setToolTipText(TSMSG.STB_DEL_TOOLTIP);
		ti_delete.addSelectionListener(this);
		
		Composite cf = new Composite(cc, SWT.NONE);
		cf.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		cf.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cf.setLayout(gl);
		
		l = new Label(cf, SWT.NONE);
		l.setText(TSMSG.REQ_FILTER_LABEL);
		
		txt_filter = new Text(cf, SWT.BORDER | SWT.SINGLE);
		txt_filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_filter.addModifyListener(this);
		txt_filter.setToolTipText(UMSG.TEXT_FILTER_TOOLTIP);
		
		cmb_filter = new Combo(cf, SWT.BORDER | SWT.READ_ONLY);
		cmb_filter.add(TSMSG.STB_FTR_NAME_OR_FILE_LABEL);
		cmb_filter.add(TSMSG.STB_FTR_NAME_ONLY_LABEL);
		cmb_filter.add(TSMSG.STB_FTR_FILE_ONLY_LABEL);
		cmb_filter.select(0);
		cmb_filter.addSelectionListener(this);
		
		Composite ct = new Composite(cc, SWT.NONE);
		ct.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		ct.setBackground(parent.getBackground());
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		ct.setLayout(gl);

		col_markers = new TableViewerColumnMarker(this, ct);
		
		tv_stubs = new TableViewer(ct, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		tv_stubs.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_stubs.getTable().setHeaderVisible(true);
		tv_stubs.getTable().setLinesVisible(true);
		
		tc_stubs   = Toolkit.addColumn(tv_stubs, 1, TSMSG.STB_COLUMN_FUNCTION_LABEL);
		tc_files   = Toolkit.addColumn(tv_stubs, 2, TSMSG.STB_COLUMN_FILE_LABEL);
		tc_results = Toolkit.addColumn(tv_stubs, 1, TSMSG.STB_COLUMN_RESULTS_LABEL);

		tc_stubs.addSelectionListener(this);
		tc_files.addSelectionListener(this);
		tc_results.addSelectionListener(this);
		
		// An absent or unknown stored column falls back to the function column, and an absent
		// direction falls back to SWT.UP.
		TableColumn sc = getColumn(getPersistentProperty(P_SORT_COLUMN));
		String sdir = getPersistentProperty(P_SORT_DIRECTION);
		int dir = sdir == null ? SWT.UP : Integer.parseInt(sdir);
		
		tv_stubs.setContentProvider(new ListContentProvider());
		tv_stubs.setLabelProvider(new LabelProvider());
		tv_stubs.addFilter(new Filter());
		// The sorter and the table's header indicator are given the same column and direction so
		// that the arrow matches the row order.
		tv_stubs.setSorter(new Sorter(getColumnIndex(sc), dir));
		tv_stubs.addSelectionChangedListener(this);
		
		tv_stubs.getControl().addFocusListener(this);
		
		tv_stubs.getTable().setSortColumn(sc);
		tv_stubs.getTable().setSortDirection(dir);
		
		CellEditor[] editors = new CellEditor[] {
				new TextCellEditor(tv_stubs.getTable()),
				new TextCellEditor(tv_stubs.getTable()),
				};
		tv_stubs.setCellEditors(editors);
		
		// The marker column needs the viewer and the editor's marker registry to place each marker
		// beside the row of its element.
		col_markers.setViewer(tv_stubs, (IMarkerRegistry) getAdapter(IMarkerRegistry.class));
		
		createActions();

		// The context menu attaches itself to the table control; no reference to it is kept.
		new ContextMenu(this, tv_stubs.getControl());
		updateToolBar();

		return control;
	}
	
	/**
	 * Maps a persisted index string to its column. Null or any unexpected value yields the
	 * function column.
	 */
	private TableColumn getColumn(String s_num) { 
		if ("0".equals(s_num))
			return tc_stubs;
		if ("1".equals(s_num))
			return tc_files;
		if ("2".equals(s_num))
			return tc_results;
		return tc_stubs;
	}

	/**
	 * Inverse of getColumn. It throws for any column outside the three table columns, so
	 * widgetDisposed relies on a sort column always being set.
	 */
	private int getColumnIndex(TableColumn tc) {
		if (tc == tc_stubs)
			return 0;
		if (tc == tc_files)
			return 1;
		if (tc == tc_results)
			return 2;
		throw new Error("unhandled table column: "+tc);
	}

	private void createActions() {
		a_delete = new DeleteAction();
		a_add = new AddAction();
		a_open = new OpenAction();
		// The quick fix action works on the selected rows through the marker column.
		a_quickfix = new TableViewerQuickFixAction(tv_stubs, col_markers, this);
	}

	public Control getControl() {
		return control;
	}
	
	public TestSuite getModel() {
		return model;
	}
	
	/**
	 * Looks up the C project through the adapter on each call rather than using the project field.
	 */
	private IFunctionDeclaration getFunction(StubbedFunction sf) {
		return GetFunction((ICProject) getAdapter(ICProject.class), sf);
	}

	/** The declaration of a stubbed function in the given C project, or null. */
	public static IFunctionDeclaration GetFunction(ICProject prj, StubbedFunction sf) {
		IFunctionDeclaration fct = null;
		try {
			fct = TestAssetAccess.getFunctionBySymbolName(sf.getSymbolName(), prj, new NullProgressMonitor());
		} catch (CModelException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		return fct;
	}
	
	public void setModel(Object _model) {
		this.model = (TestSuite) _model;
		// Kept for doAdd, which lists the candidate functions from this project.
		this.project = (ICProject) getAdapter(ICProject.class);

		// While the indexer is busy the C model cannot resolve stubs reliably, so filling the
		// table is put off until the indexer is set up for this model's project. The early return
		// leaves the table empty until then.
		if (!CCorePlugin.getIndexManager().isIndexerIdle()) {
        	CCorePlugin.getIndexManager().addIndexerSetupParticipant(new IndexerSetupParticipant() {
				@Override
				public void onIndexerSetup(ICProject project) {
					// Other projects' setup events are ignored. For the matching project, the
					// table update is posted to the UI thread, and the participant removes itself
					// so that this happens only once.
					if (model.getIFile().getProject().equals(project.getProject())) {
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {
								// The editor may have been closed before the indexer finished.
								if (tv_stubs.getControl().isDisposed()) return;
								tv_stubs.setInput(model.getStubbedFunctions());
								updateToolBar();
								doValidate();
							}
						});
						CCorePlugin.getIndexManager().removeIndexerSetupParticipant(this);
					}
				}
        	});
    		return;
        }
		
		tv_stubs.setInput(model.getStubbedFunctions());
		updateToolBar();
		// Validation runs after the input is set so that the marker column can draw markers
		// against the rows now shown.
		doValidate();
	}
	
	private void doOpen() {
		OpenSourceFileAction action = new OpenSourceFileAction();
		// Only the first selected stub is opened. The open tool item is enabled only for a single
		// resolved selection, and an unresolved stub does nothing here.
		StubbedFunction sf = (StubbedFunction) ((StructuredSelection) tv_stubs.getSelection()).getFirstElement();
		IFunctionDeclaration fct = getFunction(sf);
		if (fct != null) {
			StructuredSelection ss = new StructuredSelection(fct);
			action.selectionChanged(null, ss);
			action.run(null);
		}
		
	}
	
	private void doAdd() {
		DeferredProgressMonitorDialog monitor = new DeferredProgressMonitorDialog(getControl().getShell(), 2000);

		FunctionSelector fs = new FunctionSelector(true);
		// The FunctionSelector argument is true.
		List<IDeclaration> fcts = TestAssetAccess.getTestAssets(project, fs, monitor);


		// Candidates are keyed by symbol name to remove duplicates. A definition (IFunction)
		// always replaces an earlier entry, while a bare declaration is kept only when nothing is
		// stored under that name yet. IFunction is tested first because it is itself an
		// IFunctionDeclaration.
		HashMap<String, IDeclaration> tassets = new HashMap<String, IDeclaration>();
		for (Iterator fctIterator = fcts.iterator(); fctIterator.hasNext();) {
			IDeclaration dcl = (IDeclaration) fctIterator.next();
			if (dcl instanceof IFunction) {
				IFunction function = (IFunction) dcl;
				Symbol symbol = TestAssetAccess.createFunctionSymbol(function);
				tassets.put(symbol.getName(), dcl);
			}
			else if (dcl instanceof IFunctionDeclaration) {
				IFunctionDeclaration fdcl = (IFunctionDeclaration) dcl;
				Symbol symbol = TestAssetAccess.createFunctionSymbol(fdcl);
				if (!tassets.containsKey(symbol.getName()))
					tassets.put(symbol.getName(), dcl);
			}
		}
		
		fcts = new ArrayList<IDeclaration>();
		fcts.addAll(tassets.values());
		
		TestAssetSelectionDialog dlg = new TestAssetSelectionDialog(fcts, true, getControl().getShell());
		if (dlg.open() == Window.OK) {
			List<IDeclaration> assets = dlg.getTestAssets();
			// Chosen functions are split into those already stubbed in the model, matched by exact
			// symbol name, and those that need a new stub. A chosen asset that is not a function
			// declaration is skipped.
			ArrayList<StubbedFunction> existing = new ArrayList<StubbedFunction>();
			ArrayList<IDeclaration> to_create = new ArrayList<IDeclaration>();
			for (Iterator assetIterator = assets.iterator(); assetIterator.hasNext();) {
				IDeclaration asset = (IDeclaration) assetIterator.next();
				if (asset instanceof IFunctionDeclaration) {
					Symbol symbol = TestAssetAccess.createFunctionSymbol((IFunctionDeclaration) asset);
					StubbedFunction found_sf = null;
					for (StubbedFunction f : model.getStubbedFunctions())
						if (f.getSymbolName().equals(symbol.getName())) {
							found_sf = f;
							break;
						}
					if (found_sf != null)
						existing.add(found_sf);
					else
						to_create.add(asset);
				}
			}

			// When nothing is new, no command is pushed; the existing stubs are only selected and
			// revealed.
			if (to_create.size() == 0) {
				tv_stubs.setSelection(new StructuredSelection(existing), true);
				return;
			}
			ArrayList<StubbedFunction> sfs = new ArrayList<StubbedFunction>();
			for (IDeclaration asset : to_create) {
				if (asset instanceof IFunctionDeclaration) {
					StubbedFunction f = TestsuiteFactory.eINSTANCE.createStubbedFunction();
					Symbol symbol = TestAssetAccess.createFunctionSymbol((IFunctionDeclaration) asset);
					f.setSymbolName(symbol.getName());
					sfs.add(f);
				}
			}

			
			Command cmd = new Command(TSMSG.STB_ADD_TOOLTIP) {
				// Selection captured before the first execute, so undo can restore it. Redo does
				// not capture it again.
				ISelection old_selection;
				
				@Override
				public void execute() {
					old_selection = tv_stubs.getSelection();
					primExec();
				}
				private void primExec() {
					// New stubs are appended at the end of the model list; the sorter decides
					// where they appear in the table.
					model.getStubbedFunctions().addAll(sfs);
					tv_stubs.refresh();
					// Both the new stubs and the already present stubs that were chosen are
					// selected, so the user sees everything picked in the dialog.
					ArrayList<StubbedFunction> all = new ArrayList<StubbedFunction>(sfs.size() + existing.size());
					all.addAll(sfs);
					all.addAll(existing);
					tv_stubs.setSelection(new StructuredSelection(all), true);
					doValidate();
				}
				@Override
				public void redo() {
					// Redo and undo can run while another tab has focus, so the stubs tab is
					// brought forward before the model changes.
					revealMe();
					primExec();
				}
				private void revealMe() {
					AbstractDiagramEBlock eb = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
					eb.setSelection(null);
					((TestSuiteDataEBlock) getParentEditorBlock()).revealTab(StubsEBlock.this);
				}
				@Override
				public void undo() {
					revealMe();
					// Only the stubs this command created are removed. Existing stubs that were
					// merely selected stay in place.
					model.getStubbedFunctions().removeAll(sfs);
					tv_stubs.remove(sfs.toArray());
					tv_stubs.setSelection(old_selection);
					doValidate();
				}
			};
			// Executing through the command stack runs execute() and records the command for undo
			// and redo.
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
		
	}
	
	/**
	 * Undoable removal of a set of stubbed functions. The test suite is captured at construction,
	 * so the command keeps acting on that model.
	 */
	class DeleteCommand extends Command {
		/**
		 * Deleted stubbed functions
		 */
		private List<StubbedFunction> removed;
		private TestSuite test_harness;
	    
		/**
		 * Constructor
		 * 
		 * @param _removed stubbed functions to remove
		 */
		DeleteCommand( List<StubbedFunction> _removed) {
			super(TSMSG.STB_CMD_DELETE);
			removed = _removed;
			test_harness = model;
		}
	    
	    @Override
		public void execute() {
	    	// Finds the highest model index among the removed stubs before removing them, so the
	    	// selection can move to the row that takes its place.
	    	int max_sel_index = -1;
	    	for (int i = 0; i < removed.size(); i++) {
	    		int index = test_harness.getStubbedFunctions().indexOf(removed.get(i));
	    		max_sel_index = Math.max(max_sel_index, index);
	    	}
	    	test_harness.getStubbedFunctions().removeAll(removed);
	    	tv_stubs.refresh();
	    	int index = max_sel_index;
	    	// Clamped to the new last index. For example, removing indices 1 and 3 from five stubs
	    	// gives max 3, and the list shrinks to three, so index 2 (the last) is selected. If
	    	// the list becomes empty, index is -1 and nothing is selected.
	    	if (index >= test_harness.getStubbedFunctions().size()) index = test_harness.getStubbedFunctions().size() - 1;
	    	if (index >= 0 && index < test_harness.getStubbedFunctions().size())
	    		tv_stubs.setSelection(new StructuredSelection(test_harness.getStubbedFunctions().get(index)), true);
	    	doValidate();
		}
	    
		@Override
		public void redo() {
			revealEditor();
			execute();
		}
	    
		@Override
		public void undo() {
			revealEditor();
			// Restored stubs are appended at the end of the list rather than put back at their old
			// positions, then selected.
			test_harness.getStubbedFunctions().addAll(removed);
	    	tv_stubs.refresh();
			tv_stubs.setSelection(new StructuredSelection(removed), true);
	    	doValidate();
		}

	}

	private void doDelete() {
		StructuredSelection ss = (StructuredSelection) tv_stubs.getSelection();
		ArrayList<StubbedFunction> remove = new ArrayList<StubbedFunction>();
		for (Iterator<?> iter = ss.iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof StubbedFunction) {
				StubbedFunction sf = (StubbedFunction) obj;
				remove.add(sf);
			}
		}
		// Counts only StubbedFunction elements of the selection.
		String msg = NLS.bind(TSMSG.STB_DELETE_MSG, new Integer(remove.size()));
		
		// Up to 14 stubs are all listed by name. From 15 upward only the first 10 are listed,
		// followed by a count of the rest. For example, 20 selected gives 10 names and "10 more".
		int last = remove.size() < 15 ? remove.size() : 10;
		for (int i = 0; i < last; i++) {
			StubbedFunction sf = remove.get(i);
			IFunctionDeclaration fct = getFunction(sf);
			msg += "\n\t";
			// Unresolved stubs are shown by their raw symbol name, including any '#' suffix.
			if (fct == null)
				msg += sf.getSymbolName();
			else
				msg += fct.getElementName();
		}
		if (last < remove.size()) {
			int missed_in_msg = remove.size() - 10;
			msg += "\n\t... ";
			msg += NLS.bind(TSMSG.STB_DELETE_MSG_MORE, new Integer(missed_in_msg));
		}
		// With nothing to delete no dialog opens, and the tool item is disabled so it matches the
		// empty selection.
		if (remove.size() > 0) {
			if (MessageDialog.openQuestion(control.getShell(), TSMSG.STB_CMD_DELETE, msg)) {
			    Command cmd = new DeleteCommand(remove);
			    CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			    cs.execute(cmd);
			}
		}
		else
			ti_delete.setEnabled(false);
	}
	
	/**
	 * Creates an error marker in the editor's marker registry for one stub. The field key is the
	 * same one doValidate clears, so the markers are replaced on each validation run.
	 */
	private void createError(StubbedFunction sf, String message, String problem_id) {
		IMarkerRegistry reg = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		MarkerUtil.createMarker(
				reg,
				sf,
				IMarker.SEVERITY_ERROR,
				message,
				TSMSG.STB_MARKER_LOCATION,
				"stubbedFunction.testSuite.testrt",
				problem_id,
				"com.ibm.rational.testrt.test.ui.uiproblemmarker");
	}
	
	/**
	 * Rebuilds this block's markers: clears the old ones, marks each stub that does not resolve,
	 * then passes the worst severity to the parent so it can decorate the tab.
	 */
	private void doValidate() {
		IMarkerRegistry reg = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		MarkerUtil.removeFieldMarkers("stubbedFunction.testSuite.testrt", reg);
		
		boolean have_error = false;
		EList<StubbedFunction> sfs = model.getStubbedFunctions();
		// One error marker per unresolved stub. The severity is ERROR when at least one exists and
		// INFO otherwise.
		for (int i = 0; i < sfs.size(); i++) {
			StubbedFunction sf = sfs.get(i);
			IFunctionDeclaration fct = getFunction(sf);
			if (fct == null) {
				createError(sf, TSMSG.STB_UNKNOWN_FUNCTION_MSG, "lostStubbedFct@PID/ts.testrt.ui");
				have_error = true;
			}
		}
		col_markers.redraw();
		if (have_error)
			max_severity = IMarker.SEVERITY_ERROR;
		else
			max_severity = IMarker.SEVERITY_INFO;
		((TestSuiteDataEBlock) getParentEditorBlock()).setTabItemSeverity(this, max_severity);
	}
	
	public int getMaxSeverity() {
		return max_severity;
	}
	
	/**
	 * Update the tool bar to reflect the current status of the table viewer 
	 */
	private void updateToolBar() {
		// Called after selection changes and after the input is set. The add item is never changed
		// here and stays enabled.
		StructuredSelection ss = (StructuredSelection) tv_stubs.getSelection();
		int num = ss.size();

		ti_delete.setEnabled(num > 0);
		a_delete.setEnabled(ti_delete.getEnabled());
		if (num == 1) {
			StubbedFunction sf = (StubbedFunction) ss.getFirstElement();
			IFunctionDeclaration fct = getFunction(sf);
			// Open needs exactly one stub that resolves and has a translation unit to open.
			ti_open.setEnabled(fct != null && fct.getTranslationUnit() != null);
		}
		else
			ti_open.setEnabled(false);
		a_open.setEnabled(ti_open.getEnabled());
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		// not handled
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_add) {
			doAdd();
		}
		else if (src == ti_delete) {
			doDelete();
		}
		else if (src == ti_open) {
			doOpen();
		}
		else if (src == ti_display_prototype) {
			// The toggle only flips the flag and relabels rows. The flag is stored when the
			// control is disposed.
			display_function_prototype = ! display_function_prototype;
			tv_stubs.refresh();
		}
		else if (src == cmb_filter) {
			// A change of combo mode filters at once, without the typing delay.
			doFilter(true);
		}
		else if (src == tc_stubs || src == tc_files || src == tc_results) {
			TableColumn curr = tv_stubs.getTable().getSortColumn();
			int dir = tv_stubs.getTable().getSortDirection();
			// Clicking the current sort column reverses the direction. Clicking another column
			// moves the sort there and keeps the current direction.
			if (curr == src) {
				dir = dir == SWT.UP ?  SWT.DOWN : SWT.UP;
				tv_stubs.getTable().setSortDirection(dir);
				tv_stubs.setSorter(new Sorter(getColumnIndex(curr), dir));
			}
			else {
				curr = (TableColumn) src;
				tv_stubs.getTable().setSortColumn(curr);
			}
			tv_stubs.setSorter(new Sorter(getColumnIndex(curr), dir));
		}
		else
			throw new Error("Unhandled source: "+src);
		
	}

	public void selectionChanged(SelectionChangedEvent e) {
		updateToolBar();
	}

	/**
	 * Any pending delayed filter is cancelled first, so a burst of keystrokes ends in a single
	 * refresh. The filter itself is read from the filter field each time a row is tested.
	 */
	private void doFilter(boolean apply_now) {
		if (filter_timer != null) {
			filter_timer.cancel();
			filter_timer = null;
		}
		if (apply_now) {
			tv_stubs.refresh();
			col_markers.redraw();
		}
		else {
			// The task runs on a timer thread. It ends its own timer, then posts the refresh to
			// the display thread, because widgets may only be used there.
			final Timer timer = new Timer();
			TimerTask ttask = new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					// The block may have been disposed while the delay ran, so this is checked
					// both before and after the hand-off to the display thread.
					if (txt_filter.isDisposed()) return;
					Display d = txt_filter.getDisplay();
					d.asyncExec(new Runnable() {
						public void run() {
							if (txt_filter.isDisposed()) return;
							tv_stubs.refresh();
							col_markers.redraw();
							filter_timer = null;
						}
					});
				}
			};
			// Kept so that the next keystroke, or an immediate filter, can cancel this delay.
			filter_timer = timer;
			// 300 ms of inactivity is used for triggering the filter
			filter_timer.schedule(ttask, 300);
		}
	}
	
	public void modifyText(ModifyEvent e) {
		Object src = e.getSource();
		if (src == txt_filter) {
			// A new TextFilter is built on each keystroke, but the table is refreshed only after
			// the delay.
			filter = new TextFilter(txt_filter.getText());
			doFilter(false);
		}
		else
			throw new Error("Unhandled source: "+src);

	}

	/**
	 * Handles a marker event for this block. The marker's TestRTModelId attribute is matched
	 * against each stub's existing id. Event 0 selects and focuses the stub, and event 1 only
	 * redraws the marker column. It returns true once a stub matches, whatever the event id, and
	 * false when there is no model, no id or no match.
	 */
	@Override
	public boolean processMarker(int event_id, IMarker marker) {
		if (model == null) return false;
		String mid = marker.getAttribute("TestRTModelId", null);
		
		if (mid != null) {
			for (StubbedFunction sf : model.getStubbedFunctions() )
				if (mid.equals(sf.getExistingId())) {
					
					switch (event_id) {
					case 0:
						tv_stubs.setSelection(new StructuredSelection(sf), true);
						tv_stubs.getTable().setFocus();
						break;
					case 1:
						col_markers.redraw();
						break;
					}
					
					return true;
				}
		}
		return false;
	}
	
	/**
	 * Global Delete, add-element and quick fix commands go to this table only while it has focus,
	 * and are released on focus loss so other blocks can claim them.
	 */
	public void focusGained(FocusEvent e) {
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", a_add);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, a_quickfix);
	}
	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", null);
		bars.setGlobalActionHandler(AbstractQuickFixAction.ID, null);
	}
	
	/**
	 * Saves the view state read back in createControl. getColumnIndex throws if the table has no
	 * sort column set.
	 */
	public void widgetDisposed(DisposeEvent e) {
		TableColumn tc = tv_stubs.getTable().getSortColumn();
		setPersistentProperty(P_SORT_COLUMN, Integer.toString(getColumnIndex(tc)));
		int dir = tv_stubs.getTable().getSortDirection();
		setPersistentProperty(P_SORT_DIRECTION, Integer.toString(dir));
		setPersistentProperty(P_DISPLAY_FUNCTION_PROTOTYPE, Boolean.toString(display_function_prototype));
	}
	
	/**
	 * Called when the selected run changes. With no stubs in the model, any old results or loading
	 * state are simply cleared. Otherwise a running loader is cancelled, and a new one is started
	 * for the run's path when an index is given.
	 */
	void testSuiteRunChanged(TestSuiteRunIndex index) {
		if (model.getStubbedFunctions().size() == 0) {
			if (run_results != null || loading_results) {
				loading_results = false;
				this.run_results = null;
				tv_stubs.refresh();
			}
			return;
		}
		
		run_results = null;
		if (results_loader != null) {
			results_loader.cancel();
			results_loader = null;
		}
		
		// A null index means no run: the results column empties and nothing is loaded.
		loading_results = index != null;
		tv_stubs.refresh(true);

		if (index == null) return;
		
		results_loader = new LoadRunResultsThread(index.getRunPath());
		results_loader.start();
		
	}
	
	/**
	 * Thread used to load test results asynchronously
	 */
	private class LoadRunResultsThread extends Thread {
		/**
		 * Workspace path of the run file. canceled is set from the UI thread by
		 * testSuiteRunChanged and read by this thread and by the runnable it posts.
		 */
		String run_path;
		boolean canceled;
		public LoadRunResultsThread(String _path) {
			super("LoadRunResultsThread");
			this.run_path = _path;
		}
		public void cancel() {
			canceled = true;
		}
		@Override
		public void run() {
			Path path = new Path(run_path);
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			// A failed load is logged and leaves run null, which clears the results once the
			// runnable applies it.
			Run run = null;
			try {
				run = (Run) ModelAccess.load(file);
			}
			catch (IOException x) {
				Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, file.getFullPath().toPortableString());
			}
			
			// A cancelled loader is checked again inside the posted runnable, because cancellation
			// can happen after the load but before the UI update runs.
			if (canceled) return;
			
			final Run loaded_run = run;

			getControl().getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (canceled) return;
					loading_results = false;
					run_results = loaded_run;
					if (! tv_stubs.getControl().isDisposed())
						tv_stubs.refresh(true);
					results_loader = null;
					CTabItem ti = ((TestSuiteDataEBlock) getParentEditorBlock()).getTabItem(StubsEBlock.this);
					// The tab shows a failure icon only when the overall stub status of the loaded
					// run is KO. Otherwise any icon is removed.
					if (run_results != null && run_results.getStubStatus() == CheckStatus.KO)
						ti.setImage(IMG.Get("obj16/failed_tiny.gif"));
					else
						ti.setImage(null);
				}
			});

		}
	}
	
	/**
	 * Used by DeleteCommand redo and undo: clears the diagram selection and brings the stubs tab
	 * forward, finding the data block through the diagram block.
	 */
	void revealEditor() {
		AbstractDiagramEBlock b = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
		b.setSelection(null);
		TestSuiteDataEBlock db = ((TestSuiteDiagramEBlock) b).getTestSuiteDataEBlock();
		db.revealTab(this);
	}

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		tv_stubs.setSelection((ISelection) selection, true);
	}
}
