/*
 * Records the workspace files a schedule depends on through its IPOT option locations. For a
 * Schedule carrying IPOTOptions, each ResourceLocation URI is stripped by LTCorePlugin, turned
 * into a workspace IFile, and added to the metadata under one fixed dependency type.
 */
package com.ibm.rational.test.lt.models.ipot.options.workspace;

import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class ScheduleIPOTLocationsDependencyContributor implements
		ITestResourceContributor {

    /**
     * Dependency type key under which every location file is recorded.
     */
    public static final String DEPENDENCY_IPOT_LOCATION = "scheduleIPOTLocation";

	public void contribute(final IFile file, final ITestFileMetadata metadata,
			final Object data) {

		// Other model objects contribute nothing.
		if (!(data instanceof Schedule)) return;
		
		final Schedule sched = (Schedule)data;
		// Options are looked up by the IPOTOptions class name; a schedule without them adds no
		// dependencies.
		final IPOTOptions ipot = (IPOTOptions)sched.getOptions(IPOTOptions.class.getName());
		
		if(ipot!=null) {
		    List<?> locations = ipot.getLocations();

            Iterator<?> iter=locations.iterator();
            while(iter.hasNext())
            {
                String uri=null;
                Object o=iter.next();
                // Each list element is assumed to be a ResourceLocation; any other element throws
                // ClassCastException.
                ResourceLocation rloc=(ResourceLocation)o;
                
                uri=rloc.getLocationURI();
                
                addURI(DEPENDENCY_IPOT_LOCATION, uri, metadata);
            }
		}
	}
	
	private void addURI(final String type,String uri, final ITestFileMetadata metadata) 
	{
	    // The stripped URI is then used as a path under the workspace root, so getFile resolves it
	    // to a handle even if no file exists there.
	    uri= LTCorePlugin.stripPlatformResource(uri);		    
	    final IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri));					
		metadata.addDependency(type,file);
	}
}
