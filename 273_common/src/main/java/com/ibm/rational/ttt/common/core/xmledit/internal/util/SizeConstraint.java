/*
 * Length rule for a list fragment, checked one size at a time and combined by multiplying, adding
 * or uniting constraints.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.util;

public interface SizeConstraint {
	
	public static int INFINITE = -1;
	
	public boolean isValid(int size);

	public int getMinSize();
	public int getMaxSize();
	
	public boolean isAboveRange(int size);
	
	public SizeConstraint multiplies(SizeConstraint constraint);
	public SizeConstraint add(SizeConstraint sizeConstraint);

	public SizeConstraint unions(SizeConstraint constraint);
}
