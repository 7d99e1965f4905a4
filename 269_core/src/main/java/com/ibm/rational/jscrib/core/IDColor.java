// JScrib, the report writer's document model (the program's own): an RGB colour.
package com.ibm.rational.jscrib.core;

public interface IDColor {
	int getRed();

	int getGreen();

	int getBlue();
}
