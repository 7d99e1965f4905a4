package com.ibm.rational.test.lt.core.moeb.model.transfer.utils;

/**
 * One page of a list that a service answers: its elements from first_index, with the number of
 * elements that the list's filter kept and the number before filtering.
 */
public class AbstractPageResponse<T> {
	public T[] page;
	public int first_index;
	public int total_filtered;
	public int total_unfiltered;
}
