/*
 * Adapts the shared location page for stub files: it fixes the svcstub extension and supplies stub
 * titles, labels, help id and preference key. It also turns the chosen path into a workspace file.
 * The wizard calls setFileName with a WSDL base name to prefill the name field, and calls getFile
 * at Finish to get the target resource.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.wizards;

import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;
import com.ibm.rational.test.lt.ui.ws.wizards.ResourceFinder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class StubLocationPage extends LocationPage {
	

	public StubLocationPage() {
		setFileExtension("svcstub");
	}
	
	public void createControl(Composite parent) { 
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.ws.stubs.ui.wssw0010");
	}
	
	public String getDescription() {
		return STUBWIZMSG.StubLocationPage_Description;
	}

	public String getTitle() {
		return STUBWIZMSG.StubLocationPage_Title;
	}

	/**
	 * This is the wizard's last page, so Next stays disabled.
	 */
	public boolean canFlipToNextPage() {
		return false;
	}
	
	public void setFileName(String fn) {
		// Wraps the given base name in the suggested-name template, then passes it through
		// ResourceFinder with the .svcstub extension before storing it.
		fn = NLS.bind(STUBWIZMSG.StubLocationPage_SuggestedFileName, fn);
		fn = ResourceFinder.generateRightTestSuiteName(fn, ".svcstub"); //$NON-NLS-1$
		
		super.setFileName(fn);
		try {
			// Finds the file name text by position: the second child of the third child composite.
			// The modify listener is removed around setText so this programmatic change does not
			// trigger it. Any exception from a missing control or a different layout is swallowed,
			// leaving only the stored name.
			Text fnCtrl = (Text)((Composite)((Composite)getControl()).getChildren()[2]).getChildren()[1];
			fnCtrl.removeModifyListener(fileNameModifyListener);
			fnCtrl.setText(fn);
			fnCtrl.addModifyListener(fileNameModifyListener);
		} catch(Exception ex) { 
			/* ignore NPE and CCE */ 
		}
	}
	
	protected String getPreferenceKey() { 
		return "STUB_PREF_KEY";  //$NON-NLS-1$
	}
	
public IFile getFile() {
		
		try {
			IPath p = getSelectedFilePath();      
			if(null == p) return null;
	 
			String portable = p.toPortableString();

			// Strip the .testsuite extension from the given name
			int sep = portable.lastIndexOf(".testsuite"); //$NON-NLS-1$
			if(-1 != sep) portable = portable.substring(0, sep);
			
			// Example: /proj/foo.testsuite is cut to /proj/foo, then becomes /proj/foo.svcstub. A
			// path that already contains .svcstub is kept as is, and any runtime failure gives
			// null.
			sep = portable.lastIndexOf(".svcstub"); //$NON-NLS-1$
			if(-1 == sep) { 
				portable += ".svcstub";  //$NON-NLS-1$
			}
	
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(portable));
			return file;
		} catch(RuntimeException re) {
		}
			 
		return null;
	}
	
public String getFileNameLabel() {
		return STUBWIZMSG.StubLocationPage_FileNameLbl;
	}
	

protected String getHelpId() {
	return "com.ibm.rational.test.lt.ws.stubs.ui.wssw0010";
}	

}
