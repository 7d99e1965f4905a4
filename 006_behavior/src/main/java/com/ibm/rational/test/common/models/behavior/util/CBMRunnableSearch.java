package com.ibm.rational.test.common.models.behavior.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * A search for one element: run() is called only on the elements of the type looked for (all
 * when no type is set), and keeps what it finds.
 */
public abstract class CBMRunnableSearch extends CBMRunnable {
	protected String ofType;

	protected String lookingfor;

	protected CBActionElement elementFound;

	/** Whether the search has gone past the element to look past (the elements before it are skipped). */
	protected boolean searchIsON = true;

	protected CBActionElement lookPast;

	/** The id of the element at which the work ends the search */
	protected String stopAtId;

	public String getOfType() {
		return ofType;
	}

	public void setOfType(String ofType) {
		this.ofType = ofType;
	}

	public String getLookingfor() {
		return lookingfor;
	}

	public void setLookingfor(String lookingfor) {
		this.lookingfor = lookingfor;
	}

	public CBActionElement getElementFound() {
		return elementFound;
	}

	public void setElementFound(CBActionElement elementFound) {
		this.elementFound = elementFound;
	}

	public boolean isSearchIsON() {
		return searchIsON;
	}

	public void setSearchIsON(boolean searchIsON) {
		this.searchIsON = searchIsON;
	}

	public CBActionElement getLookPast() {
		return lookPast;
	}

	public void setLookPast(CBActionElement lookPast) {
		this.lookPast = lookPast;
	}

	public String getStopAtId() {
		return stopAtId;
	}

	public void setStopAtId(String stopAtId) {
		this.stopAtId = stopAtId;
	}
}
