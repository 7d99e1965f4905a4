/*
 * Builds an editor header that shows a coverage widget beside a row with a run label, a combo of
 * recorded test suite runs and a status label, and keeps that combo in step with the runs of one
 * test suite. Combo item 0 is a placeholder entry, so combo item n+1 stands for _run_indexes
 * element n, and every method mapping between them adds or subtracts one. Runs come from the
 * project's .RunIndex file through setTestSuite, from setRunIndexes, or from RunService events,
 * which are rerun on the display thread. Choosing a run updates _current and the status label and,
 * when asked, the coverage results through testSuiteRunChanged. setTestSuite has to run before run
 * events arrive, because the event handlers read _test_harness.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.IRunListener;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.test.model.TestSuiteRunEvent;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.Combobox;
import com.ibm.rational.testrt.test.ui.utils.CoverageRateWidget;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.utils.TransparentLabel;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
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

public class TestSuiteEditorHeader extends EditorHeader implements PaintListener, SelectionListener, IRunListener, DisposeListener {

	private CoverageRateWidget coverage;
	private Combobox cmb_runs;
	private TransparentLabel lbl_run_status;

	/**
	 * Runs listed in the combo, in combo order shifted by one; null until runs are first loaded or
	 * added.
	 */
	private ArrayList<TestSuiteRunIndex>_run_indexes;
	/**
	 * Run currently selected, or null while the placeholder entry is selected.
	 */
	private TestSuiteRunIndex _current;
	private IProject _prj;
	private TestSuite _test_harness;
	public TestSuiteEditorHeader(Composite parent, IProject prj) {
		super(parent, IMG.Get("obj32/testsuite_32.gif"));
		_prj = prj;

		setLayout(new GridLayout(2, false));
		addDisposeListener(this);

		
		coverage = new CoverageRateWidget(this);
		// Spans two rows of the two-column grid, leaving the second column for the run row.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 2);
		coverage.setLayoutData(gd);

		Composite crun = new Composite(this, SWT.NO_BACKGROUND);
		crun.setLayoutData(new GridData(SWT.FILL, GridData.END, true, false));
		GridLayout gl = new GridLayout(5, false);
		gl.marginWidth = gl.marginHeight = 0;
		crun.setLayout(gl);
		crun.addPaintListener(this);
		
		TransparentLabel lbl_run = new TransparentLabel(crun);
		lbl_run.setText(TSMSG.TSEH_RUN_LABEL);
		lbl_run.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));
		// The label's own paint listener is removed and added back after this header's, so the
		// header paints first and the label then paints over it.
		lbl_run.removePaintListener(lbl_run);
		lbl_run.addPaintListener(this);
		lbl_run.addPaintListener(lbl_run);
		
		cmb_runs = new Combobox(crun);
		cmb_runs.add(TSMSG.TSEH_NO_RUN_AVAILABLE, null);
		cmb_runs.select(0);
		gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
		cmb_runs.setLayoutData(gd);
		cmb_runs.addSelectionListener(this);
		// Stays disabled until a run exists; updateFirstComboLabel enables it once the combo holds
		// more than the placeholder.
		cmb_runs.setEnabled(false);
		
		lbl_run_status = new TransparentLabel(crun);
		lbl_run_status.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		lbl_run_status.removePaintListener(lbl_run_status);
		lbl_run_status.addPaintListener(this);
		lbl_run_status.addPaintListener(lbl_run_status);
		
		// Registered for the widget's lifetime; widgetDisposed removes it again.
		RunService.addListener(this);
	}
	public void setTestSuite(TestSuite ts) {
		_test_harness = ts;
		// Portable full path of the suite file, compared against each run's test suite path to
		// keep only this suite's runs.
		String ts_path = ts.getIFile().getFullPath().toPortableString();
		//We sync the runs
		IFile file = _prj.getFile(".RunIndex");
		try {
			// Refreshes the index file from disk so outside changes are seen; a failure is ignored
			// and the existence check below decides.
			file.refreshLocal(1, new NullProgressMonitor());
		} catch (CoreException e) {}

		if(!file.exists())
			return;
			
		try {
			RunIndex ri = (RunIndex)ModelAccess.reload(file);
			if(ri != null) {
				if(_run_indexes == null)
					_run_indexes = new ArrayList<TestSuiteRunIndex>();
				
				for(TestSuiteRunIndex i : ri.getValues()) {
					if(ts_path.equals(i.getTestSuitePath())) {
						// contains relies on TestSuiteRunIndex equality, so a repeated
						// setTestSuite call only appends runs not yet listed.
						if(!_run_indexes.contains(i)) {
							cmb_runs.add(getComboText(i), getComboImage(i));
							_run_indexes.add(i);
						}
					}
				}
			}

			updateFirstComboLabel();

		} catch (IOException e) {
			Log.log(Log.TSCR1013E_UNABLE_TO_GET_RUNINDEX);
		}
	}
	private void updateFirstComboLabel() {
		// More than one item means at least one real run besides the placeholder.
		if(cmb_runs.getItemCount() > 1) {
			cmb_runs.setEnabled(true);
			cmb_runs.setText(TSMSG.TSEH_NO_RUN_SELECTED, 0);
		} else {
			cmb_runs.setEnabled(false);
			cmb_runs.setText(TSMSG.TSEH_NO_RUN_AVAILABLE, 0);
		}
	}
	

	private Image getComboImage(TestSuiteRunIndex r) {
		return IMG.GetCheckStatus(r.getStatus(), true);
	}
	
	private String getComboText(TestSuiteRunIndex r) {
		return RunUtils.getDisplayedNameAndDate(r.getRunPath(), "test_results");
	}

	/**
	 * The given list is stored as is, so runs later added by testSuiteRunAdded also go into the
	 * caller's list.
	 */
	public void setRunIndexes(ArrayList<TestSuiteRunIndex> _indexes) {
		cmb_runs.removeAll();
		_run_indexes = _indexes;
		
		cmb_runs.add(TSMSG.TSEH_NO_RUN_SELECTED, null);
		
		if(_run_indexes != null) {
			for(TestSuiteRunIndex r : _run_indexes) {
				String s = getComboText(r);
				Image i = getComboImage(r);
				cmb_runs.add(s, i);
			}
		}
		// Select the good one (combo item 0 is the "no run" entry)
		int i = _run_indexes == null ? -1 : _run_indexes.indexOf(_current);
		// If the current run is still listed its row is reselected; otherwise the current run is
		// cleared, which only acts if it was not already null.
		if(i >= 0) {
			cmb_runs.select(i + 1);
		} else {
			setCurrentRun(null, true);
		}
	}
	/**
	 * Selects the run having the same run path as idx, if any.
	 * @param idx
	 */
	public void setSelectedRun(TestSuiteRunIndex idx) {
		if(_run_indexes == null)
			return;
		
		// Matches by run path, not identity; the loop does not stop, so with several matches the
		// last one ends up current.
		for(TestSuiteRunIndex rloc : _run_indexes) {
			if(rloc.getRunPath().equals(idx.getRunPath())) {
				setCurrentRun(rloc, true);
			}
		}
	}
	
	/**
	 * A null index clears the coverage widget; otherwise it shows the run's coverage results for
	 * its run path in this project.
	 */
	protected void testSuiteRunChanged(TestSuiteRunIndex index) {
		if(index == null)
			coverage.setResults(null, null, null);
		else 
			coverage.setResults(index.getCoverageResults(), index.getRunPath(), _prj);
	}

	/**
	 * Does nothing if index is already current. Example: a run at list position 2 selects combo
	 * item 3.
	 */
	private void setCurrentRun(TestSuiteRunIndex index, boolean fire_changed_event) {
		int i_index = _run_indexes == null ? -1 : _run_indexes.indexOf(index);
		if(index != _current) {
			_current = index;
			
			// The listener is detached around select so this programmatic change does not re-enter
			// widgetSelected.
			cmb_runs.removeSelectionListener(this);
			cmb_runs.select(_current == null ? 0 : i_index + 1);
			cmb_runs.addSelectionListener(this);

			if(_current == null) {

				lbl_run_status.setText(null);
				
				lbl_run_status.setImage(null);
			
			} else {
				// Any other status leaves the previous text and image in place.
				switch(_current.getStatus()) {
					case OK:
						lbl_run_status.setText(UMSG.PASSED_LABEL);
						lbl_run_status.setImage(IMG.Get("obj16/passed.gif"));
						break;
					case KO:
						lbl_run_status.setText(UMSG.FAILED_LABEL);
						lbl_run_status.setImage(IMG.Get("obj16/failed.gif"));
						break;
					case NOCHECK:
						lbl_run_status.setText(UMSG.UNCHECKED_LABEL);
						lbl_run_status.setImage(null);
						break;
					case INCONCLUSIVE:
						lbl_run_status.setText(UMSG.INCONCLUSIVE_LABEL);
						lbl_run_status.setImage(null);
						break;
					default:
						break;
				}
			
			}
			// The label text changes width, so the run row is laid out again.
			lbl_run_status.getParent().layout();
			
			// Callers pass false to update the display without reloading coverage results.
			if(fire_changed_event)
				testSuiteRunChanged(index);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {}
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src == cmb_runs) {
			int i = cmb_runs.getSelectionIndex();
			TestSuiteRunIndex run = null;
			// Item i above 0 maps to list element i-1, so item 1 gives element 0; the size check
			// keeps a combo and list out of step from overrunning, and any other case selects no
			// run.
			if(i > 0 && _run_indexes != null && _run_indexes.size() > i - 1) {
				run = _run_indexes.get(i - 1);
			}

			setCurrentRun(run, true);
		} else {
			// Only cmb_runs registers this listener.
			throw new Error("Unhandled source: " + src);
		}
	}
	private boolean isRunForThisTestHarness(TestSuiteRunIndex index) {
		IFile f = _test_harness.getIFile();
		// A suite without a workspace file never claims a run.
		if(f != null) {
			String ts_path = _test_harness.getIFile().getFullPath().toPortableString();
	
			if(ts_path.equals(index.getTestSuitePath()))
				return true;
		}
		return false;
	}
	/**
	 * Compares run paths as IPath values rather than raw strings; returns -1 when no run matches.
	 */
	private int getRunIndex(TestSuiteRunIndex index){
		for(int i=0;i<_run_indexes.size();i++){
			TestSuiteRunIndex idx = _run_indexes.get(i);
			IPath runPath = new Path(idx.getRunPath());
			if(runPath.equals(new Path(index.getRunPath())))
				return i;
		}		
		return -1;
	}
	public void testSuiteRunAdded(final TestSuiteRunEvent e) {
		// Run events may arrive off the UI thread; syncExec reruns this method on the display
		// thread and waits for it.
		if(Thread.currentThread() != Display.getDefault().getThread()) {
			Display.getDefault().syncExec(new Runnable() { public void run() { testSuiteRunAdded(e); }});
			return;
		}
		if(isRunForThisTestHarness(e.index)) {
			// The combo item and list element are both appended at the end, keeping the offset of
			// one.
			cmb_runs.add(getComboText(e.index), getComboImage(e.index));
			updateFirstComboLabel();

			if(_run_indexes == null)
				_run_indexes = new ArrayList<TestSuiteRunIndex>();
			
			_run_indexes.add(e.index);
			
			// A preference decides whether a new run becomes current at once.
			if(UIPrefs.GetBoolean("autoSelectRun"))
				setCurrentRun(e.index, true);
		}
	}
	public TestSuiteRunIndex getTestSuiteRunIndex(){
		return _current;
	}
	
	public void testSuiteRunRemoved(final TestSuiteRunEvent e) {
		if(Thread.currentThread() != Display.getDefault().getThread()) {
			Display.getDefault().syncExec(new Runnable() { public void run() { testSuiteRunRemoved(e); }});
		} else if(isRunForThisTestHarness(e.index)) {			
			int index = getRunIndex(e.index);
			if(index >= 0) {
				// True when the removed run is the selected combo row, found at index+1.
				boolean curr = cmb_runs.getSelectionIndex() == index + 1;
				_run_indexes.remove(index);
				cmb_runs.remove(index+1);
				updateFirstComboLabel();

				if(curr) {
					// Example: removing index 2 of three runs leaves two, so the new last run
					// (index 1) is selected; removing index 0 of three selects the run that moved
					// into index 0.
					if(index >= _run_indexes.size()) {
						if(_run_indexes.size() == 0) {
							setCurrentRun(null, true);
						} else {
							TestSuiteRunIndex r = _run_indexes.get(_run_indexes.size() - 1);
							setCurrentRun(r, true);
						}
					} else { // Select the run at the same index
						TestSuiteRunIndex r = _run_indexes.get(index);
						setCurrentRun(r, true);
					}
				}
			}
		}
	}
	
	/**
	 * Detaches from RunService so events stop reaching a disposed header.
	 */
	public void widgetDisposed(DisposeEvent e) {
		RunService.removeListener(this);
	}

}
