/*
 * Adds to the new test a step that sets the shared variable for one data source from that data
 * source's value. It runs nested under the matching CreateVariableChange and finds the variable
 * through the name cached on the data source's temp attribute.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class SetVariableChange extends Change {

	SplitTestProcessor stp;
	DataSource ds;
	
	public SetVariableChange( SplitTestProcessor stp, DataSource ds ) {
		this.stp = stp;
		this.ds = ds;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}

	@Override
	public String getName() {
		// The label shows the data source's value as given by DCUtil.getDSValue.
		return Messages.getString("SetVariableChange", DCUtil.getInstance().getDSValue(ds));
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
		// Ten units: three for the variable, three for the data source lookup, four for building
		// the set step.
		SubMonitor sm = SubMonitor.convert(pm, 10);
		LTTest test = stp.getSplitTestArgs().getNewTest();
		// No new test means nothing to do; returning null means no undo change.
		if( test == null ) return null;

		String name = (String)ds.getTempAttribute(DCUtil.ITEMP_VAR_NAME);

		// Get the CBVar
		CBVar var = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(test, LTVarUtil.SHARED), name, "");
		sm.worked(3);

		// Get the DataSource
		DataSource newDS = (DataSource)BehaviorUtil.findElementInTest(test, ds.getId());
		sm.worked(3);
		
		// Create the varSet
		CBVarSet varSet = VariablesFactory.eINSTANCE.createCBVarSet();
		varSet.setCBVar(var);
		// The value references the data source copy found by id in the new test, not the original
		// ds.
		CBValueDataSource val = ValueFactory.eINSTANCE.createCBValueDataSource();
		val.setDataSource( newDS );
		varSet.setCBValue(val);
		// The set step is appended at the end of the new test's top-level elements.
		test.getElements().add(varSet);
		sm.worked(4);
		
		return null;
	}


}
