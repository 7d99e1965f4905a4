package com.ibm.rational.ttt.common.core.xmledit.internal.util;

/**
 * Represents the range of valid positions [minPos, maxPos] 
 */
public class PositionConstraint {
	
	/** use -1 to start with min UNBOUNDED */
	public int minPos = -1;
	
	/**  the last valid position, not the one after the last (exclusive) */
	public int maxPos;
	
	/**
	 * minPos stays at -1 and maxPos at 0.
	 */
	public PositionConstraint() {		
	}
	
	/** @param maxPos must be included */
	public PositionConstraint(int minPos, int maxPos) {
		this.minPos = minPos;
		this.maxPos = maxPos;
	}
	
	public PositionConstraint(int pos) {
		this.minPos = pos;
		this.maxPos = pos;
	}
	
	/**
	 * 
	 * @param start  inclusive position (position of element in the list)
	 * @param end exclusive position
	 */
	public boolean satisfies(int start, int end) {
		// Example: [2,4] accepts start 2 with end 5, but not with end 6.
		if (start < minPos) { return false; }
		/* End is exclusive, we need one before end-1 is still inside the area */ 
		if ((end - 1) > maxPos) { return false; }
		return true;
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
		.append("[").append(minPos).append(",").append(maxPos).append("]")
		.toString();
	}
	
	public void markIncludes(boolean[] includes) {
		// This requires minPos >= 0 and includes.length > maxPos, otherwise the array access
		// throws. The default minPos of -1 fails here.
		int max = maxPos + 1;
		for (int i=minPos; i<max; i++) {
			includes[i] = true;
		}
	}
}
