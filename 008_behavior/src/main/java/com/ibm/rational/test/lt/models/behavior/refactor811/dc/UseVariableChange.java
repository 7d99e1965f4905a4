/*
 * Points the new test's copy of one substituter at the shared variable created for its data source
 * and marks that variable user-scoped. It runs nested under the data source's
 * CreateVariableChange, which makes the variable first, and reads the variable name from the temp
 * attribute cached on the original data source.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811.dc;

import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class UseVariableChange extends Change {

	SplitTestProcessor stp;
	Substituter sub;
	
	public UseVariableChange( SplitTestProcessor stp, Substituter sub ) {
		this.stp = stp;
		this.sub = sub;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}

	@Override
	public String getName() {
		// The label pairs the substituted string with the cached variable name.
		return Messages.getString("UseVariableChange", new Object[]{sub.getSubstitutedString(), sub.getDataSource().getTempAttribute(DCUtil.ITEMP_VAR_NAME)});
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		return null;
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		LTTest test = stp.getSplitTestArgs().getNewTest();
		if( test == null ) return null;
		
		// Progress starts only after the new-test check; five units, two for the variable and
		// three for the rewiring.
		SubMonitor sm = SubMonitor.convert(pm, 5);
		
		String name = (String)sub.getDataSource().getTempAttribute(DCUtil.ITEMP_VAR_NAME);
		
		// Get the CBVar
		CBVar var = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(test, LTVarUtil.SHARED), name, "");
		sm.worked(2);
		
		// The substituter is found by id in the new test, so the original test's substituter is
		// left as it was.
		Substituter newSub = (Substituter)BehaviorUtil.findElementInTest(test, sub.getId() );
		newSub.setDataSource(var);
		var.setStorageLocation(CBStorageLocation.USER);
		
		sm.worked(3);
		return null;
	}
}
