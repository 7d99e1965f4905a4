/*
 * Refactoring change that sets or clears the launcher flag on application contexts of the new test
 * produced by a split. perform finds each context in the new test whose id matches the stored
 * context, applies the flag, and returns a change with the opposite flag as its undo. The display
 * name depends on the direction: setting uses the application's name and version, clearing uses a
 * fixed undo label.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.refactor;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class SetLaunchApplicationChange extends Change
{
	/**
	 * Context from the split selection; it is used as the id to match and is reported as the
	 * modified element.
	 */
	private ApplicationContext app_context;
	/**
	 * True to make the matching contexts launchers, false to clear the flag.
	 */
	private boolean set_is_launch;
	/**
	 * Gives access to the split arguments, whose new test is read at perform time.
	 */
	private SplitTestProcessor stp;
	
	//______________________________________________________________________
	public SetLaunchApplicationChange(ApplicationContext _app_context,
                                      boolean _set_is_launch, 
                                      SplitTestProcessor _stp)
	{
		this.app_context	= _app_context;
		this.set_is_launch	= _set_is_launch;
		this.stp= 			  _stp;
	}
	
	//______________________________________________________________________
	@Override
	public Object getModifiedElement()
	{
		return app_context;
	}
	
	//______________________________________________________________________
	@Override
	public String getName()
	{
		if(set_is_launch)
		{
			// The application is looked up by UID through ApplicationManager so the label shows
			// its name and version.
			Application app = ApplicationManager.getApplication(app_context.getAppUID());
			String name = ApplicationManager.getApplicationNameAndVersion(app);
			// A null or empty name falls back to MSG.appWithEmptyName, so the bound label never
			// has a blank name.
			if(name == null || name.length() == 0)
			{
				name = MSG.appWithEmptyName;
			}
			// MSG.bind substitutes the name into the message's placeholder.
			return MSG.bind(MSG.SetLaunchApplicationChange_name, name);
		}
		return MSG.undoSetLaunchApplicationChange_name;
	}
	
	//______________________________________________________________________
	@Override
	public void initializeValidationData(IProgressMonitor pm)
	{
		//nothing to do
	}
	
	//______________________________________________________________________
	@Override
	public RefactoringStatus isValid(IProgressMonitor pm)
		throws CoreException, OperationCanceledException
	{
		// No checks are done; the change is always reported valid.
		return RefactoringStatus.create(Status.OK_STATUS);
	}
	
	//______________________________________________________________________
	@Override
	public Change perform(IProgressMonitor pm)
		throws CoreException
	{
		LTTest t = stp.getSplitTestArgs().getNewTest();
		// Contexts are matched by getId, so the flag is set on the new test's own context objects,
		// not on the stored one.
		List<ApplicationContext> acs = MoebTestLookupUtils.getAllApplicationContexts(t, false);
		
		// look up the matching context in the new test by id
		for(ApplicationContext ac : acs)
		{
			if(ac.getId().equals(app_context.getId()))
			{
				ac.setIsLauncher(set_is_launch);
			}
		}
		// The undo keeps the same context and processor and flips the flag, so undoing and redoing
		// alternate between the two states.
		return new SetLaunchApplicationChange(app_context, !set_is_launch, stp);
	}
}
