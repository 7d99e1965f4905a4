/*
 * Builds the header strip of a test case editor: a coverage widget beside a row with a combo of
 * past runs and a pass/fail status label. setTestCase fills the combo from the project's run index
 * with the calls whose test case id matches, and run_indexes is kept in step with the combo items,
 * shifted by one because item 0 is a placeholder. Combo selections and run-added or run-removed
 * events from RunService all go through setCurrentRun. That method loads the matching
 * TestCaseCallResult from its run file, shows its status and, when asked, pushes its coverage to
 * the widget. The header registers as a run listener when built and unregisters when disposed, and
 * run events read test_case, so setTestCase must be called before they arrive.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.IRunListener;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.test.model.TestSuiteRunEvent;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.Combobox;
import com.ibm.rational.testrt.test.ui.utils.CoverageRateWidget;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.utils.TransparentLabel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class TestCaseEditorHeader extends EditorHeader implements PaintListener, SelectionListener, IRunListener, DisposeListener {

	private CoverageRateWidget coverage;
	private Combobox cmb_runs;
	private TransparentLabel lbl_run_status;
	/**
	 * Parallel to the combo: entry i here is combo item i+1, because item 0 is the placeholder
	 * label.
	 */
	private ArrayList<TestCaseCallRunIndex> run_indexes = new ArrayList<TestCaseCallRunIndex>();
	/**
	 * Selected run index, or null while the placeholder is selected; setCurrentRun compares
	 * against it by reference.
	 */
	private TestCaseCallRunIndex current;
	/**
	 * Result loaded from the run file for current; null when nothing is selected or when loading
	 * or the id lookup failed.
	 */
	private TestCaseCallResult current_run;
	private IProject project;
	private TestCase test_case; // Convenience access to the TestCase this header is opened on

    public TestCaseEditorHeader(Composite parent, IProject prj) {
		super(parent, IMG.Get("obj32/testcase_32.gif")); //$NON-NLS-1$
		this.project = prj;
        setLayout(new GridLayout(2, false));
        addDisposeListener(this);
        
		coverage = new CoverageRateWidget(this);
		// The coverage widget spans both rows of the two-column grid, so the run row sits to its
		// right.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 2);
		coverage.setLayoutData(gd);
        
		Composite crun = new Composite(this, SWT.NO_BACKGROUND);
		crun.setLayoutData(new GridData(SWT.FILL, GridData.END, true, false));
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		crun.setLayout(gl);
		crun.addPaintListener(this);
        TransparentLabel lbl_run = new TransparentLabel(crun);
        lbl_run.setText(TCMSG.TCEH_AvailableRunLabel);
        lbl_run.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));
        // Removing and re-adding the label's own paint listener puts this header's listener ahead
        // of it, since SWT notifies listeners in the order they were added.
        lbl_run.removePaintListener(lbl_run);
        lbl_run.addPaintListener(this);
        lbl_run.addPaintListener(lbl_run);
        cmb_runs = new Combobox(crun);
        // Item 0 is the placeholder; updateFirstComboLabel and the run events switch its text
        // between no-run-available and no-run-selected.
        cmb_runs.add(TCMSG.TCEH_NoRunAvailable, null);
        cmb_runs.select(0);
        gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
        cmb_runs.setLayoutData(gd);
        cmb_runs.addSelectionListener(this);
        // The combo stays disabled until at least one matching run is added.
        cmb_runs.setEnabled(false);
        lbl_run_status = new TransparentLabel(crun);
        lbl_run_status.setText(""); //$NON-NLS-1$
        lbl_run_status.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false));
        lbl_run_status.removePaintListener(lbl_run_status);
        lbl_run_status.addPaintListener(this);
        lbl_run_status.addPaintListener(lbl_run_status);
        
        // Undone in widgetDisposed, which is reached through the addDisposeListener call above.
        RunService.addListener(this);
	}

	/**
	 * Returns the live list, not a copy, so a caller that changes it breaks the one-offset match
	 * with the combo items.
	 */
	public List<TestCaseCallRunIndex> getTestCaseCallRunIndexes() {
		return run_indexes;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	@Override
    public void widgetDisposed(DisposeEvent e) {
		RunService.removeListener(this);
    }

	private Image getComboImage(TestCaseCallRunIndex r) {
		return IMG.GetCheckStatus(r.getStatus(), true);
	}
	private String getComboText(TestCaseCallRunIndex r) {
		// The call index's container is its test suite run index, whose run path gives the name
		// and date shown before " / " and the call name.
		TestSuiteRunIndex ri = (TestSuiteRunIndex) r.eContainer();
		String s = RunUtils.getDisplayedNameAndDate(ri.getRunPath(), "test_results") + " / " + r.getName(); //$NON-NLS-1$ //$NON-NLS-2$
		return s;
	}
	
	
	/**
	 * Appends one combo item and one run_indexes entry for each call in the project's run index
	 * whose test case id equals tc's, in index order, after any items already present. Nothing is
	 * added when the project has no run index.
	 */
	public void setTestCase(TestCase tc) {
		this.test_case = tc;
		// Update the Run results list on the top of the window
		RunIndex ri = RunService.getService().getRunIndex(project);
		if (ri != null) {
			if (run_indexes == null) {
				run_indexes = new ArrayList<TestCaseCallRunIndex>();
			}
			for (TestSuiteRunIndex i : ri.getValues()) {
				for (TestCaseCallRunIndex ref : i.getTestCaseCalls()) {
					if (tc.getId().equals(ref.getTestCaseId())) {
						cmb_runs.add(getComboText(ref), getComboImage(ref));
						run_indexes.add(ref);
					}
				}	
			}
			updateFirstComboLabel();
		}
	}

	private void updateFirstComboLabel() {
		// More than one item means at least one real run beyond the placeholder.
		if (cmb_runs.getItemCount() > 1) {
			cmb_runs.setEnabled(true);
			cmb_runs.setText(TCMSG.TCEH_NoRunSelected, 0);
		} else {
			cmb_runs.setEnabled(false);
			cmb_runs.setText(TCMSG.TCEH_NoRunAvailable, 0);
		}
	}
    
    protected void testCaseResultChanged(TestCaseCallRunIndex index, TestCaseCallResult run) {
    	// A null result clears the coverage widget. Otherwise the portable workspace path of the
    	// Run file holding the result is passed along with the result's coverage data.
    	if (run == null) {
    		coverage.setResults(null, null, null);
    	}
    	else {
    		Run r = (Run) run.eContainer();
    		String path = r.getIFile().getFullPath().toPortableString();
    		coverage.setResults(run.getCoverageResults(), path, project);
    	}
    }

	/**
	 * Does nothing when index is already current. An index missing from run_indexes gives i_index
	 * -1, which selects item 0. For example, the entry at position 2 of run_indexes selects combo
	 * item 3.
	 */
	public void setCurrentRun(TestCaseCallRunIndex index, boolean fire_changed_event) {
		int i_index = run_indexes == null ? -1 : run_indexes.indexOf(index);
		if (index != current) {
			current = index;
			// Select the combo on the right index, 0 if none
			cmb_runs.removeSelectionListener(this);
			cmb_runs.select(current == null ? 0 : i_index + 1);
			cmb_runs.addSelectionListener(this);
			// Now load the TestCaseCallResult matching the selected index from its Run
			if (current == null) {
				current_run = null;
				lbl_run_status.setText(null);
				lbl_run_status.setImage(null);
			}
			else {
				lbl_run_status.setText(null);
				lbl_run_status.setImage(null);
				TestSuiteRunIndex ri = (TestSuiteRunIndex) current.eContainer();
				Path prun = new Path(ri.getRunPath());
				// The run path's first segment is dropped and the rest resolved inside the
				// project, e.g. "/P/results/r.x" becomes "results/r.x".
				IFile file = project.getFile(prun.removeFirstSegments(1));
				if (file == null || !file.exists()) {
					current_run = null;
					Log.log(Log.TSUI0028E_CANNOT_RELOAD_RUN_RESULT_BAD_INDEX, file);
				}
				else {
					try {
						Run run = (Run) ModelAccess.load(file);
						// Reset before the search, so a run file without the wanted result id
						// leaves current_run null.
						current_run = null;
						String index_tccr_id = index.getTestCaseCallResultId();
						for (TestCaseCallResult rs : run.getTestCaseCalls()) {
							if (index_tccr_id.equals(rs.getExistingId())) {
								current_run = rs;
								break;
							}
						}
					} catch (IOException x) {
						Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, file.getFullPath().toPortableString());
						current_run = null;
					}
				}
				// The status text comes from the index, not the loaded result, so it still shows
				// when loading failed; any other status leaves the label empty.
				switch (current.getStatus()) {
				case OK:
					lbl_run_status.setText(UMSG.PASSED_LABEL);
					lbl_run_status.setImage(IMG.Get("obj16/passed.gif"));				 //$NON-NLS-1$
					break;
				case KO:
					lbl_run_status.setText(UMSG.FAILED_LABEL);
					lbl_run_status.setImage(IMG.Get("obj16/failed.gif"));				 //$NON-NLS-1$
					break;
				case NOCHECK:
					lbl_run_status.setText(UMSG.UNCHECKED_LABEL);
					lbl_run_status.setImage(null);
					break;
				default:
					break;
				}
			}
			// Re-layout because the label's text and image width may have changed.
			lbl_run_status.getParent().layout();
			// Every caller in this class passes true.
			if (fire_changed_event) {
				testCaseResultChanged(index, current_run);
			}
		}
	}
	
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
	@Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

	/* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
	@Override
    public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == cmb_runs) {
			int i = cmb_runs.getSelectionIndex();
			TestCaseCallRunIndex run = null;
			// Item 0, the placeholder, maps to null and clears the selection; item i maps to
			// run_indexes entry i-1.
			if (i > 0 && run_indexes != null) {
				run = run_indexes.get(i-1);
			}
			setCurrentRun(run, true);
		}
		else {
			// The combo is the only widget this listener is added to.
			throw new Error("Unhandled source: "+src); //$NON-NLS-1$
		}
    }

	/* (non-Javadoc)
     * @see com.ibm.rational.testrt.test.model.IRunListener#testSuiteRunAdded(com.ibm.rational.testrt.test.model.TestSuiteRunEvent)
     */
	@Override
    public void testSuiteRunAdded(final TestSuiteRunEvent e) {
		// Run events may arrive off the UI thread; syncExec re-invokes this method on the display
		// thread and blocks until it finishes.
		if (Thread.currentThread() != Display.getDefault().getThread()) {
			Display.getDefault().syncExec(new Runnable() {
				@Override
                public void run() {
					testSuiteRunAdded(e);
				}
			});
			return;
		}
		TestCaseCallRunIndex first = null;
		for (TestCaseCallRunIndex r : e.index.getTestCaseCalls()) {
			if (test_case.getId().equals(r.getTestCaseId())) {
				cmb_runs.add(getComboText(r), getComboImage(r));
				// Appended at the end of both lists, which keeps the one-item offset.
				run_indexes.add(r);
				if (first == null) {
					first = r;
				}
			}
		}
		if (first != null) {
			// The first added run enables the combo and turns the placeholder into the
			// no-run-selected prompt.
			if (!cmb_runs.getEnabled()) {
				cmb_runs.setEnabled(true);
				cmb_runs.setText(TCMSG.TCEH_NoRunSelected, 0);
			}
			// Under the autoSelectRun preference, the first matching call of the new suite run
			// becomes current and its coverage is shown.
			if (UIPrefs.GetBoolean("autoSelectRun")) { //$NON-NLS-1$
				setCurrentRun(first, true);
			}
		}
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.testrt.test.model.IRunListener#testSuiteRunRemoved(com.ibm.rational.testrt.test.model.TestSuiteRunEvent)
     */
	@Override
    public void testSuiteRunRemoved(final TestSuiteRunEvent e) {
		// Ensure the UI update is done in the right thread
		if (Thread.currentThread() != Display.getDefault().getThread()) {
			Display.getDefault().syncExec(new Runnable() {
				@Override
                public void run() {
					testSuiteRunRemoved(e);
				}
			});
			return;
		}
		// Position of the current run before any removal, used afterwards to pick the entry that
		// replaces it.
		int curr_sel = current == null ? -1 : run_indexes.indexOf(current);
		boolean current_removed = false;
		// Remove all TestCaseCallRunIndex related to the TestSuite that will be removed
		
		boolean removed = false;
		for (TestCaseCallRunIndex r : e.index.getTestCaseCalls()) {
			if (!r.getTestCaseId().equals(test_case.getExistingId())) {
				continue;
			}
			
			// Remove the corresponding elements in the TestCaseCall list
			int idx = -1;
			for (int i = 0; i < run_indexes.size(); i++) {
				TestCaseCallRunIndex s = run_indexes.get(i);
				// Entries are matched by test case call id, not by reference.
				if (s.getTestCaseCallId().equals(r.getTestCaseCallId())) {
					idx = i;
					if (s == current) {
						current_removed = true;
					}
					break;
				}
			}
			if (idx < 0) {
				continue;
			}
			// Remove the corresponding element in the combo (shifted by the first label)
			run_indexes.remove(idx);
			// Combo item idx+1 corresponds to run_indexes entry idx.
			cmb_runs.remove(idx+1);
			removed = true;
		}
		if (removed && run_indexes.size() == 0) {
			cmb_runs.setEnabled(false);
			cmb_runs.setText(TCMSG.TCEH_NoRunAvailable, 0);
		}
		// When the current run was removed, the entry now at its old position is selected, or the
		// last entry if that position is past the end. For example, current at position 2 of 3,
		// one removal leaves size 2, so position 1 is selected.
		if (current_removed) {
			if (run_indexes.size() == 0) {
				setCurrentRun(null, true);
			}
			else {
				if (curr_sel >= run_indexes.size()) {
					setCurrentRun(run_indexes.get(run_indexes.size()-1), true);
				}
				else {
					setCurrentRun(run_indexes.get(curr_sel), true);
				}
			}
		}
    }

	public TestCaseCallResult getTestCaseCallResult() {
		return current_run;
	}

	/**
	 * Selects the placeholder item directly, without going through setCurrentRun.
	 */
	public void clearRunSelection() {
		cmb_runs.select(0);
	}
}
