/*
 * Names four style keys, each ending in "@IStylerProvider", and one method through which an
 * implementer returns the StyledString.Styler for such a key.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.jface.viewers.StyledString;

public interface IStylerProvider {
	public static final String DISABLED = "disabled@IStylerProvider";
	public static final String USER_REDEFINED_LABEL = "userRedefLabel@IStylerProvider";
	public static final String STYLE_1 = "style1@IStylerProvider";
	public static final String STYLE_2 = "style2@IStylerProvider";
	
    public StyledString.Styler getStyler(String stname);
}
