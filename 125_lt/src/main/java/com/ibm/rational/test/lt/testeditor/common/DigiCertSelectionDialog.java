/*
 * Lets the user pick certificates from a certificate store file in the project and unlock them for
 * the test. The inherited resource list is narrowed to files with the PATTERN extension. When
 * exactly one entry is selected in each of its two tables, the store's path goes into m_lastName
 * and its certificate names are loaded asynchronously into m_lstCerts. Each selection change takes
 * a snapshot in m_selectedCerts, and OK is enabled only if no selected name from that store is
 * already in the test. okPressed then prompts for passphrases through the shared
 * PassphraseValidator and caches the phrase and type per store path plus certificate name.
 * getResult relies on that cache, so it only yields certificates after okPressed has filled it.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.extensions.InputDialogEx;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.kernel.io.impl.KCertificateManager;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificateType;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

/**
 * <p>
 * Resource selection dialog for certificate stores. After a store file is
 * selected, the certificates it contains are listed and the user is asked
 * for the passphrase needed to open each selected certificate.
 * </p>
 */
public class DigiCertSelectionDialog extends ResourceListSelectionDialog {

    /**
     * A confirmation dialog that allows the user to enter the 
     * passphrase to unlock a certificate.
     * 
     */
    public class DigCertInputDialog extends InputDialogEx {

        public DigCertInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator) {
            super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
        }

        /*
         * Mask the passphrase as it is typed.
         */
        protected Control createDialogArea(Composite parent) {
            Control ctrl=super.createDialogArea(parent);
            // The text control is fetched after the superclass has built the dialog area, so the
            // echo character applies to the field it created and each typed character shows as
            // '*'.
            getText().setEchoChar('*');
            return ctrl;
        }
    }

    /**
     * Validates a passphrase against the selected certificate and
     * remembers the resulting certificate type.
     *  
     */
    class PassphraseValidator implements IInputValidator {

        /**
         * Name of the certificate inside the store that is being checked; getPassphraseFor sets it
         * before each canOpenCert call.
         */
        String m_certificateName;
        
        /**
         * Result of KCertificateManager.validate, with 0 meaning the certificate could not be
         * opened; canOpenCert resets it first, so an empty or null phrase leaves getType returning
         * null.
         */
        int m_type=0;

        /**
         * Tests for the ability to decrypt the certificate using the 
         * supplied passphrase.
         * 
         * @see org.eclipse.jface.dialogs.IInputValidator#isValid(java.lang.String)
         */
        public String isValid(String phrase) {
            // Follows the IInputValidator convention: null means the phrase is acceptable, and a
            // non-null string is shown as the error.
            return canOpenCert(phrase)?null:LoadTestEditorPlugin.getResourceString("Incorrect.Passphrase"); //$NON-NLS-1$
        }

        public boolean canOpenCert(String phrase) {
        	m_type=0;
            if (phrase == null || phrase.length() == 0) {
                return false;
            }
            // Validates against the store path currently listed in the dialog (m_lastName) and the
            // certificate name set on this validator.
            m_type=KCertificateManager.validate(m_lastName, m_certificateName, phrase);
            if(m_type==0)
            	return false;
			return true;
        }

        // Maps the validation result to a certificate type
		protected final DigitalCertificateType getType()
		{
		    // For example, a validate result of 2 gives ENTRUST_CERTIFICATE; a non-zero value
		    // other than 1 or 2 passes canOpenCert but yields a null type here.
		    switch( m_type )
		    {
		    case 1:
		        return DigitalCertificateType.CLIENT_SIDE_CERTIFICATE;
		    case 2:
		        return DigitalCertificateType.ENTRUST_CERTIFICATE;
		    default:
		        return null;
		    }
		}
		protected final void setType(int type) {m_type = type;}
        protected final void setCertificateName(String certificateName) {m_certificateName = certificateName;}		

    }

    /**
     * Extension including the dot: select compares file extensions against "rcs", and the disabled
     * name filter shows "*" + PATTERN.
     */
    String PATTERN = ".rcs"; //$NON-NLS-1$

    /**
     * First Table child found in the inherited dialog area; the text of its selected item becomes
     * the last segment of the store path.
     */
    Table m_names = null;

    /**
     * Second Table child found; its selected item's text is the folder part of the path, and its
     * data supplies the IFile that is opened.
     */
    Table m_folders = null;

    /**
     * Path of the store whose certificates are listed, built as "/" + folder + "/" + name. It
     * prefixes every cache key and is compared case-insensitively with the paths of certificates
     * already in the test.
     */
    String m_lastName = null;

    private List m_lstCerts;

    LoadTestEditor m_editor;

    /**
     * Snapshot of the certificate list selection, refreshed in updateOKState and reset to null
     * when another store is loaded.
     */
    String[] m_selectedCerts;
    
    /**
     * Passphrase cache keyed by store path concatenated with certificate name, e.g. "/p/a.rcs" +
     * "c1" gives "/p/a.rcsc1". checkAccess fills it and createDigitalCertificate reads it.
     */
    Map<String,String> m_phrases;
    
    Map<String,DigitalCertificateType> m_types;
    
    /**
     * While this is non-null, setMessage shows it in the error colour instead of the normal banner
     * message.
     */
    String m_errorMessage=null;
    private Label m_errorLabel;

    /**
     * Last passphrase accepted in the input dialog; it is tried silently on the next certificate
     * and offered as the dialog's initial value.
     */
    private String m_lastPassphrase=null;

    /**
     * A single validator is shared by every prompt, so checkAccess can read its type right after
     * getPassphraseFor returns.
     */
    PassphraseValidator m_validator;
    
	private ArrayList<DigitalCertificateType> m_permittedTypes = null;
    
    /**
     * Creates a dialog listing the files of the given project.
     * 
     * @param shell
     * @param editor
     * @param project
     */
    public DigiCertSelectionDialog(Shell shell, LoadTestEditor editor, IProject project) {
        // IResource.FILE limits the listed resources to files.
        super(shell, project, IResource.FILE);
        m_editor = editor;
        setTitle(m_editor.getEditorName());
        m_validator=new PassphraseValidator();
        // Created once per dialog, so entries survive switching stores; keys include the store
        // path, so certificates with the same name in different stores do not collide.
        m_phrases=new HashMap<String,String>();
        m_types=new HashMap<String,DigitalCertificateType>();
    }


    /* (non-Javadoc)
     * @see org.eclipse.ui.dialogs.ResourceListSelectionDialog#select(org.eclipse.core.resources.IResource)
     */
    protected boolean select(IResource resource ) {
        // The superclass filter runs first. A file then passes only if its extension matches "rcs"
        // ignoring case, so "Keys.RCS" is accepted while "keys.p12" and files without an extension
        // are rejected; resources that are not files pass through.
        if( !super.select(resource) )
            return false;
        if( resource instanceof IFile ) {
            IFile file=(IFile)resource;
            String fext=file.getFileExtension();
            if(fext!=null && fext.equalsIgnoreCase(PATTERN.substring(1)))
                return true;
            return false;
        }
        return true;
    }

    /**
     * Returns the dialog's contents.
     * 
     * @param parent
     *            the parent Composite
     */
    protected Control createContents(Composite parent) {
    	Control c=super.createContents(parent);
    	LT_HelpListener.addHelpListener(c, "Add_DigiCert", true); //$NON-NLS-1$
    	return c;
    }
    /**
     * Creates the standard buttons, with the OK button relabelled
     * and initially disabled.
     * 
     * @param parent
     *            the parent composite to contain the button bar
     */
    protected void createButtonsForButtonBar(Composite parent) {
    	super.createButtonsForButtonBar(parent);
    	// OK starts disabled and only updateOKState enables it, after a valid certificate
    	// selection.
    	getButton(IDialogConstants.OK_ID).setEnabled(false);
    	getButton(IDialogConstants.OK_ID).setText(LoadTestEditorPlugin.getResourceString("Dlg.Button.Select")); //$NON-NLS-1$
    }

    /**
     * Overridden allow us to place the error message in the dialog banner
     */
    protected Label createMessageArea(Composite composite)
    {
        // Create composite.
        Composite parent=new Composite(composite,SWT.BORDER);

		GridLayout layout=new GridLayout();
		layout.marginHeight=convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth=convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing=convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing=convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		parent.setLayout(layout);
		// The banner spans every column of the surrounding grid so it stretches across the dialog.
		parent.setLayoutData(GridDataUtil.createHorizontalFill(((GridLayout)composite.getLayout()).numColumns));
        parent.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        
        LoadTestWidgetFactory.setCtrlWidth(parent, 20,4);

        // Build the message label
        m_errorLabel = new Label(parent, SWT.WRAP);
        m_errorLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        m_errorLabel.setLayoutData(GridDataUtil.createFill());
        m_errorLabel.setFont(JFaceResources.getBannerFont());
        // setMessage writes into m_errorLabel, so the label must exist first;
        // setErrorMessage(null) then applies the normal banner style.
        setMessage(LoadTestEditorPlugin.getResourceString("CDC.Msg")); //$NON-NLS-1$
        setErrorMessage(null);
        return m_errorLabel;
    }

    
    /**
     * Sets the message for this dialog. The message will now be displayed in
     * the message area.
     *
     * @param message the message, or <code>null</code> to clear
     *  the message
     */
    public void setMessage(String message) {
    	super.setMessage(message);
        // An error takes precedence over the message. Clearing it restores the banner font, the
        // default colour and the stored message.
        if (m_errorMessage!=null) {
            m_errorLabel.setFont(JFaceResources.getDialogFont());
            m_errorLabel.setForeground(JFaceColors.getErrorText(m_errorLabel.getDisplay()));
            m_errorLabel.setText(m_errorMessage);
            
        } else {
			m_errorLabel.setFont(JFaceResources.getBannerFont());
			m_errorLabel.setForeground(null);
            m_errorLabel.setText(getMessage());
        }
    }

    private void setErrorMessage(String msg)
    {
        m_errorMessage=msg;
        // Re-renders through setMessage with the current message, so the label switches between
        // the error and normal views.
        setMessage(getMessage());
    }
	
	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		// Create the message area and banner
	    createMessageArea(parent);
	    
	    
		// Create composite to contain the high level field
		Composite container=new Composite(parent,SWT.NONE);
		// Two columns: the inherited file chooser on the left and the certificate list on the
		// right.
		GridLayout layout=new GridLayout(2,false);
		layout.marginWidth=0;
		layout.marginHeight=0;
		container.setLayout(layout);
		container.setLayoutData(GridDataUtil.createFill());

        Composite standard = new Composite(container,SWT.NONE);
        standard.setLayoutData(GridDataUtil.createFill());
        layout=new GridLayout();
        layout.marginWidth=0;
        layout.marginHeight=0;
        standard.setLayout(layout);

        // The superclass builds its filter text and tables inside 'standard', and its children are
        // scanned below.
        Composite da=(Composite)super.createDialogArea(standard);
        
        /*
         * Fix the name filter to the certificate store pattern.
         */
        Control[] ctrl=da.getChildren();
        // The first Text child is the name filter; it is forced to "*.rcs" and disabled, so the
        // pattern cannot be changed.
        for (int i = 0; i < ctrl.length; i++) {
            if (ctrl[i] instanceof Text) {
                Text text=(Text)ctrl[i];
                text.setText("*"+PATTERN); //$NON-NLS-1$
                text.setEnabled(false);
                break;
            }
        }

        // Tables are assigned in the order found: the first becomes m_names, the second m_folders,
        // and any further tables are ignored.
        for (int i = 0; i < ctrl.length; i++) {
            if (ctrl[i] instanceof Table) {
                Table table=(Table)ctrl[i];
                if(m_names==null)
                	m_names=table;
                else if(m_folders==null)
                	m_folders=table;
           }
        }
        // Default and normal selection react the same way: re-derive the store path, then
        // recompute the OK state.
        SelectionListener listener=new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
	            updateOKState(updateCertificateDetails());
            }
            public void widgetSelected(SelectionEvent e) {
	            updateOKState(updateCertificateDetails());
        }
        };
        
        Composite certificates=new Composite(container,SWT.NONE);
        certificates.setLayoutData(GridDataUtil.createFill());
        layout=new GridLayout();
        layout.marginHeight=convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth=convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing=convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing=convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        certificates.setLayout(layout);
        createCertificatesList(certificates);

		applyDialogFont(container);
		m_names.addSelectionListener(listener);
	    m_folders.addSelectionListener(listener);
        LT_HelpListener.addHelpListener(parent, "Add__Digi_Cert", true);		 //$NON-NLS-1$
		return container;
	}


	/**
	 * Returns false unless exactly one item is selected in each table. With folder "proj/certs"
	 * and name "a.rcs" the path is "/proj/certs/a.rcs". The store is reloaded only when this path
	 * differs from m_lastName, so repeated events on the same store keep the list as it is.
	 */
	protected boolean updateCertificateDetails()
	{
		if (m_names==null||m_names.isDisposed()||m_names.getSelectionCount()!=1) {
			return false;
		}
		if (m_folders==null||m_folders.isDisposed()||m_folders.getSelectionCount()!=1) {
			return false;
		}
		String fileName="/" //$NON-NLS-1$
			+m_folders.getSelection()[0].getText()
			+"/"+m_names.getSelection()[0].getText(); //$NON-NLS-1$
        if(!fileName.equals(m_lastName)) {
          return populateCertsNames(fileName);
        }
        return true;
	}

    
    private boolean populateCertsNames(final String fileName)
    {
        // The refresh is deferred to the display's event queue and true is returned at once; when
        // the runnable later runs, it disables OK again until a certificate is chosen.
        m_names.getDisplay().asyncExec(new Runnable() {
			public void run() {
		        // Set first, so the validator and cache keys refer to the new store.
		        m_lastName=fileName;
		        m_lstCerts.removeAll();
		        m_lstCerts.setEnabled(false);
		        setErrorMessage(null);
		        updateOKState(false);

				Object object=m_folders.getSelection()[0].getData();
				if(object instanceof IFile) {
					IFile file=(IFile)object;
					// The raw location gives the file system path that KCertificateManager.list
					// reads.
					String location=file.getRawLocation().toOSString();
					try {
						String[] names=KCertificateManager.list(location);
			            for (int i = 0; i < names.length; i++) {
			                m_lstCerts.add(names[i]);
			            }
			            m_lstCerts.setEnabled(true);
					} catch (Exception e) {
			            // Any listing failure is shown in the banner, and the list stays empty and
			            // disabled.
			            setErrorMessage( e.getLocalizedMessage());
					}
				}
				// Old certificate names do not belong to the new store, so the snapshot is
				// cleared.
				m_selectedCerts=null;
				updateOKState(false);
			}
		});
        return true;
    }
    private void createCertificatesList(Composite certificates) {
        Label label;
        
        // Spacer
        new Label(certificates, SWT.NONE);

        label=new Label(certificates, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getResourceString("Avl.Certs")); //$NON-NLS-1$
		
		// No SWT.MULTI style, so SWT gives single selection and m_selectedCerts holds at most one
		// name.
		m_lstCerts=new List(certificates,SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL);
		m_lstCerts.setLayoutData(GridDataUtil.createFill());
		// Both events request an enabled OK; updateOKState turns it off again if checkValidity
		// fails.
		m_lstCerts.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// User double-clicked
	            updateOKState(true);
			}
			public void widgetSelected(SelectionEvent e) {
	            updateOKState(true);
			}
	    	});

        m_lstCerts.addMouseListener(new MouseAdapter() {

	        // Double-click goes through okPressed with all its checks, so a duplicate certificate
	        // or a cancelled prompt keeps the dialog open.
	        public void mouseDoubleClick(MouseEvent e) {
	        	/*
		         * Double-click commits the selected certificate.
	             */
	            okPressed();
	        }
		});
		
		// Stays disabled until a store has been listed successfully.
		m_lstCerts.setEnabled(false);
        
    }
   
    /**
     * Closes the dialog only when certificates are selected and
     * a valid passphrase is known for each of them.
     */
    protected void okPressed() {
        // The order is selection, then duplicates against the test, then passphrases, so the user
        // is only prompted for certificates that may be added.
        if( m_selectedCerts==null||m_selectedCerts.length==0 ) {
            return;
        }
        if( !checkValidity() ) {
            return;
        }
        if( !checkAccess() ) {
            return;
        }
        super.okPressed();

    }


    private boolean checkAccess()  {
        // A cached phrase is reused. Otherwise the user is prompted, and cancelling aborts OK
        // while keeping entries cached earlier.
        for(int i=0;i<m_selectedCerts.length;i++) {
            String key=m_lastName+m_selectedCerts[i];
            String passPhrase=m_phrases.get(key);
        	if(passPhrase==null)
        	{
        	    passPhrase=getPassphraseFor(m_lastName,m_selectedCerts[i]); 
            	if(passPhrase==null)
            	    return false;
            	m_phrases.put(key,passPhrase);
            	// The type comes from the shared validator, whose m_type holds the outcome of its
            	// most recent canOpenCert call.
            	m_types.put(key,m_validator.getType());
        	}

        }

        return true;
    }

    /** 
     * Returns a new digital certificate for each selected certificate
     * whose passphrase is known.
     * 
     * @see org.eclipse.ui.dialogs.SelectionDialog#getResult()
     */
    public Object[] getResult() {

        // Certificates with no cached phrase are skipped, so the result can be shorter than the
        // selection.
        ArrayList result=new ArrayList();
        for (int i = 0; i < m_selectedCerts.length; i++) {
            DigitalCertificate dc=createDigitalCertificate(m_selectedCerts[i]);
            if(dc!=null)
                result.add(dc);
        }
        return result.toArray();
    }


    /**
     * Builds the model object: an AttachedFile with path m_lastName, plus the name, cached phrase
     * and cached type. Any exception is printed and null is returned, which getResult drops.
     */
    private DigitalCertificate createDigitalCertificate(String certificateName)
    {
        try {
        	String key=m_lastName+certificateName;
        	String passPhrase=m_phrases.get(key);
        	if(passPhrase==null)
        	    return null;
                AttachedFile file = LttestFactory.eINSTANCE.createAttachedFile();
                file.setPath(m_lastName);
                DigitalCertificate dc = CommonFactory.eINSTANCE.createDigitalCertificate();
                dc.setAttachedFile(file);
                dc.setName( certificateName );
                dc.setPassPhrase( passPhrase );
                dc.setCertificateType(m_types.get(key));
                return dc;
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
        
    }


    /**
     * Tries the last accepted phrase first, so two certificates in one store sharing a phrase
     * cause only one prompt; a null m_lastPassphrase fails canOpenCert and opens the dialog.
     */
    private String getPassphraseFor(String fileName, String certificateName) {

        m_validator.setCertificateName(certificateName);

        if(m_validator.canOpenCert(m_lastPassphrase))
            return m_lastPassphrase;
        
        
        DigCertInputDialog dlg=new DigCertInputDialog(getShell(),
                LoadTestEditorPlugin.getResourceString("Passphrase.Title"), //$NON-NLS-1$
                LoadTestEditorPlugin.getPluginHelper().getString("Passphrase.Msg", certificateName), //$NON-NLS-1$
                m_lastPassphrase,
                m_validator
             );
        // Only OK stores the entered value as the new last passphrase; any other return code
        // yields null.
        if( dlg.open() == IDialogConstants.OK_ID) {
            m_lastPassphrase=dlg.getValue();
            return m_lastPassphrase;
         }
        return null;
    }


    /**
     * Enables the OK button only for a valid certificate selection.
     *
     * @see com.ibm.rational.common.test.editor.framework.IStatusDialog#updateOKState(boolean)
     */
    protected void updateOKState(boolean state) {
    	
		boolean isValid;

        // Refreshed on every call, so checkValidity and okPressed see the current list selection.
        m_selectedCerts=m_lstCerts.getSelection();
    	isValid=checkValidity();
    	/*
    	 * An invalid selection refreshes the certificate list and
    	 * keeps OK disabled.
    	 */ 
    	if(state&&!isValid) {
    	    // When an enabled state is requested but the selection is invalid, the store details
    	    // are re-derived and OK is forced off.
    	    updateCertificateDetails();
    	    state=false;
        }
	    super.updateOKState(state);
        /*
         * Make sure the OK button stays disabled when the state is false.
         */
        Button okButton=getButton(IDialogConstants.OK_ID);
        // Disables OK explicitly after the superclass update whenever the requested state is
        // false.
        if( !state && okButton.isEnabled() )
            okButton.setEnabled(false);
    }

    /**
     * It's valid if a certificate is selected and none of the selected
     * certificates from this file is already in the test.
     * @return
     */
    private boolean checkValidity() {

        // No selected certificate means invalid.
        if(m_lstCerts.getSelectionCount()==0)
            return false;
        
    	String[] selectedCerts=m_selectedCerts;
        LTTest test=m_editor.getTest();
        // Invalid when any test certificate whose attached path equals m_lastName ignoring case
        // has a selected name. For example, "/p/a.rcs" with "c1" in the test blocks selecting "c1"
        // from "/P/A.rcs".
        java.util.List list=test.getResources().getCertificates();
        for (int i = 0; i < list.size(); i++) {
        	DigitalCertificate cert=(DigitalCertificate)list.get( i );
        	String path=cert.getAttachedFile().getPath();
        	if(path.equalsIgnoreCase(m_lastName)) {
        	    for( int j=0;j<selectedCerts.length;j++) {
		        	if(cert.getName().equals(selectedCerts[j]))
		        		return false;
        	    }
        	}
		}
    	return true;
    }
	public void setPermittedCertTypes(ArrayList<DigitalCertificateType>permittedTypes)
	{
		m_permittedTypes=permittedTypes;
	}
}
