package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link Service}. */
public abstract class ServiceImpl extends MinimalEObjectImpl.Container implements Service {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.SERVICE;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	public EList<Call> getCalls() {
		return (EList<Call>) eGet(UstcModelPackage.Literals.SERVICE__CALLS, true);
	}
}
