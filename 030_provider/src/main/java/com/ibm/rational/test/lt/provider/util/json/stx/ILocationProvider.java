package com.ibm.rational.test.lt.provider.util.json.stx;

/**
 * Easy mockup of ASTNode
 */
public interface ILocationProvider {
	/**
	 * The end offset is inclusive of the last character, as BooleanConstant and NullKeyword set
	 * it.
	 */
	int getStartOffset();
	int getEndOffset();
}
