/*
 * Base of expression nodes: str renders text, and eval uses a context and a root.
 */
package com.ibm.rational.test.lt.provider.util.json.stx;

public abstract class AbstractExpr {
	public abstract String str();
	public abstract Object eval(Object object, Object root);
}
