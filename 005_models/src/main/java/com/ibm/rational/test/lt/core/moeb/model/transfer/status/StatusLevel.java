package com.ibm.rational.test.lt.core.moeb.model.transfer.status;

/** The level of a status, from the best to the worst. */
public enum StatusLevel {
	Ok, Warning, Error;

	/** The worse of two levels; a null level counts as none. */
	public static StatusLevel consolidate(StatusLevel a, StatusLevel b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		return a.ordinal() >= b.ordinal() ? a : b;
	}
}
