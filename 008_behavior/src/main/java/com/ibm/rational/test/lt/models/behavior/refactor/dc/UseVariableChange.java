/*
 * Redirects one substituter in a split test to read from the shared variable instead of its
 * original data source. perform picks test A or test B and finds the variable by the substituter's
 * temporary name attribute. It then finds the matching substituter in that test by id and sets the
 * variable as its data source. The participant builds this change only for test B, nested under
 * that test's variable change, so the variable is configured first.
 */
package com.ibm.rational.test.lt.models.behavior.refactor.dc;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class UseVariableChange extends Change {

	SplitTestProcessor stp;
	Substituter sub;
	boolean secondHalf;

	public UseVariableChange(SplitTestProcessor stp, Substituter sub, boolean secondHalf) {
		this.stp = stp;
		this.sub = sub;
		this.secondHalf = secondHalf;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}

	@Override
	public String getName() {
		// The label pairs the substituted text with the variable name assigned by the participant.
		return Messages.getString("UseVariableChange", new Object[] { sub.getSubstitutedString(), sub.getTempAttribute(DCUtil.ITEMP_VAR_NAME) }); //$NON-NLS-1$
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return null;
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		LTTest test;
		if (secondHalf)
			test = stp.getTestB();
		else
			test = stp.getTestA();

		if (test == null)
			return null;

		String name = (String) sub.getTempAttribute(DCUtil.ITEMP_VAR_NAME);
		// An empty string is passed as the third argument here, where the other changes pass the
		// data source value.
		CBVar var = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(test, LTVarUtil.SHARED), name, ""); //$NON-NLS-1$
		// The lookup by id makes sure the substituter changed is the one inside the chosen test.
		Substituter newSub = (Substituter) BehaviorUtil.findElementInTest(test, sub.getId());
		newSub.setDataSource(var);
		return null;
	}

}
