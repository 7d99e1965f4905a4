package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.BrowserIconImageProvider;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingComponentImageProvider;

import java.io.File;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Component of a preference page corresponding to a browser application location selection
 *
 */
public class BrowserPathSelector
{
	// ***************************************
	// Properties
	private final PreferencePage preferencePage;
	private final Browser browser;
	private final String pathKey; // Key to which is associated the location which may be manually configured
	private final String overrideKey; // Key indicating whether to override selected or automatic location
	
    /**
     * True when the location in effect is considered valid. It decides which icon is shown.
     */
    private boolean imageMode;
    /**
     * Compared with imageMode so the icon is reloaded only when validity changes.
     */
    private boolean previousImageMode;

    // ***************************************
	// Fields in Error
	private String errorMessage;
	
	// ***************************************
	// Controls
	private Button checkButton;
	private Text textPath;
	private Button browseButton;
	private CLabel label;
	private IRecordingComponentImageProvider imageProvider;
	
	// ***************************************
	// State
	private String manualString;
	/**
	 * When true, manualString is the location in effect and the text field is editable. When
	 * false, the automatically detected location is shown read-only.
	 */
	private boolean overrideMode;

	// ***************************************
	/**
	 * Constructor of the preference page browser location component
	 * @param preferencePage
	 * @param browser
	 * @param pathKey
	 * @param overrideKey
	 */
	public BrowserPathSelector(PreferencePage preferencePage,
							   Browser browser,
							   String pathKey,
							   String overrideKey)
	{
		// Records all fields
	    this.preferencePage = preferencePage;
		this.browser = browser;
		this.pathKey = pathKey;
		this.overrideKey = overrideKey;

		// An empty string means no error.
		errorMessage = "";
			
		// Initial state
		overrideMode = this.preferencePage.getPreferenceStore().getBoolean(overrideKey);
		manualString = this.preferencePage.getPreferenceStore().getString(pathKey);
		// May be null. Every image method checks for this before use.
		this.imageProvider = RecorderUi.getClientImageProvider(browser.getClientId());
			
		// Computed before any control exists, so the icon is not refreshed here. In override mode
		// this already probes the file system and sets errorMessage.
		this.imageMode = this.computeImageMode();
		this.previousImageMode = this.imageMode;
	}

	// ***************************************
	/**
	 * Request to create the component
	 * @param parent : the parent composite
	 */
    public Control createContents(final Composite parent)
    {
    	// Creates a composite with a vertical layout
    	Composite c = new Composite(parent, SWT.NONE);

    	GridLayout layout = new GridLayout();
    	layout.marginWidth = 0;
    	layout.marginHeight = 0;
    	c.setLayout(layout);

    	label = new CLabel(c, SWT.WRAP);
    	label.setText(browser.getUserStringWithMnemonics()); 	
    	// Needs label to be created first, because refreshBrowserImage calls label.setImage.
    	this.refreshBrowserImage();
    	
    	GridData gd1 = new GridData(SWT.BEGINNING, SWT.CENTER, true, true);
    	label.setLayoutData(gd1);
    	
    	Composite cp = this.createBrowserLocationZone(c);

    	GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, true, true);
    	cp.setLayoutData(gd2);
    	
    	return c;    	
    }
    
    /**
     * Creates the zone corresponding to the key used to select the application location
     * Creates a composite with a horizontal layout with 3 columns:
     *    - a checkbox
     *    - a text zone to enter a location and modify it
     *    - a button to generate a file selection dialog 
     * @param c : the parent composite
     * @return the created composite
     */
    private Composite createBrowserLocationZone(final Composite c)
    {
    	// Composite with a horizontal layout
    	final Composite parent = new Composite(c, SWT.NONE);
    	
    	GridLayout layout = new GridLayout(3, false);
    	layout.marginWidth = 0;
    	layout.marginHeight = 0;
    	parent.setLayout(layout);
    	
    	// First column, check box
    	checkButton = new Button(parent, SWT.CHECK);
    	checkButton.setSelection(overrideMode);

    	GridData gd1 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
    	checkButton.setLayoutData(gd1); 		

    	// Second column, text
    	textPath = new Text(parent, SWT.BORDER);
    	// The text field and the browse button are enabled only in override mode.
    	textPath.setEnabled(checkButton.getSelection());
    	GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, true, true);
    	textPath.setLayoutData(gd2);
    	
   		// Copy current location
   		textPath.setText(
   				checkButton.getSelection()? 
	   				manualString: 
	   				this.getAutomaticLocation()
    	);
    	// Text is copied into manualString only in override mode. In automatic mode the field
    	// shows the detected location, which must not overwrite the manual path.
    	textPath.addModifyListener(new ModifyListener() {
    		public void modifyText(ModifyEvent event) {
    			if (checkButton.getSelection()) {
    				manualString = textPath.getText();
    				preferencePage.setValid(BrowserPathSelector.this.isValid());
    			}
    		}
    	});

    	// Third column, button
    	final Button browseButton;
    	browseButton = new Button(parent, SWT.PUSH);
    	this.browseButton = browseButton;
    	browseButton.setText(PreferencesMessages.BROWSERS_LOCATION_BROWSE_BUTTON);
    	browseButton.setEnabled(checkButton.getSelection());   	
    	GridData gd3 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
    	browseButton.setLayoutData(gd3);
    	browseButton.addSelectionListener(new SelectionAdapter() {
    		@Override
			public void widgetSelected(SelectionEvent e)
    		{
    			// Open file dialog
    			FileDialog fileDialog = new FileDialog(parent.getShell(), SWT.OPEN);
    			fileDialog.setText(PreferencesMessages.BROWSERS_LOCATION_BROWSE_DIALOG_TITLE);
    			String res = fileDialog.open();
   				// A cancelled dialog returns null and leaves the text unchanged. setText fires the
   				// modify listener, which updates manualString.
   				textPath.setText((res != null)? res : textPath.getText());
   				preferencePage.setValid(BrowserPathSelector.this.isValid());
    		}
    	});
    	
    	// Listener called for the checkbox
    	// It will enable / disable the text zone and the browse button
    	checkButton.addSelectionListener(new SelectionAdapter() {
    		@Override
			public void widgetSelected(SelectionEvent e)
    		{
   				// overrideMode is updated first so that setText, isValid and detectTransition all
   				// see the new mode.
   				overrideMode = checkButton.getSelection();
   				textPath.setEnabled(overrideMode);
	    		browseButton.setEnabled(overrideMode);
	    		// Switching back to override mode restores the manual path kept from before,
	    		// because the modify listener ignores automatic-mode text.
	    		textPath.setText(overrideMode? manualString: getAutomaticLocation());
	    		preferencePage.setValid(BrowserPathSelector.this.isValid());
		    }
    	});
    	
    	return parent;
    }

    private String getAutomaticLocation() {
    	// Client ids are matched by literal string. Any other id yields null.
    	if (this.browser.getClientId().equals("com.ibm.rational.test.lt.recorder.http.common.ui.ie")) {
    		return this.NonNull(BrowserApplicationPath.getIEApplicationPathNoPref());
    	} else if (this.browser.getClientId().equals("com.ibm.rational.test.lt.recorder.http.common.ui.edge")) {
            return this.NonNull(BrowserApplicationPath.getEdgeApplicationPathNoPref());    		
    	} else if (this.browser.getClientId().equals("com.ibm.rational.test.lt.recorder.http.common.ui.firefox")) {
    		return this.NonNull(BrowserApplicationPath.getFirefoxApplicationPathNoPref());
    	} else if (this.browser.getClientId().equals("com.ibm.rational.test.lt.recorder.http.common.ui.chrome")) {
    		return this.NonNull(BrowserApplicationPath.getChromeApplicationPathNoPref());
    	} else if (this.browser.getClientId().equals("com.ibm.rational.test.lt.recorder.http.common.ui.safari")) {
    		return this.NonNull(BrowserApplicationPath.getSafariApplicationPathNoPref());
    	} else if (this.browser.getClientId().equals("com.ibm.rational.test.lt.recorder.http.common.ui.opera")) {
    		return this.NonNull(BrowserApplicationPath.getOperaApplicationPathNoPref());
    	}
    	return null;
    }
    
    /**
     * Replaces a null path with a "not installed" message. The known browsers therefore never
     * yield null, and the message itself is shown in the text field.
     */
    private String NonNull(final String s) {
    	return ((s == null)? 
    			NLS.bind(PreferencesMessages.BROWSERS_LOCATION_IS_NOT_INSTALLED, browser.getUserString()):
    			s);
    }
    
    // ***************************************
    /**
     * Called when OK in the preferences is pressed
     */
    public void performOk()
	{
    	// manualString is saved even when override is off, so a typed path survives the next
    	// session.
    	preferencePage.getPreferenceStore().setValue(overrideKey, overrideMode);
    	preferencePage.getPreferenceStore().setValue(pathKey, manualString);
	}
    
    // ***************************************
    /**
     * Called when Restore Defaults in the preferences is pressed
     */
    public void performDefaults()
	{
    	overrideMode = preferencePage.getPreferenceStore().getDefaultBoolean(overrideKey);
    	manualString = preferencePage.getPreferenceStore().getDefaultString(pathKey);
    	// A programmatic setSelection does not fire the checkbox listener, so the text and
    	// enablement are updated by hand below.
    	checkButton.setSelection(overrideMode);
		if (overrideMode) {
			textPath.setText(manualString);
		} else {
		   	textPath.setText(this.getAutomaticLocation());
		}
		textPath.setEnabled(overrideMode);	
		browseButton.setEnabled(overrideMode);
		// The result is discarded. The call is made only to refresh errorMessage and the icon.
		this.isValid();
	}

    // ***************************************
    /**
     * Called when Cancel in the preferences is pressed
     */
    public void performCancel()
	{
    	// Reverts to the stored values, discarding edits that performOk did not save.
    	overrideMode = preferencePage.getPreferenceStore().getBoolean(overrideKey);
    	manualString = preferencePage.getPreferenceStore().getString(pathKey);
    	checkButton.setSelection(overrideMode);
		if (overrideMode) {
			textPath.setText(manualString);
		} else {
		   	textPath.setText(this.getAutomaticLocation());
		}
		textPath.setEnabled(overrideMode);	
		this.isValid();
	}
    
	// ***************************************
    /**
     * Indicates whether the page configuration is correct
     * @return true if the location is valid or not in error
     */
    public boolean isValid()
	{
		// finally makes sure the icon transition check runs on both branches.
		try {
	       	if (overrideMode) {
        		return this.isManualStringValid();
	    	} else {
	    		errorMessage = "";
	    		return true;
	    	}
		} finally {
			this.detectTransition();
		}
	}
    
    /**
     * Indicates if the location is currently valid
     * @return true of valid, false else and updates the error message
     */
    private boolean isManualStringValid() {
    	// An empty path, as with the default, never exists and so reports the "does not exist"
    	// error.
    	final File f = new File(manualString);
		if (!f.exists()) {
			errorMessage = NLS.bind(PreferencesMessages.BROWSERS_LOCATION_DOES_NOT_EXIST, browser.getUserString());
			return false;
		} else 
		if (f.isDirectory()) {
			errorMessage = NLS.bind(PreferencesMessages.BROWSERS_LOCATION_IS_A_DIRECTORY, browser.getUserString());
			return false;
		} else 
		if (!f.canExecute()) {
			errorMessage = NLS.bind(PreferencesMessages.BROWSERS_LOCATION_IS_NOT_EXECUTABLE, browser.getUserString());
			return false;
		} else {
			errorMessage = "";
			return true;
		}
    }
    
    // ***************************************
    private void detectTransition()
    {
       	this.imageMode = this.computeImageMode();
       	if (this.previousImageMode != this.imageMode) {
       		this.refreshBrowserImage();
       	}
       	this.previousImageMode = this.imageMode;
    }
    
    /**
     * In override mode this also rewrites errorMessage as a side effect. In automatic mode it is
     * false only for unknown client ids, since NonNull never returns null.
     */
    private boolean computeImageMode()
    {
    	// State indicating if the browser location is correct (true) or not (false)
    	if (this.overrideMode) {
    		if (this.isManualStringValid()) {
    			return true;
    		} else
    			return false;
    	} else {
    		if (getAutomaticLocation() == null) {
    			return false;
    		} else
    			return true;
    	}   	
    }
    
    // ***************************************
    private void refreshBrowserImage()
    {
    	if (this.imageProvider != null) {
    		// The icon comes from the location in effect. In automatic mode for a missing browser,
    		// that is the "not installed" message string.
    		this.reloadImage(this.overrideMode? this.manualString: this.getAutomaticLocation());
        	label.setImage(this.getImage());
    	}
    }

    public String getErrorMessage()
    {
    	return this.errorMessage;
    }
    
    /**
     * Updates the icon
     */
    private void reloadImage(final String path)
    {
    	// The cast requires the provider to be a BrowserIconImageProvider.
    	if (this.imageProvider != null) {
	    	((BrowserIconImageProvider)this.imageProvider).reloadImage(browser.getClientId(), path);
    	}
    }

    /**
     * @return the actual image
     */
    private Image getImage()
    {
    	if (this.imageProvider != null) {
    		final Image i = this.imageProvider.getImage(browser.getClientId());
    		// Falls back to the default client icon when the provider has no image.
    		return ((i == null)? RecorderUi.getDefaultClientIcon(): i);
    	} else
    		return RecorderUi.getDefaultClientIcon();
    }
}
