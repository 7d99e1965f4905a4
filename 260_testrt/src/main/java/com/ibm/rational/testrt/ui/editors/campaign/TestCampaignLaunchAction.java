/*
 * Runs the campaign shown in the block. It first has the user save any editor on the campaign
 * file, and stops if that save is cancelled. It then collects the calls marked for build and
 * starts a LaunchTestCampaignShortcut job in run mode. A job listener keeps the block's run button
 * disabled from scheduling until the job is done.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.AbstractBlockAction;
import com.ibm.rational.testrt.ui.run.LaunchTestCampaignShortcut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ide.IDE;

public class TestCampaignLaunchAction extends AbstractBlockAction {
	
    public static final String ID = "RunCampaignAction.campaign.testrtui"; //$NON-NLS-1$
    
    private List<IResource> resources = new ArrayList();
	
	public TestCampaignLaunchAction(TestCampaignEBlock b, ColumnViewer viewer) {
		super(b, viewer);
		setText(MSG.TCEB_EditTestSuiteActionLabel);
		setImageDescriptor(IMG.GetImageDescriptor("obj16/testsuite_16.gif"));
		setId(ID);
	}

	@Override
	protected boolean run(Object[] selection, boolean sameClass) {
		final TestCampaignEBlock eb = (TestCampaignEBlock) getEditorBlock();
		
        resources.add(eb.getModel().getIFile());

		// A one-element array lets the UI-thread runnable hand its result back to this method.
		final boolean[] saved = new boolean[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
		        // With confirmation on, a false result means the user cancelled, and the launch is
		        // abandoned.
		        saved[0] = IDE.saveAllEditors(resources.toArray(new IResource[resources.size()]), true);
			}
        });
        if(!saved[0])
        	return false;
        
        // Keep only the test suite calls that are included in the build
        ArrayList<TestSuiteCall> testSuiteCalls = new ArrayList<TestSuiteCall>();
        for(TestSuiteCall tsc : eb.getModel().getCalls())
        	if(Boolean.TRUE.equals(tsc.getIsBuild()))
        		testSuiteCalls.add(tsc);
							
		LaunchTestCampaignShortcut tcrun = new LaunchTestCampaignShortcut(eb.getModel().getName());
		tcrun.addJobChangeListener(new IJobChangeListener() {
			public void sleeping(IJobChangeEvent event) {
			}
			public void scheduled(IJobChangeEvent event) {
				eb.getRunButton().setEnabled(false);
			}
			public void running(IJobChangeEvent event) {
			}
			public void done(IJobChangeEvent event) {
				// The job's done callback may arrive off the UI thread, so the button is
				// re-enabled through the display.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						eb.getRunButton().setEnabled(true);
					}
				});
			}
			public void awake(IJobChangeEvent event) {
			}
			public void aboutToRun(IJobChangeEvent event) {
			}
		});
		tcrun.launch(eb.getModel(), testSuiteCalls, ILaunchManager.RUN_MODE);
		
		return true;
	}
}
