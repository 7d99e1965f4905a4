// IGC, the report writer's graphics utilities (the program's own): an area of a drawing.
package com.ibm.rational.igc;

public interface IShape {
	IRect getBounds();
}
