/*
 * Gives expressions start and end source offsets, which stay 0 until setOffsets is called.
 */
package com.ibm.rational.test.lt.provider.util.json.stx;

public abstract class AbstractLocatedExpr extends AbstractExpr implements ILocationProvider {
	
	private int start;
	private int end;
	
	public int getStartOffset() {
		return start;
	}
	
	public int getEndOffset() {
		return end;
	}
	
	public void setOffsets(int _start, int _end) {
		this.start = _start;
		this.end = _end;
	}
	
}
