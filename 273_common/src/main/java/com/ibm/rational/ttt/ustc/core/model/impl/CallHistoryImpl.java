/*
 * Holds the calls kept in the history as a containment list and picks among them with a filter.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.CallHistory;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.history.IHistoryFilter;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** The implementation of {@link CallHistory}. */
public class CallHistoryImpl extends MinimalEObjectImpl.Container implements CallHistory {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.CALL_HISTORY;
	}

	/** The features are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	/**
	 * The returned list is the live one, so adding to it adds to the history.
	 */
	@SuppressWarnings("unchecked")
	public EList<ArchivedCall> getCalls() {
		return (EList<ArchivedCall>) eGet(UstcModelPackage.Literals.CALL_HISTORY__CALLS, true);
	}

	/**
	 * Asks the filter once per call, in the history's order, and collects the accepted ones into a
	 * new list; changing that list leaves the history as it was, and an empty history gives an
	 * empty list.
	 */
	public List<ArchivedCall> getCalls(IHistoryFilter filter) {
		List<ArchivedCall> l = new ArrayList<ArchivedCall>();
		for (ArchivedCall c : getCalls())
			if (filter.matches(c))
				l.add(c);
		return l;
	}
}
