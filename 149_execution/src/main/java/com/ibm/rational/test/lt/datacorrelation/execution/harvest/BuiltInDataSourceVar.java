package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.custom.IBuiltInDataSource;
import com.ibm.rational.test.lt.kernel.custom.IBuiltinDataSource_92;

import java.util.ArrayList;

/**
 * A built-in data source of a test at run time (the kernel's time stamp, random, sequence ...):
 * each read of its value computes one from its arguments, as the test sets them. One that keeps a
 * virtual user's state (a per-user sequence) keeps it in the data area of the user who runs its
 * script.
 */
public class BuiltInDataSourceVar implements IDCCoreVar {

	private final IBuiltInDataSource source;
	private final IKAction script;
	private final ArrayList<String> arguments = new ArrayList<String>();

	/** @param script the script that reads it */
	public BuiltInDataSourceVar(IBuiltInDataSource source, IKAction script) {
		this.source = source;
		this.script = script;
	}

	/** @param position the argument's position, from 1 */
	public void addArgument(int position, String value) {
		while (arguments.size() < position)
			arguments.add(""); //$NON-NLS-1$
		arguments.set(position - 1, value);
	}

	/** @param position the argument's position, from 1 */
	public String getArgument(int position) {
		return arguments.get(position - 1);
	}

	public void init() {
		// nothing held
	}

	public Object getValue() {
		if (source instanceof IBuiltinDataSource_92)
			((IBuiltinDataSource_92) source).setUserDataAreaInfo(script.findDataArea(IDataArea.VIRTUALUSER), getId());
		return source.execute(new ArrayList<String>(arguments));
	}

	public void setValue(String val) {
		// its values are computed
	}

	public String getId() {
		return source.getClass().getName();
	}
}
