/*
 * Base of every service: keeps its calls as a containment list in EMF's reflective store and finds
 * its archived calls by scanning the client's history.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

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

	/**
	 * Containment list: adding a call that another service holds moves it here.
	 */
	@SuppressWarnings("unchecked")
	public EList<Call> getCalls() {
		return (EList<Call>) eGet(UstcModelPackage.Literals.SERVICE__CALLS, true);
	}

	/**
	 * Compares each archived call's service by identity, in the history's order; with a history
	 * [a1 to S, a2 to T, a3 to S], S gets [a1, a3]. A service whose root is not a USTC gets an
	 * empty list.
	 */
	public List<ArchivedCall> getHistory() {
		List<ArchivedCall> history = new ArrayList<ArchivedCall>();
		EObject root = EcoreUtil.getRootContainer(this);
		if (root instanceof USTC) {
			for (ArchivedCall a : ((USTC) root).getCallHistory().getCalls())
				if (a.getService() == this)
					history.add(a);
		}
		return history;
	}
}
