/*
 * Prints the document of a provider that must be set beforehand. run throws an Error when no
 * provider is set or it returns null. Otherwise it hands the document to a DPrinterWriter,
 * parented on the active workbench window's shell, with images resolved through
 * VIMGJScribImageProvider.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.jscrib.core.IDDocument;
import com.ibm.rational.jscrib.drivers.printer.DPrinterWriter;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class JScribPrintAction extends Action {
	private IDDocumentProvider provider;
	
	public void setDocumentProvider(IDDocumentProvider p) {
		provider = p;
	}

	public void run() {
		if (provider == null)
			throw new Error("cannot print: no document provider"); //$NON-NLS-1$
		IDDocument document = provider.getDocument();
		if (document == null)
			throw new Error("cannot print: null document"); //$NON-NLS-1$
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		DPrinterWriter printer = new DPrinterWriter(shell);
		printer.setImageProvider(new VIMGJScribImageProvider(shell.getDisplay()));
		printer.setDocument(document);
		printer.run();
	}	
}
