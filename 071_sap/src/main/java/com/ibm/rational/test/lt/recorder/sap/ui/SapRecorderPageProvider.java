/*
 * Supplies the three pages of the SAP recording wizard and turns their values into the settings a
 * recorder run needs. Values are looked up in dataMap first and then in each page in order.
 * doFinish builds a semicolon-separated configuration string, stores it in dataMap along with the
 * paths, and resolves the recorder. Outside playback, getWizardPages must run before doFinish,
 * because doFinish then reads the wizard and the first page. getTmpDir derives the snapshot folder
 * from the recording path and caches it until the next doFinish.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapAppearance;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderCst;

import java.util.HashMap;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

public class SapRecorderPageProvider implements IRecorderPageProvider
{
    /**
     * Name of the project temp folder that holds screenshots; the client helper deletes a folder
     * only if its name equals this.
     */
    public static String TMPDIR=".SAPTMP"; //$NON-NLS-1$
	
	public static ImageDescriptor img = ImageDescriptor.createFromURL(
          			SapRecorderPlugin.getDefault().getBundle().getEntry("icons/wizban/newsaprecording_wiz.gif")); //$NON-NLS-1$
	public static ImageDescriptor jpd = ImageDescriptor.createFromURL(
  			SapRecorderPlugin.getDefault().getBundle().getEntry("icons/wizban/newsapaccording_wiz.gif")); //$NON-NLS-1$
	
	private Recorder recorder=null;
	
	private boolean playback=false;
	private IGenericRecorderPage[] recPages = null;
	private IGenericRecorderWizard wizard = null;
	
	public IGenericRecorderWizard getWizard() {
		return wizard;
	}
	public SapRecorderPageProvider() {
		
	}
	/* Returns the wizard's 3 pages
	 */
	public IGenericRecorderPage[] getWizardPages (IGenericRecorderWizard aWizard) {
		wizard = aWizard;
		// Pages are kept between calls; a page is rebuilt only when it has no control or its
		// control is disposed.
		if (recPages == null)
			recPages = new IGenericRecorderPage[3];
		if (needsConstruction(recPages[0])){			
			recPages[0] = new SapTSLocationWizardPage(wizard);
		}
		if(needsConstruction(recPages[1]))
			recPages[1] = new SapSettingsWizardPage();
		if(needsConstruction(recPages[2]))
			recPages[2] = new SapPrivacyWarningWizardPage();
		for(int i=0; i < recPages.length; i++){
			if(recPages[i] != null)
				recPages[i].setWizard(wizard);
		}
		return recPages;
	}

	/**
	 * @param page the page to check
	 * @return true if the page is missing or its control is not usable
	 */
	private boolean needsConstruction(IGenericRecorderPage page) {
		if( page == null || page.getControl() == null || page.getControl().isDisposed())
			return true;
		return false;
	}

	/*
	 * Returns a parameter value from the data map, or else from the wizard pages
	 */
	public String getValue (String aParam) {
		String res=null;
		// Only String entries count, so a key stored with a null value falls through to the pages,
		// and the first page that returns non-null wins.
		Object obj = dataMap.get(aParam);
		if(obj instanceof String)
			return (String)obj;
		for (int i=0; recPages != null && i < recPages.length; i++) {
			if(recPages[i] != null){
				res = recPages[i].getRecorderData(aParam);
				if(res != null){
					return res;
				}
			}
		}
		return null;
		
	}

	public Object getObjectValue(String key) {
		return dataMap.get(key);
	}
	
	protected HashMap<String, String> dataMap = new HashMap<String, String>();

	
	public void putInMap(String key, String value){
		dataMap.put(key, value);
	}

	private void putInMap(String key) {
		putInMap(key, wizard.getRecorderData(key));
		
	}
	/*
	 * Called when you click on finish
	 */
	public boolean doFinish () {
		// Cleared so that getTmpDir recomputes the folder from the current recording path.
		tmpDir = null;
		String configParams=new String();
		int screenshotOption = 1;
		boolean traverseOption = true;
		int opt = -1;
		opt = SapPreferences.getInt("Screenshot");
		// Preference values 0 to 3 are used as given; anything else, including -1, keeps the
		// default of 1. A value of 0 also turns traversal off.
		if (opt<4 && opt >-1){
			screenshotOption = opt;
			if(opt == 0){
				//no screenshot means no traversal either
				traverseOption = false;
			}
		}
		// In playback an existing configuration string is reused as the base, and both the
		// connection part and the copying of the paths are skipped.
		if (isPlayback() && getValue("keyConfigParams")!=null) {
			configParams += getValue("keyConfigParams");
		} else {
			String conn = getValue("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.connectionType");
			String connectionParam = "none";
			// Types 1 and 2 both take the connection value, 0 takes the logon value and 4 the
			// shortcut; any other type keeps "none". A null or non-numeric type makes
			// Integer.valueOf throw out of doFinish.
			switch(Integer.valueOf(conn)){
			case 0:
				connectionParam = getValue("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.logon");
				break;
			case 1:
				connectionParam = getValue("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.connection");
				break;
			case 2:
				connectionParam = getValue("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.connection");
				break;
			case 4:
				connectionParam = getValue("com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs.shortcut");
				break;
			default:
				break;
			}
			// Example for type 1 with the new visual design off: connectionParam,<encoded
			// connection>;connectionType,1;useNewVisualDesign,false, after which the screenshot,
			// traverse and screenshotdir pairs are appended below.
			configParams+="connectionParam"+","+SapRecorderCst.encode(connectionParam);
			configParams+=";"+"connectionType"+","+conn;
			// A failure while reading the appearance settings is ignored; pairs already appended
			// stay in the string and the later ones are left out.
			try{
				boolean lafEnabled = SapAppearance.getInstance().getActive();
				configParams+=";"+"useNewVisualDesign"+","+lafEnabled;
				if(lafEnabled){
					String theme = SapAppearance.getInstance().getTheme();
					if(theme != null){
						configParams+=";"+"sapVisualDesignTheme"+","+theme;
						if(SapAppearance.getInstance().getSignature()){
							configParams+=";"+"sapVisualDesignSignature"+","+true;
						}
					}
				}
			}catch(Exception e){}
			
			putInMap("keyWizardPath");		
			putInMap("keyTestgenPath");
		}
		configParams+=";"+"screenshot"+","+screenshotOption;
		configParams+=";"+"traverse"+","+traverseOption;
		IFolder tmp = getTmpDir();
		// When no temp folder could be found, tmp is null and the resulting exception drops only
		// the screenshotdir pair.
		try {
			String snapshotDir = tmp.getLocation().addTrailingSeparator().toString();
			snapshotDir = SapRecorderCst.encode(snapshotDir);
			configParams +=";"+ "screenshotdir"+","+snapshotDir ;
			
			putInMap("keyConfigParams",configParams);
		} catch (Exception e) {
			
		}
		
		putInMap("keyConfigParams",configParams);
		
		putInMap("keyAppAdapter", "-1");
		putInMap("keyTestgenID", UiPlugin.getPreference("GenRec_TestgenID"));
		
		// Applies only outside playback while the first page is current: if a recording or test
		// file already exists and the user declines to overwrite it, finishing is refused.
		if (!isPlayback() && recPages[0].equals(wizard.getContainer().getCurrentPage()) && !SapTSLocationWizardPage.recordFileExists(getValue("keyWizardPath"),getValue("keyTestgenPath"))) return false;
		if (recorder==null) setRecorder(getRecorderID());
		return true;
	}
	private IFolder tmpDir = null;
	public IFolder getTmpDir() {
        if(tmpDir == null) {
    		try {
                String recPath = getValue("keyWizardPath");
                // Example: the recording path /Proj/tests/a.recmodel gives the member /Proj/tests
                // and the temp folder TMPDIR of project Proj. A null path, a path with no '/' or a
                // missing member throws, and the method returns null.
                IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(recPath.substring(0, recPath.lastIndexOf('/')));
                tmpDir = LTCorePlugin.getProjectTempFolder(res.getProject(), TMPDIR);
    		} catch (Exception e) {
    		    tmpDir = null;
    		}
        }
        return tmpDir;
	}

	public boolean doCancel () {
		return true;
	}
	
	public void setRecorder (String aRecorderID) {
		recorder=RecorderFactory.getInstance().getRecorderWithID(aRecorderID);
	}
	
	public void setRecorder (Recorder aRecorder) {
		recorder=aRecorder;
	}
	
	/*
	 * Returns the recorder, looking it up by id if it was not set yet
	 */
	public Recorder getRecorder() {
		// Looked up lazily by the fixed ID from getRecorderID when no recorder was set.
		if (recorder==null) recorder=RecorderFactory.getInstance().getRecorderWithID(getRecorderID());
		return recorder;
	}
	

	public String getRecorderID() {
		return "com.ibm.rational.test.lt.recorder.sap.SapRecorder";
	}
	

	/*
	 * True if if you use this provider for a playback process
	 */
	public boolean isPlayback () {
		return playback;
	}
	
	public void setPlayback (boolean flag) {
		playback=flag;
	}

}
