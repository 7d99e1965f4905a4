// JScrib, the report writer's document model (the program's own): a font by family and size (style as SWT's).
package com.ibm.rational.jscrib.core;

public interface IDFont {
	String getFamily();

	String getScript();

	int getSize();

	int getStyle();

	boolean isStyle(int bits);
}
