// IGC, the report writer's graphics utilities (the program's own): an image that a document shows.
package com.ibm.rational.igc;

public interface IImage {
	int getWidth();

	int getHeight();
}
