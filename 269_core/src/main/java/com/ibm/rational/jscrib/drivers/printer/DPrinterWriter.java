// JScrib, the report writer (the program's own): prints a document on the printer that the user
// picks, laid out as the viewer lays it out, page after page.
package com.ibm.rational.jscrib.drivers.printer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;

import com.ibm.rational.jscrib.core.IDDocument;
import com.ibm.rational.jscrib.drivers.ui.layout.TAbstractCell;
import com.ibm.rational.jscrib.drivers.ui.layout.TExtensibleContentProvider;
import com.ibm.rational.jscrib.tools.IDIImageProvider;

/**
 * Prints a document set beforehand on a printer the user picks. run opens the print dialog and,
 * unless it is cancelled, lays the whole document out once at the page width. It then paints that
 * single layout page by page, shifting it up one page height each time. setDocument must be called
 * before run, since print reads the document and its title.
 */
public class DPrinterWriter {
	private final Shell shell;
	private IDIImageProvider images;
	private IDDocument document;

	public DPrinterWriter(Shell shell) {
		this.shell = shell;
	}

	public void setImageProvider(IDIImageProvider images) {
		this.images = images;
	}

	public void setDocument(IDDocument document) {
		this.document = document;
	}

	/** Asks for the printer, then prints. */
	public void run() {
		PrinterData data = new PrintDialog(shell, SWT.NONE).open();
		if (data != null) {
			print(new Printer(data));
		}
	}

	private void print(Printer printer) {
		TExtensibleContentProvider.Resources resources = new TExtensibleContentProvider.Resources(printer);
		GC gc = new GC(printer);
		try {
			Rectangle page = printer.getClientArea();
			Font font = printer.getSystemFont();
			gc.setFont(font);
			TExtensibleContentProvider.Context ctx = new TExtensibleContentProvider.Context(gc, resources, images, font,
					printer.getSystemColor(SWT.COLOR_BLACK));
			TAbstractCell root = TExtensibleContentProvider.getInstance().layout(document, page.width, ctx);
			if (printer.startJob(document.getTitle() == null ? "JScrib" : document.getTitle())) { //$NON-NLS-1$
				// Pages are the layout height divided by the page height, rounded up, and there is
				// at least one even for an empty layout. A height of 2500 on pages of 1000 gives
				// tops 0, 1000 and 2000: three pages.
				for (int top = 0; top < Math.max(root.getHeight(), 1); top += page.height) {
					printer.startPage();
					// Clips each page to its own area, so the parts of the layout painted above or
					// below it fall outside.
					gc.setClipping(0, 0, page.width, page.height);
					root.paint(gc, 0, -top);
					printer.endPage();
				}
				printer.endJob();
			}
		} finally {
			// Runs whether the job started, was refused or threw, releasing the GC, the layout's
			// resources and the printer.
			gc.dispose();
			resources.dispose();
			printer.dispose();
		}
	}
}
