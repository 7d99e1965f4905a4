/*
 * Builds a two-column form with a datastore path combo, a login field and a masked password field,
 * and uses them to set the host wizard page's error message and completion state. Edits to the
 * path or the login run validation again, and validation requires both to be non-empty; the
 * password is never checked. The combo is pre-filled from a registry value read through SWT's
 * internal Win32 bindings. Entered values are copied out as the ProjectPath, UserName and Password
 * properties.
 */
package com.ibm.rational.test.mt.importer.config.mta;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;

import java.io.File;
import java.util.StringTokenizer;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TCHAR;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Configuration page for capturing a datastore path and login credentials.
 */
public class MTAFileConfigPage
{
	/**
	 * Holds the datastore path, which can be typed freely or picked from the entries taken from
	 * the registry.
	 */
	private Combo fileListCombo;
	private Text  userNameText, passwdText;
	/**
	 * Set by setWizardPage and later cast to WizardPage for status updates, so it must be a
	 * WizardPage and must be set before createControl runs.
	 */
	private IWizardPage page;
    private Composite container;

	/**
	 * Constructor.
	 */
	public MTAFileConfigPage() 
    {
	}
	
	/**
	 * Creates the page controls inside the given parent.
	 */
	public void createControl(Composite parent) 
    {
		container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
        // Two columns pair each label with its input, which gives three rows.
        layout.numColumns = 2;
        layout.verticalSpacing = 9;
		Label label = new Label(container, SWT.NULL);
		label.setText(Message.fmt("mta.config.page.datastorepath.label"));     //$NON-NLS-1$
        GridData dataButton = new GridData();
        dataButton.horizontalAlignment = GridData.BEGINNING;
        dataButton.widthHint = 25;

		fileListCombo = new Combo(container, SWT.SINGLE | SWT.BORDER);

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // The hint is the parent's current width divided by 1.8, so a parent 540 pixels wide gives
        // 300, and a parent not yet sized gives 0.
        gd.widthHint = (int) (parent.getSize().x / (float) 1.8);
		fileListCombo.setLayoutData(gd);
		// Any edit to the path runs validation again and updates whether the page is complete.
		fileListCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});
        label = new Label(container, SWT.NULL);
        label.setText(Message.fmt("mta.config.page.login"));
        userNameText = new Text(container, SWT.SINGLE | SWT.BORDER); 
        GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
        userNameText.setLayoutData(gd2);
        userNameText.addModifyListener(new ModifyListener() 
        {
            public void modifyText(ModifyEvent e) 
            {
                dialogChanged();
            }
        });
        label = new Label(container, SWT.NULL);
        label.setText(Message.fmt("mta.config.page.password"));
        // The password field has no modify listener because validation ignores it.
        passwdText = new Text(container, SWT.SINGLE | SWT.BORDER); 
        passwdText.setEchoChar('*');
        GridData gd3 = new GridData(GridData.FILL_HORIZONTAL);
        passwdText.setLayoutData(gd3);
        // Registry entries are added before the first validation, so the page starts out showing
        // the datastore error until a path is entered.
        AddDataStorePaths();
		dialogChanged();
	}

    /**
     * Copies the raw, untrimmed field texts under fixed keys; it needs the controls to exist,
     * otherwise it throws and MTAConfigPage returns null.
     */
    protected void addConfigProperties(IMTAImportSourceConfigSettings pagedata)
    {
        pagedata.setProperty("ProjectPath", fileListCombo.getText());
        pagedata.setProperty("UserName", userNameText.getText());
        pagedata.setProperty("Password", passwdText.getText());
    }
	/**
	 * Sets the wizard page hosting this configuration and its title.
	 */
	protected void setWizardPage(IWizardPage page) 
    {
        this.page = page;
        this.page.setTitle(Message.fmt("mta.config.page.title"));     //$NON-NLS-1$
	}

    protected Control getControl() 
    {
        return container;
    }
	
	private void handleBrowse() 
    {
        WizardPage wpage = (WizardPage) page;
		FileDialog dialog = new FileDialog(wpage.getShell(), SWT.OPEN);
		dialog.setFileName(fileListCombo.getText());
		dialog.open();
		fileListCombo.setText(dialog.getFilterPath() + File.separator + dialog.getFileName()); 
		dialogChanged();
	}
	
	/**
	 * Performs basic validations based on the text fields being set.
	 */
	private void dialogChanged() 
	{
		//Check if filename is entered
		String contents = fileListCombo.getText();
		// Checks run in order and stop at the first failure, so only one error shows at a time; a
		// path made only of spaces counts as entered.
		if (contents.length()==0) 
        {
			updateStatus(Message.fmt("mta.config.page.error.specifydatastore"));     //$NON-NLS-1$
			return;
		}
        contents = userNameText.getText();
        if (contents.length()==0) 
        {
            updateStatus(Message.fmt("mta.config.page.error.nousername"));
            return;
        }
        // Null clears the error and marks the page complete.
        updateStatus(null);
	}
	
	/**
	 * Updates the information to be displayed to the user and sets the completion status of the page
	 */
	private void updateStatus(String message) 
	{
	    WizardPage wpage = (WizardPage) page;
		wpage.setErrorMessage(message);
		// Completion depends only on whether an error message is present.
		wpage.setPageComplete(message == null);
	}
	
    /**
     * Subkey under the users hive whose value lists known datastore paths.
     */
    private final String           REGKEY_PROJECTLIST = ".DEFAULT\\Software\\Rational Software\\Rational Administrator\\ProjectList";
    private final String           REGKEY_DATALIST    = "Data List";
	
    /**
     * Retrieves the DataStore paths from the ProjectList registry key 
     */

    private int HKEY_USERS                            = 0x80000003|0x80000000;
    
    /**
     * Reads the Data List value with two queries: the first passes no buffer to learn the size in
     * bytes, and the second fills a TCHAR buffer of that many characters.
     */
    private void AddDataStorePaths()
    {
        int[] phkResult = new int[1];
        TCHAR lpSubKey = new TCHAR(0, REGKEY_PROJECTLIST , true);
        if( OS.RegOpenKeyEx( HKEY_USERS,  lpSubKey, 0, OS.KEY_READ, phkResult ) == OS.ERROR_SUCCESS )
        {
            TCHAR lpData = null;
            int[] lpcbData = new int[1];
            TCHAR lpValueName = new TCHAR( 0, REGKEY_DATALIST, true );
            if ( OS.RegQueryValueEx( phkResult[0], lpValueName, 0, null, (TCHAR) null, lpcbData ) == OS.ERROR_SUCCESS )
            {
                String datalistpaths = new String();
                // Converts the byte count to characters, so 40 bytes at a TCHAR size of 2 gives
                // 20.
                int elements = lpcbData[0]/TCHAR.sizeof;
                if ( elements != 0 )
                {
                    lpData = new TCHAR( 0, elements );
                    if (OS.RegQueryValueEx( phkResult[0], lpValueName, 0, null, lpData, lpcbData ) == OS.ERROR_SUCCESS )
                    {
                        datalistpaths = new String( lpData.chars );
                        // The value holds paths separated by NUL characters; the tokenizer skips
                        // empty tokens, so trailing terminators add no blank entries.
                        StringTokenizer st = new StringTokenizer(datalistpaths, "\0");
                        String s;
                        while (st.hasMoreTokens())
                        {
                            s =  st.nextToken();
                            fileListCombo.add( s );
                        }
                    }
                }
            }
        }
        // Closes the key only if the open call returned a handle; a failed open leaves the slot at
        // zero.
        if ( phkResult[0] != 0 )
            OS.RegCloseKey( phkResult[0] );
    }
}
