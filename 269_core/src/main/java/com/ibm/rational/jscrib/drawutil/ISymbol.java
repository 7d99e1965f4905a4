// JScrib, the report writer's tools (the program's own): a symbol that marks the points of a curve.
package com.ibm.rational.jscrib.drawutil;

public interface ISymbol {
	/** @return the id that a curve's SYMBOL.DCurve.core.jscrib property names the symbol by */
	String getId();
}
