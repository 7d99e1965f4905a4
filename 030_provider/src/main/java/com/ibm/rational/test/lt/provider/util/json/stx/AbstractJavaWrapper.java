/*
 * Located expressions that can also convert themselves to a plain Java value.
 */
package com.ibm.rational.test.lt.provider.util.json.stx;

public abstract class AbstractJavaWrapper extends AbstractLocatedExpr {
	public abstract Object toJava();
}
