package com.ibm.rational.test.mt.rmtdatamodel.model.impl;

import org.eclipse.core.commands.operations.IUndoContext;

/** The operations that move statements (removed from one place, added in another), run as one. */
public class CompositeMoveOperation extends CompositeOperation {
	public CompositeMoveOperation(IUndoContext context) {
		super("Move", context); //$NON-NLS-1$
	}
}
