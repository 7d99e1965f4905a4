/*
 * Supplies the four Citrix recording wizard pages and, on finish, gathers their values into a map
 * that then serves as the recorder's options. getWizardPages must run first because it records the
 * wizard. doFinish pulls each key through the wizard, adds fixed entries and hands this object to
 * the CitrixRecorder singleton. When the ICA file lies outside the workspace, doFinish also copies
 * it into the test's project. The option getters then read the same map, parsing numbers and
 * booleans from its strings, so they reflect the values as of the last finish.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.wizards;

import com.ibm.rational.test.lt.recorder.citrix.recorder.CitrixRecorder;
import com.ibm.rational.test.lt.recorder.citrix.recorder.ICitrixRecorderOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder.RecordMode;
import com.ibm.rational.test.lt.ui.citrix.recorder.dialogs.RecorderControl;
import com.ibm.rational.test.lt.ui.citrix.recorder.pages.RecordFileSelectionPage;
import com.ibm.rational.test.lt.ui.citrix.recorder.pages.RecorderPreferencesPage;
import com.ibm.rational.test.lt.ui.citrix.recorder.pages.RecorderPrivacyWarningPage;
import com.ibm.rational.test.lt.ui.citrix.recorder.pages.RecorderWizardPage;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.tptp.test.internal.recorder.ui.wizards.NewRecordingWizardPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

public class CitrixRecorderPageProvider implements IRecorderPageProvider, ICitrixRecorderOptions {

    private Recorder recorder = null;
    private IGenericRecorderWizard wizard = null;
    /**
     * Filled by doFinish, using the same key strings the pages answer in getRecorderData. Values
     * are whatever the wizard returned, including null.
     */
    protected HashMap dataMap = new HashMap();
    
    /**
     * Order matters: doFinish compares the current page against index 0, and the wizard queries
     * the pages in this order.
     */
    IGenericRecorderPage[] recPages = new IGenericRecorderPage[4];
    
    // contains the path of the test path generated in case of recording using WebInterface
	private WebInterfaceInfo	webInterfaceInfo;
	
    public static final String CITRIX_RECORDER_ID = "Citrix Recorder"; //$NON-NLS-1$

    public IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard theWizard) {
        // Kept for doFinish, putInMap and isNewRecording, which all dereference it.
        wizard = theWizard;
	
        //page configuration
        recPages[0] = new RecordFileSelectionPage(wizard);
        recPages[1] = new RecorderWizardPage();
        recPages[2] = new RecorderPreferencesPage();
        recPages[3] = new RecorderPrivacyWarningPage();
        //page configuration
        
        //set the wizard for each page
        for (int i = 0; i<recPages.length; i++)
        {
        	// Every page gets the same wizard, so their own lookups resolve through it.
        	recPages[i].setWizard(wizard);
        }    
        
        // Each call builds a new set of pages, replacing those from any earlier call.
        return recPages;
    }

	//IGenericRecorderWizard : Cancel Button clicked
    public boolean doCancel() {
		// Nothing here needs cleanup, so cancelling is always allowed.
		return true;
    }

	//IGenericRecorderWizard : Finish Button clicked
    public boolean doFinish() {
       	// Do nothing if we are on the first page (file selection) and a recording already exist in the file name
		if(wizard.getContainer().getCurrentPage()== recPages[0]
		&& RecordFileSelectionPage.recordFileExists((RecordFileSelectionPage)recPages[0]))
       		return false;
		
		// -- Page 0 : Record file selection
		// Get all data out of Pane
	    putInMap("keyWizardPath");
	    putInMap("keyTestgenPath");
		putInMap("ICA File");
		// -- Page 1 : Connection infos
	    putInMap("Server Address");
	    putInMap("Initial Program");
	    putInMap("Published Application");
	    putInMap("User Name");
	    putInMap("Password");
	    putInMap("Domain");
	    putInMap("Last WebInterface");
	    putInMap("Last Farm Address");
	    putInMap("Last Farm Port");
	    putInMap("Last Farm Protocol");
	    putInMap("Session Description");
		// -- Page 2: Preferences
		putInMap("Horizontal Resolution");
		putInMap("Vertical Resolution");
		putInMap("Color Depth");
		putInMap("Data Compression");
		putInMap("Queue Mouse Movements");
		putInMap("Session Reliability");
		putInMap("Encryption Level");
		putInMap("Other Options");
		
		// Fixed entries that no page supplies; the testgen id comes from the UI plugin's
		// preferences.
		dataMap.put("keyAppAdapter", "-1");
		dataMap.put("keyTestgenID", UiPlugin.getPreference("GenRec_TestgenID"));
		
		// Cleared so that the next getWebInterfaceInfo call rebuilds it from the "Last
		// WebInterface" value just stored.
		webInterfaceInfo = null;

		// Resolves the recorder by this provider's id only if none was set or resolved earlier.
		if (recorder == null) setRecorder(getRecorderID());
		CitrixRecorder citrixRecorder = CitrixRecorder.getInstance();
		
		// Set options for the recorder
		citrixRecorder.setOptions(this);
		
		// create the icaFile
		String ica = wizard.getRecorderData("ICA File");
		// With no ICA file chosen, the map keeps the null that putInMap already stored.
		if (ica != null) {
			// search if icaFile already exists
			IFile icaFile = ResourcesPlugin.getWorkspace()
					.getRoot().getFileForLocation(new Path(ica));
			
			// getFileForLocation returns null when the path is not inside the workspace, and that
			// is the case that needs a copy.
			if (icaFile == null) {
				// copy icaFile into the project
				File srcFile = new File(ica);
				
				// The project is the first segment of the test path; for example, "Proj/tests/t1"
				// yields "Proj". The copy keeps the source file's name.
				Path p = new Path(getTestPath());
				IProject project = ResourcesPlugin.getWorkspace().getRoot()
						.getProject(p.uptoSegment(1).toOSString());
		
				icaFile = project.getFile(new Path(srcFile.getName()));
				
				try {
					// An existing project file with the same name is force-deleted before being
					// recreated. On failure the error is printed and the wizard does not finish.
					icaFile.delete(true, null);
					icaFile.create(new FileInputStream(srcFile), true, null);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			
			// Replaces the wizard's path with the workspace file's location in portable form, so
			// getIcaFile returns the project copy.
			dataMap.put("ICA File", icaFile.getLocation().toPortableString());
		}
		
		new RecorderControl();

		return true;
    }
	public Object getObjectValue(String key) {
		return dataMap.get(key);
	}
    private void putInMap(String key)
    {
    	// The wizard asks its pages in order and returns the first non-null answer, or null if
    	// none has one.
    	dataMap.put(key, wizard.getRecorderData(key));
    }
    
    public String getValue(String key)
    {
    	Object obj = dataMap.get(key);

    	// Missing keys and non-string entries both give null, so callers such as the numeric
    	// getters receive null for either case.
    	if (obj instanceof String)
    	{
    		return (String)obj;
    	}

    	return null;
    }
    
	public Recorder getRecorder() {
		// Resolved lazily on the first call; later calls reuse it until setRecorder replaces it.
		if (recorder == null) recorder = RecorderFactory.getInstance().getRecorderWithID(getRecorderID());
		return recorder;
    }
    
    public String getRecorderID() {
    	return "com.ibm.rational.test.lt.ui.citrix.citrixRecorder"; //$NON-NLS-1$
    }
    
    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }
    
    public void setRecorder(String id) {
        this.recorder = RecorderFactory.getInstance().getRecorderWithID(id);
    }
	
	public String getAddress() {
		return getValue("Server Address");
	}
	public String getInitialProgram()
	{
		String prog = getValue("Initial Program");
		
		return prog;
	}
	
	public String getApplicationName()
	{
		String app = getValue("Published Application");
		
		return app;
	}
	
	public String getIcaFile() {
		return getValue("ICA File");
	}
	public String getSessionDescription() {
		return getValue("Session Description");
	}
	
	public int getHRes() {
		// Integer.parseInt throws NumberFormatException when the entry is missing or not numeric.
		// The same holds for getVRes and getColorDepth.
		return Integer.parseInt(getValue("Horizontal Resolution"));
	}
	public int getVRes() {
		return Integer.parseInt(getValue("Vertical Resolution"));
	}
	public int getColorDepth() {
		return Integer.parseInt(getValue("Color Depth"));
	}
	public boolean getCompression() {
		// Boolean.parseBoolean maps null, and any text other than "true" in any letter case, to
		// false.
		return Boolean.parseBoolean(getValue("Data Compression"));
	}
	public boolean getQueue() {
		return Boolean.parseBoolean(getValue("Queue Mouse Movements"));
	}
	public boolean getSessionRel() {
		return Boolean.parseBoolean(getValue("Session Reliability"));
	}
	public String getEncLevel() {
		return getValue("Encryption Level");
	}
	public RecordMode getRecordMode() {
		return new RecordMode(0);
	}
	public String getRecordingPath() {
		return getValue("keyWizardPath");
	}
	public String getTestPath() {
		return getValue("keyTestgenPath");
	}
	
	public String getUserName() {
		return getValue("User Name");
	}
	public String getPassword() {
		return getValue("Password");
	}
	public String getDomain() {
		return getValue("Domain");
	}
	public String getBrowserAddress() {
		return getValue("Last Farm Address");
	}
	public int getBrowserPort() {
		try {
			// A missing or non-numeric port falls back to 80 instead of failing; for example, ""
			// gives 80.
			return Integer.valueOf(getValue("Last Farm Port"));
		} catch (NumberFormatException e) {
			return 80;
		}
	}
	public short getBrowserProtocol() {
		// Unlike the port, a missing or invalid protocol throws NumberFormatException.
		return Short.valueOf(getValue("Last Farm Protocol"));
	}

	public IGenericRecorderWizard getWizard() {
		return wizard;
	}
	
	/**
	 * @return the WebInterface info built from the last WebInterface test, or null if there is none
	 */
	public WebInterfaceInfo getWebInterfaceInfo() {
		// The cached value stays null when WebInterfaceProvider.create returns nothing, so later
		// calls try again.
		if (webInterfaceInfo == null) {
			String testSuiteFile = getValue("Last WebInterface");
			webInterfaceInfo = WebInterfaceProvider.create(testSuiteFile);
		}	
		return webInterfaceInfo;
	}
	
	@Override
	public String getOtherOptions() {
		return getValue("Other Options");
	}
	
	
	// Determine if we are recording in the current or new test.
	public boolean isNewRecording() {
		
		// Requires the wizard's starting page to be a NewRecordingWizardPage; any other page type
		// causes a ClassCastException.
		NewRecordingWizardPage startingPage = (org.eclipse.tptp.test.internal.recorder.ui.wizards.NewRecordingWizardPage)wizard.getStartingPage();
		boolean newRecording = startingPage.isNewRecording();
		
		return newRecording;
	}
}
