/*
 * Creates, in the new test produced by a split, the shared variable that stands in for one data
 * source, then runs the child changes nested under it. The participant caches the variable name on
 * the data source's temp attribute before this change runs. It also nests UseVariableChange and
 * SetVariableChange children here, so they look the variable up by that name only after perform
 * has made it.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811.dc;

import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

public class CreateVariableChange extends CompositeChange {

	SplitTestProcessor stp;
	DataSource ds;
	String subName;
	
	/**
	 * Takes the data source from the given substituter; the change label combines subName with the
	 * new test file's name.
	 */
	public CreateVariableChange( SplitTestProcessor stp, Substituter sub, String subName ) {
		super(Messages.getString("CreateVariableChange.Name", new String[]{subName, stp.getSplitTestArgs().getNewTestFile().getName()}));
		this.stp = stp;
		ds = sub.getDataSource();
		this.subName = subName;
	}

	public CreateVariableChange( SplitTestProcessor stp, DataSource ds, String subName ) {
		super(Messages.getString("CreateVariableChange.Name", new String[]{subName, stp.getSplitTestArgs().getNewTestFile().getName()}));
		this.stp = stp;
		this.ds = ds;
		this.subName = subName;
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		// Ten work units: three for the variable, seven for the nested children.
		SubMonitor sm = SubMonitor.convert(pm, 10);
		LTTest test = stp.getSplitTestArgs().getNewTest();
		// With no new test there is nothing to change, and returning null means no undo change is
		// offered.
		if( test == null ) return null;

		String name = (String)ds.getTempAttribute(DCUtil.ITEMP_VAR_NAME);
		
		// Create a new variable
		CBVar var = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(test, LTVarUtil.SHARED), name, DCUtil.getInstance().getDSValue(ds));
		sm.worked(3);
		// The string value passed to getVar is replaced here by a null value, and a read before
		// any set is reported as a warning.
		var.setInitialValue( ValueFactory.eINSTANCE.createCBValueNull());
		var.setUninitializeErrorType(CBErrorType.WARNING);
		
		// Children run only now, after the variable exists, because they fetch it by name.
		super.perform(pm);
		sm.worked(7);
		return null;
	}
}
