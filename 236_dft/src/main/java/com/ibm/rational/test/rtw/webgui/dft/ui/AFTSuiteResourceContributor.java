/*
 * Fills workspace metadata for a suite file by parsing it through WebUITestUtils and then
 * recording facts about it. If the file parses, each group's tests are added as "aftsuite"
 * dependencies and the group locations are collected. It then sets the resource type and version.
 * If a marker names a generated schedule and the suite has locations, each remote host in that
 * schedule becomes a "scheduleLocation" dependency. Last, it queues a background job that clears
 * the suite marker's description attribute.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.schedule.CommonSchedule;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;
import com.ibm.rational.test.rtw.webgui.dft.execution.AFTSuite;
import com.ibm.rational.test.rtw.webgui.dft.execution.MarkerUtils;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

@SuppressWarnings( "restriction" )
public class AFTSuiteResourceContributor implements ITestResourceContributor {
	
	/**
	 * Overwritten on every contribute call and holds only the suite parsed most recently.
	 */
	private AFTSuite aftSuite;
	
	public AFTSuiteResourceContributor() {
		super();
	}

	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {
		
		// A null result means the file could not be read as a suite, and then no metadata is set
		// at all.
		aftSuite = WebUITestUtils.getAFTSuite(file, false);
		if (aftSuite!=null) {
			// Filled by addDependencies. Later it is only checked for emptiness, never read item
			// by item.
			List<AFTSuite.Group.Locations.Location> locations = new ArrayList<AFTSuite.Group.Locations.Location>();
			if (aftSuite.getGroup() != null && aftSuite.getGroup().size()>0) {
				List<AFTSuite.Group> groups = aftSuite.getGroup();
				addDependencies(groups, locations, metadata);
				
			}
			metadata.setResourceType("com.ibm.rational.test.ft.aftsuite", null);
			addVersionInfo(metadata);
			updateLocationDependencies(metadata, locations, file);
			deleteLastExecutionMarkerJob(file);
		}
	}

	private void addVersionInfo(ITestFileMetadata metadata) {
		// Records the current behavior-model version, not a version read from the file.
		CBVersion lowest = BehaviorUtil.getCurrentVersion();
		if (lowest != null)
			metadata.setFileVersion(lowest.toString(), false);			
	}
	
	/**
	 * For each group, this appends its locations to the shared list and adds every test as a
	 * dependency. A test path is turned into a workspace file handle, which need not exist.
	 */
	private void addDependencies(List<AFTSuite.Group> groups, List<AFTSuite.Group.Locations.Location> locations, ITestFileMetadata metadata) {
		for (AFTSuite.Group group : groups) {
			if (group.getLocations()!=null && !group.getLocations().getLocation().isEmpty())
				locations.addAll(group.getLocations().getLocation());
			AFTSuite.Group.Tests tests = group.getTests();
			List<AFTSuite.Group.Tests.Test> testList = tests.getTest();
			if (!testList.isEmpty()) {
				for (AFTSuite.Group.Tests.Test test : testList) {
					IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(test.getPath()));
					metadata.addDependency("aftsuite",f);
				}
			}
		}
	}
	
	private void updateLocationDependencies(ITestFileMetadata metadata,List<AFTSuite.Group.Locations.Location> locations, IFile aftSuiteFile) {

        // The marker attribute is expected to hold the generated schedule's IFile, and the cast
        // below depends on that.
        Object aftScheduleFile = MarkerUtils.getInstance().getAttributeFromMarker(aftSuiteFile, "aftGeneratedSchedule", "aftGeneratedScheduleAttr");

        if (aftScheduleFile!=null ) {
        	Schedule schedule = ScheduleFactory.eINSTANCE.loadSchedule(((IFile) aftScheduleFile).getFullPath().toString());
            List<RemoteHost> remoteHost;
            // If the schedule cannot be loaded, no location dependencies are added.
            if (schedule==null)
                return;
    		remoteHost = collectLocations (schedule);
    		// The suite's locations only decide whether anything is added. The dependencies
    		// themselves come from the schedule. For example, one suite location and two remote
    		// hosts in the schedule give two "scheduleLocation" dependencies.
    		if (locations.isEmpty())
    			return;

    		createLocationDependency(metadata, remoteHost);

        }
	}

	/**
	 * Collects the remote hosts of every user group that has remote hosts enabled, in iteration
	 * order. A host that appears in several groups is collected once per group.
	 */
	private List<RemoteHost> collectLocations (CommonSchedule schedule) {
		List<?> groups = ScheduleUtil.getElementsOfType(schedule, new String[] { UserGroup.class.getName() } , null);
		Iterator<?> iterator;
		List<RemoteHost> remoteHostInSchedule = new ArrayList<RemoteHost>();
		iterator = groups.iterator();
		
			while(iterator.hasNext()) {
				final UserGroup ug = (UserGroup)iterator.next();
				// Groups that run locally contribute no hosts.
				if (!ug.isUseRemoteHosts()) 
					continue;
				final List<?> hosts = ug.getRemoteHosts();
				Iterator<?> hostIterator = hosts.iterator();
				while(hostIterator.hasNext()) {
					final RemoteHost rh = (RemoteHost)hostIterator.next();

					remoteHostInSchedule.add(rh);
				}
			}
		return remoteHostInSchedule;
	}
	

	private void addURI(String type, String uri, ITestFileMetadata metadata) {
		// Strips the platform resource prefix so the URI can be resolved as a workspace-relative
		// path.
		uri = LTCorePlugin.stripPlatformResource(uri);
		IFile file =
			ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri));
		
		metadata.addDependency(type, file);
	}
	
	private void createLocationDependency(ITestFileMetadata metadata,List<RemoteHost> remoteHosts) {
		for (RemoteHost rh : remoteHosts)
				addURI("scheduleLocation", rh.getMachineURI(), metadata);
	}

	/**
	 * Schedules a job that deletes the description attribute from the suite's marker.
	 */
	public IResource deleteLastExecutionMarkerJob (final IFile file) {
		// The marker edit runs later inside a workspace job. The description attribute may
		// therefore still exist when this method returns.
		Job job = new WorkspaceJob("AFTSuite delete marker job") {
		@Override
		public IStatus runInWorkspace(IProgressMonitor monitor)throws CoreException 
			{
				MarkerUtils.getInstance().deleteAttributeToMarker(file, "com.ibm.rational.test.rtw.webgui.aftsuite.marker", "description");
				return Status.OK_STATUS;
			}
		};
		// Marks the job as user-initiated, so the platform may show its progress.
		job.setUser(true);
		job.schedule();
		return file;
	}
	
	
}
