// JScrib, the report writer's charts (the program's own): a symbol that marks the points of a curve.
package com.ibm.rational.jscrib.drawutil;

import com.ibm.rational.igc.IGC;
import com.ibm.rational.igc.IRect;

public interface ISymbol {
	/** @return the id that a curve's SYMBOL.DCurve.core.jscrib property names the symbol by */
	String getId();

	/** Draws the symbol in the rectangle, with the gc's pen and brush. */
	void draw(IGC gc, IRect r);
}
