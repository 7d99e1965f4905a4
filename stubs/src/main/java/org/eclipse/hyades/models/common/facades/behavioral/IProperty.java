// Stand-in for the Hyades/TPTP facade of an extended property: a name/value pair of strings.
package org.eclipse.hyades.models.common.facades.behavioral;

public interface IProperty {
	String getName();

	void setName(String name);

	String getValue();

	void setValue(String value);
}
