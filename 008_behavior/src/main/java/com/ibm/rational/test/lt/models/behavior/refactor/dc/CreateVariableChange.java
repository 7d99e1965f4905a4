/*
 * Prepares the shared variable that carries a data source's value across a split test, then runs
 * its child changes, which write or read that variable. It picks test A or test B by secondHalf
 * and fetches the variable from that test's shared container, using the name stored in the
 * substituter's temporary attribute. It marks uninitialized use as a warning and, for test B, sets
 * the initial value to null before delegating to the composite's children.
 */
package com.ibm.rational.test.lt.models.behavior.refactor.dc;

import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class CreateVariableChange extends CompositeChange {

	SplitTestProcessor stp;
	Substituter sub;
	boolean secondHalf;
	String subName;
	String testName;

	public CreateVariableChange(SplitTestProcessor stp, Substituter sub, boolean secondHalf, String subName,
			String testName) {
		super(Messages.getString("CreateVariableChange.Name", new String[] { subName, testName })); //$NON-NLS-1$
		this.stp = stp;
		this.sub = sub;
		this.secondHalf = secondHalf;
		this.subName = subName;
		this.testName = testName;
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		SubMonitor sm = SubMonitor.convert(pm, 10);

		LTTest test;
		if (secondHalf)
			test = stp.getTestB();
		else
			test = stp.getTestA();

		// With no test for this half, the children are skipped as well, because super.perform is
		// never reached.
		if (test == null)
			return null;

		String name = (String) sub.getTempAttribute(DCUtil.ITEMP_VAR_NAME);
		CBVar var = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(test, LTVarUtil.SHARED), name,
				DCUtil.getInstance().getDSValue(sub.getDataSource()));
		sm.worked(3);

		if (secondHalf)
			var.setInitialValue(ValueFactory.eINSTANCE.createCBValueNull());

		var.setUninitializeErrorType(CBErrorType.WARNING_LITERAL);

		// Children run only after the variable is configured, since they look it up by the same
		// name; the parent monitor is passed on, not sm.
		super.perform(pm);
		sm.worked(7);
		// Returning null tells the refactoring framework that no undo change is available.
		return null;
	}

}
