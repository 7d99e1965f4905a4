/*
 * Shows, in a data view tab, the candidate sites for correlating the page's current substitution
 * target: a filterable tree sits above a read-only text preview. setInput records the request in
 * m_pendingInput; if this category is active, it starts the RefreshCandidates job at once,
 * otherwise the job starts on the next tab selection in the folder. The job calls doRefresh, then
 * targetChanged(monitor, input), then findCandidates off the UI thread, and hands the result list
 * to the viewer through syncExec. A non-null m_pendingInput means a refresh is outstanding, and
 * refresh() is skipped until then. init must run before setInput, because it creates the job and
 * fetches the progress service.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

public class CandidatesCategory extends AbstractDataViewCategory {
	boolean ms_autoRefresh = false;
	/**
	 * These are the numbers of characters of context shown before and after the match in the
	 * preview.
	 */
	private static final int END_128 = 512;
	private static final int BEGIN_128 = 512;
	/**
	 * Column 0 shows the action's image and label, or a formatted match description; column 1
	 * shows a locator's begin offset.
	 */
	class LabelProvider$ extends LabelProvider implements ITableLabelProvider
	{
		public Image getColumnImage(Object element, int columnIndex)
		{
			Image img = null;
			switch (columnIndex)
			{
				case 0:
					if (element instanceof CBActionElement) {
						img = m_editor.getImageFor(element);
					}
					break;
			}
			return img;
		}
		public String getColumnText(Object element, int columnIndex)
		{
			String text = ""; //$NON-NLS-1$
			switch (columnIndex)
			{
				case 0:
					if (element instanceof CBActionElement) {
						text = m_editor.getLabelFor(element);
					} else if (element instanceof IDCStringLocator) {
						IDCStringLocator strLoc = (IDCStringLocator) element; 
						
						// Fills the "search.match.label" message with the property's display label
						// and the match's begin offset.
						return TestEditorPlugin
								.getPluginHelper()
								.getString(
										"search.match.label",
										new String[] {
												DataCorrelationUtil
														.getLabelForAttribute(strLoc
																.getPropertyType()),
												String.valueOf(strLoc
														.getBeginOffset()) });
					}
					break;
				case 1:
 					text = (element instanceof IDCStringLocator) 
 							? String.valueOf( ((IDCStringLocator)element).getBeginOffset())
 							: ""; //$NON-NLS-1$
					break;
			}
			return text;
		}
	}
	
	/**
	 * This is a background job that is not user-visible; run uses whatever input setInput stored
	 * before scheduling.
	 */
	class RefreshCandidates extends Job 
	{
		Object m_input;
		RefreshCandidates ()
		{
			super (getTitle ());
			setPriority(Job.INTERACTIVE);
			setUser(false);
		}
		public void setInput (Object input) { m_input = input; }
		public IStatus run(IProgressMonitor monitor) 
		{
			return doRefresh(monitor, m_input);
		}
		/**
		 * Skips a scheduled run once the viewer's control is disposed, for example after the view
		 * has closed.
		 */
		public boolean shouldRun() {
			return !(getViewer().getControl().isDisposed());
		}
	}
	
	class CandidatesFilteredTree extends CategoryFilteredTree {

		protected CandidatesFilteredTree(Composite parent) {
			// Allows single selection only, highlights the whole row, and draws a border; the
			// pattern filter below decides which rows are kept.
			super(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER, new CandidatesPatternFilter());
		}

		protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
            
			Tree tree = new Tree(parent, style);
			    
			tree.setHeaderVisible(true);
			tree.setLinesVisible(true);
			tree.setLayoutData(GridDataUtil.createFill());
			
			TreeColumn column = new TreeColumn(tree, SWT.LEFT);
			column.setMoveable(false);
			column.setResizable(true);
			column.setText(TestEditorPlugin
					.getString("HeaderLabel.Match"));
			column.setWidth(30);
			
			TableLayout layout = new TableLayout();
			// The single column takes all of the table width (weight 100); the width of 30 is only
			// the initial value.
			layout.addColumnData(new ColumnWeightData(100, false));
			tree.setLayout(layout);
			
			TreeViewer viewer = new TreeViewer(tree);
			viewer.setAutoExpandLevel(1);
			return viewer;
        }
	 }
	 private class CandidatesPatternFilter extends PatternFilter {

		/**
		 * Matches on the column 0 text, so the filter compares what the user sees.
		 */
		protected boolean isLeafMatch(Viewer viewer, Object element) {
			
			ITableLabelProvider tlp = (ITableLabelProvider) ((TreeViewer) viewer).getLabelProvider();
			String labelText = tlp.getColumnText(element, 0);
			
			boolean b = false;
			if (labelText != null) {
				b = wordMatches(labelText);
			}
			return b;
		}

	}
	 class ContentProvider$ extends ListBasedTestContentProvider
	 {
		ContentProvider$ () { super (m_editor); }
		/**
		 * Places a locator under the action that owns its property, as resolveDcOwnership decides,
		 * rather than under its raw action.
		 */
		protected Object getTestParent (Object object) {
			
			if (object instanceof IDCStringLocator) {
				IDCStringLocator strLoc = (IDCStringLocator) object;
				CBActionElement element = DataCorrelationUtil.resolveDcOwnership(strLoc.getPropertyType(), strLoc.getAction());
				return element;
			}
			
			return super.getTestParent(object);
		}
		
		/**
		 * After the base class builds its maps, sorts each parent's children by property type and
		 * then by begin offset; for example, (A, 40), (A, 10), (B, 5) become (A, 10), (A, 40), (B,
		 * 5).
		 */
		public void inputChanged (Viewer viewer, Object oldInput, Object newInput)
		{
			super.inputChanged(viewer, oldInput, newInput);
			if (newInput == null) { return; }
			List list = (List) newInput;		
			Object prevParent = null;
			for (Iterator iter = list.iterator(); iter.hasNext();)
			{
				Object parent = getChildrenAndParents().get(iter.next());
				// Consecutive items with the same parent are sorted only once.
				if (parent.equals(prevParent)) { continue; }
				prevParent = parent;
				List hlst = (List) getElementsToChildren().get(parent);
				Collections.sort(hlst, new Comparator() {
					public int compare(Object first, Object second)
					{
						IDCStringLocator h1 = (IDCStringLocator) first;
						IDCStringLocator h2 = (IDCStringLocator) second;
						int c = h1.getPropertyType().compareTo(h2.getPropertyType());
						if (c != 0) { return c; }
						return h1.getBeginOffset()-h2.getBeginOffset();
					}});
			}
		}	 		
	 }
	 
	LoadTestEditor m_editor = null;
	/**
	 * A non-null value marks an update that is still waiting to run.
	 */
	private Object m_pendingInput;
	IWorkbenchSiteProgressService m_progressService;
	private StyledText m_preview;
	private CandidatesFilteredTree m_filteredTree;
	RefreshCandidates m_categoryRefresherJob;
	
	public void createContextMenu (Control ctrl)
	{
       // Ignores ctrl and attaches the menu to the viewer's tree.
       super.createContextMenu(((TreeViewer) getViewer()).getTree());
	}
	
	/**
	 * The viewer has already been given the result by the time this returns; the status only
	 * reports whether the monitor was cancelled.
	 */
	public IStatus doRefresh(IProgressMonitor monitor, Object input) {
		
		targetChanged(monitor,input);
		return (monitor.isCanceled()) ?  Status.CANCEL_STATUS : Status.OK_STATUS;
		
	}
	
	public Control createContents(CTabItem item, LoadTestEditor editor) 
	{     
		m_editor = editor;
		SashForm form = new SashForm(item.getParent(),SWT.VERTICAL);		
		form.setLayoutData(GridDataUtil.createFill());
		
		m_filteredTree = new CandidatesFilteredTree(form);
	    TreeViewer viewer = m_filteredTree.getViewer();
	    viewer.addDoubleClickListener(this);
        viewer.setLabelProvider(new LabelProvider$());        
		viewer.setContentProvider(new ContentProvider$());		
		convertToDragSource(viewer.getTree());
        
        CTabFolder folder = item.getParent();
        // This listener fires for a selection of any tab in the folder, not only this category's
        // tab.
        folder.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                onTabSelected(event);
            }});

        setViewer(viewer);
		m_preview  = new StyledText(form, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.WRAP );
		GridData gdata = GridDataUtil.createFill();
		// The preview is sized to three lines and shrinks to no less than two.
		gdata.heightHint = m_preview.getLineHeight() * 3; 
		gdata.minimumHeight = m_preview.getLineHeight() * 2;
		m_preview.setLayoutData(gdata);
		viewer.addPostSelectionChangedListener(new ISelectionChangedListener() 
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				onSelectionChanged((IStructuredSelection) event.getSelection());
			}
		});
		form.setWeights(new int[] { 80, 20 });
		return form;
	}
	protected void onSelectionChanged(IStructuredSelection sel)
	{
		if (sel.isEmpty()) { previewOff(); return; }
		Object o = sel.getFirstElement();
		if (o instanceof IDCStringLocator) 
		{
			IDCStringLocator strl = (IDCStringLocator) o;
			// A null background restores the default; previewOff replaces it with the parent's
			// background.
			m_preview.setBackground(null);
			String text = strl.getPropString();
			// For example, with a match at 1000 of length 20 in a 1300-character string, the
			// window is 488 to 1300 and the highlight starts at 512; a match at 100 gives a window
			// starting at 0 and a highlight at 100.
			int beginOffset = Math.max(0, strl.getBeginOffset() - BEGIN_128);
 			int endOffset = Math.min(text.length(), strl.getBeginOffset() + strl.getLength()+END_128);						
			m_preview.setText(text.substring(beginOffset,endOffset));
			m_preview.setSelectionRange(strl.getBeginOffset()-beginOffset, strl.getLength());
			m_preview.showSelection();
		} else {
			previewOff();
		}
	}
	private void previewOff() {
		m_preview.setText("");
		m_preview.setBackground(m_preview.getParent().getBackground());
	}
	
	protected void onTabSelected (SelectionEvent event)
	{
		// Does nothing unless an update was deferred while this tab was inactive.
		if (m_pendingInput == null) { return; }
		startUpdate(true);
	}
	protected void startUpdate(boolean delayed)
	{
		// The running job is cancelled before its input is replaced, because run reads m_input
		// only when it starts.
		m_categoryRefresherJob.cancel();
		m_categoryRefresherJob.setInput(m_pendingInput);
		if (delayed) { m_progressService.warnOfContentChange(); }
		// Schedules the job with no delay and a half-busy cursor.
		m_progressService.schedule(m_categoryRefresherJob, 0, true);		
	}
	
	public ISelectionProvider getClientSelectionProvider() {
		return getViewer();
	}

	public String getId() {
		return "Candidates.Category.ID"; //$NON-NLS-1$
	}

	public void setInput(Object input) {
		// The control stays disabled until targetChanged(monitor, input) re-enables it on the UI
		// thread.
		getViewer().getControl().setEnabled(false);

		// When another category is active, the input is only recorded, and onTabSelected starts
		// the job later.
		if (!getPage().getActiveCategory().equals(this)) {
			setUpdatePending(input);
			return;
		}
		
		setUpdatePending(input);
		startUpdate(false);
		
	}

	private void setUpdatePending(Object input)
	{
		// A non-null input cancels both jobs and empties the viewer and preview on the UI thread;
		// a null input, passed from the job, only clears the pending marker.
		if (input != null) 
		{
			m_filteredTree.m_refreshJob.cancel();
			m_categoryRefresherJob.cancel();
			Display.getDefault().syncExec(new Runnable()
			{public void run () { getViewer().setInput(Collections.EMPTY_LIST); previewOff(); }});
		}
		
		m_pendingInput = input;
	}

	private List findCandidates(IProgressMonitor monitor) {
		List listx = Collections.EMPTY_LIST;
		ISubstitutionTargetProvider target = getPage().getSubstitutionTarget();
		if (target == null) { return listx; }
		IDCStringLocator[] strLoc = target.getTargetsAsStringLocators();
		if (strLoc == null || strLoc.length == 0) { return listx; }
		monitor.beginTask(LoadTestEditorPlugin.getResourceString("findmore.Label"), -1);
		// Only the first target locator is searched, and the result is a list of lists.
		List list = DataCorrelator.getInstance().findPossibleHarvestSites(m_editor.getLtTest(), strLoc[0], monitor,  new int[] { 8 });
		monitor.done();
		if (!list.isEmpty()) { listx = (List) list.get(0); }
		return listx;
		
	}
	/**
	 * The filter box stays disabled unless the target has locators; the new input is the action of
	 * the first locator.
	 */
	public void targetChanged() {
		m_filteredTree.m_refreshJob.cancel();
		m_filteredTree.getFilterControl().setEnabled(false);

		ISubstitutionTargetProvider target = getPage().getSubstitutionTarget();
		if (target == null) { return; }
		IDCStringLocator[] strLoc = target.getTargetsAsStringLocators();
		if (strLoc == null || strLoc.length == 0) { return; }
		m_filteredTree.getFilterControl().setEnabled(true);
		setInput(strLoc[0].getAction());
	}
	
	public void targetChanged(IProgressMonitor monitor,Object input)
	{
		// Clearing the pending input first lets refresh() calls go through again while the search
		// runs on the job thread.
		setUpdatePending(null);
		m_filteredTree.m_refreshJob.cancel();
		final List list  = findCandidates(monitor);
		Display.getDefault().syncExec(new Runnable()
		{public void run ()
			{
			getViewer().getControl().setEnabled(true);
			getViewer().setInput(list);
			// Expands the first candidate one level, or reports on the status line that none were
			// found.
			if (!list.isEmpty()) {
				((TreeViewer)getViewer()).expandToLevel(list.get(0), 1);
			} else {
				getPage().getStatusLine().setMessage(getImage(),LoadTestEditorPlugin.getResourceString("No.Candidates.Found"));
			}
			}});
		
	}
	public void refresh(Object parent, Object child) {
		// Refreshes are skipped while an update is pending, because the viewer holds only the
		// empty placeholder list then.
		if (m_pendingInput != null) { return; }
		super.refresh(parent, child);
	}

	public boolean isValidType(DataSource ds) {
		return false;
	}

	/**
	 * The job is created here, so init must run before setInput or targetChanged.
	 */
	public boolean init(DataSourceViewPage page) {
		super.init(page);
		m_progressService = page.getProgressService();
		m_categoryRefresherJob = new RefreshCandidates();
		return true;
	}
	
}
