package com.ibm.rational.test.lt.datacorrelation.execution.action;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.BuiltInDataSourceVar;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KGlobalSequence;
import com.ibm.rational.test.lt.kernel.util.Generator;

/**
 * A sequence number that is not per user: before its variable is read, takes the next number n
 * (from 1) of the sequence that the GlobalSequence service shares among all virtual users, and gives
 * the variable its value, the initial value plus n - 1 increments, as the argument after those of
 * the sequence's options (the kernel's SequenceDataSource formats it).
 */
public class GlobalSequenceAction extends KGlobalSequence {

	private final BuiltInDataSourceVar var;

	public GlobalSequenceAction(IContainer parent, String name, BuiltInDataSourceVar var) {
		super(parent, name, Generator.getId());
		this.var = var;
	}

	public void handleReturn() {
		long n = Long.parseLong(getReturnParameterMap().get("NextInSequence")); //$NON-NLS-1$
		var.addArgument(8, String.valueOf(Double.parseDouble(var.getArgument(3)) + (n - 1) * Double.parseDouble(var.getArgument(4))));
		setState(0);
		finish();
	}
}
