/*
 * Assigns a data source's current value to a shared variable in one half of a split test. perform
 * finds the variable by the name stored in the data source's temporary attribute. It locates the
 * data source in the chosen test by its id and appends a variable-set element whose value reads
 * from that data source. The participant adds this change as a child of test A's variable change,
 * so it runs after that variable has been prepared.
 */
package com.ibm.rational.test.lt.models.behavior.refactor.dc;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class SetVariableChange extends Change {

	SplitTestProcessor stp;
	DataSource ds;
	boolean secondHalf;

	public SetVariableChange(SplitTestProcessor stp, DataSource ds, boolean secondHalf) {
		this.stp = stp;
		this.ds = ds;
		this.secondHalf = secondHalf;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}

	@Override
	public String getName() {
		return Messages.getString("SetVariableChange", DCUtil.getInstance().getDSValue(ds)); //$NON-NLS-1$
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

		// With no test for this half, nothing is added.
		if (test == null)
			return null;

		String name = (String) ds.getTempAttribute(DCUtil.ITEMP_VAR_NAME);
		CBVar var = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(test, LTVarUtil.SHARED), name,
				DCUtil.getInstance().getDSValue(ds));
		// The lookup by id binds the value to the data source element found in the test being
		// edited.
		DataSource newDS = (DataSource) BehaviorUtil.findElementInTest(test, ds.getId());

		CBVarSet varSet = VariablesFactory.eINSTANCE.createCBVarSet();
		varSet.setCBVar(var);
		CBValueDataSource val = CommonFactory.eINSTANCE.createLTValue();
		val.setDataSource(newDS);
		varSet.setCBValue(val);
		// The set element is appended at the end of the test's top-level elements.
		test.getElements().add(varSet);

		// No undo change is returned.
		return null;
	}

}
