/*
 * Keeps the IPOT resource locations stored in a schedule's options in step with a file that was
 * moved or deleted during refactoring, then applies the inherited schedule location changes. A
 * location matches when its URI, with any "platform:/resource" prefix stripped, equals the
 * original path. A matching location is removed if there is no new path, or rewritten to the
 * prefixed new path otherwise.
 */
package com.ibm.rational.test.lt.models.ipot.options.refactor;

import com.ibm.rational.test.common.models.schedule.refactor.ScheduleModelChange;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.test.ui.navigator.refactoring.EMFRefactoringTransaction;

public class IpotOptionsModelChange extends ScheduleModelChange 
{
	public IpotOptionsModelChange(String changeType, URI originatorURI, IPath origPath, 
			IPath newPath, EObject ScheduleObj, EMFRefactoringTransaction context, Resource res) 
	{
		super(changeType, originatorURI, origPath, newPath, ScheduleObj, context, res);
	}

	@Override
	public void makeLocationChanges(Schedule theSchedule, IFile file) 
	{
		IPOTOptions ipot = (IPOTOptions)theSchedule.getOptions(IPOTOptions.class.getName());
		// Without IPOT options only the superclass location changes apply.
		if (ipot == null) {
			super.makeLocationChanges(theSchedule, file);
			return;
		}
		// Walking with an explicit iterator lets iter.remove() drop matching entries in place
		// during the loop.
		Iterator iter = ipot.getLocations().iterator();
		while (iter.hasNext()) {
			ResourceLocation rloc = (ResourceLocation)iter.next();
			String uri = rloc.getLocationURI();
			// Example: "platform:/resource/p/a.xml" becomes "/p/a.xml" and so matches an origPath
			// of "/p/a.xml"; URIs without the prefix are compared as stored.
			if (uri.startsWith("platform:/resource")) {
				uri = uri.substring("platform:/resource".length());
			}
			if (origPath.toString().equals(uri)) {
				// A null newPath is treated as deletion, so the location entry is discarded rather
				// than rewritten.
				if (newPath == null) {
					iter.remove();
				} else {
					rloc.setLocationURI("platform:/resource" + newPath.toString());
				}
			}
		}
		// The superclass changes run last, after every IPOT location has been updated.
		super.makeLocationChanges(theSchedule, file);
	}

}
