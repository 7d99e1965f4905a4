/*
 * Runs a four-step SWT panel for creating tests from selected functions: choose test assets,
 * choose stubs, create test cases, then create a test harness. A WorkFlow strip of four items and
 * Back/Next/Finish/Cancel buttons drives the current step. Each move sets the working item,
 * selects it, refreshes the header description and the link label, then recomputes which buttons
 * are enabled. Outside selections arrive through setTestAssetSelection, which either shows one
 * function as a clickable link or collects stubbable functions into the stubs list. When test case
 * files have been supplied, Finish schedules a harness-creation job and, on success, opens editors
 * and tells registered listeners.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.ui.views.callgraph.MSG;
import com.ibm.rational.testrt.ui.views.callgraph.parts.FunctionEditPart;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.progress.UIJob;

/**
 * Listens to its own buttons and workflow items, and receives error text and completion state from
 * step pages through the IActivityTestCreationCompositeListener callbacks.
 */
public class ActivityModeComposite extends Composite implements SelectionListener, IActivityTestCreationCompositeListener {
	
	/**
	 * Shared value used to clear the link label and the header error text.
	 */
	static private final java.lang.String EMPTY_STRING = ""; //$NON-NLS-1$
	
	private HeaderComposite header;
	private Composite labelComposite; 
	/**
	 * The four items below follow a fixed order; the Next and Back chains in widgetSelected and
	 * the checks in updateButtons rely on it.
	 */
	private WorkFlow wf;
	private WorkFlowTextItem wfi_ta;
	private WorkFlowTextItem wfi_stub;
	private WorkFlowTextItem wfi_testcreation;
	private WorkFlowTextItem wfi_th_creation;
	
	private Button next_button;
	private Button cancel_button;
	private Button back_button;
	private Button finish_button;
	
	/**
	 * The data slot of this link holds the FunctionEditPart whose source file opens when the link
	 * is clicked.
	 */
	private Link dynamic_text;
	
	/**
	 * Zero-based step indexes passed to activityStepChanged; only direct clicks on workflow items
	 * send them.
	 */
	public final static int STEP1 = 0;
	public final static int STEP2 = 1;
	public final static int STEP3 = 2;
	public final static int STEP4 = 3;
	
	/**
	 * Null until setInput is called, and reset to null by resetActivity or by an empty or multiple
	 * selection on step 1.
	 */
	private List<FunctionEditPart> fep;
	/**
	 * Never reassigned, only cleared in place, so a list obtained from getStubs sees later
	 * changes.
	 */
	private List<FunctionEditPart> stubs = new ArrayList<FunctionEditPart>();
	
	/**
	 * Both are supplied through the setters before Finish; performFinish reads both of them.
	 */
	private List<IFile> tcFile = null;
	private IFile thFile = null;
	
	public ActivityModeComposite(Composite parent) {
		super(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginHeight = 2;
		gl.marginWidth = 2;
		setLayout(gl);
		
		
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		header = new HeaderComposite(this, "", "", null); //$NON-NLS-1$ //$NON-NLS-2$
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		header.setLayoutData(gd);
		header.setTitle(WIZARDMSG.AM_TESTCREATION_TITLE);
		header.setDescription(WIZARDMSG.AM_TESTCREATION_STEP1_DESC);
		header.setImage(IMG.Get("wizban/activitymode_wiz.gif")); //$NON-NLS-1$
		
		Composite ctb = new Composite(this, SWT.NONE);
		gl = new GridLayout(1, false);
		ctb.setLayout(gl);
		ctb.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ctb.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		wf = new WorkFlow(ctb, SWT.NONE);
		wf.setBackground(ctb.getBackground());
		GridData gd2 = new GridData(GridData.BEGINNING, GridData.FILL, false, false);
		wf.setLayoutData(gd2);
		// Clicks on workflow items reach widgetSelected with the item itself as the event source.
		wf.addSelectionListener(this);
		
		wfi_ta = new WorkFlowTextItem(wf);
		wfi_ta.setText(WIZARDMSG.AM_TESTCREATION_STEP1);
		wfi_ta.setImage(IMG.Get("obj16/activity_obj.gif")); //$NON-NLS-1$
		
		wfi_stub = new WorkFlowTextItem(wf);
		wfi_stub.setText(WIZARDMSG.AM_TESTCREATION_STEP2);
		wfi_stub.setImage(IMG.Get("obj16/activity_obj.gif")); //$NON-NLS-1$
		
		wfi_testcreation = new WorkFlowTextItem(wf);
		wfi_testcreation.setText(WIZARDMSG.AM_TESTCREATION_STEP3);
		wfi_testcreation.setImage(IMG.Get("obj16/activity_obj.gif")); //$NON-NLS-1$
		
		wfi_th_creation = new WorkFlowTextItem(wf);
		wfi_th_creation.setText(WIZARDMSG.AM_TESTCREATION_STEP4);
		wfi_th_creation.setImage(IMG.Get("obj16/activity_obj.gif")); //$NON-NLS-1$
		
		labelComposite = new Composite(this, SWT.NONE);
		GridLayout gdl = new GridLayout(6, false);
		labelComposite.setLayout(gdl);
		labelComposite.setLayoutData(new GridData(771));
		labelComposite.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gdl.marginWidth = 15;
		
		dynamic_text = new Link(labelComposite, SWT.NONE);
		dynamic_text.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
		dynamic_text.setBackground(labelComposite.getBackground());
		// Clicks act only when the link data is a FunctionEditPart; the source file is opened from
		// a UIJob, so it happens after this event returns, still on the UI thread.
		dynamic_text.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				if (dynamic_text.getData() instanceof FunctionEditPart) {
					final UIJob job = new UIJob("") { //$NON-NLS-1$
						
						public IStatus runInUIThread(IProgressMonitor ipm) {
							// The data is read when the job runs, not when the click happens, so a
							// label change in between opens the newer function.
							FunctionEditPart f = (FunctionEditPart) dynamic_text.getData();
							
								f.openSourceFile();
						
							return Status.OK_STATUS;
						}
					};
					
					job.schedule();
				}
			}
		});
		Toolkit.setBoldFont(dynamic_text);
		
		// The label row has six columns: the link, this empty filler, then Back, Next, Finish and
		// Cancel.
		Composite labelComposite2 = new Composite(labelComposite, SWT.NONE);
		GridLayout gdl2 = new GridLayout(1, false);
		labelComposite2.setLayout(gdl2);
		labelComposite2.setLayoutData(new GridData(771));
		labelComposite2.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gdl2.marginWidth = 15;
		
		back_button = new Button(labelComposite, SWT.NONE);
		back_button.setText(WIZARDMSG.AM_TESTCREATION_BACKBUTTON);
		back_button.addSelectionListener(this);
		
		next_button = new Button(labelComposite, SWT.NONE);
		next_button.setText(WIZARDMSG.AM_TESTCREATION_NEXTBUTTON);
		next_button.addSelectionListener(this);

		finish_button = new Button(labelComposite, SWT.NONE);
		finish_button.setText(WIZARDMSG.AM_TESTCREATION_FINISHBUTTON);
		finish_button.addSelectionListener(this);
		
		cancel_button = new Button(labelComposite, SWT.NONE);
		cancel_button.setText(WIZARDMSG.AM_TESTCREATION_CANCEL);
		cancel_button.addSelectionListener(this);
		
		// Each of the four buttons gets its own GridData with the same width hint.
		int buttonWidth = getButtonWidth();
		gd = new GridData(GridData.END, GridData.CENTER, false, false);
		gd.widthHint = buttonWidth;
		
		back_button.setLayoutData(gd);
		gd = new GridData(GridData.END, GridData.CENTER, false, false);
		gd.widthHint = buttonWidth;
		next_button.setLayoutData(gd);
		gd = new GridData(GridData.END, GridData.CENTER, false, false);
		gd.widthHint = buttonWidth;
		finish_button.setLayoutData(gd);
		gd = new GridData(GridData.END, GridData.CENTER, false, false);
		gd.widthHint = buttonWidth;
		cancel_button.setLayoutData(gd);
		
		// With fep still null, updateButtons leaves Next disabled on step 1 until setInput
		// provides a function.
		resetWorkFlow();
		updateButtons();
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	/**
	 * Next and Back move one step along the fixed order without notifying listeners; Next on the
	 * last step and Back on the first do nothing. Only a direct click on a workflow item reports
	 * the new step to listeners.
	 */
	public void widgetSelected(SelectionEvent e) {
		int step = STEP1;
		Object src = e.getSource();
		if (src == next_button) {
			if (wf.getSelection() == wfi_ta) {
				wf.setWorkingItem(wfi_stub);
				setSelectedWorkFlowItem(wfi_stub);
			} else if (wf.getSelection() == wfi_stub) {
				wf.setWorkingItem(wfi_testcreation);
				setSelectedWorkFlowItem(wfi_testcreation);
			} else if (wf.getSelection() == wfi_testcreation) {
				wf.setWorkingItem(wfi_th_creation);
				setSelectedWorkFlowItem(wfi_th_creation);
			} 
		} else if (src == finish_button) {
			performFinish();
		}
		else if (src == back_button) {
			if (wf.getSelection() == wfi_th_creation) {
				wf.setWorkingItem(wfi_testcreation);
				setSelectedWorkFlowItem(wfi_testcreation);
			}
			else if (wf.getSelection() == wfi_testcreation) {
				wf.setWorkingItem(wfi_stub);
				setSelectedWorkFlowItem(wfi_stub);
			} else if (wf.getSelection() == wfi_stub) {
				wf.setWorkingItem(wfi_ta);
				setSelectedWorkFlowItem(wfi_ta);
			}
		} else if (src == cancel_button) {
			// Listeners hear about Cancel only after the user confirms the dialog.
			if (MessageDialog.openConfirm(cancel_button.getShell(), WIZARDMSG.AM_CANCEL_CONFIRM_TITLE, WIZARDMSG.AM_CANCEL_CONFIRM_TEXT)) 
				notifyListenersCancel(cancel_button);
		}
		else if (src == wfi_ta) {
			step = STEP1;
			wf.setWorkingItem(wfi_ta);
			setSelectedWorkFlowItem(wfi_ta);
			notifyListenersChangeStep(step);
		} else if (src == wfi_stub) {
			step = STEP2;
			wf.setWorkingItem(wfi_stub);
			setSelectedWorkFlowItem(wfi_stub);
			notifyListenersChangeStep(step);
		} else if (src == wfi_testcreation) {
			step = STEP3;
			wf.setWorkingItem(wfi_testcreation);
			setSelectedWorkFlowItem(wfi_testcreation);
			notifyListenersChangeStep(step);
		} 
		else if (src == wfi_th_creation) {
			step = STEP4;
			wf.setWorkingItem(wfi_th_creation);
			setSelectedWorkFlowItem(wfi_th_creation);
			notifyListenersChangeStep(step);
		} 
	}


	/**
	 * Clears every working mark and makes step 1 the working item; the selected item is left
	 * unchanged.
	 */
	public void resetWorkFlow() {
		wf.resetWorkingItems();
		wf.setWorkingItem(wfi_ta);
	}
	
	/**
	 * Clears all collected state so the panel can start a new activity; stubs is emptied in place
	 * rather than replaced.
	 */
	public void resetActivity() {
		resetWorkFlow();
		resetStubs();
		
		fep = null;
		tcFile = null;
		thFile = null;
		
		getHeader().setErrorMessage(EMPTY_STRING);
		dynamic_text.setText(EMPTY_STRING);
		dynamic_text.setData(null);
		setErrorMessage(this, EMPTY_STRING);
	}
	
	public void resetStubs() {
		stubs.clear();
	}
	
	/**
	 * Stores a copy of the given functions, then updates buttons so Next is enabled on step 1 only
	 * if one of them has a function.
	 */
	public void setInput(Collection<FunctionEditPart> functions) {
		fep = new ArrayList<FunctionEditPart>(functions);
		updateButtons();
	}
	

	/**
	 * Selects the item, sets the header description and label text for that step, and recomputes
	 * button state.
	 */
	private void setSelectedWorkFlowItem(WorkFlowItem item) {
		wf.setSelection(item, true);
		if (item == wfi_ta) {
			header.setDescription(WIZARDMSG.AM_TESTCREATION_STEP1_DESC);
			// When assets are present, the step 1 label keeps the link already shown.
			if (fep == null) {
				dynamic_text.setText(EMPTY_STRING);
				dynamic_text.setData(null);
			}
			
			setErrorMessage(this, EMPTY_STRING);
		}
		else if (item == wfi_stub) {
			header.setDescription(WIZARDMSG.AM_TESTCREATION_STEP2_DESC);
		
			String list = EMPTY_STRING;
			if (stubs != null && stubs.size() > 0) {
				// Joins the stub prototypes with trailing spaces; for stubs A and B the text
				// becomes "protoA protoB " and the link data ends as B.
				for (int i = 0; i < stubs.size(); i++) {
					list += stubs.get(i).getNode().getPrototype() + " ";	 //$NON-NLS-1$
					dynamic_text.setData(stubs.get(i));
				}
			}
			// Set as plain text without anchor tags, unlike the link built in updateLinkLabel.
			dynamic_text.setText(list);
			
			setErrorMessage(this, EMPTY_STRING);
		}
		else if (item == wfi_testcreation) {
			header.setDescription(WIZARDMSG.AM_TESTCREATION_STEP3_DESC);
			
			dynamic_text.setText(EMPTY_STRING);
			dynamic_text.setData(null);
		}
		else if (item == wfi_th_creation) {
			header.setDescription(WIZARDMSG.AM_TESTCREATION_STEP4_DESC);
			
			dynamic_text.setText(EMPTY_STRING);
			dynamic_text.setData(null);
		} 
		
		updateButtons();
	}
	
	/**
	 * Takes the widest of Back, Next and Cancel and adds 30 pixels; for widths 60, 55 and 70 the
	 * result is 100.
	 */
	private int getButtonWidth() {
		Point backMinSize = back_button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point nextMinSize = next_button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point cancelMinSize = cancel_button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int width = 0;
		
		if (cancelMinSize.x > nextMinSize.x) width = cancelMinSize.x;
		else width = nextMinSize.x;
		if (backMinSize.x > width) width = backMinSize.x;
		
		return width+30;
	}
	
	/**
	 * Finish is disabled on steps 1 and 2 and left untouched on steps 3 and 4, where
	 * setPageComplete controls it. On step 1, Next needs at least one asset whose node has a
	 * non-null function.
	 */
	private void updateButtons() {
		if (wf.getSelection() == wfi_ta) {
			back_button.setEnabled(false);
			boolean has_function = false;
			if (fep != null) {
				for (FunctionEditPart fedp : fep) {
					if (fedp.getNode().getFunction() != null) {
						has_function = true;
						break;
					}
				}
			}
			next_button.setEnabled(has_function);
			finish_button.setEnabled(false);
		}
		else if (wf.getSelection() == wfi_stub) {
			back_button.setEnabled(true);
			next_button.setEnabled(true);
			finish_button.setEnabled(false);
		}
		else if (wf.getSelection() == wfi_testcreation) {
			back_button.setEnabled(true);
			next_button.setEnabled(true);
		}
		else if (wf.getSelection() == wfi_th_creation) {
			back_button.setEnabled(true);
			next_button.setEnabled(false);
		}
	}
	
	// Do the real finish here (call the listeners)
	private void performFinish() 
	{
		// Without test case files the Finish click does nothing and shows no message.
		if (tcFile == null || tcFile.size() == 0) {
			return;
		}
		
		// Requires thFile to be set whenever test case files are present.
		IProject prj = thFile.getProject();
		ICProject project = null;
		try {
			project = TestRTMBuild.getDefault().getCProject(prj);
		} catch (CoreException x) {
			Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, x, prj.getFullPath().toPortableString());
			MessageDialog.openError(next_button.getShell(), WIZARDMSG.AM_TESTCREATION_TITLE, 
					WIZARDMSG.AM_TESTCREATION_ERROR_MSG);
			return;
		}
		
		final CreateTestHarnessJob job;
		
		// The job receives the current asset and stub lists along with the chosen files and C
		// project.
		job = new CreateTestHarnessJob(WIZARDMSG.AM_TESTCREATION_TITLE, tcFile, thFile, project, fep, stubs);
		job.addJobChangeListener(new IJobChangeListener() {
			
			public void aboutToRun(IJobChangeEvent event) {}
			
			public void awake(IJobChangeEvent event) {}
			
			// done runs off the UI thread, so editor opening is posted to the display. A result
			// that is not OK opens nothing and does not notify listeners.
			public void done(IJobChangeEvent event) {
				if (event.getResult().isOK()) {
					Display.getDefault().asyncExec(new Runnable() {
						
						public void run() {
							// With no harness created, each test case file opens in the test case
							// editor; otherwise only the harness opens in the test suite editor.
							if (job.getTestHarness() == null) {
								String editorID = "com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor"; //$NON-NLS-1$
								for (IFile tcf : job.getTestCaseFiles()) {
									FileEditorInput input = new FileEditorInput(tcf);
									try {
										PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, editorID);
									} catch (PartInitException x) {
										Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, x, thFile.getFullPath().toPortableString());
									}	
								}
							} else {
								FileEditorInput input = new FileEditorInput(job.getTestHarness().getIFile());
								String editorID = "com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor"; //$NON-NLS-1$
								try {
									PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, editorID);
								} catch (PartInitException x) {
									Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, x, thFile.getFullPath().toPortableString());
								}
							}
							// Listeners are told of the finish even if an editor failed to open,
							// since those failures are only logged.
							notifyListenersFinish();	
						}
					});
				}
			}
			
			public void running(IJobChangeEvent event) {}
			
			public void scheduled(IJobChangeEvent event) {}
			
			public void sleeping(IJobChangeEvent event) {}
		});
		// Marks the job as user-initiated so the workbench shows its progress to the user.
		job.setUser(true);
		job.schedule();
	}
	
	/**
	 * Returns the internal list itself, which may be null.
	 */
	public List<FunctionEditPart> getTestAssets() {
		return fep;
	}
	
	public void setFinishButtonEnabled(boolean enabled) {
		finish_button.setEnabled(enabled);
	}
	
	public HeaderComposite getHeader() {
		return header;
	}

	public List<FunctionEditPart> getStubs() {
		return stubs;
	}
	
	/**
	 * A FunctionEditPart becomes a clickable link showing its prototype with newlines removed.
	 * Anything else clears the asset list as well as the label, so Next is then disabled on step
	 * 1.
	 */
	private void updateLinkLabel(Object o) {
		if (o != null && o instanceof FunctionEditPart) {
			// This local variable hides the fep field within this branch.
			FunctionEditPart fep = (FunctionEditPart) o;
			String text = (fep.getNode().getPrototype()).replaceAll("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
			dynamic_text.setData(fep);
			dynamic_text.setText("<a>" + text + "</a>");	 //$NON-NLS-1$ //$NON-NLS-2$
			labelComposite.layout();
		} else {
			this.fep = null;
			// Guards against calls arriving after the widgets are disposed.
			if (dynamic_text!=null&&!dynamic_text.isDisposed()) {
				dynamic_text.setText(EMPTY_STRING);
				dynamic_text.setData(null);
			}
			if (labelComposite!=null&&!labelComposite.isDisposed())labelComposite.layout();
		}
	}
	
	/**
	 * On step 1, exactly one selected element shows its link; zero or several clear the label and
	 * the asset list.
	 */
	public void setTestAssetSelection(StructuredSelection sel) {
		int size = sel.size();
		if (wf.getSelection() == wfi_ta) 
		{
			if (size == 1) 
			{
				Object element = sel.getFirstElement();
				updateLinkLabel(element);

			} 
			else 
			{
				updateLinkLabel(null);
			}
		} 
		else if (wf.getSelection() == wfi_stub 
				&& size > 0) 
		{
			resetStubs();
			setErrorMessage(this, EMPTY_STRING);
			String stublist = EMPTY_STRING;
			for (Iterator<?> iterator = sel.iterator(); iterator.hasNext();) 
			{
				Object obj = iterator.next();
				if (obj instanceof FunctionEditPart)
				{
					FunctionEditPart fepi = (FunctionEditPart)obj;
					String prototype = "";	 //$NON-NLS-1$
					if (fepi.getNode().getPrototype() != null)
						prototype = (fepi.getNode().getPrototype()).replaceAll("\n", "");
					
					// Functions that cannot be stubbed are left out and set the error text; when
					// several fail, the last one's message remains.
					if (fepi.canBeToStubbed() == false) 
					{
						setErrorMessage(this, NLS.bind(MSG.NO_PROTOTYPE_FOR_STUBBING_FUNCTION, fepi.getNode().getName()));
					} 
					else 
					{
						stubs.add(fepi);
						stublist += prototype + " ";	 //$NON-NLS-1$
						// The link data ends as the last accepted stub.
						dynamic_text.setData(fepi);
					}
				}
			}
			if (dynamic_text!=null&&!dynamic_text.isDisposed()) dynamic_text.setText(stublist);
			if (labelComposite!=null&&!labelComposite.isDisposed()) labelComposite.layout();
		} 
		updateButtons();
	}
	
	/**
	 * Registered receivers of cancel, finish and step-change notices, called in registration
	 * order.
	 */
	private List<IActivityModeCompositeListener> listeners = new ArrayList<IActivityModeCompositeListener>();
	
	public void addListener(IActivityModeCompositeListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeListener(IActivityModeCompositeListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Does nothing unless the given button is this panel's Cancel button. An exception from one
	 * listener is logged, and the remaining listeners are still called.
	 */
	public void notifyListenersCancel(Button button)
	{
		if (button == cancel_button)
		{
			for (IActivityModeCompositeListener l : listeners)
			{
				try
				{
					l.cancelButtonSelected();
				}
				catch(Exception e)
				{
					Log.log(Log.TSUI0024E_CANNOT_PERFORM_CANCEL_ACTIVITYMODE, e);
				}
			}
		}
	}
	
	/**
	 * Called after a successful finish; each listener's exception is logged so the others still
	 * run.
	 */
	public void notifyListenersFinish()
	{
		for (IActivityModeCompositeListener l : listeners)
		{
			try
			{
				l.finishPerformed();
			}
			catch(Exception e)
			{
				Log.log(Log.TSUI0025E_CANNOT_PERFORM_FINISH_ACTIVITYMODE, e);
			}
		}
	}
	
	/**
	 * Passes one of the STEP constants to every listener, logging any listener's exception.
	 */
	public void notifyListenersChangeStep(int step)
	{
		for (IActivityModeCompositeListener l : listeners)
		{
			try
			{
				l.activityStepChanged(step);
			}
			catch(Exception e)
			{
				Log.log(Log.TSUI0026E_CANNOT_PERFORM_ACTIVITY_STEP_CHANGED, e);
			}
		}
	}
	
	/**
	 * Stores the caller's list reference; an empty or null list makes Finish do nothing.
	 */
	public void setTestCaseFiles(List<IFile> testCaseFiles) {

		this.tcFile = testCaseFiles;
	}
	
	public void setTestHarnessFile(IFile testHarnessFile) {

		this.thFile = testHarnessFile;
	}
	
	/**
	 * The composite argument is ignored; all messages go to the shared header.
	 */
	public void setErrorMessage(Composite c, String msg) {
		getHeader().setErrorMessage(msg);
	}
	
	/**
	 * Page completion from a step page maps directly onto the Finish button's enabled state.
	 */
	public void setPageComplete(Composite c, boolean b) {
		setFinishButtonEnabled(b);
	}

	/**
	 * The value set here lasts until the next call to updateButtons on steps 1 to 4, which sets
	 * Next again.
	 */
	public void setNextButtonEnabled(boolean b) { next_button.setEnabled(b); }
	
}
