package com.ibm.rational.test.lt.tn3270.core.model;

import org.eclipse.emf.common.util.EList;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;

/**
 * A screen that the host sends, with its verification points and the user action that answers it.
 */
public interface Tn3270Screen extends Tn3270DataStreamContent, CBElementHost, CBSyncPointHost {

	EList<Tn3270AbstractVP> getVerificationPoints();

	Tn3270UserAction getUserAction();

	void setUserAction(Tn3270UserAction value);

	EList<Tn3270DataStreamContent> getLeadingDataStream();

	long getRecordedTime();

	void setRecordedTime(long value);

	long getTimeout();

	void setTimeout(long value);

	boolean isErasing();

	void setErasing(boolean value);

	boolean isDisplayable();

	void setDisplayable(boolean value);

	boolean isEmptyScreen();

	void setEmptyScreen(boolean value);
}
