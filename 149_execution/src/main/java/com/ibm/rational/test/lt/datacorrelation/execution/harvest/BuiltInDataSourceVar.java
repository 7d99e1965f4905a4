package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

import com.ibm.rational.test.lt.kernel.custom.IBuiltInDataSource;

import java.util.ArrayList;

/**
 * A built-in data source of a test at run time (the kernel's time stamp, random, sequence ...):
 * each read of its value computes one from its arguments, as the test sets them.
 */
public class BuiltInDataSourceVar implements IDCCoreVar {

	private final IBuiltInDataSource source;
	private final ArrayList<String> arguments = new ArrayList<String>();

	public BuiltInDataSourceVar(IBuiltInDataSource source) {
		this.source = source;
	}

	/** @param position the argument's position, from 1 */
	public void addArgument(int position, String value) {
		while (arguments.size() < position)
			arguments.add(""); //$NON-NLS-1$
		arguments.set(position - 1, value);
	}

	public void init() {
		// nothing held
	}

	public Object getValue() {
		return source.execute(new ArrayList<String>(arguments));
	}

	public void setValue(String val) {
		// its values are computed
	}

	public String getId() {
		return source.getClass().getName();
	}
}
