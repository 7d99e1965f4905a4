/*
 * Launches a test run through an RptLaunchJob. preLaunchCheck creates the job and confirms the
 * configuration resolves to a test. launch then marks the job as user or background and schedules
 * it, waiting for the workbench's perspective switch job to finish if one is found. launch relies
 * on the launchJob field that preLaunchCheck sets, so both must run on the same delegate instance
 * in that order.
 */
package com.ibm.rational.test.rtw.webgui.dft.launch;

import com.ibm.rational.test.lt.execution.ui.test.rpt.launch.RptLaunchJob;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.test.core.launch.configurations.TestLaunchConfigurationFacade;

public class RtwRftLaunchConfigurationDelegate extends LaunchConfigurationDelegate
{
    public static final String TEST_TYPE		= "com.ibm.rational.test.ft.javaTestSuite";			//$NON-NLS-1$

    private RptLaunchJob launchJob	= null;
    private boolean bRemoteWB	= false;

	/**
	 * Verify the Launch configuration.
	 */
    @Override
    public boolean preLaunchCheck( ILaunchConfiguration configuration, String mode, IProgressMonitor monitor ) throws CoreException
    {
    	String strName = "";
    	
    	if( !super.preLaunchCheck(configuration, mode, monitor) )
        {
           return false;
        }
    	
    	// The job name stays empty unless the configuration type is the Java test suite type.
    	if( configuration.getType().getIdentifier().equals( TEST_TYPE ) )
    	{
    		strName = "Launch Test";
    	}

        launchJob = RptLaunchJob.createRptLaunchJob( strName, configuration, mode, null, bRemoteWB);
        // A null job fails the check before the test lookup. A configuration with no test still
        // leaves launchJob set but returns false.
        if( launchJob==null)
        {
           return false;
        }
    	
       	final Object test = TestLaunchConfigurationFacade.getTest( configuration, new ResourceSetImpl() );
    	if( test != null ) 
    	{
    		return true;
    	}
    	
    	return false;
    }
    
	/**
	 * Do the launch
	 * We will only run the test once the perspective switch job has completed.
	 */
    @Override
    public void launch( ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor ) throws CoreException {
    	boolean bBG = false;
    	
    	// The presence of the CMDLINE_PORT system property makes the job run as a non-user job.
    	if(System.getProperty("CMDLINE_PORT") != null)
    	{
    		bBG = true;
    	}
    	
		launchJob.setUser(!bBG);
		launchAfterPerspectiveSwitch();
    }

		
	/**
	 * Wait for the Perspective Switching Job, then launch the Test
	 */
    private boolean launchAfterPerspectiveSwitch(){
   
    	final Job []jobs  = Job.getJobManager().find(null);
    	boolean bFound = false;
    	// bScheduled ensures the launch job is scheduled at most once. Both the done callback and
    	// the state check right after attaching the listener can fire when the switch job ends at
    	// the same moment.
    	final AtomicBoolean bScheduled = new AtomicBoolean(false);

    	if(bRemoteWB == false){
    		for (Job j : jobs) {
    			// Only the first job with this name gets a listener, because bFound turns true
    			// after it.
    			if(bFound == false && j.getName().equals("Perspective Switch Job")){
    				j.addJobChangeListener(new IJobChangeListener(){
    					public void scheduled(IJobChangeEvent event) {}
    					public void running(IJobChangeEvent event) {}
    					public void done(IJobChangeEvent event) {
    						if(bScheduled.compareAndSet(false, true))
    							launchJob.schedule();
    					}
    					public void awake(IJobChangeEvent event) {}
    					public void aboutToRun(IJobChangeEvent event) {}
    					public void sleeping(IJobChangeEvent event) {}
    				});
    				// The switch job may have finished before the listener was attached.
    				if(j.getState() == Job.NONE && bScheduled.compareAndSet(false, true))
    					launchJob.schedule();
    				bFound = true ;
    			}
    		}
    	}
   	
    	// Needed in case no perspective switch job was found.
    	if(bFound == false)
    	{
    		launchJob.schedule();
    	}
    	
    	// True means scheduling was tied to a switch job; launch ignores this result.
    	return bFound;
    }
    
}
