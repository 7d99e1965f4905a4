/*
 * Provides the first wizard page, where the user picks a WSDL file through an AddResourceWidget
 * limited to WSDL files. Page completion follows the widget's validation, and a double-click on a
 * valid choice moves straight to the next page. getSelection hands the chosen file to the wizard.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.wizards;

import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.AddResourceWidget;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class WSDLSelectionPage extends WizardPage {
	
	protected AddResourceWidget addResWidget = null;
	
	public WSDLSelectionPage() {
		super(WSDLSelectionPage.class.getName());
		setTitle(STUBWIZMSG.WSDLSelectionPage_Title); 
		setDescription(STUBWIZMSG.WSDLSelectionPage_Description);
		setImageDescriptor(STUBS_IMG.GetDescriptor(POOL.WIZBAN, "wsstub_wiz.gif")); //$NON-NLS-1$

		
		// The anonymous subclass supplies the help id and keeps page completion in step with each
		// selection change.
		addResWidget = new AddResourceWidget(getShell(), WImportUtil.WSDL_FILES, false, false) {
			protected String getHelpId() { 
				return "com.ibm.rational.test.lt.ws.stubs.ui.wssw0020";
			}

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				super.selectionChanged(event);
				WSDLSelectionPage.this.setPageComplete(null != WSDLSelectionPage.this.addResWidget && WSDLSelectionPage.this.addResWidget.isValidated());
			}
			
			public void doubleClick(DoubleClickEvent e) {
		        if(WSDLSelectionPage.this.addResWidget.isValidated()) WSDLSelectionPage.this.navigateToNextPage();
		    }
			
		};
	}

	protected void navigateToNextPage() {
		getContainer().showPage(getNextPage());
	}

	public void createControl(Composite parent) {
		Composite c = addResWidget.createWidget(parent);
		// Sets the first completion state here, because selectionChanged runs only after the
		// selection changes.
		setPageComplete(null != addResWidget && addResWidget.isValidated());
		setControl(c);		
	}
	
	public IFile getSelection() {
		// Returns null when there is no widget, no result or an empty result. Otherwise only the
		// first result counts, and a result that is not a file also gives null.
		if(null == addResWidget || null == addResWidget.getResult() || 0 == addResWidget.getResult().length) {
			return null; // no selection
		}
		
		Object o = addResWidget.getResult()[0];
			
		return (o instanceof IFile) ? (IFile)o : null;
	}
}
