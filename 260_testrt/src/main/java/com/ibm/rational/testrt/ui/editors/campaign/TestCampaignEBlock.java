/*
 * Builds and runs the editor block for a test campaign: a checkbox tree of test suite calls with
 * name, configuration, compare-with and status columns, above a table of past runs for the
 * selected calls. Each model edit (build check, configuration, compare settings, overrides,
 * delete, paste, drag and drop) is wrapped in a GEF Command and executed on the CommandStack got
 * through getAdapter, so undo and redo restore both the model and the viewers. After most changes
 * doValidate deletes and recreates problem markers for the calls. Tree selection changes flow
 * through selectionChanged into updateConfiguration, updateMergedMapForOverrideCompareWith and
 * updateAvailableRunForSelection, which keep the summary fields, the override button and the run
 * table in step. createControl must run before setModel, because setModel feeds the viewers
 * createControl builds.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.IRunListener;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.test.model.TestSuiteRunEvent;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.actions.GenerateReportAction;
import com.ibm.rational.testrt.test.ui.utils.CheckButton;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.test.ui.utils.ReportUtil;
import com.ibm.rational.testrt.test.ui.utils.SWTUtils;
import com.ibm.rational.testrt.test.ui.utils.TreeViewerColumnMarker;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.actions.AbstractCopyAction;
import com.ibm.rational.testrt.ui.actions.AbstractCutAction;
import com.ibm.rational.testrt.ui.actions.AbstractDeleteAction;
import com.ibm.rational.testrt.ui.actions.AbstractPasteAction;
import com.ibm.rational.testrt.ui.dialogs.ConfigurationSelectionDialog;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IActionProvider;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.actions.EditColumnAction;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.AbstractBlockAction;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.OpenWithMenu;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

/**
 * One instance serves as listener for tool items, buttons, both viewers, keys, focus, workspace
 * changes and run events. widgetSelected and selectionChanged dispatch by comparing the event
 * source against the stored widgets.
 */
public class TestCampaignEBlock extends AbstractEditorBlock implements
		ISelectionChangedListener, SelectionListener, ICheckStateListener,
		IDoubleClickListener, KeyListener, FocusListener,
		IResourceChangeListener, DisposeListener, IActionProvider,
		IRunListener {

	/**
	 * Tool items of the test suite section. widgetSelected matches the event source against each
	 * of these fields, so a new item needs both a field and a branch there.
	 */
	private ToolItem ti_add_th;
	private ToolItem ti_remove_th;
	private ToolItem ti_up_th;
	private ToolItem ti_down_th;
	private ToolItem ti_edit_th;
	private ToolItem ti_run_ts;
	/**
	 * Tool items of the run section. updateButtons enables them from the run table selection.
	 */
	private ToolItem ti_open_run;
	private ToolItem ti_gen_report;
	private ToolItem ti_open_report;
	private ToolItem ti_remove_run;
	/**
	 * Flipped by a click on the run column header. When true, updateAvailableRunForSelection sorts
	 * run file names descending (b compared to a); when false, ascending.
	 */
	private boolean run_asc_sort = true;

	/**
	 * Context menu actions for the run table. They call the same do* methods as the run tool
	 * items.
	 */
	private Action a_open_run;
	private Action a_gen_report;
	private Action a_open_report;
	private Action a_remove_run;

	/**
	 * Column property keys given to setColumnProperties. CellModifier uses them to tell which
	 * column is being edited, and lets only P_CONF and P_COMPARE be changed.
	 */
	private final static String P_NAME = "pName";
	private final static String P_CONF = "pConf";
	private final static String P_COMPARE = "pCmpt";

	/**
	 * Holds the parent passed to createControl, not the scrolled composite built inside it.
	 * getControl returns it, and error dialogs take their shell from it.
	 */
	private Composite control;

	private DeleteAction a_delete;
	private Action a_cut;
	private Action a_copy;
	private Action a_paste;
	private Action a_move_up;
	private Action a_move_dn;
	private Action a_edit_test_suite;
	private Action a_add_test_suite;
	private Action a_edit_col_2;
	private Action a_edit_col_3;
	private Action a_run_campaign;
	private Action a_open_last_report;

	private CheckboxTreeViewer tv_testsuites;
	private TableViewer tv_runs;
	private TreeViewerColumnMarker column_markers;
	private Text txt_conf;
	private Text txt_compare;
	private CheckButton chk_compare;
	private Button btn_change_conf;
	private Button btn_change_compare;
	private Button btn_override;

	/**
	 * The configuration shared by every selected call, or null when the selection mixes values or
	 * is empty. It is set by updateConfiguration and read by getAConfiguration as the default for
	 * new calls.
	 */
	private String configuration_from_selection;
	private String compare_with_from_selection;
	/**
	 * TRUE or FALSE when all selected calls agree on the compare flag, null when they differ or
	 * nothing is selected. It also sets the tri-state chk_compare.
	 */
	private Boolean has_compare_with_from_selection;

	/**
	 * The combo items of both editors are refilled by CellModifier.getValue each time an edit
	 * starts, so they follow the project's current configurations.
	 */
	private ComboBoxCellEditor ce_conf;
	private CompareConfigurationCellEditor ce_comp;

	// map used for override of "compare with".
	private HashMap<String, OverrideValue> merged_map_for_override_compare_with;
	/**
	 * Summary of the override flags across the selected calls: TRUE, FALSE, or null for mixed.
	 * updateMergedMapForOverrideCompareWith computes it, and selectionChanged shows it as the
	 * override button's check image.
	 */
	private Boolean merged_map_for_override_compare_with_status;

	/**
	 * Package-visible state. setModel sets model, and resolves project through the adapter at the
	 * same time.
	 */
	TestCampaign model;
	ICProject project;

	/**
	 * Set by drop when a move lands in this same tree. dragFinished then chains its remove command
	 * with this insert, so both undo as one step. dragStart and dragSetData reset it.
	 */
	private Command chainable_cmd; // used for MOVE (copy always available
									// option are inserted in model without
	// chaining)

	/**
	 * The action id used to open test suite call resources.
	 */
	public static final String A_OPEN_TEST_SUITE_ID = "testsuite.openEditorAction"; //$NON-NLS-1$

	/**
	 * Context menu wrapper that opens the selected run file in the test suite editor, the same as
	 * the ti_open_run tool item.
	 */
	private class OpenRunFileAction extends Action {

		@Override
		public void run() {
			doOpenTestSuiteEditorForRun();
			super.run();
		}

		@Override
		public String getText() {
			return MSG.TCEB_OpenRun;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return IMG.GetImageDescriptor("obj16/testsuite_16.gif"); //$NON-NLS-1$
		}

	}

	/**
	 * Context menu wrapper that opens the report file of the selected run.
	 */
	private class OpenReportFileAction extends Action {

		@Override
		public void run() {
			doOpenReport();
			super.run();
		}

		@Override
		public String getText() {
			return MSG.TCEB_OpenReport;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return IMG.GetImageDescriptor("obj16/report_folder.gif"); //$NON-NLS-1$
		}
	}

	/**
	 * Context menu wrapper that generates a report for the selected run.
	 */
	private class OpenGenerateReportAction extends Action {

		@Override
		public void run() {
			doGenerateReport();
			super.run();
		}

		@Override
		public String getText() {
			return MSG.TCEB_GenerateReport;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return IMG.GetImageDescriptor("obj16/report_16.gif"); //$NON-NLS-1$
		}
	}

	/**
	 * Context menu wrapper that deletes the selected runs after a confirmation.
	 */
	private class RemoveRunAction extends Action {

		@Override
		public void run() {
			doRemoveRun();
			super.run();
		}

		@Override
		public String getText() {
			return MSG.TCEB_RemoveRun;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			// The descriptor builds the overlaid image when its data is asked for, instead of
			// keeping an Image object in the action.
			return new ImageDescriptor() {

				@Override
				public ImageData getImageData() {
					return IMG
							.GetWithOverlay("obj16/report_16.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.TOP_RIGHT).getImageData(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			};
		}
	}

	/**
	 * Used both for the name column and for the delete confirmation list. When the suite is not in
	 * a resource, or has no workspace file, the name is the platform path of its EMF URI, so the
	 * row still shows where it points.
	 */
	private static String getTestSuiteName(TestSuiteCall tsc) {
		TestSuite ts = tsc.getTestSuite();
		String name;

		if (ts.eResource() == null || ts.getIFile() == null)
			name = EcoreUtil.getURI(ts).toPlatformString(true);
		else
			name = ts.getName();

		return name;
	}

	/**
	 * Renders the tree columns of a TestSuiteCall. The column constants must follow the order of
	 * the addColumn calls in createControl.
	 */
	private class LabelProvider implements ITableLabelProvider,
			ITableColorProvider, ITableFontProvider {

		private static final int TH_COL_NAME = 0;
		private static final int TH_COL_CONF = 1;
		private static final int TH_COL_COMP = 2;
		private static final int TH_COL_STATUS = 3;
		/**
		 * Italic font for disabled compare cells. It is created on first use and freed in dispose.
		 */
		private Font italic;

		public Image getColumnImage(Object element, int columnIndex) {
			TestSuiteCall tsc = (TestSuiteCall) element;
			if (columnIndex == TH_COL_NAME) {
				return IMG.Get("obj16/testsuite_16.gif"); //$NON-NLS-1$
			} else if (columnIndex == TH_COL_CONF) {
				if (tsc.getConfiguration() != null) {
					return IMG.Get("obj16/configuration.gif"); //$NON-NLS-1$
				}
			} else if (columnIndex == TH_COL_COMP) {
				// The compare column shows an enabled or disabled configuration icon, depending on
				// whether the compare flag is exactly TRUE. It shows no icon when no compare-with
				// is set.
				if (tsc.getCompareWith() != null) {
					if(Boolean.TRUE.equals(tsc.getIsCompare())) {
						return IMG.Get("obj16/configuration.gif"); //$NON-NLS-1$
					} else {
						return IMG.Get("obj16/configuration_disabled.gif"); //$NON-NLS-1$
					}
				}
			} else if (columnIndex == TH_COL_STATUS) {
				// Status is read again from the latest run result of the call each time the cell
				// is drawn. A call that has never run gets no icon.
				IFile lastRunFile = RunAccess.getLastRunFile(tsc);
				if (lastRunFile != null) {
					TestSuiteRunIndex index = RunAccess
							.GetTestSuiteRunIndexFromRunResult(lastRunFile);
					return IMG.GetCheckStatus(index.getStatus(), true);
				}
			}

			return null;
		}

		/**
		 * Returns null for empty cells: no configuration, no compare-with, or no run for the
		 * status column.
		 */
		public String getColumnText(Object element, int columnIndex) {
			TestSuiteCall tsc = (TestSuiteCall) element;
			String col_text = null;

			switch (columnIndex) {
			case TH_COL_NAME:
				col_text = getTestSuiteName(tsc);
				break;

			case TH_COL_CONF:
				if (tsc.getConfiguration() != null) {
					col_text = tsc.getConfiguration();
				}
				break;

			case TH_COL_COMP:
				if (tsc.getCompareWith() != null) {
					col_text = tsc.getCompareWith();
				}
				break;

			case TH_COL_STATUS:
				IFile lastRunFile = RunAccess.getLastRunFile(tsc);
				if (lastRunFile != null) {
					TestSuiteRunIndex index = RunAccess
							.GetTestSuiteRunIndexFromRunResult(lastRunFile);
					col_text = RunAccess.getCheckStatusLabel(index.getStatus());
				}
				break;

			default:
				break;
			}

			return col_text;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		/**
		 * The italic font is the only resource this provider creates itself, so it is the only one
		 * it disposes.
		 */
		public void dispose() {
			if (italic != null) {
				italic.dispose();
				italic = null;
			}
		}

		/**
		 * Returning true for every property means that any update with properties refreshes the
		 * labels.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return true;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		/**
		 * The compare cell is greyed only when the flag is Boolean.FALSE. A null flag keeps the
		 * default color, because equals fails on null.
		 */
		public Color getForeground(Object element, int columnIndex) {
			if (columnIndex == TH_COL_COMP) {
				TestSuiteCall tsc = (TestSuiteCall) element;
				if (Boolean.FALSE.equals(tsc.getIsCompare())) {
					return tv_testsuites.getTree().getDisplay()
							.getSystemColor(SWT.COLOR_DARK_GRAY);
				}
			}
			return null;
		}

		public Font getFont(Object element, int columnIndex) {
			if (columnIndex == TH_COL_COMP) {
				TestSuiteCall tsc = (TestSuiteCall) element;
				if (Boolean.FALSE.equals(tsc.getIsCompare())) {
					return getItalic();
				}
			}
			return null;
		}

		/**
		 * Copies the tree's current FontData, adds ITALIC to each entry, and caches the result
		 * until dispose. Later changes to the tree font are not picked up.
		 */
		private Font getItalic() {
			if (italic == null) {
				FontData fd[] = tv_testsuites.getTree().getFont()
						.getFontData();
				for (int i = 0; i < fd.length; i++) {
					fd[i].setStyle(fd[i].getStyle() | SWT.ITALIC);
				}
				italic = new Font(tv_testsuites.getTree().getDisplay(), fd);
			}
			return italic;
		}
	}

	/**
	 * The run table has a single column. Column 0 shows the run's status icon and a name-and-date
	 * label.
	 */
	private class RunLabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			if (element instanceof TestSuiteRunIndex && columnIndex == 0) {
				TestSuiteRunIndex index = (TestSuiteRunIndex) element;
				return IMG.GetCheckStatus(index.getStatus(), true);
			}
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof TestSuiteRunIndex && columnIndex == 0) {
				TestSuiteRunIndex index = (TestSuiteRunIndex) element;
				// RunUtils builds the shown text from the run path, with "test_results" passed as
				// its second argument.
				return RunUtils.getDisplayedNameAndDate(index.getRunPath(),
						"test_results");
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return true;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * Lets the configuration and compare columns be edited in place. getValue fills the combos,
	 * and modify turns the chosen index back into an undoable change.
	 */
	private class CellModifier implements ICellModifier {

		public boolean canModify(Object element, String property) {
			if (P_NAME.equals(property))
				return false;
			else if (P_CONF.equals(property))
				return true;
			else if (P_COMPARE.equals(property)) {
				return true;
			}
			return false;
		}

		/**
		 * For either configuration column, lists the project's configurations in order and finds
		 * the index of the call's current value. The result is -1 when the call has none or its
		 * name is not in the project. Example: configurations [Debug, Release] with current
		 * Release give index 1.
		 */
		public Object getValue(Object element, String property) {
			TestSuiteCall tsc = (TestSuiteCall) element;

			if (P_CONF.equals(property)) {
				ArrayList<String> confs = new ArrayList<String>();
				String cf = tsc.getConfiguration() == null ? null : tsc
						.getConfiguration();

				int index = -1;
				int i = 0;
				for (IConfiguration c : TestRTMBuild.getDefault()
						.getConfigurations(project)) {
					confs.add(c.getName());
					if (c.getName().equals(cf)) {
						index = i;
					}
					++i;
				}
				// The items must be set before the index is returned, so that the editor's index
				// refers to this fresh list.
				ce_conf.setItems(confs.toArray(new String[0]));

				return new Integer(index);
			} else if (P_COMPARE.equals(property)) {
				ArrayList<String> confs = new ArrayList<String>();
				String cf = tsc.getCompareWith() == null ? null : tsc
						.getCompareWith();

				int index = -1;
				int i = 0;
				for (IConfiguration c : TestRTMBuild.getDefault()
						.getConfigurations(project)) {
					confs.add(c.getName());
					if (c.getName().equals(cf)) {
						index = i;
					}
					++i;
				}
				ce_comp.setItems(confs.toArray(new String[0]));

				// The compare editor needs both the flag and the index, so they travel together in
				// a Data object.
				return new CompareConfigurationCellEditor.Data(tsc
						.getIsCompare(), index);
			}
			return null;
		}

		public void modify(Object element, String property, Object value) {
			// JFace passes the TreeItem here, not the element, so the call is taken from the
			// item's data.
			TreeItem item = (TreeItem) element;
			TestSuiteCall tsc = (TestSuiteCall) item.getData();

			if (P_CONF.equals(property)) {
				Integer new_index = (Integer) value;

				int ni = new_index.intValue();
				IConfiguration[] configs = TestRTMBuild.getDefault()
						.getConfigurations(project);
				// An index outside the current configuration list, such as -1, leaves the model
				// untouched.
				if (ni < 0 || ni >= configs.length) {
					;
				} else {
					IConfiguration nc = configs[ni];

					String f = tsc.getConfiguration() == null ? null : tsc
							.getConfiguration();

					// Changes happen only when the name differs from the current one.
					// doChangeConfiguration then applies it to every call in the tree selection,
					// as one undoable command.
					if (f == null && nc != null || (f != null && nc != null && !f
							.equals(nc.getName()))) {
						doChangeConfiguration(nc);
					}
				}
			} else if (P_COMPARE.equals(property)) {
				int ni;
				boolean ic;
				IConfiguration[] configs;
				boolean good_cfg;
				IConfiguration nc;
				boolean cfg_change;
				boolean ic_change;
				{
					CompareConfigurationCellEditor.Data data = (CompareConfigurationCellEditor.Data) value;
					ni = data.configuration_index;
					ic = data.is_compare;

					configs = TestRTMBuild.getDefault().getConfigurations(
							project);
					// good_cfg is false for an out-of-range index. In that case only the compare
					// flag can change, and compare-with is left as it was.
					good_cfg = ni < 0 || ni >= configs.length ? false : true;
					nc = good_cfg ? configs[ni] : null;

					cfg_change = false;
					if (good_cfg) {
						String f = tsc.getCompareWith() == null ? null : tsc
								.getCompareWith();

						cfg_change = f == null && nc != null || (f != null && nc != null && !f
								.equals(nc.getName()));
					}

					// XOR of the current flag and the new one is true only when the flag actually
					// flips. For example, TRUE ^ false gives a change, TRUE ^ true does not.
					ic_change = tsc.getIsCompare() ^ ic;
				}

				// The local command captures tsc, ic, nc and good_cfg. execute records the old
				// values and then delegates to redo, so the first run and every redo take the same
				// path.
				if (cfg_change || ic_change) {
					class ChangeCompareConfigurationCommand extends Command {

						String old_cfg;
						Boolean old_is_cmp;

						ChangeCompareConfigurationCommand() {
							super(MSG.TCEB_ChangeCompareConfigurationCommandName);
						}

						@Override
						public void execute() {
							old_cfg = tsc.getCompareWith();
							old_is_cmp = tsc.getIsCompare().booleanValue();

							redo();
						}

						@Override
						public void redo() {
							if (good_cfg) {
								tsc.setCompareWith(nc.getName());
							}
							tsc.setIsCompare(ic);
							tv_testsuites.refresh(tsc, true /* update labels */);
							tv_testsuites.setSelection(
									new StructuredSelection(tsc), true);
							doValidate();
						}

						@Override
						public void undo() {
							// Compare-with is restored only when redo set it, which mirrors the
							// good_cfg test in redo.
							if (good_cfg) {
								tsc.setCompareWith(old_cfg);
							}
							tsc.setIsCompare(old_is_cmp);

							tv_testsuites.refresh(tsc, true /* update labels */);
							tv_testsuites.setSelection(
									new StructuredSelection(tsc), true);
							doValidate();
						}
					}

					Command cmd = new ChangeCompareConfigurationCommand();
					CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
					cs.execute(cmd);
				}
			}
		}
	}

	private class DeleteAction extends AbstractDeleteAction {

		@Override
		public void run() {
			doDelete();
		}
	}

	/**
	 * Copies first and then deletes. If the user cancels the delete confirmation, the clipboard
	 * still holds the copied calls.
	 */
	private class CutAction extends AbstractCutAction {

		@Override
		public void run() {
			a_copy.run();
			doDelete();
		}
	}

	/**
	 * Serialises the selected EObjects with EObjectTransfer into a byte array on the system
	 * clipboard, skipping other objects. Paste is enabled at once, since the clipboard now holds
	 * calls.
	 */
	private class CopyAction extends AbstractCopyAction {

		@Override
		public void run() {
			StructuredSelection ss = (StructuredSelection) tv_testsuites
					.getSelection();
			Clipboard clp = new Clipboard(tv_testsuites.getTree().getDisplay());

			ArrayList<EObject> objs = new ArrayList<EObject>();
			Iterator<?> I = ss.iterator();
			while (I.hasNext()) {
				Object obj = I.next();
				if (obj instanceof EObject) {
					objs.add((EObject) obj);
				}
			}
			byte[] b2 = EObjectTransfer.encode(objs);

			Object[] data = new Object[] { b2 };
			Transfer[] dataTypes = new Transfer[] { EObjectTransfer
					.getInstance() };
			clp.setContents(data, dataTypes);
			// A Clipboard holds a native handle, so each one made here is disposed right after
			// use.
			clp.dispose();
			a_paste.setEnabled(true);
		}
	}

	/**
	 * Decodes the clipboard, copies every TestSuiteCall found, and inserts the copies as one
	 * undoable command. The command is placed after the last selected call, or at the end when
	 * nothing is selected.
	 */
	private class PasteAction extends AbstractPasteAction {

		@Override
		public void run() {
			Clipboard clipboard = new Clipboard(tv_testsuites.getTree()
					.getDisplay());
			EObjectTransfer trf = EObjectTransfer.getInstance();
			byte[] data = (byte[]) clipboard.getContents(trf);
			clipboard.dispose();

			if (data == null)
				return;

			List<EObject> objs = EObjectTransfer.decode(data);
			ArrayList<TestSuiteCall> tscs = new ArrayList<TestSuiteCall>();
			for (EObject o : objs) {
				if (o instanceof TestSuiteCall) {
					// Each pasted call is an EcoreUtil copy with its id cleared, so it does not
					// carry the id of the call it was copied from.
					TestSuiteCall tsc = (TestSuiteCall) EcoreUtil.copy(o);
					tsc.setId(null);
					tscs.add(tsc);
				}
			}

			StructuredSelection ss = (StructuredSelection) tv_testsuites
					.getSelection();
			// With no selection, the insert point is the end of the list. Otherwise it is one past
			// the highest index among the selected calls. Example: selected calls at indexes 1 and
			// 4 of 6 give insert_at 5.
			int insert_at0 = model.getCalls().size();
			if (ss.size() > 0) {
				insert_at0 = 0;
				Iterator<?> I = ss.iterator();
				while (I.hasNext()) {
					TestSuiteCall tsc = (TestSuiteCall) I.next();
					int idx = model.getCalls().indexOf(tsc);
					if (idx > insert_at0)
						insert_at0 = idx;
				}
				++insert_at0;
			}
			final int insert_at = insert_at0;

			class MyCommand extends Command {
				ISelection old;

				MyCommand() {
					super(UMSG.PASTE_MENU_LBL);
				}

				public void execute() {
					old = tv_testsuites.getSelection();

					// Adding in reverse order at a fixed index keeps the clipboard order. For
					// example, pasting [A, B] at 5 adds B at 5 and then A at 5, which gives ...,
					// A, B.
					for (int i = tscs.size() - 1; i >= 0; --i) {
						model.getCalls().add(
								insert_at, tscs.get(i));
					}

					tv_testsuites.refresh();
					// updateCheckState runs after the refresh so the new tree items show their
					// calls' build flags.
					updateCheckState();

					doValidate();

					tv_testsuites.setSelection(
							new StructuredSelection(tscs), true);
				}

				/**
				 * Undo removes the pasted objects themselves and restores the selection saved by
				 * execute.
				 */
				public void undo() {
					model.getCalls().removeAll(tscs);
					tv_testsuites.refresh();

					doValidate();
					tv_testsuites.setSelection(old, true);
				}
			}
			;

			Command cmd = new MyCommand();
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * Called from updateButtons on every selection change, so each call opens and decodes the
	 * clipboard. True only when data is present and ObjectUtil.isClass accepts the decoded list
	 * for TestSuiteCall.
	 */
	private boolean canPaste() {
		Clipboard clipboard = new Clipboard(tv_testsuites.getTree()
				.getDisplay());
		EObjectTransfer trf = EObjectTransfer.getInstance();
		byte[] data = (byte[]) clipboard.getContents(trf);
		List<EObject> objs = EObjectTransfer.decode(data);

		boolean can_paste = data != null
				&& ObjectUtil.isClass(TestSuiteCall.class, objs);
		clipboard.dispose();
		return can_paste;
	}

	public TestCampaignEBlock(IEditorBlock parent) {
		super(parent);
	}

	public void setFocus() {
		tv_testsuites.getTree().setFocus();
	}

	/**
	 * Builds the test suite section's toolbar as the section's text client. Every item reports to
	 * widgetSelected.
	 */
	private ToolBar createToolBarTestHarnesses(Section s) {
		ToolBar tb = new ToolBar(s, SWT.FLAT);
		s.setTextClient(tb);

		ti_add_th = new ToolItem(tb, SWT.PUSH);
		ti_add_th
				.setImage(IMG.GetWithOverlay("obj16/testsuite_16.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_add_th.setToolTipText(MSG.TCEB_Add_Th_ToolTipText);
		ti_add_th.addSelectionListener(this);

		ti_remove_th = new ToolItem(tb, SWT.PUSH);
		ti_remove_th.setImage(IMG.Get("obj16/tv_cancel_obj.gif")); //$NON-NLS-1$
		ti_remove_th.setToolTipText(MSG.TCEB_Remove_Th_ToolTipText);
		ti_remove_th.addSelectionListener(this);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_up_th = new ToolItem(tb, SWT.PUSH);
		ti_up_th.setImage(IMG.Get("obj16/up.gif")); //$NON-NLS-1$
		ti_up_th.setToolTipText(MSG.TCEB_MoveUp_Th_ToolTipText);
		ti_up_th.addSelectionListener(this);

		ti_down_th = new ToolItem(tb, SWT.PUSH);
		ti_down_th.setImage(IMG.Get("obj16/down.gif")); //$NON-NLS-1$
		ti_down_th.setToolTipText(MSG.TCEB_MoveDown_Th_ToolTipText);
		ti_down_th.addSelectionListener(this);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_edit_th = new ToolItem(tb, SWT.PUSH);
		ti_edit_th.setImage(IMG.Get("obj16/testsuite_16.gif")); //$NON-NLS-1$
		ti_edit_th.setToolTipText(MSG.TCEB_Edit_Th_ToolTipText);
		ti_edit_th.addSelectionListener(this);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_run_ts = new ToolItem(tb, SWT.PUSH);
		ti_run_ts.setImage(IMG.Get("obj16/run.gif")); //$NON-NLS-1$
		ti_run_ts.setToolTipText(MSG.TCEB_Run_Ts_ToolTipText);
		ti_run_ts.addSelectionListener(this);

		return tb;
	}

	/**
	 * Builds the run section's toolbar. Its items are enabled by updateButtons from the run table
	 * selection.
	 */
	private ToolBar createToolBar(Section s) {
		ToolBar tb = new ToolBar(s, SWT.FLAT);
		s.setTextClient(tb);

		ti_open_run = new ToolItem(tb, SWT.PUSH);
		ti_open_run.setImage(IMG.Get("obj16/testsuite_16.gif")); //$NON-NLS-1$
		ti_open_run.setToolTipText(MSG.TCEB_OpenRun);
		ti_open_run.addSelectionListener(this);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_open_report = new ToolItem(tb, SWT.PUSH);
		ti_open_report.setImage(IMG.Get("obj16/report_folder.gif")); //$NON-NLS-1$
		ti_open_report.setToolTipText(MSG.TCEB_OpenReport);
		ti_open_report.addSelectionListener(this);

		ti_gen_report = new ToolItem(tb, SWT.PUSH);
		ti_gen_report.setImage(IMG.Get("obj16/report_16.gif")); //$NON-NLS-1$
		ti_gen_report.setToolTipText(MSG.TCEB_GenerateReport);
		ti_gen_report.addSelectionListener(this);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_remove_run = new ToolItem(tb, SWT.PUSH);
		ti_remove_run
				.setImage(IMG.GetWithOverlay("obj16/report_16.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$ //$NON-NLS-2$
		ti_remove_run.setToolTipText(MSG.TCEB_RemoveRun);
		ti_remove_run.addSelectionListener(this);

		return tb;
	}

	/**
	 * The menu is rebuilt each time it opens, because of setRemoveAllWhenShown. It has entries
	 * only when the first selected row is a run index, and the Open With submenu is added only
	 * when that run file exists in the workspace.
	 */
	private Menu createTreeContextMenu(final TableViewer tv) {
		MenuManager mgr = new MenuManager();
		mgr.setRemoveAllWhenShown(true);

		mgr.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				ISelection sel = (IStructuredSelection) tv.getSelection();
				if (sel != null && sel instanceof StructuredSelection) {
					if (!sel.isEmpty()) {
						Object obj = ((IStructuredSelection) sel)
								.getFirstElement();

						if (obj instanceof TestSuiteRunIndex) {
							manager.add(a_open_report);
							manager.add(a_open_run);

							TestSuiteRunIndex tsi = (TestSuiteRunIndex) obj;

							// Run paths are workspace-relative, so they are resolved against the
							// workspace root.
							IFile run_file = ResourcesPlugin.getWorkspace()
									.getRoot().getFile(
											new Path(tsi.getRunPath()));
							if (run_file.exists()) {
								MenuManager submenu = new MenuManager(
										MSG.OpenWithMenu_label,
										"group.openWith"); //$NON-NLS-1$
								OpenWithMenu opm = new OpenWithMenu(
										PlatformUI.getWorkbench()
												.getActiveWorkbenchWindow()
												.getActivePage(), run_file);
								submenu.add(opm);
								manager.add(submenu);
							}
							manager.add(a_gen_report);
							manager.add(a_remove_run);
						}
					}
				}
			}
		});
		return mgr.createContextMenu(tv.getControl());
	}

	/**
	 * Acts on the first selected run only. The run file is handed to GenerateReportAction as its
	 * selection, and the action is then run with no IAction.
	 */
	private void doGenerateReport() {
		ISelection selection = tv_runs.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			if (sel.getFirstElement() instanceof TestSuiteRunIndex) {
				TestSuiteRunIndex tsi = (TestSuiteRunIndex) sel
						.getFirstElement();
				IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(
						new Path(tsi.getRunPath()));
				if (f.exists()) {
					GenerateReportAction act = new GenerateReportAction();
					act.selectionChanged(null, new StructuredSelection(f));
					act.run(null);
				}
			}
		}
	}

	/**
	 * ReportUtil maps the run selection to a report file. With no report nothing happens, and an
	 * editor that fails to open is only logged.
	 */
	private void doOpenReport() {
		ISelection selection = tv_runs.getSelection();
		if (selection instanceof IStructuredSelection) {
			IFile f = ReportUtil.getReportFileName(selection);
			if (f != null) {
				final IWorkbenchPage ap = TestRTUiPlugin.getDefault()
						.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage();
				try {
					IDE.openEditor(ap, f);
				} catch (PartInitException e) {
					Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, e);
				}
			}
		}
	}

	/**
	 * Asks once for the whole selection. Then, for each run, it removes the entry from the
	 * project's run index, notifies listeners, refreshes the run table, and deletes the report and
	 * result files when they exist.
	 */
	private void doRemoveRun() {
		ISelection selection = tv_runs.getSelection();

		if (selection instanceof IStructuredSelection) {
			if (!MessageDialog.openConfirm(Display.getCurrent()
					.getActiveShell(), MSG.TCEB_RemoveTitle,
					MSG.TCEB_RemoveMsg)) {
				return;
			}
		} else {
			return;
		}

		@SuppressWarnings("unchecked")
		List<IStructuredSelection> list = ((IStructuredSelection) selection)
				.toList();
		for (Iterator<IStructuredSelection> iterator = list.iterator(); iterator
				.hasNext();) {
			TestSuiteRunIndex tsri = (TestSuiteRunIndex) iterator.next();

			// The run index is fetched again for each run. A run missing from it (null index) is
			// skipped and its files are left in place.
			RunIndex run_index = RunService.getService()
					.getRunIndex(project);

			String runPath = tsri.getRunPath();
			try {
				TestSuiteRunIndex index = RunAccess.removeRunToRunIndex(run_index,
						runPath);
				if (index != null) {
					// notify listeners
					RunService.getService().fireTestSuiteRunIndexRemoved(index);
					// refresh table views
					updateAvailableRunForSelection();
					IFile reportFile = ReportUtil.getReportFileName(tsri);
					if (reportFile != null && reportFile.exists()) {
						try {
							reportFile.delete(true, null);
						} catch (CoreException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
					}
					// The result file path is built by replacing every "test_report" in the run
					// path with "test_results". For example, "/p/r.test_report" becomes
					// "/p/r.test_results".
					runPath = runPath.replaceAll("test_report", "test_results"); //$NON-NLS-1$ //$NON-NLS-2$
					IFile resultFile = ResourcesPlugin.getWorkspace().getRoot()
							.getFile(new Path(runPath));
					if (resultFile.exists()) {
						try {
							resultFile.delete(true, null);
						} catch (CoreException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
					}
				}
			} catch (IOException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
	}

	/**
	 * Opens the first selected run file in the test suite editor, on the page of the campaign
	 * editor found through getAdapter. A missing file does nothing, and an open failure is logged.
	 */
	private void doOpenTestSuiteEditorForRun() {
		ISelection selection = tv_runs.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			if (sel.getFirstElement() instanceof TestSuiteRunIndex) {
				TestSuiteRunIndex tsi = (TestSuiteRunIndex) sel
						.getFirstElement();
				IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(
						new Path(tsi.getRunPath()));
				if (f.exists()) {
					TestCampaignEditor ed = (TestCampaignEditor) getAdapter(TestCampaignEditor.class);
					try {
						IDE
								.openEditor(
										ed.getSite().getPage(),
										f,
										"com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor"); //$NON-NLS-1$
					} catch (PartInitException e) {
						Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, e);
					}
				}
			}
		}
	}

	/**
	 * Order matters here. The viewers are built before createActions, because the actions take
	 * tv_testsuites. setConfigurationEnabled needs txt_conf to exist. The marker column is bound
	 * to the tree only once the tree is configured.
	 */
	public Control createControl(Composite parent, Object... args) {

		ScrolledComposite sc = new ScrolledComposite(parent,
				SWT.NO_BACKGROUND | SWT.V_SCROLL);
		sc.setLayout(new FillLayout());
		sc.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);

		Composite c = new Composite(sc, SWT.NONE);
		c.setBackground(parent.getBackground());
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.FILL_BOTH));

		sc.setContent(c);

		Section s1 = Toolkit.createSection(c, Section.DESCRIPTION);
		s1.setBackground(parent.getBackground());
		s1.setText(MSG.TCEB_TestSuiteSectionLabel);
		s1.setDescription(MSG.TCEB_TestSuiteSectionDescription);

		createToolBarTestHarnesses(s1);

		Composite cs1 = new Composite(s1, SWT.NONE);
		s1.setClient(cs1);
		cs1.setLayout(new GridLayout(2, false));
		cs1.setBackground(parent.getBackground());

		column_markers = new TreeViewerColumnMarker(this, cs1);

		// A multi-select checkbox tree. Its check marks mirror each call's build flag, and its
		// selection drives the configuration fields and the run table.
		tv_testsuites = new CheckboxTreeViewer(cs1, SWT.FULL_SELECTION
				| SWT.BORDER | SWT.MULTI);

		Toolkit.addColumn(tv_testsuites, 2,
				MSG.TCEB_NameColumnLabel);
		Toolkit.addColumn(tv_testsuites, 2,
				MSG.TCEB_ConfigurationColumnLabel);
		Toolkit.addColumn(tv_testsuites, 2,
				MSG.TCEB_CompareColumnLabel);
		Toolkit.addColumnWithStyle(tv_testsuites, 1,
				MSG.TCEB_StatusColumnLabel, SWT.CENTER);
		tv_testsuites.setContentProvider(new ListContentProvider());
		tv_testsuites.setLabelProvider(new LabelProvider());
		// Only three properties are given, so the status column has no property and cannot be
		// edited.
		tv_testsuites
				.setColumnProperties(new String[] { P_NAME, P_CONF, P_COMPARE });

		tv_testsuites.addSelectionChangedListener(this);
		tv_testsuites.addCheckStateListener(this);
		tv_testsuites.addDoubleClickListener(this);
		tv_testsuites.setCellModifier(new CellModifier());

		new TestCampaignContextMenu(this, tv_testsuites);

		ce_conf = new ConfigurationCellEditor(tv_testsuites.getTree());
		ce_comp = new CompareConfigurationCellEditor(tv_testsuites.getTree());

		// A null editor at index 0 keeps the name column read-only. The array order must match the
		// column properties.
		tv_testsuites.setCellEditors(new CellEditor[] { null, ce_conf, ce_comp });
		ce_conf.addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
			}
		});

		tv_testsuites.getTree().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_testsuites.getTree().setHeaderVisible(true);
		tv_testsuites.getTree().setLinesVisible(true);
		tv_testsuites.getTree().addKeyListener(this);
		tv_testsuites.getTree().addFocusListener(this);

		new Label(cs1, SWT.NONE);

		Composite ccf = new Composite(cs1, SWT.NONE);
		ccf.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout(4, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ccf.setLayout(gl);
		ccf.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label lbl = new Label(ccf, SWT.NONE);
		lbl.setText(MSG.TCEB_ConfigurationLabel);
		lbl.setBackground(cs1.getBackground());
		GridData gd = new GridData();
		lbl.setLayoutData(gd);
		gd.horizontalIndent = 16 + gl.horizontalSpacing;
		// Both summary text fields are read-only. They change only through updateConfiguration and
		// the change commands.
		txt_conf = new Text(ccf, SWT.BORDER | SWT.READ_ONLY);
		txt_conf.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		txt_conf.setBackground(parent.getBackground());
		btn_change_conf = createButton(ccf, MSG.TCEB_ChangeButtonLabel, null);
		chk_compare = new CheckButton(ccf, MSG.TCEB_CompareWithLabel,
				SWT.NONE);
		chk_compare.setBackground(parent.getBackground());
		chk_compare.addSelectionListener(this);
		chk_compare.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
				false));
		txt_compare = new Text(ccf, SWT.BORDER | SWT.READ_ONLY);
		txt_compare.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_compare.setBackground(parent.getBackground());
		// The override button starts with the unchecked image. selectionChanged later swaps it for
		// the merged override status.
		btn_override = createButton(ccf, MSG.TCEB_OverrideButtonLabel,
				CIMG.Get("obj16/uncheck_obj.gif")); //$NON-NLS-1$
		btn_change_compare = createButton(ccf, MSG.TCEB_ChangeButtonLabel,
				null);

		Composite c2 = SWTUtils.createComposite(c);
		c2.setLayout(new GridLayout(2, false));
		c2.setBackground(parent.getBackground());

		Section s2 = Toolkit.createSection(c2, Section.DESCRIPTION);
		s2.setText(MSG.TCEB_RunSectionLabel);
		s2.setDescription(MSG.TCEB_RunSectionDescription);

		createToolBar(s2);

		Composite cs2 = new Composite(s2, SWT.NONE);
		cs2.setLayout(new GridLayout(2, false));
		cs2.setBackground(parent.getBackground());

		s2.setClient(cs2);

		lbl = new Label(cs2, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gd.widthHint = 8;
		lbl.setLayoutData(gd);
		lbl.setBackground(parent.getBackground());

		// The run table is filled by updateAvailableRunForSelection from the tree selection, not
		// from a model of its own.
		tv_runs = new TableViewer(cs2, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
		TableColumn runCol = Toolkit.addColumn(tv_runs, 3,
				MSG.TCEB_RunColumnLabel);
		tv_runs.getTable()
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_runs.getTable().setHeaderVisible(true);
		tv_runs.getTable().setLinesVisible(true);
		tv_runs.getTable().addKeyListener(this);
		
		tv_runs.setContentProvider(new ListContentProvider());
		tv_runs.setLabelProvider(new RunLabelProvider());
		tv_runs.addSelectionChangedListener(this);
		// Opening a run row, by double-click or Enter, opens its report rather than the run file.
		tv_runs.addOpenListener(new IOpenListener() {
			@Override
			public void open(OpenEvent event) {
				doOpenReport();
			}
		});
		// A header click flips the sort direction and rebuilds the whole run list.
		runCol.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				run_asc_sort = !run_asc_sort;
				updateAvailableRunForSelection();
			}
		});
		tv_runs.getControl().setMenu(createTreeContextMenu(tv_runs));

		column_markers.setViewer(tv_testsuites, (IMarkerRegistry) getAdapter(IMarkerRegistry.class));
		createActions();
		// The configuration controls stay disabled until a call is selected.
		setConfigurationEnabled(false);
		// Both listeners registered here are removed in widgetDisposed.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);

		RunService.addListener(this);

		createDragAndDrop();

		// The minimum size comes from the content's natural size, so the scrolled composite shows
		// a scrollbar once the editor is shorter than that.
		Point p = c.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		p.y = p.y + 80;
		sc.setMinSize(p);

		// The caller's parent is kept and returned, not the ScrolledComposite.
		control = parent;
		return control;
	}

	/**
	 * Builds every action used by the menus, the toolbar dispatch and the global handlers. It must
	 * run before updateButtons or focusGained, which read them.
	 */
	private void createActions() {
		a_delete = new DeleteAction();
		a_cut = new CutAction();
		a_copy = new CopyAction();
		a_paste = new PasteAction();
		a_move_up = new TestSuiteCallMoveAction(true, this, tv_testsuites);
		a_move_dn = new TestSuiteCallMoveAction(false, this, tv_testsuites);
		a_edit_test_suite = new OpenTestSuiteAction(this, tv_testsuites);
		a_add_test_suite = new TestSuiteCallAddAction(this, tv_testsuites);
		a_run_campaign = new TestCampaignLaunchAction(this, tv_testsuites);
		a_open_last_report = new TestSuiteOpenLastReportAction(this,
				tv_testsuites);
		a_edit_col_2 = new EditColumnAction(2, tv_testsuites);
		a_edit_col_3 = new EditColumnAction(3, tv_testsuites);

		a_open_run = new OpenRunFileAction();
		a_open_report = new OpenReportFileAction();
		a_gen_report = new OpenGenerateReportAction();
		a_remove_run = new RemoveRunAction();
	}

	/**
	 * Unregisters the workspace and run service listeners added in createControl.
	 */
	public void widgetDisposed(DisposeEvent e) {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		RunService.removeListener(this);
	}

	/**
	 * Each button reports to widgetSelected, which matches it by identity.
	 */
	private Button createButton(Composite parent, String text, Image img) {
		Button btn = new Button(parent, SWT.PUSH);
		btn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		btn.setText(text);
		if (img != null)
			btn.setImage(img);
		btn.addSelectionListener(this);

		return btn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#getControl()
	 */
	public Control getControl() {
		return control;
	}

	public TestCampaign getModel() {
		return this.model;
	}

	public ToolItem getAddButton() {
		return ti_add_th;
	}

	public ToolItem getRunButton() {
		return ti_run_ts;
	}

	public ToolItem getUpButton() {
		return ti_up_th;
	}

	public ToolItem getDownButton() {
		return ti_down_th;
	}

	/**
	 * Checks exactly the calls whose build flag is TRUE. A null flag counts as unchecked. It is
	 * called after inserts and undos that bring items back into the tree.
	 */
	private void updateCheckState() {

		ArrayList<TestSuiteCall> checked = new ArrayList<TestSuiteCall>();
		for (TestSuiteCall tsc : model
				.getCalls()) {
			boolean c = tsc.getIsBuild() == null ? false : tsc.getIsBuild()
					.booleanValue();
			if (c) {
				checked.add(tsc);
			}
		}
		tv_testsuites.setCheckedElements(checked.toArray());
	}

	/**
	 * @param _model
	 *            The model which must be an instance of TestCampaign
	 * 
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#setModel(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	public void setModel(Object _model) {
		// Setting the same instance again is ignored, which avoids resetting the viewer and
		// revalidating.
		if (model == _model)
			return;

		model = (TestCampaign) _model;
		project = (ICProject) getAdapter(ICProject.class);

		// The old selection's configuration must not leak into the new model's defaults.
		configuration_from_selection = null;
		tv_testsuites.setInput(model.getCalls());
		updateCheckState();
		column_markers.setRoot(model);

		updateButtons();
		doValidate();
	}

	public void refreshViewer() {
		tv_testsuites.refresh(true /* update labels */);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		updateButtons();
		if (event.getSource() != tv_runs) {
			updateConfiguration();
			updateMergedMapForOverrideCompareWith();
			updateAvailableRunForSelection();
			btn_override.setImage(CIMG.GetCheckBox(merged_map_for_override_compare_with_status));
		}
	}

	/**
	 * Update the view enabled state.
	 */
	private void updateButtons() {
		StructuredSelection s = (StructuredSelection) tv_testsuites
				.getSelection();
		int n_sel = s.size();
		ti_remove_th.setEnabled(n_sel > 0);

		a_delete.setEnabled(ti_remove_th.getEnabled());
		a_cut.setEnabled(ti_remove_th.getEnabled());
		a_copy.setEnabled(ti_remove_th.getEnabled());
		// Paste is enabled from the clipboard contents, not from the selection.
		a_paste.setEnabled(canPaste());

		boolean runEnabled = false;

		Object[] checked = tv_testsuites.getCheckedElements();
		if (checked.length > 0) {
			runEnabled = true;
		}
		ti_run_ts.setEnabled(runEnabled);

		boolean act = tv_runs.getSelection() == null ? false : !tv_runs.getSelection().isEmpty();
		ti_open_run.setEnabled(act && ((IStructuredSelection)tv_runs.getSelection()).size() == 1);
		ti_open_report.setEnabled(act && ReportUtil.getReportFileName(tv_runs.getSelection()) != null && ((IStructuredSelection)tv_runs.getSelection()).size() == 1);
		ti_gen_report.setEnabled(act && ((IStructuredSelection)tv_runs.getSelection()).size() == 1);
		ti_remove_run.setEnabled(act);

		// context menu
		a_open_run.setEnabled(act && ((IStructuredSelection)tv_runs.getSelection()).size() == 1);
		a_open_report.setEnabled(act && ReportUtil.getReportFileName(tv_runs.getSelection()) != null && ((IStructuredSelection)tv_runs.getSelection()).size() == 1);
		a_gen_report.setEnabled(act && ((IStructuredSelection)tv_runs.getSelection()).size() == 1);
		a_remove_run.setEnabled(act);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse .swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();

		if (source == ti_add_th) {
			a_add_test_suite.run();
		} else if (source == ti_up_th) {
			a_move_up.run();
		} else if (source == ti_down_th) {
			a_move_dn.run();
		} else if (source == ti_remove_th) {
			doDelete();
		} else if (source == btn_change_conf) {
			doChangeConfiguration();
		} else if (source == btn_change_compare) {
			doChangeCompareConfiguration();
		} else if (source == btn_override) {
			doOverrideCompareWith();
		} else if (source == chk_compare) {
			doChangeCompare();
		} else if (source == ti_open_run) {
			doOpenTestSuiteEditorForRun();
		} else if (source == ti_gen_report) {
			doGenerateReport();
		} else if (source == ti_open_report) {
			doOpenReport();
		} else if (source == ti_remove_run) {
			doRemoveRun();
		} else if (source == ti_edit_th) {
			a_edit_test_suite.run();
		} else if (source == ti_run_ts) {
			a_run_campaign.run();
		} else {
			throw new Error("Unhandled source: " + source); //$NON-NLS-1$
		}
	}

	/**
	 * Merges the override maps of all selected calls into one map, each value duplicated. A key
	 * present in several calls keeps a flag or value only when all of them agree; otherwise that
	 * field is set to null, meaning mixed. The overall status ends TRUE, FALSE or null (mixed).
	 */
	private void updateMergedMapForOverrideCompareWith() {
		StructuredSelection ss = (StructuredSelection) tv_testsuites
				.getSelection();
		// Rebuilt from scratch each time, so the dialog opened by doOverrideCompareWith always
		// sees the current selection.
		merged_map_for_override_compare_with = new HashMap<String, OverrideValue>();
		merged_map_for_override_compare_with_status = false;
		boolean init_status = true;

		//
		// foreach selected testsuitecall.
		//
		int i = 0;
		// i counts the selected calls. Keys met in the first call set the status; keys first met
		// in later calls can only confirm it or make it mixed.
		for (Iterator<?> I = ss.iterator(); I.hasNext(); ++i) {
			TestSuiteCall tsc = (TestSuiteCall) I.next();
			EMap<String, OverrideValue> map = tsc.getOverrideCompareWith();

			//
			// look in it's map and merge to global one
			//
			for (Entry<String, OverrideValue> E : map.entrySet()) {
				String key = E.getKey();
				OverrideValue v = E.getValue();
				OverrideValue mv = merged_map_for_override_compare_with.get(key);

				if (mv == null) {
					merged_map_for_override_compare_with.put(key, ModelAccess
							.duplicateOverrideValue(v));
					// In the first call, the first key sets the status and each later key that
					// disagrees with it makes it null. Example: {a: TRUE, b: FALSE} gives null.
					if (i == 0) {
						if (init_status) {
							merged_map_for_override_compare_with_status = v
									.getIsOverrided();
							init_status = false;
						} else if (v.getIsOverrided() != null
								&& v.getIsOverrided().equals(
										merged_map_for_override_compare_with_status)) {
							;
						} else {
							merged_map_for_override_compare_with_status = null;
						}
					} else {
						// A key that first appears in a later call must match the current status,
						// or the status becomes mixed.
						if (v.getIsOverrided() != null
								&& v.getIsOverrided().equals(
										merged_map_for_override_compare_with_status)) {
							;
						} else {
							merged_map_for_override_compare_with_status = null;
						}
					}
				} else {
					boolean ovr_equals;

					//
					// merge if the value is already there. The *merged
					// status* is not modified if the status is the same (splitted on all selected
					// test
					// suite). If the override status differs, the status is
					// reseted to null
					// ('-')
					Boolean o1 = v.getIsOverrided();
					Boolean o2 = mv.getIsOverrided();

					// Null-safe comparison of the override flags: two nulls are equal, and a
					// single null is not.
					ovr_equals = o1 == null && o2 == null ? true
							: o1 == null ? false : o1.equals(o2);

					// Different flags make this key's merged flag null, which the dialog treats as
					// mixed.
					if (!ovr_equals) {
						mv.setIsOverrided(null);
						merged_map_for_override_compare_with_status = null;
					}

					//
					// SAME VALUE MERGE.
					//

					String s1 = v.getValue();
					String s2 = mv.getValue();

					boolean eq = s1 == null && s2 == null ? true
							: s1 == null ? false : s1.equals(s2);

					// Different values make this key's merged value null and the status mixed.
					// Example: two calls with x=(TRUE,"a") keep status TRUE; if the second has
					// x=(TRUE,"b"), the value and status become null.
					if (!eq) {
						mv.setValue(null);
						merged_map_for_override_compare_with_status = null;
					}
					merged_map_for_override_compare_with.put(key, mv);
					// When the flags agree, a TRUE status survives only if this flag is also TRUE
					// or null. Otherwise it drops to FALSE.
					if (merged_map_for_override_compare_with_status != null) {
						if (ovr_equals) {
							if (merged_map_for_override_compare_with_status
									&& (o1 == null || o1)) {
								;
							} else {
								merged_map_for_override_compare_with_status = false;
							}
						} else {
							merged_map_for_override_compare_with_status = null;
						}
					}
				}
			}
		}
	}

	/**
	 * Default value written when neither the dialog nor the call's own entry gives a value: null
	 * for "targetName", "false" for every other key.
	 */
	private String getDefaultValue(String key) {
		if ("targetName".equals(key)) { //$NON-NLS-1$
			return null;
		}
		return Boolean.toString(false);
	}

	/**
	 * Opens the dialog on the merged map. It changes calls only when the returned map differs from
	 * it according to sameMap.
	 */
	private void doOverrideCompareWith() {
		StructuredSelection ss = (StructuredSelection) tv_testsuites
				.getSelection();
		OverrideConfigurationDialog dlg = new OverrideConfigurationDialog(
				merged_map_for_override_compare_with, btn_override.getShell());
		if (dlg.open() == OverrideConfigurationDialog.OK) {
			final Map<String, OverrideValue> new_map = dlg.getMap();

			if (!sameMap(merged_map_for_override_compare_with, new_map)) {
				class TheCommand extends Command {

					ArrayList<Map<String, OverrideValue>> old_maps;

					TheCommand() {
						super(
								MSG.TCEB_ChangeOverrideOptionCommandName);
					}

					@Override
					public void execute() {
						// Snapshots each call's map in selection iteration order, and undo walks
						// the selection in the same order. A shallow copy is enough, because redo
						// puts new OverrideValue objects instead of changing the old ones.
						old_maps = new ArrayList<Map<String, OverrideValue>>();
						for (Iterator<?> I = ss.iterator(); I.hasNext();) {
							TestSuiteCall tsc = (TestSuiteCall) I.next();
							EMap<String, OverrideValue> src = tsc
									.getOverrideCompareWith();
							HashMap<String, OverrideValue> cpy = new HashMap<String, OverrideValue>();
							for (Entry<String, OverrideValue> E : src
									.entrySet()) {
								cpy.put(E.getKey(), E.getValue());
							}
							old_maps.add(cpy);
						}

						redo();
					}

					@Override
					public void redo() {
						for (Iterator<?> I = ss.iterator(); I.hasNext();) {
							TestSuiteCall tsc = (TestSuiteCall) I.next();
							EMap<String, OverrideValue> map = tsc
									.getOverrideCompareWith();

							for (Entry<String, OverrideValue> E : new_map
									.entrySet()) {
								OverrideValue mv = E.getValue();
								OverrideValue ov = map.get(E.getKey());

								Boolean ovr = mv.getIsOverrided();
								String val = mv.getValue();

								// A null flag from the dialog means mixed. Each call then keeps
								// its own flag, and FALSE is used when it has none.
								if (ovr == null) {
									ovr = ov != null ? ov.getIsOverrided() : null;
									if (ovr == null)
										ovr = Boolean.FALSE;
								}

								// A null value means mixed. Each call keeps its own value, and
								// getDefaultValue is used when the key is new to it.
								if (val == null) {
									val = ov != null ? ov.getValue()
											: getDefaultValue(E.getKey());
								}

								OverrideValue nv = ModelAccess
										.createOverrideValue(ovr, val);
								map.put(E.getKey(), nv);
							}
						}

						tv_testsuites.setSelection(ss, true);
					}

					@Override
					public void undo() {
						int i = 0;
						for (Iterator<?> I = ss.iterator(); I.hasNext();) {
							TestSuiteCall tsc = (TestSuiteCall) I.next();
							EMap<String, OverrideValue> map = tsc
									.getOverrideCompareWith();

							map.clear();
							Map<String, OverrideValue> old = old_maps.get(i++);

							for (Entry<String, OverrideValue> E : old
									.entrySet()) {
								map.put(E.getKey(), E.getValue());
							}
						}

						tv_testsuites.setSelection(ss, true);
					}
				}

				Command cmd = new TheCommand();
				CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
				cs.execute(cmd);
			}
		}
	}

	/**
	 * Two nulls are equal and a single null is not. Otherwise the maps must have the same size,
	 * and each entry of m1 must equal m2's value for that key according to OverrideValue.equals.
	 */
	public boolean sameMap(Map<String, OverrideValue> m1,
			Map<String, OverrideValue> m2) {
		OverrideValue v1, v2;
		if (m1 == null)
			if (m2 == null)
				return true;
			else
				return false;

		if (m2 == null) {
			if (m1 == null)
				return true;
			else
				return false;
		}

		Set<Entry<String, OverrideValue>> s1 = m1.entrySet();
		Set<Entry<String, OverrideValue>> s2 = m2.entrySet();
		if (s1.size() != s2.size()) {
			return false;
		}

		for (Iterator<Entry<String, OverrideValue>> iterator = s1.iterator(); iterator
				.hasNext();) {
			Entry<String, OverrideValue> E = iterator.next();
			String key = E.getKey();
			v1 = E.getValue();
			v2 = m2.get(key);

			if (!v1.equals(v2)) {
				return false;
			}
		}

		for (Iterator<Entry<String, OverrideValue>> iterator = s2.iterator(); iterator
				.hasNext();) {
			Entry<String, OverrideValue> E = iterator.next();
			String key = E.getKey();
			v2 = E.getValue();
			v1 = m2.get(key);
			if (!v2.equals(v1)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Applies the tri-state checkbox value to the compare flag of every selected call. Old flags
	 * are stored in selection order so undo can restore them one by one.
	 */
	private void doChangeCompare() {
		StructuredSelection ss = (StructuredSelection) tv_testsuites
				.getSelection();
		final Boolean compare = chk_compare.getState();

		if (ss.size() > 0) {
			class TheCommand extends Command {

				ISelection old;
				ArrayList<Boolean> old_compare;

				TheCommand() {
					super(MSG.TCEB_ChangeComparisonCommandName);
				}

				@Override
				public void execute() {
					old = tv_testsuites.getSelection();
					old_compare = new ArrayList<Boolean>();
					for (Iterator<?> I = ss.iterator(); I.hasNext();) {
						TestSuiteCall tsc = (TestSuiteCall) I.next();
						old_compare.add(tsc.getIsCompare());
					}

					redo();
				}

				@Override
				public void redo() {
					for (Iterator<?> I = ss.iterator(); I.hasNext();) {
						TestSuiteCall tsc = (TestSuiteCall) I.next();
						tsc.setIsCompare(compare);
					}
					tv_testsuites.refresh();
					tv_testsuites.setSelection(ss, true);
					doValidate();
				}

				@Override
				public void undo() {
					int i = 0;
					for (Iterator<?> I = ss.iterator(); I.hasNext();) {
						TestSuiteCall tsc = (TestSuiteCall) I.next();
						tsc.setIsCompare(old_compare.get(i++));
					}
					tv_testsuites.refresh();
					tv_testsuites.setSelection(old, true);
					doValidate();
				}
			}
			Command cmd = new TheCommand();
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * Asks for a configuration and applies the first result as compare-with. Cancel, or no result,
	 * changes nothing.
	 */
	private void doChangeCompareConfiguration() {
		ConfigurationSelectionDialog dlg = new ConfigurationSelectionDialog(
				project, btn_change_conf.getShell());
		if (dlg.open() == ConfigurationSelectionDialog.OK) {
			IConfiguration cfg = (IConfiguration) dlg.getFirstResult();
			if (cfg != null) {
				doChangeCompareConfiguration(cfg);
			}
		}
	}

	/**
	 * Sets compare-with to the chosen name and forces the compare flag on for every selected call.
	 * The summary text field follows, and undo restores the old pair and the old text.
	 */
	private void doChangeCompareConfiguration(final IConfiguration cfg) {
		if (cfg == null) {
			throw new Error(
					"Selected configuration has not been found in project list"); //$NON-NLS-1$
		}

		final StructuredSelection ss = (StructuredSelection) tv_testsuites
				.getSelection();

		class TheCommand extends Command {
			ArrayList<String> old;
			ArrayList<Boolean> old_cmp;
			String old_text;

			TheCommand() {
				super(
					MSG.TCEB_ChangeCompareConfigurationCommandName);
			}

			@Override
			public void execute() {
				old = new ArrayList<String>();
				old_cmp = new ArrayList<Boolean>();
				for (Iterator<?> I = ss.iterator(); I.hasNext();) {
					TestSuiteCall tsc = (TestSuiteCall) I.next();
					old.add(tsc.getCompareWith());
					old_cmp.add(tsc.getIsCompare());
				}

				redo();
			}

			@Override
			public void undo() {
				int i = 0;
				for (Iterator<?> I = ss.iterator(); I.hasNext();) {
					TestSuiteCall tsc = (TestSuiteCall) I.next();
					tsc.setCompareWith(old.get(i));
					tsc.setIsCompare(old_cmp.get(i));
					++i;
				}

				tv_testsuites.refresh();
				txt_compare.setText(old_text);
				tv_testsuites.setSelection(ss, true);
				doValidate();
			}

			@Override
			public void redo() {
				for (Iterator<?> I = ss.iterator(); I.hasNext();) {
					TestSuiteCall tsc = (TestSuiteCall) I.next();
					old.add(tsc.getCompareWith());
					old_cmp.add(tsc.getIsCompare());
					tsc.setCompareWith(cfg.getName());
					tsc.setIsCompare(Boolean.TRUE);
				}
				tv_testsuites.refresh();

				old_text = txt_compare.getText();
				txt_compare.setText(cfg.getName());
				doValidate();
				tv_testsuites.setSelection(ss, true);
			}
		}
		;

		Command cmd = new TheCommand();
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	/**
	 * Asks for a configuration and applies the first result to the selected calls. Cancel, or no
	 * result, changes nothing.
	 */
	private void doChangeConfiguration() {
		ConfigurationSelectionDialog dlg = new ConfigurationSelectionDialog(
				project, btn_change_conf.getShell());
		if (dlg.open() == ConfigurationSelectionDialog.OK) {
			IConfiguration cfg = (IConfiguration) dlg.getFirstResult();
			if (cfg != null) {
				doChangeConfiguration(cfg);
			}
		}
	}

	/**
	 * Sets the configuration of every selected call in one command. Undo restores each old name in
	 * selection order, together with the previous summary text.
	 */
	private void doChangeConfiguration(final IConfiguration cfg) {
		if (cfg == null) {
			throw new Error(
					"Selected configuration has not been found in project list"); //$NON-NLS-1$
		}

		final StructuredSelection ss = (StructuredSelection) tv_testsuites
				.getSelection();

		class TheCommand extends Command {
			ArrayList<String> old;
			String old_text;

			TheCommand() {
				super(
					MSG.TCEB_ChangeConfigurationCommandName);
			}

			@Override
			public void execute() {
				old = new ArrayList<String>();
				for (Iterator<?> I = ss.iterator(); I.hasNext();) {
					TestSuiteCall tsc = (TestSuiteCall) I.next();
					old.add(tsc.getConfiguration());
					tsc.setConfiguration(cfg.getName());
				}
				tv_testsuites.refresh();
				old_text = txt_conf.getText();
				txt_conf.setText(cfg.getName());
				doValidate();
			}

			@Override
			public void undo() {
				int i = 0;
				for (Iterator<?> I = ss.iterator(); I.hasNext();) {
					TestSuiteCall tsc = (TestSuiteCall) I.next();
					tsc.setConfiguration(old.get(i++));
				}
				tv_testsuites.refresh();
				txt_conf.setText(old_text);
				tv_testsuites.setSelection(ss, true);
				doValidate();
			}

			@Override
			public void redo() {
				// redo reruns execute, which records the old names again. After an undo those are
				// the same values, so a later undo still restores them.
				execute();
				tv_testsuites.setSelection(ss, true);
			}
		}
		;
		Command cmd = new TheCommand();
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	@SuppressWarnings("unused")
	private void doSelectAll(final boolean check_them) {
		Object[] checked = tv_testsuites.getCheckedElements();
		boolean changes;

		if (check_them) {
			changes = checked.length != model.getCalls().size();
		} else {
			changes = checked.length > 0;
		}

		if (changes) {

			class TheCommand extends Command {

				ISelection old;
				ArrayList<TestSuiteCall> selected;

				TheCommand() {
					super(check_them ? UMSG.SELECT_ALL_BUTTON_LABEL
							: UMSG.UNSELECT_ALL_BUTTON_LABEL);
				}

				@Override
				public void execute() {
					old = tv_testsuites.getSelection();
					selected = new ArrayList<TestSuiteCall>();
					for (TestSuiteCall tsc : model
							.getCalls()) {
						boolean curr = tsc.getIsBuild() == null ? false : tsc
								.getIsBuild().booleanValue();
						if (curr == check_them)
							continue;
						selected.add(tsc);
						tsc.setIsBuild(check_them);
						tv_testsuites.setChecked(tsc, check_them);
					}

					tv_testsuites.setSelection(new StructuredSelection(
							selected), true);
					doValidate();
				}

				@Override
				public void undo() {
					for (TestSuiteCall tsc : selected) {
						tsc.setIsBuild(!check_them);
						tv_testsuites.setChecked(tsc,
								!check_them);
					}
					tv_testsuites.setSelection(old, true);
					doValidate();
				}

				@Override
				public void redo() {
					for (TestSuiteCall tsc : selected) {
						tsc.setIsBuild(check_them);
						tv_testsuites.setChecked(tsc, check_them);
					}
					tv_testsuites.setSelection(new StructuredSelection(
							selected), true);
					doValidate();
				}
			}
			;
			Command cmd = new TheCommand();
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.execute(cmd);
		}
	}

	/**
	 * The default configuration for new calls: the selection's shared value, else the first call
	 * in the campaign that has one, else null.
	 */
	private String getAConfiguration() {
		String conf = configuration_from_selection;

		if (conf == null) {
			for (Object o : model.getCalls()) {
				TestSuiteCall tsc = (TestSuiteCall) o;
				if (tsc.getConfiguration() != null) {
					conf = tsc.getConfiguration();
					break;
				}
			}
		}
		return conf;
	}

	/**
	 * The default compare-with for new calls: the selection's shared value, else the first call in
	 * the campaign that has one, else null.
	 */
	private String getACompareWith() {
		String comp = compare_with_from_selection;

		if (comp == null) {
			for (Object o : model.getCalls()) {
				TestSuiteCall tsc = (TestSuiteCall) o;
				if (tsc.getCompareWith() != null) {
					comp = tsc.getCompareWith();
					break;
				}
			}
		}
		return comp;
	}

	/**
	 * When the selection shares no compare-with, the flag is taken from the first campaign call
	 * that has one. Otherwise it is the selection's common flag, and if that is mixed, it is true
	 * exactly when a compare-with was found. Example: the selection shares "Release" with mixed
	 * flags, which gives true.
	 */
	private boolean getAIsCompare() {
		String comp = compare_with_from_selection;
		boolean is_cmp = false;
		boolean cmp_inited = false;

		if (comp == null) {
			for (Object o : model.getCalls()) {
				TestSuiteCall tsc = (TestSuiteCall) o;
				if (tsc.getCompareWith() != null) {
					comp = tsc.getCompareWith();
					is_cmp = tsc.getIsCompare();
					cmp_inited = true;
					break;
				}
			}
		}

		if (!cmp_inited) {
			if (has_compare_with_from_selection != null) {
				is_cmp = has_compare_with_from_selection;
			} else {
				is_cmp = comp == null ? false : true;
			}
		}

		return is_cmp;
	}

	/**
	 * Loads each dropped file as a TestSuite and wraps it in a call, with the defaults above. If
	 * any file fails to load, it shows one error dialog and returns null, so none of the loaded
	 * calls are added.
	 */
	@SuppressWarnings("unchecked")
	ArrayList<TestSuiteCall> createTestSuiteCall(ArrayList<IFile> files,
			String error_title_dlg) {
		boolean errors = false;
		String conf = getAConfiguration();
		String comp = getACompareWith();
		boolean is_cmp = getAIsCompare();

		ArrayList<TestSuiteCall> tscs = new ArrayList<TestSuiteCall>();
		for (IFile file : files) {
			try {
				TestSuite ts = (TestSuite) ModelAccess.load(file);
				TestSuiteCall tsc = ModelAccess.createTestSuiteCall(ts, conf,
						is_cmp, comp);
				tscs.add(tsc);
			} catch (IOException x) {
				Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE, x);
				errors = true;
			}
		}

		if (errors) {
			MessageDialog.openError(control.getShell(), error_title_dlg,
					MSG.TCEB_TestSuiteLoadErrorMessage);
			return null;
		}

		return tscs;
	}

	/**
	 * Asks for confirmation with up to 15 names; beyond that it lists the first 10 and a count of
	 * the rest. Example: 20 selected calls show 10 names and "10 more". The removal is then one
	 * undoable command.
	 */
	private void doDelete() {
		final IStructuredSelection sel = (IStructuredSelection) tv_testsuites
				.getSelection();
		ArrayList<TestSuiteCall> tscs = new ArrayList<TestSuiteCall>();
		Iterator<?> I = sel.iterator();
		while (I.hasNext()) {
			TestSuiteCall tsc = (TestSuiteCall) I.next();
			tscs.add(tsc);
		}

		String msg = MSG.TCEB_DeleteMessage + "\n"; //$NON-NLS-1$
		final int limit;
		if (tscs.size() > 15) {
			limit = 10;
		} else {
			limit = tscs.size();
		}

		for (int i = 0; i < limit; ++i) {
			TestSuiteCall tsc = tscs.get(i);
			msg += "\t" + getTestSuiteName(tsc) + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (limit != tscs.size()) {
			msg += "\t" + NLS.bind(MSG.TCEB_DeleteExtraMessage, tscs.size() - limit); //$NON-NLS-1$
		}

		if (!MessageDialog.openQuestion(control.getShell(),
				MSG.TCEB_DeleteLabel, msg)) {
			return;
		}

		class TheCommand extends Command {
			private IStructuredSelection removed;
			private int[] indexes;
			private int max_index;

			TheCommand() {
				super(MSG.TCEB_DeleteTestSuiteCommandName);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void execute() {
				// The index of each call is recorded before removal, for undo. The highest index
				// is kept to choose what to select afterwards.
				removed = sel;
				indexes = new int[removed.size()];
				int i = 0;
				for (Iterator<?> I = sel.iterator(); I.hasNext(); ++i) {
					indexes[i] = model.getCalls().indexOf(
							(TestSuiteCall) I.next());
					if (i == 0) {
						max_index = indexes[0];
					} else {
						max_index = Math.max(max_index, indexes[i]);
					}
				}

				primExec();
			}

			@SuppressWarnings("unchecked")
			private void primExec() {
				List<TestSuiteCall> list = model
						.getCalls();
				Iterator<?> I = removed.iterator();
				while (I.hasNext()) {
					TestSuiteCall tsc = (TestSuiteCall) I.next();
					list.remove(tsc);
				}
				tv_testsuites.remove(sel.toArray());
				int i = max_index;
				// Selects the call that now sits at the old highest index, or the new last call
				// when that index is past the end. Example: deleting index 4 of 5 selects index 3.
				// An empty list selects nothing.
				if (i >= list.size()) {
					i = list.size() - 1;
				}

				if (i >= 0) {
					tv_testsuites.setSelection(new StructuredSelection(list
							.get(i)));
					tv_testsuites.getTree().setFocus();
				}
				updateButtons();
				doValidate();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void undo() {
				int i = 0;
				Iterator<?> I = removed.iterator();
				while (I.hasNext()) {
					TestSuiteCall tsc = (TestSuiteCall) I.next();
					// Reinserts at the recorded indexes in selection order. Example: with B at 1
					// and D at 3 removed from [A,B,C,D,E], this gives [A,C,E], then [A,B,C,E],
					// then [A,B,C,D,E].
					model.getCalls().add(indexes[i++], tsc);
				}

				tv_testsuites.refresh();
				// The refresh recreates the items, so the check marks are rebuilt from the build
				// flags.
				updateCheckState();
				tv_testsuites.setSelection(removed);
				tv_testsuites.getTree().setFocus();
				updateButtons();
				doValidate();
			}

			@Override
			public void redo() {
				primExec();
			}
		}

		Command cmd = new TheCommand();
		CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
		cs.execute(cmd);
	}

	/**
	 * Deletes UI problem markers that carry a TestRTModelId of the campaign or of one of its
	 * calls, or that carry the campaign id as RootTestRTModelId. Returns whether any marker was
	 * deleted; an error is only logged.
	 */
	private boolean removeMarkers() {
		ArrayList<String> mids = new ArrayList<String>();

		for (TestSuiteCall p : model.getCalls()) {
			String mid = p.getExistingId();
			if (mid != null)
				mids.add(mid);
		}
		if (model.getExistingId() != null)
			mids.add(model.getExistingId());
		String rmid = model.getExistingId();

		IMarkerRegistry res = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		boolean removed = false;
		try {
			IMarker m[] = res.findMarkers(
					"com.ibm.rational.testrt.test.ui.uiproblemmarker", true, //$NON-NLS-1$
					IResource.DEPTH_INFINITE);
			for (int i = 0; i < m.length; ++i) {
				String mid = m[i].getAttribute("TestRTModelId", //$NON-NLS-1$
						null);

				if (mid != null && mids.contains(mid)) {
					m[i].delete();
					removed = true;
				} else {
					mid = m[i].getAttribute(
							"RootTestRTModelId", null); //$NON-NLS-1$
					if (mid != null && mid.equals(rmid)) {
						m[i].delete();
						removed = true;
					}
				}
			}
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}

		return removed;
	}

	/**
	 * Rebuilds all markers. Old ones are removed first. Only calls with the build flag TRUE are
	 * checked: for a missing suite file, no configuration, or compare on without compare-with.
	 * With no such call, one warning is put on the campaign.
	 */
	@SuppressWarnings("unchecked")
	void doValidate() {
		removeMarkers();

		EList<TestSuiteCall> calls = model.getCalls();
		boolean has_build = false;
		String loc = MSG.TCEB_TSCMarkerLocation;

		for (int i = 0; i < calls.size(); ++i) {
			TestSuiteCall tsc = calls.get(i);

			if (Boolean.TRUE.equals(tsc.getIsBuild())) {
				TestSuite ts = tsc.getTestSuite();

				if (ts == null || ts.eResource() == null
						|| ts.getIFile() == null || !ts.getIFile().exists()) {
					createError(tsc, true, MSG.TCEB_TestSuiteDoesntExistErrorMessage, loc);
				}

				if (tsc.getConfiguration() == null) {
					createError(tsc, true, MSG.TCEB_MissingConfigurationErrorMessage, loc);
				}

				if (Boolean.TRUE.equals(tsc.getIsCompare()) && tsc.getCompareWith() == null) {
					createError(tsc, true, MSG.TCEB_MissingCompareConfigurationErrorMessage, loc);
				}

				if (Boolean.TRUE.equals(tsc.getIsBuild())) {
					has_build = true;
				}
			}
		}

		if (!has_build) {
			createWarning(model, false, MSG
					.TCEB_NoSelectionErrorMessage, MSG.TCEB_CampaignMarkerLocation);
		}

		// The tree and the marker column are redrawn asynchronously, after the new markers exist.
		updateTestHarnessesTreeViewer();
	}

	private void createWarning(EObjectWithID p, boolean set_root_id,
			String message, String location) {
		createMarker(IMarker.SEVERITY_WARNING, p, set_root_id, message, location);
	}

	private void createError(EObjectWithID p, boolean set_root_id,
			String message, String location) {
		createMarker(IMarker.SEVERITY_ERROR, p, set_root_id, message, location);
	}

	/**
	 * Tags the marker with the object's id and, when asked, with the campaign's id. removeMarkers
	 * and processMarker find markers again by these same attribute names.
	 */
	private void createMarker(int severity, EObjectWithID p,
			boolean set_root_id, String message, String location) {
		IMarkerRegistry res = (IMarkerRegistry) getAdapter(IMarkerRegistry.class);
		try {
			IMarker m = res
					.createMarker("com.ibm.rational.testrt.test.ui.uiproblemmarker"); //$NON-NLS-1$
			m.setAttribute(IMarker.SEVERITY, severity);
			m.setAttribute(IMarker.MESSAGE, message);
			m.setAttribute(IMarker.LOCATION, location);
			m.setAttribute("TestRTModelId", p.getId()); //$NON-NLS-1$
			if (set_root_id)
				m.setAttribute("RootTestRTModelId", model.getId()); //$NON-NLS-1$
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	/**
	 * Returns true when the marker belongs to this campaign or to one of its calls. Event 0
	 * selects and focuses the matching call, and event 1 redraws the marker column. A
	 * campaign-level marker only redraws on event 1.
	 */
	@Override
	public boolean processMarker(int event_id, IMarker marker) {
		if (model == null)
			return false;

		String mid = marker.getAttribute("TestRTModelId", null); //$NON-NLS-1$
		if (mid != null) {
			if (mid.equals(model.getExistingId())) {
				if (event_id == 1) {
					column_markers.redraw();
				}
				return true;
			}

			for (TestSuiteCall tsc : model
					.getCalls()) {
				String id = tsc.getExistingId();
				if (mid.equals(id)) {
					switch (event_id) {
					case 0:
						tv_testsuites.setSelection(new StructuredSelection(tsc), true);
						tv_testsuites.getTree().setFocus();
						break;

					case 1:
						column_markers.redraw();
						break;

					default:
						break;
					}
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Registered on both the tree and the run table, so Insert in either one starts adding a test
	 * suite. doit is cleared so the key goes no further.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.INSERT) {
			a_add_test_suite.run();
			e.doit = false;
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Only the tree has this focus listener. The global delete, cut, copy, paste and column-edit
	 * commands point at this block while the tree has focus and are cleared on focus loss.
	 */
	public void focusGained(FocusEvent e) {
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), a_cut);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", a_edit_col_2); //$NON-NLS-1$
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", a_edit_col_3); //$NON-NLS-1$
	}

	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn2", null); //$NON-NLS-1$
		bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.editColumn3", null); //$NON-NLS-1$
	}

	/**
	 * The viewer has already toggled the box when this is called. execute still sets both the flag
	 * and the check, so that a redo after an undo restores them too.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		if (event.getSource() == tv_testsuites) {
			final TestSuiteCall tsc = (TestSuiteCall) event.getElement();
			final boolean checked = event.getChecked();

			class TheCommand extends Command {

				TheCommand() {
					super(MSG.TCEB_ChangeBuildStateCommandName);
				}

				@Override
				public void execute() {
					tsc.setIsBuild(checked);
					tv_testsuites.setChecked(tsc, checked);
					tv_testsuites.refresh(tsc, true /* update labels */);
					doValidate();
				}

				@Override
				public void undo() {
					tsc.setIsBuild(!checked);
					tv_testsuites.setChecked(tsc, !checked);
					tv_testsuites.refresh(tsc, true /* update labels */);
					doValidate();
				}
			}
			Command cmd = new TheCommand();
			CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
			cs.execute(cmd);

		} else {
			throw new Error("unhandled source:" + event.getSource()); //$NON-NLS-1$
		}
	}

	/**
	 * Update the management of configuration and comparison.
	 */
	@SuppressWarnings("unchecked")
	private void updateConfiguration() {
		StructuredSelection s = (StructuredSelection) tv_testsuites
				.getSelection();
		setConfigurationEnabled(s.size() > 0);

		configuration_from_selection = null;
		compare_with_from_selection = null;
		has_compare_with_from_selection = null;

		ArrayList<String> confs = new ArrayList<String>();
		ArrayList<String> comps = new ArrayList<String>();
		boolean init = true;

		for (Iterator<?> I = s.iterator(); I.hasNext();) {
			Object obj = I.next();
			if (obj instanceof TestSuiteCall) {
				TestSuiteCall tsc = (TestSuiteCall) obj;
				String c = tsc.getConfiguration();
				if (!confs.contains(c)) {
					if (c == null) {
						confs.add(0, null);
					} else {
						confs.add(c);
					}
				}

				c = tsc.getCompareWith();
				// The first call sets the common compare flag. A later call that disagrees sets it
				// to null, and once null it stays null.
				if (init) {
					if (Boolean.TRUE.equals(tsc.getIsCompare()))
						has_compare_with_from_selection = Boolean.TRUE;
					else
						has_compare_with_from_selection = Boolean.FALSE;
					init = false;
				} else if (has_compare_with_from_selection != null) {
					boolean has_compare = Boolean.TRUE.equals(tsc
							.getIsCompare());
					if (has_compare && !has_compare_with_from_selection
							|| !has_compare && has_compare_with_from_selection) {
						has_compare_with_from_selection = null;
					}
				}
				if (!comps.contains(c)) {
					if (c == null) {
						comps.add(0, null);
					} else {
						comps.add(c);
					}
				}
			}
		}

		if (confs.size() == 1) {
			configuration_from_selection = confs.get(0);
			if (configuration_from_selection == null) {
				txt_conf.setText(MSG.TCEB_EmptySelectionLabel);
			} else {
				txt_conf.setText(configuration_from_selection);
			}
		} else {
			configuration_from_selection = null;
			txt_conf.setText(getNameList(confs));
		}

		if (comps.size() == 1) {
			compare_with_from_selection = comps.get(0);
			if (compare_with_from_selection == null) {
				txt_compare.setText(MSG.TCEB_EmptySelectionLabel);
			} else {
				txt_compare.setText(compare_with_from_selection);
			}
		} else {
			compare_with_from_selection = null;
			txt_compare.setText(getNameList(comps));
		}

		// A null state gives the mixed look on the tri-state checkbox.
		chk_compare.setState(has_compare_with_from_selection);
	}

	/**
	 * Joins the names with ", ", writing the empty-selection label for null.
	 */
	private String getNameList(ArrayList<String> confs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < confs.size(); ++i) {
			if (i > 0)
				sb.append(", "); //$NON-NLS-1$

			String c = confs.get(i);
			if (c == null) {
				sb.append(MSG.TCEB_EmptySelectionLabel);
			} else {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * Enables or disables the configuration and comparison controls.
	 * 
	 * @param enabled
	 *            boolean
	 */
	private void setConfigurationEnabled(boolean enabled) {
		for (Control c : txt_conf.getParent().getChildren()) {
			c.setEnabled(enabled);
		}
		chk_compare.setEnabled(enabled);
	}

	/**
	 * Walks the whole delta tree depth first. It returns true at the first added or removed
	 * resource whose extension is "test_harness"; other kinds and extensions only lead further
	 * down.
	 */
	private boolean hasTestSuiteOrConfigurationRemoved(IResourceDelta d) {
		for (IResourceDelta rd : d.getAffectedChildren()) {
			if (rd.getKind() == IResourceDelta.REMOVED) {
				String ext = rd.getFullPath().getFileExtension();
				boolean need_validate = "test_harness".equals(ext); //$NON-NLS-1$

				if (need_validate)
					return true;
			} else if (rd.getKind() == IResourceDelta.ADDED) {
				String ext = rd.getFullPath().getFileExtension();
				boolean need_validate = "test_harness".equals(ext); //$NON-NLS-1$

				if (need_validate)
					return true;
			}

			if (hasTestSuiteOrConfigurationRemoved(rd)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta rootDelta = event.getDelta();
		if (rootDelta == null)
			return;

		boolean need_validate = hasTestSuiteOrConfigurationRemoved(rootDelta);
		if (need_validate)
			doValidate();
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Drag and Drop stuff.
	//

	private void createDragAndDrop() {
		createDragAndDropTree();
	}

	/**
	 * Returns null, not an empty list, when the transfer holds no file with the given extension. A
	 * null extension accepts any file.
	 */
	private ArrayList<IFile> getFilesFromLocalTransfert(String file_ext) {
		ISelection s = LocalSelectionTransfer.getTransfer().getSelection();

		ArrayList<IFile> files = null;
		if (s instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) s;
			for (Iterator<?> I = ss.iterator(); I.hasNext();) {
				Object obj = I.next();
				if (obj instanceof IFile) {
					IFile f = (IFile) obj;
					if (file_ext != null && !file_ext.equals(f.getFileExtension()))
						continue;
					if (files == null) {
						files = new ArrayList<IFile>();
					}
					files.add((IFile) obj);
				}
			}
			return files;
		}

		return files;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<TestSuiteCall> getCallsFromLocalTransfert(boolean copy) {
		if (LocalSelectionTransfer.getTransfer().getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) LocalSelectionTransfer
					.getTransfer().getSelection();
			ArrayList<TestSuiteCall> tscs = new ArrayList<TestSuiteCall>();

			for (Iterator<?> I = ss.iterator(); I.hasNext();) {
				Object o = I.next();
				if (o instanceof TestSuiteCall) {
					TestSuiteCall tsc = (TestSuiteCall) o;
					if (copy) {
						tsc = EcoreUtil.copy(tsc);
						tsc.setId(null);
					}
					tscs.add(tsc);
				}
			}

			return tscs;
		}
		return null;
	}

	private void createDragAndDropTree() {
		createDragTree();
		createDropTree();
	}

	/**
	 * Dragging puts copies of the selected calls into LocalSelectionTransfer, tagged with this
	 * viewer, and keeps the originals. For a move, dragFinished then removes the originals.
	 */
	private void createDragTree() {
		int operations = DND.DROP_MOVE | DND.DROP_COPY;

		Transfer[] types = new Transfer[] { LocalSelectionTransfer
				.getTransfer() };
		tv_testsuites.addDragSupport(operations, types,
				new DragSourceListener() {

					public void dragStart(DragSourceEvent event) {
						StructuredSelection sel = (StructuredSelection) tv_testsuites
								.getSelection();
						// An empty selection cancels the drag.
						event.doit = sel.size() > 0;
						chainable_cmd = null;
					}

					public void dragSetData(DragSourceEvent event) {
						StructuredSelection sel = (StructuredSelection) tv_testsuites
								.getSelection();
						original = sel;

						ArrayList<TestSuiteCall> tscs = new ArrayList<TestSuiteCall>();
						Iterator<?> I = sel.iterator();
						while (I.hasNext()) {
							TestSuiteCall src = (TestSuiteCall) I.next();
							TestSuiteCall tsc = EcoreUtil
									.copy(src);
							tscs.add(tsc);
						}
						sel = new MyStructuredSelection(tv_testsuites, tscs);
						LocalSelectionTransfer.getTransfer().setSelection(sel);

						event.data = tv_testsuites.getSelection();
						chainable_cmd = null;
					}

					private StructuredSelection original;

					// Only DROP_MOVE changes this tree. The originals are removed, and when the
					// drop landed in this same tree, the deferred insert is chained so both run
					// and undo as one step.
					public void dragFinished(DragSourceEvent event) {
						if (!event.doit)
							return;

						if (event.detail == DND.DROP_MOVE) {

							class TheCommand extends Command {

								TheCommand() {
									super(MSG.TCEB_MoveTestSuiteCommandName);
								}

								@SuppressWarnings("unchecked")
								public void execute() {
									// Indexes are taken at execute time so that undo can put each
									// removed call back at its old position.
									indexes = new ArrayList<Integer>();
									removed = new ArrayList<TestSuiteCall>();

									Iterator<?> I = original.iterator();
									while (I.hasNext()) {
										TestSuiteCall tsc = (TestSuiteCall) I.next();
										int index = model.getCalls().indexOf(tsc);
										indexes.add(new Integer(index));
										removed.add(tsc);
									}

									model.getCalls().removeAll(removed);
									tv_testsuites.refresh(true);
									doValidate();
								}

								@SuppressWarnings("unchecked")
								public void undo() {
									for (int i = 0; i < removed.size(); ++i) {
										TestSuiteCall tsc = removed
												.get(i);
										int index = indexes.get(i)
												.intValue();
										model.getCalls().add(index, tsc);
									}

									tv_testsuites.refresh(true);
									updateCheckState();
									doValidate();
								}

								ArrayList<Integer> indexes;
								ArrayList<TestSuiteCall> removed;
							}
							;
							Command cmd = new TheCommand();

							// GEF chaining runs this remove first and the insert after it. The
							// insert therefore finds its anchor in the list without the originals,
							// and undo reverses both.
							if (chainable_cmd != null) {
								cmd = cmd.chain(chainable_cmd);
							}
							CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
							cs.execute(cmd);
						}
					}
				});
	}

	/**
	 * Records which viewer a drag came from, so drop can tell a move inside this tree apart from
	 * other sources.
	 */
	private static class MyStructuredSelection extends StructuredSelection {

		public TreeViewer viewer;

		public MyStructuredSelection(TreeViewer v, List<?> list) {
			super(list);
			viewer = v;
		}
	}

	private void createDropTree() {
		int operations = DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK
				| DND.DROP_DEFAULT;
		Transfer[] types = new Transfer[] { LocalSelectionTransfer
				.getTransfer() };

		tv_testsuites.addDropSupport(operations, types,
				new DropTargetAdapter() {

					// Maps an x position to a column by adding up column widths. Example: widths
					// 100, 80, 80, 40 and x = 150 give column 1. Past the last column it returns
					// -1.
					private int getColumn(Point pt) {
						Tree tree = tv_testsuites.getTree();

						int w = 0;
						int ic = -1;
						for (int i = 0; i < tree.getColumnCount(); ++i) {
							TreeColumn tc = tree.getColumn(i);
							w += tc.getWidth();
							if (pt.x <= w) {
								ic = i;
								break;
							}
						}
						return ic;
					}

					// A plain drag with no modifier is treated as a move.
					public void dragOperationChanged(DropTargetEvent event) {
						if (event.detail == DND.DROP_DEFAULT) {
							event.detail = DND.DROP_MOVE;
						}
					}

					// Over the name column, it shows insert-before or insert-after feedback, from
					// the upper or lower half of the row, when test harness files or calls are
					// dragged. Over the two configuration columns, it shows select feedback only
					// for a single dragged "settings" file on a row.
					public void dragOver(DropTargetEvent event) {
						event.feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;

						Tree tree = tv_testsuites.getTree();
						Point pt = tree.getDisplay().map(null, tree, event.x,
								event.y);
						int ic = getColumn(pt);

						if (ic == 0) { // Name
							if (LocalSelectionTransfer.getTransfer()
									.isSupportedType(event.currentDataType)) {
								ArrayList<?> files = getFilesFromLocalTransfert("test_harness"); //$NON-NLS-1$
								if (files == null || files.size() == 0) {
									files = getCallsFromLocalTransfert(false);
								}

								if (files != null && files.size() > 0) {
									if (event.item instanceof TreeItem) {
										TreeItem item = (TreeItem) event.item;
										Rectangle bounds = item.getBounds();
										if (pt.y < bounds.y + bounds.height / 2) {
											event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
										} else {
											event.feedback |= DND.FEEDBACK_INSERT_AFTER;
										}
									} else {
										event.feedback = DND.FEEDBACK_NONE;
									}
								} else {
									event.feedback = DND.FEEDBACK_NONE;
								}
							}
						} else if (ic == 1 || ic == 2) { // Configuration or
															// Compare
															// configuration
							if (!(event.item instanceof TreeItem)) {
								// A configuration can only be dropped on a row, so empty space
								// refuses the drop.
								event.detail = DND.DROP_NONE;
								return;
							}
							if (LocalSelectionTransfer.getTransfer()
									.isSupportedType(event.currentDataType)) {
								int a = 0;
								++a;
								ISelection data = LocalSelectionTransfer
										.getTransfer().getSelection();
								if (data instanceof TreeSelection) {
									TreeSelection ts = (TreeSelection) data;
									boolean good = ts.size() == 1
											&& ts.getFirstElement() instanceof IFile
											&& "settings" //$NON-NLS-1$
													.equals(((IFile) ts
															.getFirstElement())
															.getFileExtension());
									if (good) {
										event.feedback |= DND.FEEDBACK_SELECT;
									}
								}
							}
						}
					}

					@SuppressWarnings("unchecked")
					public void drop(DropTargetEvent event) {
						if (event.data == null) {
							event.detail = DND.DROP_NONE;
							return;
						}

						Tree tree = tv_testsuites.getTree();
						Point pt = tree.getDisplay().map(null, tree, event.x,
								event.y);
						int ic = getColumn(pt);

						if (ic == 0) { // Name
							if (LocalSelectionTransfer.getTransfer()
									.isSupportedType(event.currentDataType)) {
								ArrayList<IFile> files = getFilesFromLocalTransfert("test_harness"); //$NON-NLS-1$
								ArrayList<TestSuiteCall> tscs;
								boolean from_files = false;

								if (files == null || files.size() == 0) {
									// A copy drop inserts new copies with cleared ids. A move drop
									// inserts the dragged copies made in dragSetData.
									tscs = getCallsFromLocalTransfert(event.detail == DND.DROP_COPY);
									if (tscs.size() == 0) {
										event.detail = DND.DROP_NONE;
										return;
									}
								} else {
									tscs = createTestSuiteCall(files,
											MSG.TCEB_DropTestSuiteLabel);
									if (tscs == null) {
										event.detail = DND.DROP_NONE;
										return;
									}
									from_files = true;
								}

								//
								// find the insertion point.
								//
								TestSuiteCall insertion_point0 = null;
								boolean insert_before0 = false;

								if (event.item instanceof TreeItem) {
									TreeItem item = (TreeItem) event.item;
									Rectangle bounds = item.getBounds();
									// The same half-row rule as in dragOver decides whether the
									// calls go before or after the target row.
									insert_before0 = (pt.y < bounds.y
											+ bounds.height / 2);
									insertion_point0 = (TestSuiteCall) item
											.getData();
								}
								final boolean insert_before = insert_before0;
								final TestSuiteCall insertion_point = insertion_point0;

								String txt;

								if (event.detail == DND.DROP_COPY) {
									txt = MSG.TCEB_CopyTestSuiteCommandName;
								} else if (from_files) {
									txt = MSG.TCEB_AddTestSuiteCommandName;
								} else {
									txt = MSG.TCEB_MoveTestSuiteCommandName;
								}
								;

								//
								// Do the insertion.
								//

								class TheCommand extends Command {

									TheCommand() {
										super(txt);
									}

									@SuppressWarnings("unchecked")
									public void execute() {
										old = tv_testsuites.getSelection();

										// The anchor index is looked up when the command runs, so
										// it fits the list after a chained removal. -1 appends,
										// and inserting in reverse at a fixed index keeps the
										// dragged order.
										int index = insertion_point == null ? -1
												: model.getCalls().indexOf(
														insertion_point);
										if (index >= 0 && !insert_before) {
											++index;
										}

										for (int i = tscs.size() - 1; i >= 0; --i) {
											TestSuiteCall tsc = tscs.get(i);
											int new_idx = index < 0 ? model
													.getCalls().size() : index;
											model.getCalls().add(new_idx, tsc);
										}
										tv_testsuites.refresh();
										// Check marks are set from each inserted call's build
										// flag.
										for (TestSuiteCall tsc : tscs) {
											tv_testsuites.setChecked(tsc,
													Boolean.TRUE.equals(tsc
															.getIsBuild()));
										}
										tv_testsuites.setSelection(
												new StructuredSelection(tscs),
												true);
										doValidate();
									}

									@SuppressWarnings("unchecked")
									public void undo() {
										for (int i = 0; i < tscs.size(); ++i) {
											model.getCalls().remove(
													tscs.get(i));
										}
										tv_testsuites.refresh();
										tv_testsuites.setSelection(old, true);
										doValidate();
									}

									ISelection old;
								}
								;

								Command cmd = new TheCommand();

								ISelection transferSelection = LocalSelectionTransfer
										.getTransfer().getSelection();
								// A move inside this tree is not executed here. It waits in
								// chainable_cmd for dragFinished. Every other drop executes at
								// once.
								chainable_cmd = null;
								if (!from_files
										&& transferSelection instanceof MyStructuredSelection) {
									MyStructuredSelection s = (MyStructuredSelection) transferSelection;
									if (s.viewer == tv_testsuites
											&& event.detail == DND.DROP_MOVE) {
										chainable_cmd = cmd;
									}
								}

								if (chainable_cmd == null) {
									CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
									cs.execute(cmd);
								}
							}
						} else if (ic == 1 || ic == 2) { // Configuration or
															// Compare
															// configuration
							String new_cfg0 = null;
							if (LocalSelectionTransfer.getTransfer()
									.isSupportedType(event.currentDataType)) {
								ArrayList<IFile> files = getFilesFromLocalTransfert("settings"); //$NON-NLS-1$
								if (files == null || files.size() != 1) {
									event.detail = DND.DROP_NONE;
									return;
								}

								IConfiguration[] configs = TestRTMBuild
										.getDefault()
										.getConfigurations(project);
								IFile file = files.get(0);
								for (IConfiguration cfg : configs) {
									if (cfg.getName().equals(file)) {
										new_cfg0 = cfg.getName();
										break;
									}
								}
							}
							final String new_cfg = new_cfg0;

							// dragOver refuses drops off a row on these columns, which is why
							// event.item is taken as a TreeItem here.
							TestSuiteCall tsc = (TestSuiteCall) ((TreeItem) event.item)
									.getData();
							String txt = ic == 1 ? MSG.TCEB_ChangeConfigurationCommandName
									: MSG.TCEB_ChangeCompareConfigurationCommandName;

							// Column 1 replaces the configuration. Column 2 forces compare on and
							// sets compare-with. Undo restores the old values and the old
							// selection.
							class TheCommand extends Command {

								TheCommand() {
									super(txt);
								}

								public void execute() {
									sel = tv_testsuites.getSelection();
									if (ic == 1) {
										old_cfg = tsc.getConfiguration();
									} else {
										old_is_cmp = tsc.getIsCompare();
										old_cfg = tsc.getCompareWith();
									}
									redo();
								}

								public void undo() {
									if (ic == 1) {
										tsc.setConfiguration(old_cfg);
									} else {
										tsc.setIsCompare(old_is_cmp);
										tsc.setCompareWith(old_cfg);
									}
									tv_testsuites.refresh();
									tv_testsuites.setSelection(sel);
									doValidate();
								}

								public void redo() {
									if (ic == 1) {
										tsc.setConfiguration(new_cfg);
									} else {
										tsc.setIsCompare(Boolean.TRUE);
										tsc.setCompareWith(new_cfg);
									}
									tv_testsuites.refresh();
									tv_testsuites.setSelection(
											new StructuredSelection(tsc), true);
									doValidate();
								}

								ISelection sel;
								String old_cfg;
								Boolean old_is_cmp;
							}
							;
							Command cmd = new TheCommand();
							CommandStack cs = (CommandStack) getAdapter(CommandStack.class);
							cs.execute(cmd);
						}
					}

				});

	}

	/*
	 * * Open the current test selected in the tree.
	 */
	private static class OpenTestSuiteAction extends AbstractBlockAction {

		public OpenTestSuiteAction(TestCampaignEBlock b,
				ColumnViewer viewer) {
			super(b, viewer);
			setText(MSG.TCEB_EditTestSuiteActionLabel);
			setImageDescriptor(IMG.GetImageDescriptor("obj16/testsuite_16.gif")); //$NON-NLS-1$
			setId(A_OPEN_TEST_SUITE_ID);
			setAccelerator(SWT.CR);
		}

		/**
		 * Redefined from AbstractBlockAction.
		 */
		@Override
		protected boolean canHandle(Object[] _selection, boolean same_class) {
			// Enabled only for exactly one TestSuiteCall whose suite has a workspace file.
			if (_selection == null || _selection.length != 1
					|| !(_selection[0] instanceof TestSuiteCall)
					|| ((TestSuiteCall) _selection[0]).getTestSuite().getIFile() == null) {
				return false;
			}
			return true;
		}

		/**
		 * Redefined from AbstractBlockAction.
		 */
		@Override
		protected boolean run(Object[] _selection, boolean same_class) {
			TestSuiteCall tsc = (TestSuiteCall) _selection[0];

			if (tsc.getTestSuite().getIFile() == null)
				return false;

			FileEditorInput input = new FileEditorInput(tsc.getTestSuite()
					.getIFile());
			try {
				PlatformUI
						.getWorkbench()
						.getActiveWorkbenchWindow()
						.getActivePage()
						.openEditor(
								input,
								"com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor"); //$NON-NLS-1$
			} catch (PartInitException x) {
				// The name is looked up inside its own try, so a failure there cannot stop the
				// PartInitException from being logged.
				String fn = null;
				try {
					fn = tsc.getTestSuite().getIFile().getName();
				} catch (Exception e) {
					;
				}
				Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, x,
						fn);
				return false;
			}

			return true;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.rational.testrt.ui.actions.AbstractBlockAction#setEnabled(boolean)
		 */
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			((TestCampaignEBlock) getEditorBlock()).ti_edit_th
					.setEnabled(enabled);
		}
	}

	/**
	 * Double-click on a call runs the same action as the edit tool item.
	 */
	public void doubleClick(DoubleClickEvent event) {
		a_edit_test_suite.run();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.testrt.ui.editors.IActionProvider#getAction(java.lang.String)
	 */
	public IAction getAction(String action_id) {
		IAction a = null;
		if ("tesrtui.moveUpAction".equals(action_id)) { //$NON-NLS-1$
			a = a_move_up;
		} else if ("testrtui.moveDnAction".equals(action_id)) { //$NON-NLS-1$
			a = a_move_dn;
		} else if ("testsuite.openEditorAction".equals(action_id)) { //$NON-NLS-1$
			a = a_edit_test_suite;
		} else if ("AddTSCAction.campaign.testrtui".equals(action_id)) { //$NON-NLS-1$
			a = a_add_test_suite;
		} else if ("RunCampaignAction.campaign.testrtui".equals(action_id)) { //$NON-NLS-1$
			a = a_run_campaign;
		} else if ("OpenLastReportTSCAction.campaign.testrtui".equals(action_id)) { //$NON-NLS-1$
			a = a_open_last_report;
		} else {
			IActionProvider p = (IActionProvider) super
					.getAdapter(IActionProvider.class);
			if (p != null)
				return p.getAction(action_id);
		}
		return a;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@Override
	public Object getAdapter(Class<?> adapter) {
		if (adapter == IActionProvider.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Collects, from the project's run index, each run whose test suite path matches the file of a
	 * selected call. The entries are keyed by run path, so calls sharing a suite do not list its
	 * runs twice. Runs that were selected and still appear stay selected.
	 */
	private void updateAvailableRunForSelection() {
		ISelection is = tv_testsuites.getSelection();
		HashMap<String, TestSuiteRunIndex> run = new HashMap<String, TestSuiteRunIndex>();
		if (is instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection) is;
			ICProject prj = (ICProject) getAdapter(ICProject.class);
			if (prj != null) {
				RunIndex ri = RunService.getService().getRunIndex(
						prj);
				for (Iterator<?> I = ss.iterator(); I.hasNext();) {
					Object o = I.next();
					if (o instanceof TestSuiteCall) {
						TestSuiteCall tsc = (TestSuiteCall) o;
						TestSuite ts = tsc.getTestSuite();
						if (ts != null && ts.getIFile() != null) {
							String path = ts.getIFile().getFullPath()
									.toPortableString();
							for (TestSuiteRunIndex index : ri.getValues()) {
								if (path.equals(index.getTestSuitePath())
										&& !run
												.containsKey(index
														.getRunPath())) {
									run.put(index.getRunPath(), index);
								}
							}
						}
					}
				}
			}
		}

		ISelection save = tv_runs.getSelection();
		ArrayList<TestSuiteRunIndex> new_selection = new ArrayList<TestSuiteRunIndex>();
		if (save instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection) save;
			for (Iterator<?> I = ss.iterator(); I.hasNext();) {
				Object o = I.next();
				if (o instanceof TestSuiteRunIndex) {
					TestSuiteRunIndex index = (TestSuiteRunIndex) o;
					String p = index.getRunPath();
					TestSuiteRunIndex new_index = run
							.get(p);
					if (new_index != null) {
						new_selection.add(new_index);
					}
				}
			}
		}

		try {
			List<TestSuiteRunIndex> mapValues = new ArrayList<TestSuiteRunIndex>(
					run.values());
			Collections.sort(mapValues, new Comparator<TestSuiteRunIndex>() {

				public int compare(TestSuiteRunIndex a, TestSuiteRunIndex b) {
					// Only file names are compared, not full paths, with the direction set by
					// run_asc_sort.
					IFile aFile = project.getProject().getFile(a.getRunPath());
					IFile bFile = project.getProject().getFile(b.getRunPath());
					if (run_asc_sort) {
						return bFile.getName().compareTo(aFile.getName());
					} else {
						return aFile.getName().compareTo(bFile.getName());
					}
				}
				
			});
			tv_runs.setInput(mapValues);
		} catch (Exception e) {
			// Do nothing
		}
		// Runs that are no longer listed drop out of the selection.
		tv_runs.setSelection(new StructuredSelection(new_selection), true);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.test.model.IRunListener#testSuiteRunAdded(com.ibm.rational.testrt.test.model.TestSuiteRunEvent)
	 */
	public void testSuiteRunAdded(TestSuiteRunEvent e) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				updateAvailableRunForSelection();
			}
		});
		updateTestHarnessesTreeViewer();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.test.model.IRunListener#testSuiteRunRemoved(com.ibm.rational.testrt.test.model.TestSuiteRunEvent)
	 */
	public void testSuiteRunRemoved(TestSuiteRunEvent e) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				updateAvailableRunForSelection();
			}
		});
		updateTestHarnessesTreeViewer();
	}
	
	/**
	 * Refreshes the test harness tree and its markers asynchronously.
	 */
	public void updateTestHarnessesTreeViewer() {
		// The dispose check runs when the refresh is scheduled, not when the runnable later runs.
		if (!tv_testsuites.getControl().isDisposed()) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					 tv_testsuites.refresh(true);
					 column_markers.redraw();
				}
			});			
		}
	}

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		// The argument must be an ISelection. It is revealed in the test suite tree, and
		// selectionChanged then updates the dependent fields.
		tv_testsuites.setSelection((ISelection) selection, true);
	}
}
