package com.ibm.rhapsody.sysML.proxyportWizards;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.RhapsodyAppServer;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class ElaborateConnectorViaPortsWizard extends Wizard {
	
	/**
	 * The state is static so that the static openWizard and the wizard instance share it.
	 * connectToRhapsody fills it from the current selection.
	 */
	private static IRPApplication rhapsody = null;
	private static IRPLink connector = null;
	private static IRPInstance end1Part = null;
	private static IRPInstance end2Part = null;
	private static IRPPort end1Port = null;
	private static IRPPort end2Port = null;
	private static IRPClassifier end1Type = null;
	private static IRPClassifier end2Type = null;
	
	private CreateProxyportPage createProxyportEnd1Page = null;
	private CreateProxyportPage createProxyportEnd2Page = null;
	private MappingProxyportsPage mappingProxyportsPage = null;
	
	public ElaborateConnectorViaPortsWizard() {
		super();
		setWindowTitle("Elaborate Connector Via Ports Wizard");
			}
	
    private static boolean connectToRhapsody() {
		boolean bConnectOk = false;
		
		if (rhapsody == null)
			return false;
		
		// this part looks for the connector to be considered when opening the dialog
		// if the selected element is a connector, then it is taken
		
		IRPModelElement elem = rhapsody.getSelectedElement();
		
		// Only a selected connector is accepted. Anything else returns false and leaves the fields
		// as they were.
		if (elem instanceof IRPLink) {
			connector = (IRPLink) elem;
			end1Type = null;
			end2Type = null;

			end1Part = connector.getFrom();
			end1Port = connector.getFromPort();
			
			// properly set ports (NOTE: for ports the ports are set as from and/or to)
			if (end1Part instanceof IRPPort && end1Port == null) {
				end1Port = (IRPPort) end1Part; 
				end1Part = null;
				
	    		if (end1Port.getOwner() instanceof IRPClassifier)
	    			end1Type = (IRPClassifier) end1Port.getOwner();
			}
			
			// Skipped after the conversion above, so the owner type is kept.
			if (end1Part != null)
				end1Type = end1Part.getOtherClass();
			
			end2Part = connector.getTo();
			end2Port = connector.getToPort();
			
			// properly set ports (NOTE: for ports the ports are set as from and/or to)
			if (end2Part instanceof IRPPort && end2Port == null) {
				end2Port = (IRPPort) end2Part;
				end2Part = null;
				
	    		if (end2Port.getOwner() instanceof IRPClassifier)
	    			end2Type = (IRPClassifier) end2Port.getOwner();
				
			}
			
			if (end2Part != null)
				end2Type = end2Part.getOtherClass();
			
			// True for any selected connector, even when neither end type could be found.
			bConnectOk = true;
		}

		return bConnectOk;
	}
    
    private void setupRhapsodyIcon() {
		// handle icon in dialog
		Shell shell = this.getShell();
		
		if (rhapsody != null && shell != null) {
			Display display = shell.getDisplay ();
			
			if (display != null) { 
				// add icon
				String icoPath = rhapsody.getOMROOT() + "/RhapsodyApps/images/rhapsody.ico";

			    final Image small = new Image(display, icoPath);

			    // set icon
			    shell.setImage(small);
			    shell.addDisposeListener(new DisposeListener() {
			    	public void widgetDisposed(DisposeEvent e) {
			    		small.dispose();
			    	}
			    });
			}
		}
    }
    
    /**
     * Reads the selection again through connectToRhapsody. A page is created only for an end with
     * a known type, and the mapping page only when both end pages exist.
     */
    @Override
	public void addPages() {
    	// connect to Rhapsody to find the connector which launched the wizard
    	connectToRhapsody();
    	
    	// handle icons of the assistent
    	setupRhapsodyIcon();
    	
    	// create pages of the wizard
    	
    	if (end1Type != null) {
    		createProxyportEnd1Page = new CreateProxyportPage(rhapsody, end1Type, end1Part, end1Port);
    		addPage(createProxyportEnd1Page);
    	}
    	
    	if (end2Type != null) {
    		createProxyportEnd2Page = new CreateProxyportPage(rhapsody, end2Type, end2Part, end2Port);
    		addPage(createProxyportEnd2Page);
    	}
    	
    	if (createProxyportEnd1Page != null && createProxyportEnd2Page != null) {
    		mappingProxyportsPage = new MappingProxyportsPage(createProxyportEnd1Page, createProxyportEnd2Page, connector);
    		addPage(mappingProxyportsPage);
    	}
    }
    
	// refreshes the mapping page before it is shown
	     @Override
	    public IWizardPage getNextPage(IWizardPage page) {
	            // The mapping page is refreshed each time before it is shown, because the
	            // proxyport pages may have changed since it was last displayed.
	            IWizardPage nextPage = super.getNextPage(page);
	            if (nextPage instanceof MappingProxyportsPage) {
	            	mappingProxyportsPage.updatePageIfNeeded();
	            }
	                    return nextPage;
	    }
	
	/**
	 * Does nothing unless all three pages exist, yet always returns true, so the wizard closes
	 * even after an error.
	 */
	@Override
	public boolean performFinish() {
		// this wizard creates the output exposing the specified properties
		
		if (createProxyportEnd1Page != null && createProxyportEnd2Page != null && mappingProxyportsPage != null) {
			Shell shell = getShell();
			Display display = shell.getDisplay ();
			Cursor cursor = new Cursor(display, SWT.CURSOR_WAIT);
			shell.setCursor(cursor);
			
			try {
				// first building the proxyports, triggering exceptions if some are generated
				// the proxyports are also needed later for the mappings
				IRPPort fromPort = createProxyportEnd1Page.createOrUpdateProxyport();
				// End 1's port is built before end 2's. An exception from either skips the mapping
				// and is only reported in a message box.
				IRPPort toPort = createProxyportEnd2Page.createOrUpdateProxyport();
				
				// then creating the mapping between the proxyports
				if (fromPort != null && toPort != null) {
					// Both ports are needed. A page returns null when its control was never
					// created.
					mappingProxyportsPage.createMapping(rhapsody, connector, fromPort, toPort);
				}
			} catch (RhapsodyRuntimeException e) {
				MessageBox mb = new MessageBox(this.getShell(), SWT.ICON_ERROR);
				mb.setText("Error");
				mb.setMessage(e.getMessage());
				mb.open();
			}
			
			// Reached after a caught error too, so the wait cursor is always cleared and disposed.
			shell.setCursor(null);
			cursor.dispose();
		}
		
		return true;
	}
	
    public static void openWizard(IRPApplication rhp) {
    	// set the Rhapsody application
    	rhapsody = rhp;
    	
    	// connect to Rhapsody, if not possible do nothing, otherwise proceed with wizard
    	if (!connectToRhapsody())
    		return;	
    	
        // however this class extends Wizard class, we need to use WizardDialog to display the wizard
        Shell shell = new Shell(SWT.ON_TOP);
        // This shell serves only as the parent of the dialog.
        WizardDialog wizard = new WizardDialog(shell, new ElaborateConnectorViaPortsWizard());
        
        // find center of primary screen
        Display display = shell.getDisplay();
        // Falls back to the default display when the shell has none.
        if (display == null)
        	display = Display.getDefault();
        
        Monitor primary = display.getPrimaryMonitor ();
		Rectangle bounds = primary.getBounds ();
		Rectangle rect = shell.getBounds ();
		// The same integer centering as the proxyport dialog, applied to the parent shell.
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		shell.setLocation(x, y);
        
        wizard.open();
        shell.dispose();
    }
    
    public static void main(String[] args) {
	    rhapsody = RhapsodyAppServer.getActiveRhapsodyApplication();
        openWizard(rhapsody);
}
	
}
