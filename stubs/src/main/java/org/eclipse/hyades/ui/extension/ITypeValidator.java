// Stand-in for the Hyades UI's type validator: whether a test type is one that a contribution serves.
package org.eclipse.hyades.ui.extension;

public interface ITypeValidator {
	boolean isValidType(String type);
}
