/*
 * A standalone modal SWT dialog that hosts CreateProxyportComposite outside a wizard. createDialog
 * resolves a block from the current selection, then open builds the contents, sets the icon,
 * centres the shell and runs the event loop until the shell is disposed. OK creates or updates the
 * proxyport and closes the dialog. If a RhapsodyRuntimeException occurs, the dialog stays open and
 * offers to roll back the changes.
 */
package com.ibm.rhapsody.sysML.proxyportWizards;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RhapsodyAppServer;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * This class allows to use the CreateProxyportComposite in an independent way (as a dialog)
 */
public class CreateProxyportShell {
	private IRPApplication rhapsody = null;
	private IRPClassifier block = null;
	private IRPInstance part = null;
	private Shell shlCreateProxyport = null;
	CreateProxyportComposite composite = null;
	
	public CreateProxyportShell(IRPApplication rhapsody, IRPClassifier block, IRPInstance part) {
		this.rhapsody = rhapsody;
		this.block = block;
		this.part = part;
	}

	/**
	 * Open the window.
	 */
	public void open() {
		createContents();
		
		// handle icon in dialog
		Display display = Display.getDefault();
	    // The icon path is built from the Rhapsody installation root returned by getOMROOT.
	    String icoPath = rhapsody.getOMROOT() + "/RhapsodyApps/images/rhapsody.ico";

	    Image small = new Image(display, icoPath);
	    shlCreateProxyport.setImage(small);
		
		// find center of primary screen
		Monitor primary = display.getPrimaryMonitor ();
		Rectangle bounds = primary.getBounds ();
		Rectangle rect = shlCreateProxyport.getBounds ();
		// Centring example: on a primary monitor at x=0 with width 1920 and a dialog width of 425,
		// x = (1920 - 425) / 2 = 747.
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		// place the dialog in the center
		shlCreateProxyport.setLocation(x, y);
		
		shlCreateProxyport.open();
		shlCreateProxyport.layout();
		shlCreateProxyport.forceActive();
		
		// This loop blocks the caller until OK, Cancel or the window close disposes the shell. The
		// icon image is an OS resource, so it is released only after the loop ends.
		while (!shlCreateProxyport.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		small.dispose();
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		// A two-column grid lets the composite span the full width while the OK and Cancel buttons
		// share the row below it.
		shlCreateProxyport = new Shell(SWT.APPLICATION_MODAL | SWT.ON_TOP | SWT.DIALOG_TRIM | SWT.RESIZE);
		shlCreateProxyport.setSize(425, 350);
		shlCreateProxyport.setText("Create Proxyport");
		shlCreateProxyport.setLayout(new GridLayout(2, false));
		
		// No existing port is passed, so the composite starts without a current port.
		composite = new CreateProxyportComposite(shlCreateProxyport, SWT.NONE, this.block, this.part, null);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		Button btnOk = new Button(shlCreateProxyport, SWT.NONE);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					composite.createOrUpdateProxyport();
					// The shell is disposed only after creation succeeds. An exception skips this
					// line, so the dialog stays open.
					shlCreateProxyport.dispose();
				} catch (RhapsodyRuntimeException ex) {
					MessageBox mb = new MessageBox(shlCreateProxyport, SWT.ICON_ERROR | SWT.YES | SWT.NO);
					mb.setText("Error");
					String msg = ex.getMessage();
					msg += "\n";
					msg += "Do you want to rollback changes?";
					mb.setMessage(msg);
					
					// Only YES rolls back and refreshes the views. NO leaves any partial changes
					// in place and keeps the dialog open.
					switch (mb.open ()) {
						case SWT.YES:
							composite.rollbackChanges();
							rhapsody.refreshAllViews();
							break;
					}
				}
			}
		});
		// The OK cell grabs the spare horizontal space and aligns right, which pushes both buttons
		// to the right edge.
		btnOk.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		btnOk.setText("OK");
		
		Button btnCancel = new Button(shlCreateProxyport, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlCreateProxyport.dispose();
			}
		});
		btnCancel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		btnCancel.setText("Cancel");
	}
	
	public static void createDialog(IRPApplication rhapsody) {
		if (rhapsody != null) {
			IRPModelElement elem = rhapsody.getSelectedElement();
			IRPClassifier block = null;
			IRPInstance part = null;
			
			// this part looks for the block to be considered when opening the dialog
			// if the selected element is a part, the block instantiated by the part is taken
			// if selected element is a block, then it is taken
			
			if (elem instanceof IRPInstance) {
				part = (IRPInstance) elem;
				// For a selected part, the block is the class that the part instantiates.
				block = part.getOtherClass();
			}
			// This check runs after the part check, so a selection that is a classifier sets the
			// block directly.
			if (elem instanceof IRPClassifier) {
				block = (IRPClassifier) elem;
			}
			
			// Nothing opens when the selection resolves to no block, for example when it is
			// neither a part nor a classifier.
			if (block != null) {
		        CreateProxyportShell dlg = new CreateProxyportShell(rhapsody, block, part);
		        dlg.open();
			}
		}
	}
	
	public static void main(String[] args) {
	     
	      // When launched directly, the dialog attaches to whichever Rhapsody application is
	      // currently active.
	      createDialog(RhapsodyAppServer.getActiveRhapsodyApplication());
}

}
