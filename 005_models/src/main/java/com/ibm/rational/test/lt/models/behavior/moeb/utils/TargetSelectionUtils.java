package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Tools to manage the TargetSelection  
 */
public class TargetSelectionUtils {
	/**
	 * Qualifier shared by all run-wizard persistent properties on the test file; loading and
	 * saving filter on it.
	 */
	private static final String QN_RUN_WIZARD_SETTINGS = "moeb.runWizard.settings@"; //$NON-NLS-1$
	/**
	 * Separator placed between the parts of property local names, such as test uid, action element
	 * id and application uid.
	 */
	private static final String SEP_VALUE = "\\/\\/\\/"; //$NON-NLS-1$
	private static final String CONFIG_CHOICE="ConfigChoice"; //$NON-NLS-1$
	private static final String PARALLEL_TARGETS_COUNT = "ParallelTargetCount"; //$NON-NLS-1$
	private static final String PARALLEL_TARGET = "ParallelTarget"; //$NON-NLS-1$
	
	/**
	 * isOSMatch
	 * 
	 * Check if the application OS is match against the device OS. 
	 * 
	 * @param os1 (ApplicationOS)
	 * @param os2 (DeviceOS)
	 * @return isOSMatch (true/false)
	 */
	public static boolean isOSMatch( ApplicationOS os1, DeviceOS os2 ) {
		// ApplicationOS values without a case here, such as APPIUM_ANDROID, APPIUM_IOS and
		// WINDOWS, fall through to false. WEBUI matches any device OS.
		switch(os1) {
		case ANDROID:
			if (os2==DeviceOS.ANDROID) return true;
			return false;
		case IOS:
			if (os2==DeviceOS.IOS) return true;
			return false;
		case WEBUI:
			return true;
		}
		return false;
	}

	/**
	 * isOSMatchIncludingWorlight
	 * 
	 * The worklight can publish two applications instead of one application. 
	 * Check if OS is match against device OS, and try to check if an alternate worklight application exists for the current device OS, if needed. 
	 * 
	 * @param app (Application)
	 * @param dev (Device)
	 * @return isOSMatchIncludingWorlight (true/false)
	 */
	public static boolean isOSMatchIncludingWorlight(Application app, Device dev) {
		Application wlAppForOtherOs = ApplicationManager.getWorklightApplicationForOtherOs(app, dev.getOperatingSystem().getLiteral());
		// False only when the OS does not match and there is no alternate worklight application
		// for the device OS.
		if (!isOSMatch(app.getOperatingSystem(), dev.getOperatingSystem()) && (ApplicationManager.isWorklightApplication (app)==false || wlAppForOtherOs == null))
			return false;
		return true;		
	}
	
	/**
	 * isApiLevelMatchIncludingWorlight
	 * 
	 * The worklight can publish two applications instead of one application. 
	 * Check if application API level is match against the device, check if at least one application have the OS compatible with the device.
	 * 
	 * @param app (Application)
	 * @param dev (Device)
	 * @return isApiLevelMatchIncludingWorlight (true/false)
	 */
	public static boolean isApiLevelMatchIncludingWorlight(Application app, Device dev) {
		Application wlAppForOtherOs = ApplicationManager.getWorklightApplicationForOtherOs(app, dev.getOperatingSystem().getLiteral());
		// True if the application itself matches the OS and API level, or if a worklight alternate
		// exists and the device meets its minimum API level.
		if ((isOSMatch(app.getOperatingSystem(), dev.getOperatingSystem()) && dev.getAPILevel() >= app.getMinimumAPILevel()) || (ApplicationManager.isWorklightApplication (app) && wlAppForOtherOs!=null && dev.getAPILevel() >= wlAppForOtherOs.getMinimumAPILevel()))
			return true;
		return false;		
	}

	
	/**
	 * isDeviceFor
	 * 
	 * Check if a device is able to play a test with a given application. 
	 * 
	 * @param app (Application)
	 * @param dev (Device)
	 * @param strict_list (boolean)
	 * @return true/false
	 */
	public static boolean isDeviceFor( Application app, Device dev, boolean strict_list ) {
		// Strict mode needs READY status, an OS match, the API level and the playback-ready app
		// installed. Non-strict mode needs only the OS match.
		if ( strict_list ) {
			if ( app == null || dev == null ) return false;
			if ( dev.getStatus() == DeviceStatus.READY && isOSMatchIncludingWorlight(app, dev) && isApiLevelMatchIncludingWorlight(app, dev)) {
				if (ExecutionManager.getInstance().isPlaybackReadyAppInstalled(app, dev))
					return true;
			}
			return false;
		} else {
			if ( app == null || dev == null ) return false;
			if ( isOSMatchIncludingWorlight(app, dev)) return true;
			return false;
		}
		
	}
	
	/**
	 * isBrowserId
	 * 
	 * Check if a Browser id is registered in the model. 
	 * 
	 * @param id
	 * @return true/false
	 */
	public static boolean isBrowserId( String id ) {
		IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(id);
		if ( bp == null ) return false;
		return true;
	}

	/**
	 * isBrowserFor
	 * 
	 * Check if a browser can play the application. 
	 * 
	 * @param app
	 * @param browser_id
	 * @return true/false
	 */
	public static boolean isBrowserFor( Application app, String browser_id ) {
		IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(browser_id);
		if ( bp == null ) return false;
		return bp.isBrowserFor(app, browser_id);
	}
	
	/**
	 * getTargetFor
	 * 
	 * Get all targets having the ability to play the application.
	 *  
	 * @param app 
	 * @param strict_list
	 * @return Array of strings. 
	 */
	public static String[] getTargetFor( Application app, boolean strict_list, boolean includeMobileDevices ) {
		if ( app == null ) return null;
		ArrayList<String> targets = new ArrayList<String>();
		ApplicationOS appOS = app.getOperatingSystem();
		// Browsers are offered only to these application kinds; other applications get devices
		// alone.
		if ( ApplicationOS.WEBUI.equals(appOS) || ApplicationOS.APPIUM_ANDROID.equals(appOS) || ApplicationOS.APPIUM_IOS.equals(appOS)|| ApplicationOS.WINDOWS.equals(appOS)) {
			
			// WebUI can be play on browsers 
			IBrowserProvider[] bps = BrowserProviderExtensions.getBrowserProviders();
			if ( bps != null ) {
				for( IBrowserProvider bp : bps ) {
					String[] ids = bp.getBrowserFor(app);
					if ( ids != null ) {
						for( String id : ids ) {
							// A browser id returned by several providers is listed once.
							if ( targets.contains(id) == false ) targets.add(id);
						}
					}
				}
			}
		}
		if (includeMobileDevices){
			Device[] all = DeviceManager.getDevices();
			if (all!=null)
				for( Device dev : all ) {
					if ( isDeviceFor(app, dev, strict_list) ) targets.add(dev.getUid());
				}
		}
		// Returns an empty array rather than null when nothing fits; null is returned only for a
		// null application.
		return targets.toArray(new String[0]);
	}
	
	/**
	 * complete
	 * 
	 * Try to set as much as possible target(s) in the target selection, based on: 
	 * 		- already defined target. If value is valid, keep it.
	 * 		- if no valid target is defined, then the first target found in the device/browser list is set. 
	 * 
	 *  For application case, complete returns true only if exactly one target is reachable. 
	 *  For compound test, complete returns true only if every child completes without a choice. 
	 *  For configuration choice, the parallel targets are created or merged with the existing ones.
	 * 
	 * @param t (TargetSelection)
	 * @param allowParallelDeviceRun (boolean)
	 * @param includeMobileDevices (boolean)
	 * @return true/false
	 */
	public static boolean complete( TargetSelection t, boolean allowParallelDeviceRun, boolean includeMobileDevices ) {
		if (t.type == TargetSelection.Type.CompoundTest || t.type == TargetSelection.Type.MobileWebTest){
			if (t.children!=null){
				// With an empty children array the loop never runs and false is returned.
				boolean everything_completed_without_choice=false;
				boolean init = true;
				TargetSelection[] ts = t.children;
				for (TargetSelection c : ts){
					boolean r = complete (c, allowParallelDeviceRun, includeMobileDevices);
					if (init){
						everything_completed_without_choice = r;
						init = false;
					}
					else
						everything_completed_without_choice = (everything_completed_without_choice & r);
				}			
				return everything_completed_without_choice;
			} else {
				return false;
			}
		} else if (t.type == TargetSelection.Type.Application){
			Application app = ApplicationManager.getApplication(t.uid);
			if ( app == null ) return false;
			boolean make_a_choice = false;
			IBrowserProvider bp = BrowserProviderExtensions.getProviderFor( t.targetUid );
			// Strict listing: devices must be READY, meet the API level and have the
			// playback-ready app installed.
			String[] devices = TargetSelectionUtils.getTargetFor(app, true, includeMobileDevices);
			if ( bp != null ) {
				// A browser target is kept only if it is still in the strict list for this
				// application.
				if (!isDeviceStillValid(devices, t.targetUid)){
					make_a_choice=true;
				} else {
					make_a_choice = !bp.isBrowserFor(app, t.targetUid);
				}
			} else {
				Device d = DeviceManager.getDevice(t.targetUid);
				if (d==null) {
					make_a_choice=true;
				} else {
					make_a_choice = !isDeviceFor(app, d , true);
				}
			}
			
			if (make_a_choice) {
				// Choose the first device, if a choice is make
				if (devices!=null && devices.length>0) {
					// The desktop browser flag is recomputed from the newly chosen id.
					t.targetUid = devices[0];
					t.isDesktopBrowser = isBrowserId(devices[0]);
				}
			}
			
			// True only when exactly one target is reachable. A choice made above is kept even
			// when false is returned.
			if ( devices == null || devices.length != 1 ) return false;
			return true;
			
		} else if (t.type == TargetSelection.Type.ConfigChoice) {
			TargetSelection compound_test_or_test = null; 
			TargetSelection parallel_targets = null; 
			
			// Find the compoun test or the test, and the parallel target
			if (t.children!=null){
				for(TargetSelection s : t.children){
					if (s.type== TargetSelection.Type.CompoundTest || s.type== TargetSelection.Type.MobileWebTest){
						compound_test_or_test=s;
					}
					else if (s.type == TargetSelection.Type.ParallelTargets){
						parallel_targets=s;
					}
				}
			}			
			if (compound_test_or_test==null) return false;
			// The result is ignored; only the parallel target list decides the return value.
			complete(compound_test_or_test, allowParallelDeviceRun, includeMobileDevices);
			// Without parallel runs the classic choice is forced and the parallel list is left
			// untouched.
			if (!allowParallelDeviceRun){
				t.choice_type = TargetSelection.ChoiceType.Classic;
				return true;
			}
			if (parallel_targets!=null){
				// Generate a new set of targets, and merge them with existing one...
				// The following fragment of code does the following: 
				// 		1) For each available target, find the corresponding target in the parallel list
				//      2) Save the info in a map (use the map to remove potential duplicate values in case of change in available target list)
				//      3) Create a list of children from the map. 

				TargetSelection p = createParallelTargets(compound_test_or_test);
				// Existing entries are reused for targets that are still available, so their
				// isSelectedTarget survives. Targets no longer available are dropped and new ones
				// are added as fresh entries. Keying by targetUid removes duplicates, and the
				// HashMap does not keep the previous child order.
				HashMap<String, TargetSelection> merged = new HashMap<String, TargetSelection>();
				for (TargetSelection pt : p.children) {
					// Try to find an equivalent if existing
					TargetSelection tgt = pt;
					for (TargetSelection e : parallel_targets.children) {
						if (e.targetUid != null && e.targetUid.equals(pt.targetUid))  {
							tgt = e;
							break;
						}
					}
					merged.put(tgt.targetUid, tgt);
				}
				Collection<TargetSelection> coll = merged.values();
				parallel_targets.children = coll.toArray(new TargetSelection[0]);
			} else {
				parallel_targets =  createParallelTargets(compound_test_or_test);
			}
			// The node is rebuilt as exactly [test, parallel targets], and any other child is
			// dropped.
			t.children = new TargetSelection[2];
			t.children[0] = compound_test_or_test;
			t.children[1] = parallel_targets;
			// False when no target is common to all applications.
			if ( parallel_targets.children == null || parallel_targets.children.length < 1 ) return false;
			return true;
		} else return false;
	}
		
	
	
	/**
	 * Check if a device is still valid. 
	 * 
	 * @param devices
	 * @param selectedDevice
	 * @return true/false
	 */
	private static boolean isDeviceStillValid(String[] devices, String selectedDevice){
		List<String> targets = Arrays.asList(devices);
		return targets.contains(selectedDevice);
	}

	/**
	 * getParallelTargets 
	 * 
	 * @param conf_choice
	 * @return parallel targets 
	 */
	public static TargetSelection getParallelTargets( TargetSelection conf_choice ) {
		// Returns the first ParallelTargets child, or null when there is none or no children.
		if (conf_choice==null || conf_choice.children==null) return null;
		TargetSelection p = null;
		for (TargetSelection s : conf_choice.children) {
			if (s.type==TargetSelection.Type.ParallelTargets){
				p=s;
				break;
			}
		}
		return p;
	}

	/**
	 * getCompoundTestOrTest
	 * 
	 * @param conf_choice
	 * @return CompundTest / MobileWebTest
	 */
	public static TargetSelection getCompoundTestOrTest( TargetSelection conf_choice ) {
		if (conf_choice==null || conf_choice.children==null) return null;
		TargetSelection p = null;
		for (TargetSelection s : conf_choice.children) {
			if (s.type == TargetSelection.Type.CompoundTest || s.type == TargetSelection.Type.MobileWebTest){
				p = s;
				break;
			}
		}
		return p;
	}
	
	/**
	 * search for a compoundtest 
	 * 
	 * @param root
	 * @return true if the compound test or test of the root is a compound test
	 */
	public static boolean doesThisRootContainsACompoundTestAtTheSecondLevel( TargetSelection root) {
		TargetSelection p = getCompoundTestOrTest (root);
		if (p==null || p.type!=TargetSelection.Type.CompoundTest) return false;
		return true;
	}

	/**
	 * createParallelTargets
	 * 
	 * Create the parallel targets available for all applications of the compound test or test. 
	 * 
	 * @param compound_test_or_test
	 * @return target selection
	 */
	public static TargetSelection createParallelTargets( TargetSelection compound_test_or_test ) {
		Map<String, Application> apps = new HashMap<String, Application>();
		getAllApps(compound_test_or_test, apps);
		return createParallelTargets(apps.values());
	}
	
	/**
	 * createParallelTargets
	 * 
	 * @param apps
	 * @return target selection
	 */
	public static TargetSelection createParallelTargets(Collection<Application> apps){
		Map<String, String> targets = new HashMap<String, String>();
		boolean init = true;
		
		// Merge all: keep only targets that are available for each application. 
		
		for (Application a : apps){
			// Non-strict listing: a target is kept when the OS matches, whatever the device
			// status, API level or installed app.
			String[] uids = getTargetFor(a, false, true); 
			if (uids!=null){
				Map<String, String> t = new HashMap<String, String>();
				for (String u : uids){
					t.put(u, u);
				}
				if (init){
					targets = t;
					init=false;
				}
				else{
					// Merge the 2 maps: keep only common value
					HashMap<String, String> nt = new HashMap<String, String>();
					// Keys and values are the same uid, so this keeps only the uids present in
					// both maps. Example: {x, y} from one application and {y, z} from the next
					// leave {y}.
					for (String u : targets.values()){
						if (targets.get(u)!=null && t.get(u)!=null){
							nt.put(u, u);
						}
					}
					targets = nt;
				}
			}
		}
		ArrayList<String> target_uids = new ArrayList<String>();
		// Generate a real list of target uids
		for (String target_uid : targets.values()){
			target_uids.add(target_uid);
		}
		TargetSelection p = new TargetSelection();
		p.type = TargetSelection.Type.ParallelTargets;
		p.children = new TargetSelection[target_uids.size()];
		int i = 0;
		for (String target_uid : target_uids){
			TargetSelection t = new TargetSelection();
			t.type= TargetSelection.Type.Target;
			t.targetUid=target_uid;
			t.isDesktopBrowser= isBrowserId( target_uid );
			p.children[i++] = t;
			// Every target is tagged with the first application's uid. When apps is empty no
			// target is produced, so index 0 is never read on an empty array.
			t.uid = apps.toArray(new Application[0])[0].getUid();  
		}
		return p;		
	}
	
	/**
	 * Application nodes report their own flag. Other nodes return true if any descendant does, and
	 * false when they have no children.
	 */
	public static boolean containsAtLeastOneDesktopBrowser (TargetSelection t){
		boolean ret = false;
		if (t.type== TargetSelection.Type.Application){
			ret = t.isDesktopBrowser;
		} else if (t.children!=null){
			for (TargetSelection s : t.children){
				if (containsAtLeastOneDesktopBrowser(s)) return true;
			}
			return ret;
			
		}
		return ret;
	}
	
	/**
	 * Applications are keyed by uid, so an application used several times in the tree is counted
	 * once.
	 */
	private static void getAllApps( TargetSelection t, Map<String, Application> apps) {
		if (t.type==TargetSelection.Type.Application){
			Application app = ApplicationManager.getApplication(t.uid); 	
			if (app!=null) apps.put(t.uid, app);			
		} else if (t.children!=null){
			for (TargetSelection s : t.children){
				getAllApps(s, apps);
			}			
		}
	}
	
	
	/**
	 * loadSettings
	 * 
	 * @param root
	 */
	public static void loadSettings(TargetSelection root ) {
		if (root.type == TargetSelection.Type.CompoundTest) {
			String test_uid = root.uid;
			String prefix_local_name = test_uid + SEP_VALUE;
			if (root.children!=null){
				IFile f = (IFile)ResourcesPlugin.getWorkspace().getRoot().findMember(root.uid);
				for (TargetSelection t : root.children){
					loadSettings(t, f, prefix_local_name + t.actionElementIdInParent + SEP_VALUE);
				}
			}
		} else if (root.type == TargetSelection.Type.MobileWebTest){
			IFile f = (IFile)ResourcesPlugin.getWorkspace().getRoot().findMember(root.uid);
			// An empty prefix makes keys start directly with the test uid, matching the save path
			// for a MobileWebTest.
			loadSettings(root, f, ""); //$NON-NLS-1$
		} else if (root.type == TargetSelection.Type.ConfigChoice) {
			loadSettingsConfigChoice( root );
		}
	}
	
	/**
	 * loadSettingsParallelTargets
	 * 
	 * @param pe
	 * @param file
	 */
	private static void loadSettingsParallelTargets (TargetSelection pe, IFile file){
		QualifiedName qn = new QualifiedName(QN_RUN_WIZARD_SETTINGS, PARALLEL_TARGETS_COUNT);
		try {
			String s_count = file.getPersistentProperty(qn);	
			if (s_count==null) return;
			// A non-numeric count throws NumberFormatException, which ends loading at the catch
			// below.
			int count = Integer.parseInt(s_count);
			for (int i=0; i<count; i++){
				qn = new QualifiedName(QN_RUN_WIZARD_SETTINGS, PARALLEL_TARGET + SEP_VALUE + i);
				String s_targetUid = file.getPersistentProperty(qn);
				if (s_targetUid!=null){
					// Try to find a child with this target UID, if found set the selected to true.
					TargetSelection exist = null;
					if (pe.children!=null){
						for (TargetSelection s : pe.children){
							if (s_targetUid.equals(s.targetUid)) {
								exist = s;
								break;
							}
						}
					}
					// A saved target not in the current list is added as a selected child only if
					// it still resolves to a browser provider or a device. Otherwise it is
					// dropped.
					if (exist==null){
						TargetSelection c = new TargetSelection();
						c.type=TargetSelection.Type.Target;
						c.targetUid=s_targetUid;
						c.isDesktopBrowser = false;
						c.isSelectedTarget = true;
						boolean valid = false;
						IBrowserProvider bp = BrowserProviderExtensions.getProviderFor( s_targetUid );
						if (bp!=null) {
							c.isDesktopBrowser = true; valid = true;
						} else {
							Device dev = DeviceManager.getDevice(s_targetUid);
							if (dev!=null) valid = true;
						}
						if (valid){							
							// The array grows by one for each target added.
							TargetSelection[] ary = new TargetSelection[pe.children==null ? 1 : pe.children.length+1];
							for (int j=0; j<ary.length-1; j++){
								ary[j] = pe.children[j];
							}
							ary[ary.length-1] = c;
							pe.children = ary;
						}
					} else {
						exist.isSelectedTarget=true;
					}
					
				}
			}
		} catch (NumberFormatException x){
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			return;
		} catch (CoreException x) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			return;
		}		
	}
	
	/**
	 * getSettingsFileForConfigChoice
	 * 
	 * get the settings file for configuration choice. 
	 * 
	 * @param config_choice
	 * @return file
	 */
	private static IFile getSettingsFileForConfigChoice( TargetSelection config_choice) {
		IFile f = null;
		for (TargetSelection s : config_choice.children){
			if (s.type== TargetSelection.Type.CompoundTest || s.type== TargetSelection.Type.MobileWebTest){
				f = (IFile)ResourcesPlugin.getWorkspace().getRoot().findMember(s.uid);
				break;	
			}
		}
		return f;
	}
	

	/**
	 * loadSettingsConfigChoice
	 * 
	 * @param root
	 */
	private static void loadSettingsConfigChoice( TargetSelection root ) {
		// Classic is set first, so a missing or unknown stored choice leaves Classic.
		root.choice_type = TargetSelection.ChoiceType.Classic;
		if (root.children==null) return;

		IFile f = getSettingsFileForConfigChoice(root);
		if (f!=null){
			QualifiedName qn = new QualifiedName(QN_RUN_WIZARD_SETTINGS, CONFIG_CHOICE);
			try {
				String s_choice = f.getPersistentProperty(qn);
				if (s_choice!=null){		
					// valueOf throws IllegalArgumentException for an unknown name; it is caught
					// below. It reads the name() written by saveSettings.
					root.choice_type = TargetSelection.ChoiceType.valueOf(s_choice);
				}
			} catch (IllegalArgumentException x){			
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			} catch (CoreException x) { 
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			}
		}
		for (TargetSelection s : root.children){
			if (s.type==TargetSelection.Type.ParallelTargets){
				loadSettingsParallelTargets(s, f);
			} else {
				loadSettings(s);
			}
		}
	}
	
	public static void resetBrowserProviders(){
		BrowserProviderExtensions.resetBrowserProviders();
	}
	

	/**
	 * loadSettings
	 * 
	 * @param t
	 * @param file
	 * @param prefix_local_name
	 */
	private static void loadSettings(TargetSelection t, IFile file, String prefix_local_name ) {
		String test_uid = t.uid;			
		// The key is prefix, test uid, separator, then application uid. It must match what
		// saveSettings builds, or stored targets are not found.
		String local_name = prefix_local_name + test_uid + SEP_VALUE; 
		try {
			if (t.children!=null){
				for (TargetSelection c : t.children){
					Application app = ApplicationManager.getApplication(c.uid);
					if (app!=null) {
						QualifiedName qn = new QualifiedName(QN_RUN_WIZARD_SETTINGS, local_name + app.getUid());
						String dev_uid_or_browser = file.getPersistentProperty(qn);
						// Cleared first, so a stored value that no longer resolves to a browser
						// provider or a device leaves the child without a target.
						c.targetUid = null;
						c.isDesktopBrowser = false;
						IBrowserProvider bp = BrowserProviderExtensions.getProviderFor( dev_uid_or_browser );
						if (bp!=null) {
							c.targetUid = dev_uid_or_browser;				
							c.isDesktopBrowser = true;				
						} else {
							Device dev = DeviceManager.getDevice(dev_uid_or_browser);
							if (dev!=null) c.targetUid = dev.getUid();				
						}
					}
				}
			}
		} catch (CoreException x) { Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION,x); }
	}
	
	/**
	 * saveSettings
	 * 
	 * @param root
	 */
	public static void saveSettings(TargetSelection root) {
		if (root.type == TargetSelection.Type.CompoundTest) {
			String test_uid = root.uid;
			IFile f = (IFile)ResourcesPlugin.getWorkspace().getRoot().findMember(root.uid);
			try {
				String prefix_local_name = test_uid + SEP_VALUE;
				Map<QualifiedName,String> props = f.getPersistentProperties();
				for (Iterator<QualifiedName> it=props.keySet().iterator(); it.hasNext(); ) {
					QualifiedName key = it.next();
					// Clears every setting stored under this compound test before the children are
					// written again.
					if (QN_RUN_WIZARD_SETTINGS.equals(key.getQualifier()) && key.getLocalName().startsWith(prefix_local_name)) {
						f.setPersistentProperty(key, null);
					}
				}				
				if (root.children!=null){
					for (TargetSelection n : root.children){
						saveSettings(n, f, prefix_local_name + n.actionElementIdInParent + SEP_VALUE, false);
					}
				}
			} catch (CoreException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			}
		} else if (root.type == TargetSelection.Type.MobileWebTest){
			IFile f = (IFile)ResourcesPlugin.getWorkspace().getRoot().findMember(root.uid);
			// Only this path resets inside the private saveSettings; the compound path has already
			// cleared everything under its own prefix.
			saveSettings(root, f, "", true); //$NON-NLS-1$
		} else if (root.type == TargetSelection.Type.ConfigChoice) {
			IFile f = getSettingsFileForConfigChoice(root); 
			if (f!=null){
				QualifiedName qn = new QualifiedName(QN_RUN_WIZARD_SETTINGS, CONFIG_CHOICE);
				try { f.setPersistentProperty(qn, root.choice_type.name()); } catch (CoreException x) { Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION,x); }		
				for (TargetSelection s : root.children){
					if (s.type==TargetSelection.Type.ParallelTargets){
						saveSettingsParallelTargets(s, f);
					} else {
						saveSettings(s);
					}
				}
			}
		}
	}
	
	/**
	 * saveSettings
	 * 
	 * @param t
	 * @param file
	 * @param prefix_local_name
	 * @param reset_props
	 */
	private static void saveSettings(TargetSelection t, IFile file, String prefix_local_name, boolean reset_props) {
		String test_uid = t.uid;
		String local_name = prefix_local_name + test_uid + SEP_VALUE; 
		try {
			if (reset_props){
				// Remove all previous values
				Map<QualifiedName,String> props = file.getPersistentProperties();
				// Keys are collected first and removed afterwards, because removing from a map
				// while iterating its entrySet throws ConcurrentModificationException.
				ArrayList<QualifiedName> key_to_remove = new ArrayList<QualifiedName>();
				for (java.util.Map.Entry<QualifiedName, String> entry : props.entrySet()) {
					if (QN_RUN_WIZARD_SETTINGS.equals(entry.getKey().getQualifier()) && entry.getKey().getLocalName().startsWith(local_name)) {
						key_to_remove.add(entry.getKey());
					}
				}
				for (QualifiedName key : key_to_remove) {
					file.setPersistentProperty(key, null);
				}
			}
			if (t.children!=null) {
				for (TargetSelection ts : t.children){
					Application app = ApplicationManager.getApplication(ts.uid);
					if (app!=null) {
						QualifiedName qn = new QualifiedName(QN_RUN_WIZARD_SETTINGS, local_name + app.getUid());
						String value = ts.targetUid;
						file.setPersistentProperty(qn, value);
					}
				}
			}
		} catch (CoreException x) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
		}
	}
	
	/**
	 * saveSettingsParallelTargets
	 * 
	 * @param pe
	 * @param file
	 */
	private static void saveSettingsParallelTargets(TargetSelection pe,
			IFile file) {
		QualifiedName qn_count = new QualifiedName(QN_RUN_WIZARD_SETTINGS, PARALLEL_TARGETS_COUNT);
		int count = 0;
		try {
			try { 
				// Get the previous count
				
				String s_count = file.getPersistentProperty(qn_count);	
				if (s_count!=null) {
					count = Integer.parseInt(s_count);
				}
			} catch (NumberFormatException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
				count = 0;
			}
			// Remove the previous values, so, count current ones to write the count value as well. 
			for (int i=0; i<count; i++){
				QualifiedName qn = new QualifiedName(QN_RUN_WIZARD_SETTINGS, PARALLEL_TARGET + SEP_VALUE + i);
				file.getPersistentProperties().remove(qn);
			}
			if (pe.children==null || pe.children.length==0)
				return;
	
			// Write all
			count = 0;
			for (TargetSelection s : pe.children){
				if (s.isSelectedTarget) count++;
			}
			file.setPersistentProperty(qn_count, Integer.toString(count));
			int i_settings = 0;
			// Only selected targets are written, renumbered densely through i_settings so that
			// loading can read indices 0 to count-1 with no gaps. Example: children [a selected,
			// b, c selected] give a count of 2, index 0 = a, index 1 = c.
			for (int i=0; i<pe.children.length; i++){
				if (pe.children[i].isSelectedTarget){
					QualifiedName qn = new QualifiedName(QN_RUN_WIZARD_SETTINGS, PARALLEL_TARGET + SEP_VALUE + i_settings);
					String s_targetUid = pe.children[i].targetUid;
					file.setPersistentProperty(qn, s_targetUid);
					i_settings++;
				}
			}
		} catch (CoreException x){ 
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
		}
	}

}
