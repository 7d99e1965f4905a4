package com.ibm.rational.ttt.common.core.xmledit.internal.util;

import java.util.List;

import org.eclipse.core.runtime.Assert;

/**
 * applicable for all kind of lists, just need to ensure that the calls to
 * this list are not interfering, as there is only one list beyond the positions.
 * <pre>
 *  CAUTION,  
 *       1) using subListe and doing a set(0,value) sets the value on the super list on index 0.
 *       
 *       2) ListIterate over a subList does not allow to get the index of the subList it self, 
 *          as the index returned denotes the index on the super class (at the moment), so
 *          i no iterator is available.
 * </pre>
 * @param <T> type of items
 */
public class ListPartition<T> {
	
	private List<T> wholeList;
	/**
	 * The array is held by reference. The iterators pass their live positions array, so a
	 * partition changes when its iterator advances.
	 */
	private int[] startIndexes;
	
	ListPartition(List<T> wholeList, int[] startIndexes) {
		Assert.isNotNull(wholeList);
		Assert.isNotNull(startIndexes);
		this.wholeList = wholeList;
		this.startIndexes = startIndexes;
	}

	public int size() {
		return startIndexes.length;
	}
	
	/**
	 * Fragment i spans from startIndexes[i] to the next start, exclusive, and the last one runs to
	 * the list end. Example: a list of 5 with starts [0, 2, 2] gives [0,2), an empty [2,2) and
	 * [2,5). The result is a subList view, so writes go to the whole list.
	 */
	public List<T> getFragment(int index) {
		int endIndex;
		if (index == startIndexes.length - 1) {
			endIndex = wholeList.size();
		} else {
			endIndex = startIndexes[index + 1];
		}
		return wholeList.subList(startIndexes[index], endIndex);
	}
	
	public int getPosition(int index) {
		return startIndexes[index];
	}
	
	public int getLength(int index) {
		int endIndex;
		if (index == startIndexes.length - 1) {
			endIndex = wholeList.size();
		} else {
			endIndex = startIndexes[index + 1];
		}
		return endIndex - startIndexes[index];
	}
	
	/**
	 * Example output: Partition[0-2[,[2-5[,
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Partition");
		for (int i=0; i<startIndexes.length; i++) {
			buf.append('[');
			buf.append(startIndexes[i]);
			buf.append('-');
			int endIndex;
			if (i == startIndexes.length - 1) {
				endIndex = wholeList.size();
			} else {
				endIndex = startIndexes[i+1];
			}
			buf.append(endIndex);
			buf.append("[,");
		}
		return buf.toString();
	}
	
}
