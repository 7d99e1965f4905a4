/*
 * Contributes the mobile part of a split-test refactoring. Application contexts that move into the
 * new test but do not launch their application are given a SetLaunchApplicationChange so the new
 * test launches them. An application is skipped when the test being split already has a context
 * for it or when an earlier selected context has been handled.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.refactor;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.refactor.NothingToDoChange;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestParticipant;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class MoebSplitTestParticipant extends SplitTestParticipant
{
	//__________________________________________________________________________
	public MoebSplitTestParticipant() { }
	
	//__________________________________________________________________________
	@Override
	public Change createChange(IProgressMonitor pm)
		throws CoreException, OperationCanceledException
	{
		List<?> elms = stp.getSplitTestArgs().getElements();
		
		// get all applications started in the original test
		HashMap<String, Boolean> app_launched = new HashMap<String, Boolean>();
		// Seeds the map with the UID of every context this lookup returns for the test being
		// split, so those applications get no change.
		List<ApplicationContext> launchAppsInMainTest = MoebTestLookupUtils.getAllApplicationContexts(getTest(), true);
		if(launchAppsInMainTest != null)
		for(ApplicationContext apc: launchAppsInMainTest)
		{
			app_launched.put(apc.getAppUID(), Boolean.TRUE);
		}
		CompositeChange cc = new CompositeChange(MSG.SPLIT_mobileWeb_compositeChange_name);
		
		for(Object e: elms)
		{
			if(e instanceof ApplicationContext)
			{
				ApplicationContext ac = (ApplicationContext) e;
				// Non-launcher contexts may need a change; launcher contexts are only recorded, so
				// a later non-launcher context with the same UID is skipped.
				if(!ac.isIsLauncher())
				{
					// this application isn't launched, check if it is launched
					// in the main test before adding the prop change
					if(!app_launched.containsKey(ac.getAppUID()))
					{
						// Example: selection [A, A, B-launcher, B], nothing seeded: the first A
						// adds one change, the second A is skipped, and both B entries add
						// nothing.
						cc.add(new SetLaunchApplicationChange(ac, true, stp));
						// to consider the case of the application appearing twice in the
						// selection, let's add it
						app_launched.put(ac.getAppUID(), Boolean.TRUE);
					}
				}
				else
				{
					app_launched.put(ac.getAppUID(), Boolean.TRUE);
				}
			}
			if(pm.isCanceled())
			{
				throw new OperationCanceledException();
			}
		}
		
		// When no context needed a change, a no-op change is returned in place of an empty
		// composite.
		if(cc.getChildren() == null || cc.getChildren().length == 0)
		{
			return new NothingToDoChange("com.ibm.rational.test.lt.feature.mobileweb", getTest());
		}
		
		return cc;
	}

	//__________________________________________________________________________
	private LTTest getTest()
	{
		return stp.getSplitTestArgs().getOrigTest();
	}
	
	//__________________________________________________________________________
	@Override
	public String getName()
	{
		return MSG.SPLIT_testParticipantName;
	}
}
