/*
 * Shows the runs recorded for a test campaign in a tree inside a campaign editor block. Top-level
 * rows are campaign runs, and their children are the test suite call results loaded from each run
 * file. A toolbar and a context menu offer open run, open report, generate report and remove run,
 * and both route to the same do* methods, which read the tree's current selection. Selection
 * changes re-enable tool items and actions through updateButtons. setModel supplies the
 * TestCampaign and project and touches widgets, so it must follow createControl; RunService events
 * trigger an asynchronous refresh.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunIndexEntry;
import com.ibm.rational.testrt.model.run.TestCampaignRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteCallResult;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.IRunListener;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.RunEvent;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.test.model.resources.ITestElementResource;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.actions.GenerateReportAction;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ReportUtil;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.OpenWithMenu;
import org.eclipse.ui.ide.IDE;

/**
 * Acts as the listener for its own tool items, the tree selection, workspace changes, run events
 * and tree keys. The registrations made in createControl are undone in widgetDisposed.
 */
public class RunCampaignEBlock extends AbstractEditorBlock implements SelectionListener, IResourceChangeListener,
		IRunListener, ISelectionChangedListener, KeyListener {

	/**
	 * Each tool item below is paired with an Action of the same purpose; updateButtons enables the
	 * two of a pair by separate rules.
	 */
	private ToolItem ti_open_run;
	private ToolItem ti_gen_report;
	private ToolItem ti_open_report;
	private ToolItem ti_remove_run;

	private ToolBar tb;

	private TreeViewer tv_runs;

	/**
	 * Context-menu counterparts of the tool items, built in createActions. They are null until
	 * createControl has run.
	 */
	private Action a_open_run;
	private Action a_gen_report;
	private Action a_open_report;
	private Action a_remove_run;

	private Composite cs2;

	/**
	 * Looked up from the editor adapter in setModel; the tree comparator resolves run paths
	 * against this project, so sorting relies on setModel having set it.
	 */
	private ICProject project;
	/**
	 * Flipped by clicks on the first column header. While true (the start value) campaign runs
	 * sort by file name in reverse lexical order.
	 */
	private boolean run_asc_sort = true;

	public RunCampaignEBlock(IEditorBlock _parent) {
		super(_parent);
	}

	/**
	 * Context-menu action that delegates to the same method as the open-run tool item, so both
	 * paths behave alike.
	 */
	private class OpenRunFileAction extends Action {
		public void run() {
			doOpenTestSuiteEditorForRun();
			super.run();
		}

		public String getText() {
			return MSG.TCEB_OpenRun;
		}

		public ImageDescriptor getImageDescriptor() {
			return IMG.GetImageDescriptor("obj16/testsuite_16.gif");
		}
	}

	/**
	 * Context-menu action sharing doOpenReport with the tool item and with double-click on a tree
	 * row.
	 */
	private class OpenReportFileAction extends Action {
		public void run() {
			doOpenReport();
			super.run();
		}

		public String getText() {
			return MSG.TCEB_OpenReport;
		}

		public ImageDescriptor getImageDescriptor() {
			return IMG.GetImageDescriptor("obj16/report_folder.gif");
		}
	}

	/**
	 * Context-menu action sharing doGenerateReport with the report tool item.
	 */
	private class OpenGenerateReportAction extends Action {

		public void run() {
			doGenerateReport();
			super.run();
		}

		public String getText() {
			return MSG.TCEB_GenerateReport;
		}

		public ImageDescriptor getImageDescriptor() {
			return IMG.GetImageDescriptor("obj16/report_16.gif");
		}
	}

	/**
	 * Context-menu action sharing doRemoveRun, and its confirmation dialog, with the remove tool
	 * item.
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
			// The overlay image is composed again each time image data is requested, matching the
			// composite used on the remove tool item.
			return new ImageDescriptor() {
				public ImageData getImageData() {
					return IMG.GetWithOverlay("obj16/report_16.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.TOP_RIGHT)
							.getImageData();
				}
			};
		}
	}

	private TestCampaign model;

	/**
	 * Unregisters the workspace and RunService listeners added in createControl, so that later
	 * events do not reach a disposed tree.
	 */
	public void widgetDisposed(DisposeEvent e) {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		RunService.removeListener(this);
	}

	/**
	 * Builds the toolbar in the order open run, separator, open report, generate report,
	 * separator, remove run. Every push item reports to widgetSelected on this block, which tells
	 * them apart by identity.
	 */
	private ToolBar createToolBar(Composite s) {
		tb = new ToolBar(s, SWT.FLAT);
		ti_open_run = new ToolItem(tb, SWT.PUSH);
		ti_open_run.setImage(IMG.Get("obj16/testsuite_16.gif"));
		ti_open_run.setToolTipText(MSG.TCEB_OpenRun);
		ti_open_run.addSelectionListener(this);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_open_report = new ToolItem(tb, SWT.PUSH);
		ti_open_report.setImage(IMG.Get("obj16/report_folder.gif"));
		ti_open_report.setToolTipText(MSG.TCEB_OpenReport);
		ti_open_report.addSelectionListener(this);

		ti_gen_report = new ToolItem(tb, SWT.PUSH);
		ti_gen_report.setImage(IMG.Get("obj16/report_16.gif"));
		ti_gen_report.setToolTipText(MSG.TCEB_GenerateReport);
		ti_gen_report.addSelectionListener(this);

		new ToolItem(tb, SWT.SEPARATOR);

		ti_remove_run = new ToolItem(tb, SWT.PUSH);
		// The remove icon is the report icon with an error overlay in the top-right corner.
		ti_remove_run.setImage(IMG.GetWithOverlay("obj16/report_16.gif", "ovr16/error_ovr.gif",
				ImageUtils.OVR.TOP_RIGHT));
		ti_remove_run.setToolTipText(MSG.TCEB_RemoveRun);
		ti_remove_run.addSelectionListener(this);
		return tb;
	}

	@Override
	public Control createControl(Composite parent, Object... args) {
		createToolBar(parent);

		cs2 = new Composite(parent, SWT.NONE);
		cs2.setLayout(new GridLayout(2, false));
		cs2.setBackground(parent.getBackground());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gd.widthHint = 8;

		tv_runs = new TreeViewer(cs2, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);

		// The first column is kept as runCol so a header click can later toggle the sort
		// direction.
		TreeViewerColumn runCol = new TreeViewerColumn(tv_runs,
				Toolkit.addColumnWithStyle(tv_runs, 4, MSG.TCEB_RunColumnLabel, 256));

		new TreeViewerColumn(tv_runs, Toolkit.addColumnWithStyle(tv_runs, 1, MSG.TCEB_RunConfigLabel, 256));

		new TreeViewerColumn(tv_runs, Toolkit.addColumnWithStyle(tv_runs, 1, MSG.TCEB_TestOKColumnLabel, 131328));
		new TreeViewerColumn(tv_runs, Toolkit.addColumnWithStyle(tv_runs, 1, MSG.TCEB_TestKOColumnLabel, 131328));
		new TreeViewerColumn(tv_runs, Toolkit.addColumnWithStyle(tv_runs, 1, MSG.TCEB_TestIncColumnLabel, 131328));

		tv_runs.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		tv_runs.getTree().setHeaderVisible(true);
		tv_runs.getTree().setLinesVisible(true);
		tv_runs.getTree().addKeyListener(this);
		tv_runs.setContentProvider(new ContentProvider());
		tv_runs.setLabelProvider(new RunLabelProvider());
		// Every selection change re-derives the enabled state of all tool items and actions.
		tv_runs.addSelectionChangedListener(this); // enable / disable buttons

		tv_runs.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof TestCampaignRunIndex && e2 instanceof TestCampaignRunIndex) {
					TestCampaignRunIndex a = (TestCampaignRunIndex) e1;
					TestCampaignRunIndex b = (TestCampaignRunIndex) e2;
					IFile aFile = project.getProject().getFile(a.getRunPath());
					IFile bFile = project.getProject().getFile(b.getRunPath());
					if (run_asc_sort) {
						return bFile.getName().compareTo(aFile.getName());
					} else {
						return aFile.getName().compareTo(bFile.getName());
					}
				} else if (e1 instanceof TestSuiteCallResult && e2 instanceof TestSuiteCallResult) {
					TestSuiteCallResult a = (TestSuiteCallResult) e1;
					TestSuiteCallResult b = (TestSuiteCallResult) e2;
					IFile aFile = project.getProject().getFile(a.getRunPath());
					IFile bFile = project.getProject().getFile(b.getRunPath());
					return aFile.getName().compareTo(bFile.getName());
				}
				return super.compare(viewer, e1, e2);
			}
		});

		// Double-clicking or pressing Enter on a row opens the report for the first selected
		// element.
		tv_runs.addOpenListener(new IOpenListener() {
			public void open(OpenEvent event) {
				doOpenReport();
			}
		});

		runCol.getColumn().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Toggling alone does not re-sort; the refresh makes the viewer apply the
				// comparator again.
				run_asc_sort = !run_asc_sort;
				tv_runs.refresh();
			}

		});

		// Sets the context menu
		tv_runs.getControl().setMenu(createTreeContextMenu(tv_runs));
		// The menu listener reads the action fields only when the menu is shown, so creating the
		// actions after the menu is enough.
		createActions();

		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		RunService.addListener(this);

		return cs2;
	}

	/**
	 * Builds the tree's context menu anew on each display. Items are added only when the first
	 * selected element is a TestSuiteRunIndex; otherwise the menu is empty.
	 */
	private Menu createTreeContextMenu(final TreeViewer tv) {
		MenuManager mgr = new MenuManager();
		// Clearing the menu before each display keeps it matching the current selection instead of
		// piling up items.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				ISelection sel = (IStructuredSelection) tv.getSelection();
				if (sel == null)
					return;

				if (!(sel instanceof StructuredSelection) || sel.isEmpty())
					return;

				IStructuredSelection selct = (IStructuredSelection) sel;
				Object obj = selct.getFirstElement();
				if (obj instanceof TestSuiteRunIndex) {
					manager.add(a_open_report);
					manager.add(a_open_run);

					TestSuiteRunIndex tsi = (TestSuiteRunIndex) obj;
					// The Open With submenu is offered only when the run file exists in the
					// workspace.
					IFile run_file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tsi.getRunPath()));

					if (run_file.exists()) {
						MenuManager submenu = new MenuManager(MSG.OpenWithMenu_label, "group.openWith");
						OpenWithMenu opm = new OpenWithMenu(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getActivePage(), run_file);
						submenu.add(opm);
						manager.add(submenu);
					}
					manager.add(a_gen_report);
					manager.add(a_remove_run);
				}
			}

		});
		return mgr.createContextMenu(tv.getControl());
	}

	@Override
	public Control getControl() {
		return cs2;
	}

	@Override
	public void setModel(Object _model) {
		if (model == _model)
			return;
		model = (TestCampaign) _model;
		project = (ICProject) getAdapter(ICProject.class);

		// The input is set only once the tree exists and is live; updateButtons below still reads
		// the tree and the action fields.
		if (tv_runs != null)
			if (!tv_runs.getControl().isDisposed())
				tv_runs.setInput(model);

		updateButtons();
		doValidate();
	}

	public Object getModel() {
		return model;
	}

	@Override
	public ISelection getSelection() {
		// Returns null once the tree is disposed, so callers must handle a null selection.
		return (!tv_runs.getControl().isDisposed()) ? tv_runs.getSelection() : null;
	}

	@Override
	public void setSelection(Object selection) {
		if (!tv_runs.getControl().isDisposed())
			tv_runs.setSelection((ISelection) selection);
	}

	public Control getToolbar() {
		return tb;
	}

	private void createActions() {
		a_open_run = new OpenRunFileAction();
		a_open_report = new OpenReportFileAction();
		a_gen_report = new OpenGenerateReportAction();
		a_remove_run = new RemoveRunAction();
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		updateButtons();
	}

	/**
	 * Derives enablement from the first selected element and the selection count. Opening a run
	 * needs a suite call result first, and generating a report also needs exactly one element.
	 * Opening a report needs a resolvable report file, and removing needs a campaign run first.
	 */
	private void updateButtons() {
		boolean act = (tv_runs.getSelection() != null && !tv_runs.getSelection().isEmpty()) ? true : false;
		// With an empty selection select_obj is null, so the type checks below all fail and every
		// report control is disabled.
		Object select_obj = (act) ? ((IStructuredSelection) tv_runs.getSelection()).getFirstElement() : null;
		int nb_select = ((IStructuredSelection) tv_runs.getSelection()).size();

		ti_open_run.setEnabled(act && select_obj instanceof TestSuiteCallResult);
		ti_gen_report.setEnabled(act && nb_select == 1 && select_obj instanceof TestSuiteCallResult);

		a_open_run.setEnabled(act && nb_select == 1);
		if (select_obj instanceof TestSuiteCallResult) {
			a_open_report.setEnabled(ReportUtil.getTestHarnessReportFileName(tv_runs.getSelection()) != null);
			ti_open_report.setEnabled(ReportUtil.getTestHarnessReportFileName(tv_runs.getSelection()) != null);
		} else if (select_obj instanceof TestCampaignRunIndex) {
			TestCampaignRunIndex tcidx = (TestCampaignRunIndex) select_obj;
			a_open_report.setEnabled(ReportUtil.getTestSuiteReportFileName(tcidx.getRunPath()) != null);
			ti_open_report.setEnabled(ReportUtil.getTestSuiteReportFileName(tcidx.getRunPath()) != null);
		} else {
			a_open_report.setEnabled(false);
			ti_open_report.setEnabled(false);
		}
		a_gen_report.setEnabled(act && nb_select == 1);
		ti_remove_run.setEnabled(act && select_obj instanceof TestCampaignRunIndex);
		a_remove_run.setEnabled(act && select_obj instanceof TestCampaignRunIndex);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Only the four tool items register this block as their selection listener; any other source
	 * is treated as a programming error and raises an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source == ti_open_run)
			doOpenTestSuiteEditorForRun();
		else if (source == ti_gen_report)
			doGenerateReport();
		else if (source == ti_open_report)
			doOpenReport();
		else if (source == ti_remove_run)
			doRemoveRun();
		else
			throw new Error("Unhandled source: " + source);
	}

	/**
	 * Uses only the first selected element, and only when it is a suite call result whose run file
	 * exists.
	 */
	private void doGenerateReport() {
		ISelection selection = tv_runs.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			if (sel.getFirstElement() instanceof TestSuiteCallResult) {
				TestSuiteCallResult tsi = (TestSuiteCallResult) sel.getFirstElement();
				IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tsi.getRunPath()));
				// The run file is wrapped as a test resource element because the report action
				// takes its input from a structured selection.
				ITestElementResource tres = ModelAccess.createTestResourceElement(f);
				if (f.exists()) {
					GenerateReportAction act = new GenerateReportAction();
					// The action must receive its selection before run is called; a null action
					// argument is passed in both calls.
					act.selectionChanged(null, new StructuredSelection(tres));
					act.run(null);
				}
			}
		}
	}

	/**
	 * A suite call result opens its test harness report, resolved from the whole selection, while
	 * a campaign run opens the suite report resolved from its run path. Any other element returns
	 * at once.
	 */
	private void doOpenReport() {
		ISelection selection = tv_runs.getSelection();
		if (selection instanceof IStructuredSelection) {
			Object select_object = ((IStructuredSelection) selection).getFirstElement();
			IFile f = null;
			if (select_object instanceof TestSuiteCallResult) {
				f = ReportUtil.getTestHarnessReportFileName(selection);
			} else if (select_object instanceof TestCampaignRunIndex) {
				f = ReportUtil.getTestSuiteReportFileName(((TestCampaignRunIndex) select_object).getRunPath());
			} else
				return;
			// A null file means no report could be resolved, and nothing opens; an editor failure
			// is logged, not shown to the user.
			if (f != null) {
				IWorkbenchPage ap = TestRTUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow()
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
	 * Asks for one confirmation for the whole selection; cancelling removes nothing. Only selected
	 * elements that are TestCampaignRunIndex are removed, and the actions that reach this are
	 * enabled only when the first selected element is one.
	 */
	private void doRemoveRun() {
		ISelection selection = tv_runs.getSelection();
		if (selection instanceof IStructuredSelection) {
			// A single confirmation covers the whole multi-selection, and cancelling returns
			// before anything is touched.
			if (!MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), MSG.TCEB_RemoveTitle,
					MSG.TCEB_RemoveMsg))
				return;
			IStructuredSelection sel = (IStructuredSelection) selection;
			List<IStructuredSelection> list = sel.toList();
			for (Iterator<IStructuredSelection> iterator = list.iterator(); iterator.hasNext();) {
				Object next = iterator.next();
				if (!(next instanceof TestCampaignRunIndex))
					continue;
				TestCampaignRunIndex tcri = (TestCampaignRunIndex) next;
				// The run index is fetched again for each selected campaign run; each removed
				// entry fires an event that reaches testRunRemoved and refreshes the tree.
				RunIndex run_index = RunService.getService().getRunIndex(project);
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tcri.getRunPath()));
				Run run = null;
				try {
					// The campaign run file must be loaded before it is deleted, because it lists
					// the suite calls whose files go first. If loading fails, this run is skipped
					// and nothing of it is removed.
					run = (Run) ModelAccess.load(file);
				} catch (IOException e) {
					Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE, e);
					continue;
				}
				// For each suite call, the index entry is removed, and an event fires only when an
				// entry was found, before its harness report and result file are deleted. Each
				// failure is logged and the loop goes on.
				for (Iterator<TestSuiteCallResult> iterator2 = run.getTestSuiteCalls().iterator(); iterator2.hasNext();) {
					TestSuiteCallResult tscr = iterator2.next();
					String runPath = tscr.getRunPath();
					try {
						RunIndexEntry index = RunAccess.removeRunToRunIndex(run_index, runPath);
						if (index != null)
							RunService.getService().fireRunIndexRemoved(index);
					} catch (IOException e) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					}
					IFile reportFile = ReportUtil.getTestHarnessReportFileName(tscr.getRunPath());
					if (reportFile != null)
						if (reportFile.exists())
							try {
								reportFile.delete(true, null);
							} catch (CoreException e) {
								Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
							}
					IFile resultFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(runPath));
					if (resultFile.exists())
						try {
							resultFile.delete(true, null);
						} catch (CoreException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
				}
				// The campaign run's own result file, its suite report and finally its index entry
				// are removed. An IOException from the index removal is logged after the files are
				// already gone.
				try {
					IFile resultFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tcri.getRunPath()));
					if (resultFile.exists())
						try {
							resultFile.delete(true, null);
						} catch (CoreException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
					IFile reportFile = ReportUtil.getTestSuiteReportFileName(tcri.getRunPath());
					if (reportFile != null)
						if (reportFile.exists())
							try {
								reportFile.delete(true, null);
							} catch (CoreException e) {
								Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
							}
					RunIndexEntry index = RunAccess.removeRunToRunIndex(run_index, tcri.getRunPath());
					if (index != null)
						RunService.getService().fireRunIndexRemoved(index);
				} catch (IOException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
			}
		}
	}

	/**
	 * Opens the first selected suite call result's run file in the test suite editor, using the
	 * page of the owning TestCampaignEditor found through the adapter. Nothing happens if the file
	 * does not exist.
	 */
	private void doOpenTestSuiteEditorForRun() {
		ISelection selection = tv_runs.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			if (sel.getFirstElement() instanceof TestSuiteCallResult) {
				TestSuiteCallResult tsi = (TestSuiteCallResult) sel.getFirstElement();
				IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tsi.getRunPath()));
				if (f.exists()) {
					TestCampaignEditor ed = (TestCampaignEditor) getAdapter(TestCampaignEditor.class);
					try {
						IDE.openEditor(ed.getSite().getPage(), f, "com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor");
					} catch (PartInitException e) {
						Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, e);
					}
				}
			}
		}
	}

	void doValidate() {
	}

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta rootDelta = event.getDelta();
		if (rootDelta == null)
			return;
		boolean need_validate = false;

		if (need_validate)
			doValidate();

	}

	private void updateAvailableRunForSelection() {
	}

	/**
	 * Run events may arrive off the UI thread, so the refresh is posted to the display thread. The
	 * tree is checked again there, since the block may be disposed by then.
	 */
	public void testRunAdded(RunEvent e) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!tv_runs.getControl().isDisposed())
					tv_runs.refresh(true);
			}
		});
	}

	/**
	 * Same asynchronous refresh as testRunAdded; refresh(true) also updates labels of existing
	 * rows.
	 */
	public void testRunRemoved(RunEvent e) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!tv_runs.getControl().isDisposed())
					tv_runs.refresh(true);
			}
		});
	}

	/**
	 * Supplies the five columns: name and date, configuration, OK count, KO count, inconclusive
	 * count. A null text leaves the cell empty.
	 */
	private class RunLabelProvider implements ITableLabelProvider {

		/**
		 * Only column 0 gets an image, the check-status icon for both row kinds.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			if (element instanceof TestCampaignRunIndex && columnIndex == 0) {
				TestCampaignRunIndex index = (TestCampaignRunIndex) element;
				return IMG.GetCheckStatus(index.getStatus(), true);
			}
			if (element instanceof TestSuiteCallResult && columnIndex == 0) {
				TestSuiteCallResult index = (TestSuiteCallResult) element;
				return IMG.GetCheckStatus(index.getStatus(), true);
			}
			return null;
		}

		/**
		 * Campaign rows fill only column 0; suite call rows fill all five columns.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof TestCampaignRunIndex) {
				TestCampaignRunIndex index = (TestCampaignRunIndex) element;
				if (columnIndex == 0)
					return RunUtils.getDisplayedNameAndDate(index.getRunPath(), TestRT.RESULTS_FILEEXT);
			}
			if (element instanceof TestSuiteCallResult) {
				TestSuiteCallResult index = (TestSuiteCallResult) element;
				if (columnIndex == 0)
					return RunUtils.getDisplayedNameAndDate(index.getRunPath(), "test_results");
				if (columnIndex == 1) {
					String suffix = "";
					// The separating space is always appended, so a configuration "cfg" shows "cfg
					// " normally and "cfg *" when compare mode and override configuration are both
					// set.
					if(index.isCompareMode() && index.isOverrideConfiguration())
						suffix = "*";
					return index.getConfigurationId() + " " + suffix;
				}
				else if (columnIndex == 2 && index.getNb_ok() > 0)
					return new Integer(index.getNb_ok()).toString();
				else if (columnIndex == 3) {
					// A KO count above zero wins. With zero KO, a compare-mode call whose run
					// status is OK but overall status KO shows the comparison-failed text instead.
					if (index.getNb_ko() > 0)
						return new Integer(index.getNb_ko()).toString();
					else if(index.isCompareMode() && index.getRunStatus() == CheckStatus.OK && index.getStatus() == CheckStatus.KO)
						return MSG.TCEB_Comparison_Failed;
				}
				else if (columnIndex == 4 && (index.getNb_inconclusive() + index.getNb_none()) > 0)
					return new Integer(index.getNb_inconclusive() + index.getNb_none()).toString();
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		/**
		 * Returning true makes any property change refresh the element's labels.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return true;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

	}

	/**
	 * Feeds the tree with two levels: campaign runs from the TestCampaign input, and suite call
	 * results read from each run file.
	 */
	public class ContentProvider implements ITreeContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		/**
		 * Any input other than a TestCampaign yields null rather than an empty array.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof TestCampaign) {
				TestCampaign campaign = (TestCampaign) inputElement;
				Collection<TestCampaignRunIndex> result = RunAccess.GetTestCampaignRunIndex(campaign);
				return result.toArray();
			}
			return null;
		}

		/**
		 * The run file is loaded on each request, so children reflect the file on disk at
		 * expansion or refresh. A load failure is logged and yields null.
		 */
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof TestCampaignRunIndex) {
				TestCampaignRunIndex idx = (TestCampaignRunIndex) parentElement;
				Path path = new Path(idx.getRunPath());
				try {
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
					Run run = (Run) ModelAccess.load(file);
					return run.getTestSuiteCalls().toArray();
				} catch (IOException e) {
					Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, e);
				}
				return null;
			}
			return null;
		}

		/**
		 * No parent links are kept; the tree is only walked downward from its input.
		 */
		public Object getParent(Object element) {
			return null;
		}

		/**
		 * Every campaign run reports children without loading its file, so an expand marker shows
		 * even if the later load fails.
		 */
		public boolean hasChildren(Object element) {
			if (element instanceof TestCampaignRunIndex)
				return true;
			else if (element instanceof TestSuiteCallResult)
				return false;
			return false;
		}
	}

	/**
	 * Linear search of the campaign's calls by id; it returns the first match, or null when none
	 * matches. Each element is cast to TestSuiteCall.
	 */
	private TestSuiteCall getTestSuiteCall(String id) {
		TestSuiteCall tscall;
		for (Iterator<?> iterator = model.getCalls().iterator(); iterator.hasNext();) {
			tscall = (TestSuiteCall) iterator.next();
			if (tscall.getId().equals(id))
				return tscall;
		}
		return null;
	}


	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

}
