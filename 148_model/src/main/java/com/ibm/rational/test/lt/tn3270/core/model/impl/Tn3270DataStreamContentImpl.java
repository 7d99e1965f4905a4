/*
 * Abstract EMF model base of TN3270 data stream content. It holds a many-valued list of
 * LTAnnotation data and leaves the direction to subclasses through isOutbound.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270DataStreamContent;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class Tn3270DataStreamContentImpl extends Tn3270ConnectedActionImpl implements Tn3270DataStreamContent {

	protected Tn3270DataStreamContentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_DATA_STREAM_CONTENT;
	}

	@SuppressWarnings("unchecked")
	public EList<LTAnnotation> getDatas() {
		return (EList<LTAnnotation>) eGet(ModelPackage.Literals.TN3270_DATA_STREAM_CONTENT__DATAS, true);
	}

	/**
	 * Tn3270ScreenImpl returns true here; other subclasses give their own direction.
	 */
	public abstract boolean isOutbound();
}
