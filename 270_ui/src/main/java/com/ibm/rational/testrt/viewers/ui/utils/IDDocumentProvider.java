/*
 * Lets an action get the IDDocument it acts on, as JScribPrintAction does when printing.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.jscrib.core.IDDocument;

public interface IDDocumentProvider {
	public IDDocument getDocument();
}
