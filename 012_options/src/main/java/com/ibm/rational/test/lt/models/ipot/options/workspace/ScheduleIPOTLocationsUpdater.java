/*
 * Keeps a schedule's IPOT location URIs in step when a referenced file is moved or deleted. update
 * walks every ResourceLocation, compares its stripped URI with the moved-from path, and either
 * removes the entry or rewrites its URI. It returns true if any entry changed. getChangeName
 * labels the change by choosing the remove or update message.
 */
package com.ibm.rational.test.lt.models.ipot.options.workspace;

import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;

public class ScheduleIPOTLocationsUpdater implements ITestResourceUpdater {

    public ISchedulingRule getUpdateRule(IFile file, ITestResourceUpdateTrigger trigger) {
        return ITestResourceUpdater.RULE_MODEL;
    } 
    
    public String getChangeName(IFile file, ITestResourceUpdateTrigger trigger) {
        // A null moved-to path marks a deletion, which selects the remove message; the target path
        // fills the message placeholder.
        final boolean isDelete = trigger.getMovedTo()==null;
        final String target = trigger.getAffectedDependency().getTarget().getPath().toPortableString();
        final String msg = isDelete ? Messages.SIPOTLU_REMOVE_REF : Messages.SIPOTLU_UPDATE_REF;
        return NLS.bind(msg,target);
    }

    
    public boolean update(IFile file, Object model, ITestResourceUpdateTrigger trigger) {

        final Schedule sched = (Schedule)model;
        final IPOTOptions ipot = (IPOTOptions)sched.getOptions(IPOTOptions.class.getName());
        if(ipot==null) return false;
	
		
	    boolean changed=false;
	
		IPath FROM = trigger.getMovedFrom();
		IPath TO = trigger.getMovedTo();
		
		Iterator<?> iter=ipot.getLocations().iterator();
		while(iter.hasNext()){
			ResourceLocation rloc = (ResourceLocation)iter.next();
			// The loop does not stop at a match, so every entry equal to FROM is handled.
			if(updateLocation(rloc,iter,FROM,TO)) changed=true;
		}	
		return changed;
    }
    
    private boolean updateLocation(ResourceLocation rloc, Iterator<?> iter, IPath FROM, IPath TO)
	{
		String path = rloc.getLocationURI();
		path = LTCorePlugin.stripPlatformResource(path);
		// Exact string comparison; for example, with FROM /proj/a.xml and TO /proj/b.xml, a match
		// gets URI platform:/resource/proj/b.xml.
		if(FROM.toString().equals(path))
		{
			if(TO==null){  // the delete case
				// Removes through the iterator passed from update, so the walk over the same list
				// can continue.
				iter.remove();
			}else{
				rloc.setLocationURI("platform:/resource"+TO.toString());
			}
			return true;
		}
		return false;		
	}
}
