/*
 * Lets the user pick digital certificates for the editor's project, adds them to the open test,
 * and then decides whether a lone picked certificate should go to a datapool. run calls
 * importCertificate, which fills m_objects from the dialog, updates the test's resources and
 * notifies listeners. Only when something was picked does run call promptToDatapool, whose answer
 * replaces m_datapool. Because of that replacement, once the answer is false, later runs of the
 * same instance skip the question.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DigiCertSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.DigiCertsViewer;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class AddDigitalCertificateAction extends Action {
	private LoadTestEditor m_testEditor;
	/**
	 * May be null; when set, every entry must be a
	 * DigiCertsViewer.IDigiCertSelectionDialogListener or the cast in importCertificate fails.
	 */
	private ListenerList m_listeners = null;
	private Object[] m_objects;
	private boolean m_datapool;
	/**
	 * Stays null until setPermittedTypes is called, and is handed to the dialog as is, so it must
	 * be set before run to limit the offered types.
	 */
	private ArrayList<DigitalCertificateType> m_types = null;
	
	public AddDigitalCertificateAction(LoadTestEditor testEditor, ListenerList listeners, boolean datapool) {
		super("");
		m_testEditor = testEditor;
		m_listeners = listeners;
		m_datapool = datapool;
		m_objects = new Object[0];
	}
	
	public void run() {
		importCertificate();
		if (getResult() != null && getResult().length > 0)
			m_datapool = promptToDatapool();
	}
	
	public void importCertificate() {
		IFile file = getTestEditor().getEditorInput().getFile();
		DigiCertSelectionDialog dlg = new DigiCertSelectionDialog(Display.getCurrent().getActiveShell(),getTestEditor(), file.getProject());
		dlg.setPermittedCertTypes(m_types);
		// When the dialog is cancelled, m_objects is left empty, so no earlier selection is
		// reused.
		m_objects = new Object[0];
		if (dlg.open() == Window.OK){
			m_objects = dlg.getResult();
		LTTest test = getTestEditor().getTest();
		List attachedFiles = test.getResources().getAttachedFiles();
		List certificates = test.getResources().getCertificates();
		// Each picked certificate's attached file goes into the test's attached-files list and the
		// certificate into its certificate list, and listeners hear about each certificate only
		// after both additions.
		for (int p=0;p<m_objects.length;p++){
			DigitalCertificate dc = (DigitalCertificate)(m_objects[p]);
			AttachedFile afile = dc.getAttachedFile();
        	attachedFiles.add(afile);
        	certificates.add(dc);		     
			  if (m_listeners != null) {
		            Object[] listeners = m_listeners.getListeners();
		            for (int i = 0; i < listeners.length; i++) {
		            	DigiCertsViewer.IDigiCertSelectionDialogListener l = (DigiCertsViewer.IDigiCertSelectionDialogListener)listeners[i];
		                l.digitalCertificateAdded(dc);
		            }
			  }
		}
		}
	}
	public final LoadTestEditor getTestEditor() {
		return m_testEditor;
	}
	public final void setTestEditor(LoadTestEditor editor) {
		m_testEditor = editor;
	}

	public Object[] getResult(){
		return m_objects;
	}

	public final boolean isDatapool(){
		return m_datapool;
	}

	public boolean promptToDatapool() {
		// Only an action built for datapool use, with exactly one certificate picked, can answer
		// true; two or more picked certificates always give false.
		if (isDatapool() && getResult() != null && getResult().length == 1) {
			DigitalCertificate cdc = (DigitalCertificate)getResult()[0]; 
			boolean doIt = true;
			// The preference holds "always" or "never" to answer without asking; any other value,
			// such as "prompt", opens the question.
			String s = LoadTestEditorPlugin.getStringProp("auto.dp.digicerts"); //$NON-NLS-1$
			if (s.equals("always"))  //$NON-NLS-1$
				doIt = true;
			else if (s.equals("never"))  //$NON-NLS-1$
				doIt = false;
			else {
				MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion( 
						Display.getCurrent().getActiveShell(),
						getTestEditor().getEditorName(), 
						LoadTestEditorPlugin.getPluginHelper().getString("CDC.Auto.Dp.1",cdc.getName()),  //$NON-NLS-1$
						LoadTestEditorPlugin.getResourceString("CDC.Auto.Dp.2"),  //$NON-NLS-1$
						true, LoadTestEditorPlugin.getInstance().getPreferenceStore(), "auto.dp.digicerts"   //$NON-NLS-1$
								);  
				// The answer is true only for Yes; closing the dialog any other way counts as No.
				doIt = dlg.getReturnCode() == IDialogConstants.YES_ID;
				boolean toggle = dlg.getToggleState();
				// The toggle reads "Ask me again": checked keeps the question, unchecked keeps the answer.
				if (toggle)
					LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("auto.dp.digicerts", "prompt");  //$NON-NLS-1$  //$NON-NLS-2$
				else
					LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("auto.dp.digicerts", doIt ? "always" : "never");  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			}			
			return doIt;
		}	
		return false;
	}
	public void setPermittedTypes(ArrayList<DigitalCertificateType> types) {
		m_types = types;
		
	}
}
