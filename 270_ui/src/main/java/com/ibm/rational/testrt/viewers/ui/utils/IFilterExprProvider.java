/*
 * Supplies display data and the allowed type list for an expression; EditFilterExprComposite calls
 * getTypes repeatedly and matches types by identity.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;

import org.eclipse.swt.graphics.Image;

/**
 * Custom content provider for a filter expression
 */
public interface IFilterExprProvider {
	Image getImage(QAFilterExpr expr);
	String getTitle(QAFilterExpr expr);
	Object[] getTypes(QAFilterExpr expr);
	String getTypeText(Object type);
	boolean isTypeRequireText(Object type);
}
