package com.ibm.rational.test.mt.rmtdatamodel.model;

import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelEvent;

/** Told of each change of a model document: a statement added, removed or changed, a document saved. */
public interface IModelChangeListener {
	public void modelChange(ModelEvent event);
}
