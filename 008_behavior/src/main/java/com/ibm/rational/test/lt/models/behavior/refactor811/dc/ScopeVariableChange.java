package com.ibm.rational.test.lt.models.behavior.refactor811.dc;

import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

/*
 *	This change will scope a variable that is local but is not in 
 *	scope in the target refactor folder.  It simply changes the var
 *	scope to 'user'
 */
public class ScopeVariableChange extends CompositeChange {

	SplitTestProcessor stp;
	CBVar var;
	
	public ScopeVariableChange( SplitTestProcessor stp, CBVar var ) {
		super(Messages.getString("VariableVisibilityChange", new String[]{var.getName()})); //$NON-NLS-1$
		this.stp = stp;
		this.var = var;
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// No new test means no copy is made and nested changes are skipped.
		SubMonitor sm = SubMonitor.convert(pm, 10);
		LTTest test = stp.getSplitTestArgs().getNewTest();
		if( test == null ) return null;

		// Create a new variable
		CBVar newVar = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(test, null), var.getName(), LTVarUtil.getInstance().getStringValue(var.getInitialValue()));
		sm.worked(3);
		// The copy is marked USER scope.
		newVar.setStorageLocation(CBStorageLocation.USER);
				
		// Nested changes run after the copy is scoped.
		super.perform(pm);
		sm.worked(7);
		return null;
	}
}
