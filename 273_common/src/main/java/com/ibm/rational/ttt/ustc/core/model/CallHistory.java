package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.ttt.ustc.core.model.history.IHistoryFilter;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The history of the calls sent.
 * @model
 */
public interface CallHistory extends EObject {
	/** @model type="ArchivedCall" containment="true" */
	EList<ArchivedCall> getCalls();

	/** @return the archived calls that the filter accepts, in the history's order */
	List<ArchivedCall> getCalls(IHistoryFilter filter);
}
