/*
 * Lists the harvesters (references) that can feed the page's current substitution target, and
 * previews the selected one below the list. A target change or new input clears the viewer, stores
 * the input in m_updatePending and, if this category is the page's active category, schedules
 * RefreshReferences. That job calls doRefresh off the UI thread, which picks
 * findMatchingReferences or findAllReferences from the show-matches action and hands the list back
 * to the viewer through syncExec. When a different category is active, the input waits until a tab
 * of the folder is selected. The check buttons mirror the show-matches and show-candidates actions
 * so either control can change the mode.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.util.TableHelper;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DualModeDataCorrelationPreviewer;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * init must run before setInput or targetChanged, because it creates the refresh job and progress
 * service they use; createContents must also run first, since setInput and doRefresh use
 * m_filteredTree and m_preview.
 */
public class ReferenceCategory extends AbstractDataViewCategory {
	private ReferenceFilteredTree m_filteredTree;
	private Button m_btnFilter;
	private Button m_btnCandidates;
	private LoadTestEditor m_editor;
	/**
	 * Input waiting to be loaded, or null when none. While it is non-null, refresh() skips the
	 * normal viewer refresh and doRefresh clears it only if it still holds the input being loaded.
	 */
	private Object m_updatePending = null;
	IWorkbenchSiteProgressService m_progressService;
	private DualModeDataCorrelationPreviewer m_preview;
	ShowMatchesAction m_acShowMatches;
	ShowCandidatesAction m_acShowCandidates;
	TestPropertyDialogAction m_acEditRegex;
	PropertyDialogAction m_propPageAction;
	RefreshReferences m_categoryRefresherJob;


	/**
	 * A leaf passes the filter text only if its name column or its offset column matches; the text
	 * of any other column is not checked.
	 */
	private class ReferencePatternFilter extends PatternFilter {
		@Override
		protected boolean isLeafMatch(Viewer viewer, Object element) {
			ITableLabelProvider tlp = (ITableLabelProvider)((TreeViewer)viewer).getLabelProvider();
			
			String labelText = tlp.getColumnText(element, ReferenceFilteredTree.COL_NAME);
			if (labelText != null && wordMatches(labelText))
				return true;
			labelText = tlp.getColumnText(element, ReferenceFilteredTree.COL_OFFSET);
			if (labelText != null && wordMatches(labelText))
				return true;

			return false;
		}
	}
	
	class ReferenceFilteredTree extends CategoryFilteredTree {
		
		static final int COL_NAME = 0;
		static final int COL_OFFSET = 1;
		
		protected ReferenceFilteredTree(Composite parent) {
			super(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION,
					new ReferencePatternFilter());
		}

		/**
		 * The TableLayout splits the width 90:10 with minimum widths of 150 and 50 pixels, and
		 * TableHelper gets the same weights so later resizes keep that split.
		 */
		@Override
		protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
			Tree tree = new Tree(parent, style);
				tree.setHeaderVisible(true);
				tree.setLinesVisible(true);
			TreeColumn column;
			column = new TreeColumn(tree, SWT.LEFT);
				column.setMoveable(false);
				column.setResizable(true);
			    column.setText(LoadTestEditorPlugin.getResourceString("References"));
				column.setToolTipText(column.getText());
				column.setWidth(30);
			column = new TreeColumn(tree, SWT.RIGHT);
				column.setMoveable(false);
				column.setResizable(true);
				column.setText(TestEditorPlugin.getString("HeaderLabel.Offset"));
				column.setToolTipText(column.getText());
				column.setWidth(20);

			TableLayout layout = new TableLayout();
				layout.addColumnData(new ColumnWeightData(90, 150, true));
				layout.addColumnData(new ColumnWeightData(10, 50, true));
			tree.setLayout(layout);
			tree.setLayoutData(GridDataUtil.createFill());

			TreeViewer viewer = new TreeViewer(tree);
				viewer.setAutoExpandLevel(1);
				
				TableHelper.setTableColumnAutoResizeWeights(tree, new int[] {90, 10});

			return viewer;
		}
	}
	
	/**
	 * Keeps the dialog that the superclass creates so run() can read its return code afterwards.
	 */
	class TestPropertyDialogAction extends PropertyDialogAction {
		PreferenceDialog m_dialog;
	    public TestPropertyDialogAction(Shell shell, ISelectionProvider provider) {
			super(shell, provider);
		}
	    @Override
		public PreferenceDialog createDialog() {
	    	m_dialog = super.createDialog();
			return m_dialog;
		}
	    @Override
		public void run() {
			// Cleared first so a dialog left from an earlier run is not mistaken for this one when
			// no new dialog is created; a "result" event with true fires only after an OK close.
			m_dialog = null;
			super.run();
			if ( m_dialog != null && m_dialog.getReturnCode() == Dialog.OK )
				firePropertyChange("result", null , new Boolean(true));
		}
	}
	
	/**
	 * Background job, not shown as a user job, with short priority. setInput must be called before
	 * scheduling, and run reports CANCEL_STATUS when doRefresh sees a canceled monitor.
	 */
	class RefreshReferences extends Job {
		Object m_input;
		
		RefreshReferences() {
			super(getTitle());
			this.setPriority(SHORT);
			this.setUser(false);
		}
		
		public void setInput(Object updatePending) {
			m_input = updatePending;
		}
	    
		public IStatus run(IProgressMonitor monitor) {
			return doRefresh(monitor, m_input) ? Status.OK_STATUS : Status.CANCEL_STATUS;
		}
		
		@Override
		public boolean shouldRun() {
			// A job scheduled just before the view closes is skipped, since its control is already
			// disposed.
			return !getViewer().getControl().isDisposed();
		}
	}
	
	/**
	 * Non-null exactly while the filter is installed on the viewer; HideDisabledAction adds or
	 * removes it and keeps its check mark in step.
	 */
	public DisabledItemsFilter m_disabledItemsFilter = null;

	public class HideDisabledAction extends Action {
		public HideDisabledAction() {
			super(LoadTestEditorPlugin.getResourceString("Hide.Disabled.Refs"),
					IAction.AS_CHECK_BOX);
			setChecked(m_disabledItemsFilter != null);
		}

		@Override
		public void run() {
			if ( m_disabledItemsFilter == null ) {
				m_disabledItemsFilter = new DisabledItemsFilter();
				getViewer().addFilter(m_disabledItemsFilter);
				setChecked(true);
			}
			else {
				getViewer().removeFilter(m_disabledItemsFilter);
				m_disabledItemsFilter = null;
				setChecked(false);
			}			
		};
	}
	HideDisabledAction m_acHideDisabled = null;

	/**
	 * Hides only CBActionElement objects that are disabled; any other element always passes.
	 */
	public class DisabledItemsFilter extends ViewerFilter {
		@Override
		public boolean select (Viewer viewer, Object input, Object element) {
			if ( (element instanceof CBActionElement) &&
				 (! ((CBActionElement)element).isEnabled()) )
				return false;
			else
				return true;
		};
	}

	/**
	 * Starts checked, so refreshes show only matching references until it is turned off. run()
	 * comes from the menu and copies the new state to the check button; run(boolean) is used by
	 * the button handler, whose state is already set, and ignores its argument.
	 */
	class ShowMatchesAction extends SwitchFilteredAction {
		public ShowMatchesAction() {
			super(ReferenceCategory.this);
			setChecked(true);
		}
		@Override
		public void run() {
			super.run();
			m_btnFilter.setSelection(isChecked());
		}
		public void run(boolean force) {
			super.run();
		}
	}
	/**
	 * Same pattern as ShowMatchesAction: the menu path syncs the button, and the button path calls
	 * run(boolean), which ignores its argument.
	 */
	class ShowCandidatesAction extends SwitchCandidatesAction {
		public ShowCandidatesAction() {
			super(ReferenceCategory.this);
		}
		@Override
		public void run() {
			super.run();
			m_btnCandidates.setSelection(isChecked());
		}
		void run(boolean dummy) {
			super.run();
		}
	}
	/**
	 * Puts harvesters (category 1) after every other element (category 0); elements in the same
	 * category compare equal.
	 */
	class NameSorter extends ViewerSorter {
		public int compare(Viewer viewer, Object e1, Object e2) {
			int cat1 = category(e1);
			int cat2 = category(e2);
			
			if (cat1 != cat2)
				return cat1 - cat2;
			
			return 0;
		}

		public int category(Object element) {
			if (element instanceof CoreHarvester)
				return 1;
			
			return 0;
		}
	}

	class ReferenceLabelProvider extends ReferenceCategoryLp {
		@Override
		public ISubstitutionTargetProvider getSubstitutionTargetProvider() {
			return getPage().getSubstitutionTarget();
		}
		@Override
		public LoadTestEditor getEditor() {
			return m_editor;
		}
	}

	/**
	 * Tree or flat mode comes from the static DataSourceViewPage.ms_showAsTree, so every reader of
	 * that flag shares the same choice.
	 */
	class ReferenceContentProvider extends ReferenceCategoryCp {
		ReferenceContentProvider() {
			super(m_editor);
		}
		@Override
		public boolean isShowAsTree() {
			return DataSourceViewPage.ms_showAsTree;
		}
		@Override
		public boolean isShowUsage() {
			return getPage().isShowUsage();
		}
	}
	

	/**
	 * Flips the static tree/list flag, refreshes the viewer with redraw off, and syncs the page's
	 * two toggle actions to the new mode. It then switches the preview to the opposite mode and
	 * scrolls the last selection to the top if it is still found.
	 */
	class TreeOrTableViewAction extends Action {
		public TreeOrTableViewAction() {
			super("");
			updateLabel();
		}

		@Override
		public void run() {
			DataSourceViewPage.ms_showAsTree = !DataSourceViewPage.ms_showAsTree;
			BusyIndicator.showWhile(
					getViewer().getControl().getDisplay(),
					new Runnable() {
						public void run() {
							getViewer().getControl().setRedraw(false);
							getViewer().refresh(false);
							updateLabel();
							getPage().getTreeOrTableToggleAction()[0].setChecked(DataSourceViewPage.ms_showAsTree);
							getPage().getTreeOrTableToggleAction()[1].setChecked(!DataSourceViewPage.ms_showAsTree);
							getViewer().getControl().setRedraw(true);
							m_preview.showTree(!DataSourceViewPage.ms_showAsTree);
							if ( m_lastSelection != null ) {
								Object topItem = getViewer().testFindItem(m_lastSelection);
								if ( topItem instanceof TreeItem )
									((TreeViewer)getViewer()).getTree().setTopItem((TreeItem)topItem);
							}
						}
					});
		}
		/**
		 * The label offers the mode not in use: in list mode it reads "Show.As.Tree" with the
		 * hierarchical icon, in tree mode "Show.As.List" with the flat icon. The tooltip is the
		 * label with mnemonics removed.
		 */
		private void updateLabel() {
			String label = TestEditorPlugin.getString(
					!DataSourceViewPage.ms_showAsTree ? "Show.As.Tree"
							: "Show.As.List");
			setText(label);
			setToolTipText(removeMnemonics(label));
			String key = !DataSourceViewPage.ms_showAsTree ? "hierarchicalLayout.gif"
					: "flatLayout.gif";
			ImageDescriptor img = TestEditorPlugin.getDefault()
					.getImageManager().getImageDescriptor("e", key);
			setImageDescriptor(img);
		}
	}
	TreeOrTableViewAction m_treeOrTableViewAction;
	/**
	 * First selected element captured by setUpdatePending before the viewer is emptied, so
	 * doRefresh can select it again if the new list still contains it.
	 */
	protected Object m_lastSelection;
	
	/**
	 * The actions are built here, before any UI exists. HideDisabledAction reads
	 * m_disabledItemsFilter, still null, so it starts unchecked.
	 */
	public ReferenceCategory() {
		m_acShowMatches = new ShowMatchesAction();
		m_acShowCandidates = new ShowCandidatesAction();
		m_acHideDisabled = new HideDisabledAction();
	}


	/**
	 * Looks up the references for the given input and shows them in the viewer.
	 * 
	 * @return false if the monitor was canceled
	 */
	public boolean doRefresh(IProgressMonitor monitor, Object input) {
		// The filtered tree's own refresh job is stopped before the input is replaced under it.
		m_filteredTree.m_refreshJob.cancel();
		
		// Runs through syncExec because doRefresh is called from the job thread; the action state
		// is read and the preview is turned off on the UI thread, and the job waits until that is
		// done.
		class MatchingCheck implements Runnable {
			boolean matching;
			public void run() {
				matching = m_acShowMatches.isChecked();
				m_preview.previewOff();
			}
			boolean isMatching() {
				return matching;
			}
		}
		
		MatchingCheck r = new MatchingCheck();
		Display.getDefault().syncExec(r);
		
		// Clears the pending marker only if no newer input arrived. Example: the job starts with
		// input A, then setInput(B) sets the marker to B; here B != A, so B stays pending and
		// refresh() keeps skipping.
		synchronized (this) {
			if (m_updatePending == input)
				setUpdatePending(null);
		}
		
		// Marks the site busy while the search runs; decrementBusy below balances it.
		IWorkbenchSiteProgressService service = getPage().getSite().getService(IWorkbenchSiteProgressService.class);
		if (service != null)
			service.incrementBusy();
		
		final List list;
		boolean matching = r.isMatching();
		if (matching)
			list = findMatchingReferences(monitor, input);
		else
			list = findAllReferences(monitor, input);

			// setInput disabled the control; it is enabled again here when the new list is
			// installed on the UI thread.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					getViewer().getControl().setEnabled(true);
					getViewer().setInput(list);
					// A previous selection that is still in the new list is kept. Otherwise the
					// last entry is selected. With matches only, that is the first match returned
					// before the reverse. An empty list clears m_lastSelection.
					if (list.isEmpty())
						m_lastSelection = null;
					else if (m_lastSelection == null)
						m_lastSelection = list.get(list.size()-1);
					else if (!list.isEmpty() && !list.contains(m_lastSelection)) {
						m_lastSelection = list.get(list.size()-1);
					}
	
					// With nothing to select, the status line reports that no references were
					// found.
					if (m_lastSelection != null)
						getViewer().setSelection(new StructuredSelection(m_lastSelection), true);
					else
						getPage().getStatusLine().setMessage(getImage(), LoadTestEditorPlugin.getResourceString("No.Refs.Found"));
				}
			});

		if (service != null)
			service.decrementBusy();
		
		// A canceled monitor makes the job return CANCEL_STATUS.
		return !monitor.isCanceled();
	}
	
	@Override
	public void refresh(final Object parent, final Object child) {
		// The toggle label and the preview mode are resynced on every refresh, even when the
		// refresh itself is skipped.
		m_treeOrTableViewAction.updateLabel();
		m_preview.showTree(!DataSourceViewPage.ms_showAsTree);
		// While an update is pending the viewer holds an empty placeholder list, and the real list
		// comes from the job, so the normal refresh is skipped.
		if ( m_updatePending != null )
			return;
		super.refresh(parent, child);
	}
	
	@Override
	public Control createContents(CTabItem item, LoadTestEditor editor) {
		m_editor = editor;
		Composite parent = new Composite(item.getParent(), SWT.NONE);
		GridLayout glayout = new GridLayout();
			glayout.marginWidth = 0;
			glayout.marginHeight = 0;
		parent.setLayout(glayout);
		parent.setLayoutData(GridDataUtil.createFill());
		
		// Vertical sash: the tree and a row of check buttons on top, the previewer below, with
		// weights 80:20 set at the end.
		SashForm form = new SashForm(parent, SWT.VERTICAL);
			form.setLayoutData(GridDataUtil.createFill());
			
		Composite treeParent = new Composite(form, SWT.NONE);
		glayout = new GridLayout(2, false);
			glayout.marginWidth = 0;
			glayout.marginHeight = 0;
		treeParent.setLayout(glayout);
		treeParent.setLayoutData(GridDataUtil.createFill(2));
		
		m_filteredTree = new ReferenceFilteredTree(treeParent);
		final TreeViewer viewer = m_filteredTree.getViewer();
		m_filteredTree.setLayoutData(GridDataUtil.createFill(2));
		viewer.setAutoExpandLevel(1);

		viewer.setLabelProvider(new ReferenceLabelProvider());
		viewer.setContentProvider(new ReferenceContentProvider());
		
    	convertToDragSource(viewer.getTree());
		
		Composite b = new Composite(treeParent, SWT.NONE);
		b.setLayoutData(GridDataUtil.createHorizontalFill());
		RowLayout rl = new RowLayout();
		b.setLayout(rl);
		
		// Each check button copies its action's text and state; clicks go through onFilterChange
		// or onCandidatesChange, which update the action.
		m_btnFilter = new Button(b, SWT.CHECK);
			m_btnFilter.setText(m_acShowMatches.getText());
			m_btnFilter.setToolTipText(m_acShowMatches.getText());
			m_btnFilter.setSelection(m_acShowMatches.isChecked());
			RowData rd = new RowData();
			m_btnFilter.setLayoutData(rd);
			m_btnFilter.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					onFilterChange();
				}
			});
			
		m_btnCandidates = new Button(b, SWT.CHECK);
			m_btnCandidates.setText(m_acShowCandidates.getText());
			m_btnCandidates.setToolTipText(m_acShowCandidates.getText());
			m_btnCandidates.setSelection(m_acShowCandidates.isChecked());
			rd = new RowData();
			m_btnCandidates.setLayoutData(rd);
			m_btnCandidates.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					onCandidatesChange();
				}
			});
		
		setViewer(viewer);

		viewer.addDoubleClickListener(this);
		
		m_preview = DualModeDataCorrelationPreviewer.create(form, null, 
				getPage().getEditor(), null);
		
		// Registered only after m_preview exists, because onSelectionChanged dereferences it.
		viewer
				.addPostSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						onSelectionChanged((IStructuredSelection) event
								.getSelection());
					}
				});

		// The property action uses the viewer as its selection provider and is also notified of
		// post-selection changes.
		m_acEditRegex = new TestPropertyDialogAction(viewer.getTree()
				.getShell(), viewer /* Editor's selection provider */);
		viewer.addPostSelectionChangedListener(m_acEditRegex);
		
		form.setWeights(new int[] {80, 20}); 
	
		{
			// The listener is on the whole tab folder, so selecting any tab starts a pending
			// update, not only this category's tab.
			CTabFolder folder = item.getParent();
			folder.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					onTabSelected(event);
				}
			});
		}

		return parent;
	}

	/**
	 * The checkbox is used instead of the action, this change will need to be
	 * updated in the action.
	 */
	private void onCandidatesChange() {
		// After the action runs, its checked state is set from the button so the two agree.
		m_acShowCandidates.run(false);
		m_acShowCandidates.setChecked(m_btnCandidates.getSelection());
	}

	/**
	 * Only the first selected element is previewed; an empty selection turns the preview off.
	 */
	protected void onSelectionChanged(IStructuredSelection sel) {
		if (sel.isEmpty())
			m_preview.previewOff();
		else
			m_preview.show(sel.getFirstElement());
	}

	protected void onTabSelected(SelectionEvent event) {
		// Selecting a tab does nothing unless an input is waiting.
		if (m_updatePending == null)
			return;
		startUpdate();
	}
	private void onFilterChange() {
		// After the action runs, its checked state is set from the button so the two agree.
		m_acShowMatches.run(false);
		m_acShowMatches.setChecked(m_btnFilter.getSelection());
	}

	@Override
	public void createContextMenu(Control ctrl) {
		// The ctrl argument is ignored and the menu goes on the tree. The toggle action is created
		// first because fillContextMenu dereferences it.
		m_treeOrTableViewAction = new TreeOrTableViewAction();
		super.createContextMenu(((TreeViewer)getViewer()).getTree());
	}

	@Override
	public ISelectionProvider getClientSelectionProvider() {
		return getViewer();
	}

	@Override
	public String getId() {
		return "References.Category.ID";
	}

	@Override
	public void setInput(Object input) {
		// The control stays disabled until doRefresh re-enables it. Both branches record the
		// input, but only the active category loads it now; the others load it on the next tab
		// selection.
		m_filteredTree.m_refreshJob.cancel();
		getViewer().getControl().setEnabled(false);
		if ( ! getPage().getActiveCategory().equals(this) ) {
			setUpdatePending(input);
			return;
		}
		setUpdatePending(input);
		startUpdate();
	}
	
	
	/**
	 * Returns the harvesters of the test that come before the given action,
	 * plus the possible harvest sites when candidates are shown.
	 * 
	 * @param input 			The action we're interested in
	 * @return List<CoreHarvester>
	 */
	private List<CoreHarvester> findAllReferences(IProgressMonitor monitor, Object input) {
		List<CoreHarvester> list = new ArrayList<CoreHarvester>();
		
        // A null input gives an empty list. A CBTest input searches the whole test with no
        // bounding action; any other input must be a CBActionElement and bounds the search.
        if (input != null) {
			CBActionElement before = input instanceof CBTest ? null
					: (CBActionElement) input;
			list = BehaviorUtil2.getElementsOfClassType(
					m_editor.getTest(),
					CoreHarvester.class, before);
        }
		
		// Candidates are appended only when the action is both enabled and checked, using only the
		// first string locator and type code 8. The early returns happen before beginTask, so they
		// need no monitor.done().
		if (m_acShowCandidates.isEnabled() && m_acShowCandidates.isChecked() ) {
			ISubstitutionTargetProvider t = getPage().getSubstitutionTarget();
			if ( t == null )
				return list;
			IDCStringLocator[] strLoc = t.getTargetsAsStringLocators();
			if ( strLoc == null || strLoc.length == 0 )
				return list;
			int types[] = new int[] {8};
			monitor.beginTask(LoadTestEditorPlugin.getResourceString("findmore.Label"), 2);
			List list2 = DataCorrelator.getInstance().findPossibleHarvestSites(
					m_editor.getLtTest(), strLoc[0], monitor, types);
			if ( ! list2.isEmpty() ) {
				// The result is a list of lists; only its first inner list is appended.
				list2 = (List)list2.get(0);
				list.addAll(list2);
			}
			monitor.done();
		}
		return list;
	}
	/**
	 * Same search as findAllReferences but only for the first target locator, with type code 4,
	 * plus 8 when candidates are shown. Example: with candidates, a result [[h1,h2,h3],[c1]]
	 * becomes [h3,h2,h1,c1]; without them it is [h3,h2,h1], so doRefresh's default last-entry
	 * selection is h1.
	 */
	private List findMatchingReferences(IProgressMonitor monitor, Object input) {
		// The shared immutable empty list is returned as is; a new ArrayList replaces it before
		// anything is added.
		List list = Collections.EMPTY_LIST;
		
		ISubstitutionTargetProvider t = getPage().getSubstitutionTarget();
		if ( t == null )
			return list;
		IDCStringLocator[] strLoc = t.getTargetsAsStringLocators();
		if ( strLoc == null || strLoc.length == 0 )
			return list;

		int[] types ;
		if ( m_acShowCandidates.isEnabled() && m_acShowCandidates.isChecked() )
			types = new int[2];
		else
			types = new int[1];
		types[0] = 4;
		if ( types.length == 2 )
			types[1] = 8;
		monitor.beginTask(LoadTestEditorPlugin.getResourceString("findmore.Label"), 2);
		List list2 = DataCorrelator.getInstance().findPossibleHarvestSites(
				m_editor.getLtTest(), strLoc[0], monitor, types);
		if ( ! list2.isEmpty() ) {
			list = new ArrayList();
			list.addAll((List) list2.get(0));
			Collections.reverse(list);
			// The second inner list is appended only when two type codes were requested and the
			// result has a second entry.
			if ( types.length == 2 && list2.size() > 1 ) {
				list2 = (List)list2.get(1);
				list.addAll(list2);
			}
		}
		monitor.done();
		return list;
	}

	
	@Override
	public boolean isValidType(DataSource ds) {
		// Only CoreHarvester data sources belong to this category.
		return (ds instanceof CoreHarvester);
	}

	@Override
    protected void fillContextMenu(IMenuManager menu) {
		// Each prepend puts its item at the front of the group, so the menu shows them in reverse
		// call order: separator, candidates, matches, separator, hide disabled, separator,
		// tree/list toggle.
		super.fillContextMenu(menu);
		m_treeOrTableViewAction.updateLabel();
		menu.prependToGroup("additions-show.end", m_treeOrTableViewAction);
    	menu.prependToGroup("additions-show.end", new Separator());
		menu.prependToGroup("additions-show.end", m_acHideDisabled);
    	menu.prependToGroup("additions-show.end", new Separator());
		menu.prependToGroup("additions-show.end", m_acShowMatches);
		menu.prependToGroup("additions-show.end", m_acShowCandidates);
    	menu.prependToGroup("additions-show.end", new Separator());
    	
		menu.appendToGroup(IWorkbenchActionConstants.MB_ADDITIONS, m_acEditRegex);
	}
	
	@Override
	public void targetChanged() {
		// The filter text stays disabled unless the target has at least one locator. Candidates
		// can be chosen only while a target exists.
		m_filteredTree.m_refreshJob.cancel();

		m_filteredTree.getFilterControl().setEnabled(false);
		ISubstitutionTargetProvider t = getPage().getSubstitutionTarget();
		m_btnCandidates.setEnabled(t != null);
		m_acShowCandidates.setEnabled(t != null);
		if ( t == null )
			return;
		
		IDCStringLocator[] strLoc = t.getTargetsAsStringLocators();
		// With no locators the method returns early, leaving the viewer's current contents and the
		// filter disabled.
		if ( strLoc == null || strLoc.length == 0 ) {
			return;
		}
		m_filteredTree.getFilterControl().setEnabled(true);
		// The references are loaded for the action of the first locator.
		setInput(strLoc[0].getAction());
	}

	protected void startUpdate() {
		// Any running refresh is canceled, then the job is given the current pending input and
		// scheduled with no delay through the site's progress service, with a half-busy cursor.
		m_categoryRefresherJob.cancel();
		m_categoryRefresherJob.setInput(m_updatePending);
		m_progressService.schedule(m_categoryRefresherJob, 0, true);
	}

	/**
	 * Synchronized on this category, the same lock doRefresh uses when it clears the marker. A
	 * non-null input cancels the job, saves the first selected element, empties the viewer and
	 * turns the preview off on the UI thread; null only clears the marker.
	 */
	protected synchronized void setUpdatePending(Object updatePending) {
		if ( updatePending != null ) {
			m_categoryRefresherJob.cancel();
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					m_lastSelection = ((IStructuredSelection)getViewer().getSelection()).getFirstElement();
					getViewer().setInput(Collections.EMPTY_LIST);
					m_preview.previewOff();
				}
			});
		}
		m_updatePending = updatePending;
	}

	@Override
	public boolean init(DataSourceViewPage page) {
		super.init(page);
		m_progressService = page.getProgressService();
		m_categoryRefresherJob = new RefreshReferences();
		return true;
	}
}
