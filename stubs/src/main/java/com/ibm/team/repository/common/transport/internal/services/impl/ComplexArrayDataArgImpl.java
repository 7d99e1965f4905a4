// Stand-in for the team server (the repository that the servlets run in; no server here):
// an argument of a service request that holds an array of model objects.
package com.ibm.team.repository.common.transport.internal.services.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.team.repository.common.transport.internal.services.DataArg;
import com.ibm.team.repository.common.transport.internal.services.DataArgType;

public class ComplexArrayDataArgImpl implements DataArg {

	private final List<Object> values = new ArrayList<Object>();

	public DataArgType getType() {
		return DataArgType.COMPLEX_LITERAL;
	}

	/** The model objects, to read and fill. */
	public List<Object> getValues() {
		return values;
	}
}
