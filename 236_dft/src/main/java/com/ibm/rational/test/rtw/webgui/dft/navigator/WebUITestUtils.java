/*
 * Sorts workspace files into test kinds, normalises browser names, loads suite XML and matches
 * remote agents to host names. Most test checks open a "testsuite" file with EMFExtract, read its
 * "type" value and property values, and for single tests also ask getApplicationOS, which reads
 * cached launch metadata. Scenario suites are walked one invocation at a time by hasAllWebUITests
 * or compoundTestByApplicationOS, and each invoked file goes back through the single-test checks.
 * testsExistingByApplicationOS then counts a whole AFT suite's tests by operating system using
 * these checks. The agent methods read the shared AgentSwapOptions.INSTANCE, and
 * swapAddAlternativeNames writes to it.
 */
package com.ibm.rational.test.rtw.webgui.dft.navigator;

import com.ibm.rational.test.lt.core.execution.AgentSwapOptions;
import com.ibm.rational.test.lt.core.execution.MajordomoInfo;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.rtw.webgui.dft.WebUIDFTPlugin;
import com.ibm.rational.test.rtw.webgui.dft.execution.AFTSuite;
import com.ibm.rational.test.rtw.webgui.dft.execution.ActionElementType;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRemoteAgentObject;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.xml.sax.SAXException;

/**
 * All members are static, so calls share no state here except through AgentSwapOptions.INSTANCE
 * and the workspace.
 */
public class WebUITestUtils {

    /**
     * Accepts one file at a time and sorts it into a plain-test list or a compound-test list;
     * subclasses put the decision in run by reading file and setting the two acceptable flags.
     */
    public static class Searcher implements Runnable {
	/**
	 * Set by evaluate just before run, so run always sees the file being judged.
	 */
	protected IFile file = null;
	protected boolean acceptableTest = false;
	protected boolean acceptableCompTest = false;
	/**
	 * Bit flags: TESTS is 1 and COMPOUND_TESTS is 2, so ALL is 1 | 2 = 3 and include covers both
	 * kinds by default.
	 */
	public static int TESTS = 1;
	public static int COMPOUND_TESTS = 2;
	public static int ALL = ( WebUITestUtils.Searcher.TESTS | WebUITestUtils.Searcher.COMPOUND_TESTS );
	public int include = WebUITestUtils.Searcher.ALL;

	/**
	 * evaluate never clears the flags, so call this between files unless run sets both flags
	 * itself, or a true from one file carries over to the next.
	 */
	public void init() {
	    this.acceptableTest = false;
	    this.acceptableCompTest = false;
	}

	/**
	 * A file that is already in a list is not added again, and acceptableTest wins when both flags
	 * are true, so a file lands in at most one list.
	 */
	public void evaluate(IFile file, ArrayList<IFile> files, ArrayList<IFile> compFiles) {
	    this.file = file;
	    run();
	    if (this.acceptableTest) {
		if (!files.contains(file))
		    files.add(file);
	    } else if (this.acceptableCompTest) {
		if (!compFiles.contains(file))
		    compFiles.add(file);
	    }
	}

	@Override
	public void run() {
	}

    }

    /**
     * Recurses depth first through containers and passes each file to the searcher, so files and
     * compFiles fill in the order members returns them.
     */
    public static void getTestsFromResource(IResource resource, Searcher searcher, ArrayList<IFile> files,
	    ArrayList<IFile> compFiles) {
	if (resource instanceof IFile) {
	    searcher.evaluate((IFile) resource, files, compFiles);
	} else if (resource instanceof IContainer) {
	    try {
		// If members throws a CoreException, the rest of this container is skipped with no error
		// raised, and the walk of other branches carries on.
		Iterator<IResource> iterator = Arrays.asList(((IContainer) resource).members()).iterator();
		while (iterator.hasNext()) {
		    IResource child = iterator.next();
		    getTestsFromResource(child, searcher, files, compFiles);
		}
	    } catch (CoreException e) {
	    }
	}
    }

    /**
     * Only files with the "testsuite" extension are read; any other file returns false without
     * being opened.
     */
    public static boolean isWebUITest(IFile file) {
	if ("testsuite".equals(file.getFileExtension())) { //$NON-NLS-1$
	    HashMap<String, String> map = new HashMap<String, String>(8);
	    EMFExtract.getValues(file, null, null, map);
	    return isWebUITest(file, map);
	} else {
	    return false;
	}
    }

    /**
     * Needs three things: the "lttest" type, a WEBUI application OS from the cached metadata, and
     * the mobileweb feature id among the property values.
     */
    private static boolean isWebUITest(IFile file, HashMap<String, String> map) {
	if ("com.ibm.rational.test.lt.lttest".equals(map.get("type")) && isApplicationOSWebUITest(file)) { //$NON-NLS-1$ //$NON-NLS-2$ 
	    // Property values go into the same map that already holds the header values, and
	    // containsValue then searches both sets.
	    EMFExtract.getValues(file, null, "properties", "value", map); //$NON-NLS-1$ //$NON-NLS-2$
	    if (map.containsValue("com.ibm.rational.test.lt.feature.mobileweb")) { //$NON-NLS-1$
		return true;
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    /**
     * A plain type compare with no OS or feature check, unlike the web and mobile checks.
     */
    public static boolean isFTTest(IFile file) {
	if ("testsuite".equals(file.getFileExtension())) { //$NON-NLS-1$
	    HashMap<String, String> map = new HashMap<String, String>(8);
	    EMFExtract.getValues(file, null, null, map);
	    String type = map.get("type"); //$NON-NLS-1$
	    if ("com.ibm.rational.test.ft.javaTestSuite".equals(type)) { //$NON-NLS-1$
		return true;
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    /**
     * Same steps as the web check except the OS must be Appium Android or Appium iOS; it still
     * requires the mobileweb feature id.
     */
    public static boolean isMobileTest(IFile file) {
	if ("testsuite".equals(file.getFileExtension())) { //$NON-NLS-1$
	    HashMap<String, String> map = new HashMap<String, String>(8);
	    EMFExtract.getValues(file, null, null, map);
	    String type = map.get("type"); //$NON-NLS-1$
	    if ("com.ibm.rational.test.lt.lttest".equals(type) && isApplicationOSMobileTest(file)) { //$NON-NLS-1$
		EMFExtract.getValues(file, null, "properties", "value", map); //$NON-NLS-1$ //$NON-NLS-2$
		if (map.containsValue("com.ibm.rational.test.lt.feature.mobileweb")) { //$NON-NLS-1$
		    return true;
		} else {
		    return false;
		}
	    }
	    return false;
	}
	return false;
    }

    /**
     * True only for a scenario suite whose enabled tests all share one of three targets: WebUI,
     * Appium Android or Appium iOS.
     */
    public static boolean isCompoundTest(IFile file) {

	if ("testsuite".equals(file.getFileExtension())) { //$NON-NLS-1$
	    HashMap<String, String> map = new HashMap<String, String>(8);
	    EMFExtract.getValues(file, null, null, map);
	    String type = map.get("type"); //$NON-NLS-1$

	    // Each call repeats the type check, and the WebUI call walks the suite with the launch-app
	    // rules while the two Appium calls compare only operating systems.
	    if (isCompoundTestContainApplicationOSOnly(file, type, ApplicationOS.WEBUI) == false
		    && isCompoundTestContainApplicationOSOnly(file, type,
			    ApplicationOS.APPIUM_ANDROID) == false
		    && isCompoundTestContainApplicationOSOnly(file, type,
			    ApplicationOS.APPIUM_IOS) == false) {
		return false;
	    } else {
		return true;
	    }
	} else {
	    return false;
	}
    }

    /**
     * Returns false before any file walk unless the type string is the scenario suite type.
     */
    public static boolean isCompoundTestContainApplicationOSOnly(IFile file,
	    String type, ApplicationOS expectedApplicationOS) {

	if ("testsuite".equals(file.getFileExtension()) //$NON-NLS-1$
		&& ("com.ibm.rational.test.common.schedule.ScenarioTestsuite".equals(type))) { //$NON-NLS-1$
	    // WebUI needs the stricter walk, because its invoked tests must also share launch
	    // addresses, not just an operating system.
	    if (expectedApplicationOS == ApplicationOS.WEBUI) {
		return hasAllWebUITests(file);
	    } else {
		return compoundTestByApplicationOS(file, expectedApplicationOS);
	    }
	} else {
	    return false;
	}
    }

    public static boolean isScheduleTest(IFile file) {
	if ("testsuite".equals(file.getFileExtension())) { //$NON-NLS-1$
	    HashMap<String, String> map = new HashMap<String, String>(8);
	    EMFExtract.getValues(file, null, null, map);
	    String type = map.get("type"); //$NON-NLS-1$
	    if ("com.ibm.rational.test.common.schedule.Schedule".equals(type)) { //$NON-NLS-1$
		return true;
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    /**
     * Order matters: a scenario suite is tested first, so a file counts as compound before the
     * web, mobile and FT checks are tried; NONE means nothing matched.
     */
    public static ActionElementType getActionElementType(IFile file) {
	ActionElementType testType = ActionElementType.NONE;
	if (WebUITestUtils.isCompoundTest(file)) {
	    testType = ActionElementType.COMPOUNDTESTTYPE;
	} else if (WebUITestUtils.isWebUITest(file) || WebUITestUtils.isMobileTest(file)) {
	    testType = ActionElementType.RTWWEBTESTTYPE;
	} else if (WebUITestUtils.isFTTest(file)) {
	    testType = ActionElementType.RTWRFTTESTTYPE;
	}
	return testType;
    }

    public static boolean isLocation(IFile file) {
	return "location".equals(file.getFileExtension()); //$NON-NLS-1$
    }

    /**
     * Each entry is split on "::", the first part is normalised, and up to three more parts are
     * added back; for example "FF::win::64" becomes "firefox::win::64", and an entry whose first
     * part is unknown is dropped.
     */
    public static ArrayList<String> getValidBrowserNames(ArrayList<String> browsers) {
	ArrayList<String> validBrowsers = new ArrayList<String>();
	// Check if the browser name entered is a valid one
	// If valid then add only that specific browser name
	for (String browName : browsers) {
	    // Parts after the fourth are not kept, so "chrome::a::b::c::d" becomes "chrome::a::b::c".
	    String[] browserDetails = browName.split("::"); //$NON-NLS-1$
	    String validbrowserName = WebUITestUtils.getValidBrowserNameForAFT(browserDetails[0]);
	    if (validbrowserName != null) {
		String browserName = validbrowserName;
		if (browserDetails.length > 1) {
		    browserName = browserName + "::" + browserDetails[1]; //$NON-NLS-1$
		}
		if (browserDetails.length > 2) {
		    browserName = browserName + "::" + browserDetails[2]; //$NON-NLS-1$
		}
		if (browserDetails.length > 3) {
		    browserName = browserName + "::" + browserDetails[3]; //$NON-NLS-1$
		}
		validBrowsers.add(browserName);
	    }
	}
	return validBrowsers;
    }

    // have the full browserName
    private static boolean isBrowserNameWithDevice(String browserName) {
	// A name holding a colon plus an opening and a closing parenthesis is passed through unchanged
	// by both name normalisers, without being checked against the known names.
	if (browserName.contains(":") && browserName.contains("(") && browserName.contains(")")) {
	    return true;
	}
	return false;
    }

    /**
     * Case-insensitive lookup; "FF" becomes "firefox" and "Edge" becomes "microsoft edge", while
     * Internet Explorer and device browser names return null here, unlike
     * getValidBrowserNameSupported.
     */
    public static String getValidBrowserNameForAFT(String browName) {
	if (isBrowserNameWithDevice(browName)) {
	    return browName;
	}
	if ("chrome".equalsIgnoreCase(browName))  //$NON-NLS-1$
	{
	    return("chrome");	
	} else if ("firefox".equalsIgnoreCase(browName) || "ff".equalsIgnoreCase(browName)) {              //$NON-NLS-1$ //$NON-NLS-2$
	    return("firefox");  //$NON-NLS-1$
	} else if ("edge".equalsIgnoreCase(browName) || "microsoft edge".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
	    return("microsoft edge");  //$NON-NLS-1$
	} else if ("opera".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
	    return("opera");  //$NON-NLS-1$
	} else if ("safari".equalsIgnoreCase(browName) || "apple safari".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
	    return("apple safari");  //$NON-NLS-1$
	} 
	return null;
    }

   /**
    * A wider table than the AFT one: it also accepts long names such as "Google Chrome", several
    * Internet Explorer spellings and "devicebrowser"; unknown names return null.
    */
   public static String getValidBrowserNameSupported(String browName) {
	if (isBrowserNameWithDevice(browName)) {
	    return browName;
	}
	if ("chrome".equalsIgnoreCase(browName) || "Google Chrome".equalsIgnoreCase(browName))  //$NON-NLS-1$
	{
	    return("chrome");	
	} else if ("firefox".equalsIgnoreCase(browName) || "Mozilla Firefox".equalsIgnoreCase(browName) || "ff".equalsIgnoreCase(browName)) {              //$NON-NLS-1$ //$NON-NLS-2$
	    return("firefox");  //$NON-NLS-1$
	} else if ("ie".equalsIgnoreCase(browName) || "Internet Explorer".equalsIgnoreCase(browName) || "Microsoft Internet Explorer".equalsIgnoreCase(browName) || 
	        "ie64".equalsIgnoreCase(browName) || "Internet Explorer 64".equalsIgnoreCase(browName) || "Microsoft Internet Explorer".equalsIgnoreCase(browName)) { //$NON-NLS-1$
	    return("internet explorer"); //$NON-NLS-1$
	} else if ("edge".equalsIgnoreCase(browName) || "microsoft edge".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
	    return("microsoft edge");  //$NON-NLS-1$
	} else if ("safari".equalsIgnoreCase(browName) || "apple safari".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
	    return("apple safari");  //$NON-NLS-1$
	} else if ("devicebrowser".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
	    return("devicebrowser");  //$NON-NLS-1$
	} else if ("opera".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
	    return("opera");  //$NON-NLS-1$
	}
	return null;
    }

    
    /**
     * Walks the scenario's property values; the value after each CBTestInvocation marker is taken
     * as that invocation's workspace path. Until the first counted test is found, disabled
     * invocations are skipped. That first test must start with a launcher step; each later test
     * must either start with one, which records its launch address, or use an address already
     * recorded. Every counted test must exist and pass isWebUITest. An RIT invocation gives false,
     * and a suite with no invocations gives true.
     */
    private static boolean hasAllWebUITests(IFile file) {
        boolean allWebUITests = true;
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<Integer, String> fragmentIds = new HashMap<Integer, String>();
 
        EMFExtract.getValues(file, null, "properties", "value", map); //$NON-NLS-1$ //$NON-NLS-2$
        boolean isFirstTest = true;
        boolean isStartWithLaunchApp = false;
        // Fragment ids are read once and passed to isTestFragmentDisabled, which removes entries
        // as it matches them.
        EMFExtract.getValues(file, null, "interactionFragments", "id", fragmentIds); //$NON-NLS-1$ //$NON-NLS-2$
        List<String> launchApps = new ArrayList<String>();
        for (Iterator<String> iterator = map.values().iterator(); iterator.hasNext();) {
                String value = iterator.next();
 
                if ("com.ibm.rational.test.common.models.behavior.CBTestInvocation".equals(value)) { //$NON-NLS-1$
                        // Consumes the value after the marker, so the outer loop does not see the
                        // path as a marker on its next turn.
                        String testPath = iterator.next();
                        IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testPath));
 
                        // Disabled entries are only skipped before the first counted test; after
                        // that, disabled invocations go through the same checks as enabled ones.
                        if (isFirstTest) {
                                boolean isFragmentDisable = isTestFragmentDisabled(file, fragmentIds, testPath);
                                if (isFragmentDisable) {
					continue;
				}
                        }
 
						// For example, if test A launches address X and test B has no launcher but
						// uses X, both pass; a later test C that uses an address no earlier test
						// launched makes the result false.
						isStartWithLaunchApp = isStartsWithLaunchApp(testFile);
						if (isStartWithLaunchApp) {
							launchApps.add(getLaunchApp(testFile));
						} else {
							allWebUITests = launchApps.contains(getLaunchApp(testFile));
						}
                        if (allWebUITests) {
								// Checked only while the address rule still holds; the first
								// failure ends the walk.
								if (!testFile.exists() || !isWebUITest(testFile)) {	
                                        allWebUITests = false;
                                        break;
                                }
								// A suite whose first counted test has no launcher fails, even if
								// that test is a valid WebUI test.
								if (isFirstTest && !isStartWithLaunchApp) {
										allWebUITests = false;
										break;
								}
				                if (isStartWithLaunchApp && isFirstTest) {
									isFirstTest = false;
				                }
                        } else {
                                break;
                        }
 
                } else
                if ("com.ibm.rational.test.rit.models.RIT.RITTestInvocation".equals(value)) { //$NON-NLS-1$
                        // Any RIT invocation makes the whole scenario not WebUI-only, whatever
                        // came before it.
                        allWebUITests = false;
                        break;
                }
        }
 
        return allWebUITests;
    }


    /**
     * Stops at the first property value equal to the RtwRft invocation marker; a file with no
     * property values returns false.
     */
    public static boolean containerHasFunctionalTest(IFile file) {
	boolean hasFunctionalTests = false;
	HashMap<String, String> map = new HashMap<String, String>();

        EMFExtract.getValues(file, null, "properties", "value", map); //$NON-NLS-1$ //$NON-NLS-2$
        for (Iterator<String> iterator = map.values().iterator(); iterator.hasNext();) {
                String value = iterator.next();
                
                if ("com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation".equals(value)) { //$NON-NLS-1$
                		hasFunctionalTests = true;
                		break;
                }
        }
        return hasFunctionalTests;
   }
  
    /**
     * Finds the fragment whose stored testPath equals testPath and reports it disabled only when
     * its disabledCount is exactly "1". The matched entry is removed from fragmentIds, so when the
     * same path appears twice, the second call matches the next fragment; calls must therefore
     * share one map and follow the invocation order.
     */
    private static boolean isTestFragmentDisabled(IFile file, HashMap<Integer, String> fragmentIds, String testPath) {
	    String fragmentId = null;
	    boolean found = false;
	
	    if (fragmentIds != null && fragmentIds.size() > 0) {
		    Iterator<Map.Entry<Integer, String>> it = fragmentIds.entrySet().iterator();
	
		    while (it.hasNext()) {
			    Map.Entry<Integer, String> pair = it.next();
			    fragmentId = pair.getValue();
			    HashMap<String, String> map = new HashMap<String, String>();
			    // Fills map with the named tag properties of the fragment with this id, filtered
			    // by testPath.
			    EMFExtract.getTagProperties(file, null, "interactionFragments", "id", fragmentId, "testPath", testPath, map); //$NON-NLS-1$ //$NON-NLS-2$
				    // Fragments for other paths are left in the map and the loop moves on to the
				    // next id.
				    if (map.containsKey("testPath") && map.get("testPath").equals(testPath)) { //$NON-NLS-1$ //$NON-NLS-2$
					    // A missing disabledCount, or any value other than "1", counts as enabled.
					    if (map.containsKey("disabledCount") && map.get("disabledCount").equals("1")) { //$NON-NLS-1$ //$NON-NLS-2$
						    found = true;
					    } else {
						    found = false;
					    }
					    // Removal through the iterator is what lets a repeated path match its next
					    // fragment on a later call.
					    it.remove();
					    break;
				    }
		    }
	    }
	    return found;
    }
    
    /**
     * A scenario suite goes through the WebUI walk, while a single "lttest" needs the mobileweb
     * feature and a launcher first step but no check of its operating system.
     */
    public static boolean IsWebUITestOrCompoundTest(IFile file) {

	if ("testsuite".equals(file.getFileExtension())) { //$NON-NLS-1$
	    HashMap<String, String> map = new HashMap<String, String>(8);
	    EMFExtract.getValues(file, null, null, map);
	    if ("com.ibm.rational.test.common.schedule.ScenarioTestsuite".equals(map.get("type"))) { //$NON-NLS-1$ //$NON-NLS-2$
		return hasAllWebUITests(file);
	    } else if ("com.ibm.rational.test.lt.lttest".equals(map.get("type"))) {  //$NON-NLS-1$
		EMFExtract.getValues(file, null, "properties", "value", map); //$NON-NLS-1$ //$NON-NLS-2$
		if (map.containsValue("com.ibm.rational.test.lt.feature.mobileweb") && isStartsWithLaunchApp(file)) { //$NON-NLS-1$
		    return true;
		} else {
		    return false;
		}
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    /**
     * Reads the properties of the interaction fragment selected by the loop operator and
     * ApplicationContext type filters; only the exact string "true" in isLauncher counts, and a
     * missing value gives false.
     */
    public static boolean isStartsWithLaunchApp(IFile file) {

	HashMap<String, String> map = new HashMap<String, String>();

	// getLaunchApp uses the same selector, so both methods read the same fragment.
	EMFExtract.getTagProperties(file, null,
		"interactionFragments", "interactionOperator", "loop", "com.ibm.rational.test.common.models.behavior.CBActionElement.type", "com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext", map); //$NON-NLS-1$ //$NON-NLS-2$
	String isLauncher = map.get("isLauncher"); //$NON-NLS-1$
	if (isLauncher != null && "true".equals(isLauncher)) { //$NON-NLS-1$
	    return true;
	} 
	return false;
    }

    /**
     * Returns the webuiAddress of that fragment, or null when it has none, and hasAllWebUITests
     * compares these values to group tests by launched address.
     */
    public static String getLaunchApp(IFile file) {

	HashMap<String, String> map = new HashMap<String, String>();

	EMFExtract.getTagProperties(file, null,
		"interactionFragments", "interactionOperator", "loop", "com.ibm.rational.test.common.models.behavior.CBActionElement.type", "com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext", map); //$NON-NLS-1$ //$NON-NLS-2$
	return map.get("webuiAddress"); //$NON-NLS-1$
    }

    /**
     * True only when the file parses as an AFTSuite; parse and schema failures give false rather
     * than an exception.
     */
    public static boolean isAFTestAsset(IFile file, boolean validateSchema) {
	boolean isAFTSuite = false;
	IPath path = file.getLocation();
	File fileResource = path.toFile();
	if (getAFTSuite(fileResource, validateSchema) != null) {
	    isAFTSuite = true;
	}
	return isAFTSuite;
    }

    /**
     * Resolves the workspace file to its file system location and loads it with the File overload;
     * a null file returns null.
     */
    public static AFTSuite getAFTSuite(IFile file, boolean validateSchema) {
	if (file == null) {
	    return null;
	}
	IPath path = file.getLocation();
	File fileResource = path.toFile();
	return getAFTSuite(fileResource, validateSchema);
    }

    /**
     * Builds a fresh JAXB context on each call and returns null when unmarshalling or schema
     * loading throws.
     */
    public static AFTSuite getAFTSuite(File file, boolean validateSchema) {
	AFTSuite aftExecutionObject = null;
	try {
	    JAXBContext jaxbContext = JAXBContext.newInstance(AFTSuite.class);
	    Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
	    // With validation on, the document must also match the aftsuite.xsd bundled in the plugin,
	    // and a failed check ends as a null result.
	    if(validateSchema){
		SchemaFactory sf= SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		// Looked up on the class path of the plugin class, so the schema travels with the plugin,
		// not the workspace.
		URL url = WebUIDFTPlugin.class.getResource("/schemas/aftsuite.xsd"); //$NON-NLS-1$
		Schema schema = sf.newSchema(url);
		unmarshaller.setSchema(schema);
	    }
	    
	    // set custom adapter for log validation error
	    unmarshaller.setEventHandler(new AFTSuiteValidationEventHandler());
	    // The event handler set above receives validation events during this call.
	    aftExecutionObject = (AFTSuite) unmarshaller.unmarshal(file);
	} catch (JAXBException e) {
	} catch (SAXException e2) {
	}
	return aftExecutionObject;
    }

    /**
     * Returns the raw "type" header value, or null when the file has none.
     */
    public static String getTestType(IFile testFile) {
	HashMap<String, String> map = new HashMap<String, String>();
	EMFExtract.getValues(testFile, null, null, map);
	return map.get("type"); //$NON-NLS-1$
    }

    /**
     * Compares case-insensitively with each agent's host name or IP and returns the first match; a
     * null or blank value returns null before the list is read.
     */
    public static DFTRemoteAgentObject getDFTReomteAgentObject(String iPValue,
	    List<DFTRemoteAgentObject> remoteAgentObjs) {
	if (iPValue == null || iPValue.trim().length() == 0)
	    return null;
	DFTRemoteAgentObject remAgentObj = null;
	Iterator iterator = remoteAgentObjs.iterator();
	while (iterator.hasNext()) {
	    remAgentObj = (DFTRemoteAgentObject) iterator.next();
	    if (iPValue.equalsIgnoreCase(remAgentObj.getHostNameOrIp()))
		return remAgentObj;
	}
	return null;
    }

    /**
     * Returns the first agent whose name matches the host name or the address, or whose swap entry
     * maps to either; null when mdInfo is null or has neither value.
     */
    public static DFTRemoteAgentObject getDFTRemoteAgentObjectByHostNameOrAddress(MajordomoInfo mdInfo,
	    List<DFTRemoteAgentObject> remoteAgentObjs) {
	if (mdInfo == null || (mdInfo.getHostName() == null && mdInfo.getAddress() == null))
	    return null;
	DFTRemoteAgentObject remAgentObj = null;
	Iterator iterator = remoteAgentObjs.iterator();
	while (iterator.hasNext()) {
	    remAgentObj = (DFTRemoteAgentObject) iterator.next();
	    // First check the hostname and address as is, then check the remapping information 
	    if ((mdInfo.getHostName() != null && mdInfo.getHostName().equalsIgnoreCase(remAgentObj.getHostNameOrIp())) ||
		    (mdInfo.getAddress() != null && mdInfo.getAddress().equalsIgnoreCase(remAgentObj.getHostNameOrIp())) ||
		    swapAgentExistForLocation(mdInfo, remAgentObj))
		return remAgentObj;
	}
	return null;
    }

    /**
     * Looks up the swap entry under the agent's own host and reports whether that entry's
     * replacement host equals the host name or the address, ignoring case; with no swap options or
     * no entry the result is false.
     */
    public static Boolean swapAgentExistForLocation(MajordomoInfo mdInfo, DFTRemoteAgentObject remAgentObj) {
	boolean exists = Boolean.FALSE;
	// check that the instance is created, if not we don't have any swap options to work with
	if (AgentSwapOptions.INSTANCE == null)
	    return exists;
	String host = remAgentObj.getHostNameOrIp();
	AgentSwapOptions.ReplacedProperties replacedAgentProp = AgentSwapOptions.INSTANCE.findSwap(host);
	if (replacedAgentProp != null) {
	    exists = replacedAgentProp.getHostName().equalsIgnoreCase(mdInfo.getHostName())
		    || replacedAgentProp.getHostName().equalsIgnoreCase(mdInfo.getAddress());
	}
	return exists;
    }
    
    /**
     * True whenever a swap entry is registered under host, whatever it maps to.
     */
    public static Boolean swapAgentExistForLocation(String host) {
	// check that the instance is created, if not we don't have any swap options to work with
		if ( null == AgentSwapOptions.INSTANCE)
			return Boolean.FALSE;
		AgentSwapOptions.ReplacedProperties replacedAgentProp = AgentSwapOptions.INSTANCE.findSwap(host);
		return (null != replacedAgentProp) ? Boolean.TRUE : Boolean.FALSE;       
    }
    
    /**
     * Searches by replacement rather than by original: the host name is tried first, then the IP
     * address.
     */
    public static Boolean isReplacedAgent(String hostname, String ipaddr) {
        boolean replacedAgent = false;
        // check that the instance is created, if not we don't have any swap options to work with
	if (AgentSwapOptions.INSTANCE == null)
	    replacedAgent = Boolean.FALSE;
	else
	    replacedAgent = (null != AgentSwapOptions.INSTANCE.findSwapByReplacement(hostname)) ? Boolean.TRUE
		    : (null != AgentSwapOptions.INSTANCE.findSwapByReplacement(ipaddr)) ? Boolean.TRUE : Boolean.FALSE;
	return replacedAgent;
    }

    // Add static agent swapping alternative names 
    public static void swapAddAlternativeNames(String hostNameOrIpAddress) {
	// Only handle agents that have no entry of their own in the swap list yet
	if ((AgentSwapOptions.INSTANCE != null)
		&& (AgentSwapOptions.INSTANCE.findSwap(hostNameOrIpAddress) == null)) {
	    // Resolves the name through DNS; for each resolved IP that has a swap entry, the name is
	    // registered with the same replacement host, so later lookups by name find it.
	    try {
		// Each address the resolver returns is checked in turn, so one name can be registered more
		// than once if several of its IPs have entries.
		InetAddress[] additionalIPs = InetAddress.getAllByName(hostNameOrIpAddress);
		if (additionalIPs != null) {
		    // For each ip address find in configured list 
		    for (InetAddress addr : additionalIPs) {
			String ipAddress = addr.getHostAddress();
			AgentSwapOptions.ReplacedProperties swap = AgentSwapOptions.INSTANCE.findSwap(ipAddress);
			if (swap != null) {
			    AgentSwapOptions.INSTANCE.addAgentSwap(hostNameOrIpAddress, swap.getHostName());
			}
		    }
		}
	    } catch (UnknownHostException e) {
	    }
	}
    }
    
    /**
     * Reads the cached "launchedAppUids" metadata of the file and returns the operating system of
     * the application for the first uid the collection yields; null when no uids are cached or the
     * uid names no known application.
     */
    public static ApplicationOS getApplicationOS(IFile receiver) {
           
            ApplicationOS applicationOS = null;
            MetadataCacheReader reader = new MetadataCacheReader(receiver.getFullPath().toString());
    
            Collection<String> protocols = (Collection<String>) reader.getCachedMetadataValue(
                            "com.ibm.rational.test.lt.models.behavior.moeb.metadataProvider", "launchedAppUids"); //$NON-NLS-1$ //$NON-NLS-2$
            if (protocols != null && !protocols.isEmpty()) {
                    Application application = null;
                    application = ApplicationManager.getApplication(protocols.iterator().next());
                    if (application != null) {
                            applicationOS = application.getOperatingSystem();
                    }
            }
            return applicationOS;
   }


    /**
     * True only for a WEBUI operating system; a null result from getApplicationOS gives false.
     */
    public static boolean isApplicationOSWebUITest(IFile file) {
	boolean isApplicationOSWebUITest = false;
	ApplicationOS applicationOS = getApplicationOS(file);
	if (ApplicationOS.WEBUI.equals(applicationOS)) {
	    isApplicationOSWebUITest = true;
	}
	return isApplicationOSWebUITest;
    }
    
    /**
     * Either Appium platform counts as mobile.
     */
    public static boolean isApplicationOSMobileTest(IFile file) {
	boolean isApplicationOSMobileTest = false;
	ApplicationOS applicationOS = getApplicationOS(file);

	if (ApplicationOS.APPIUM_ANDROID.equals(applicationOS)
		|| ApplicationOS.APPIUM_IOS.equals(applicationOS)) {
	    isApplicationOSMobileTest = true;
	}
	return isApplicationOSMobileTest;
    }
    
    public static boolean isApplicationOSWindowsTest(IFile file) {
	boolean isApplicationOSMobileTest = false;
	ApplicationOS applicationOS = getApplicationOS(file);

	if (ApplicationOS.WINDOWS.equals(applicationOS)) {
	    isApplicationOSMobileTest = true;
	}
	return isApplicationOSMobileTest;
	
    }
    
    /**
     * Expects all four keys to be present, as testsExistingByApplicationOS supplies them; a
     * missing key would unbox null.
     */
    public static boolean hasMixedApplicationOS(Map<ApplicationOS, Integer> mapByTestType) {
	boolean hasMixedApplicationOS = false;

	boolean webUITests = mapByTestType.get(ApplicationOS.WEBUI) > 0;
	boolean windowTests = mapByTestType.get(ApplicationOS.WINDOWS) > 0;
	boolean mobileTests = (mapByTestType.get(ApplicationOS.APPIUM_ANDROID) > 0)
		|| (mapByTestType.get(ApplicationOS.APPIUM_IOS) > 0);

	// When exactly one of web and mobile is present, the suite is mixed only if Windows tests are
	// present too; when both are present the result is true, and when neither is present it is
	// false. For example, web 2, mobile 0, Windows 1 gives true, and web 2, mobile 0, Windows 0
	// gives false.
	if (webUITests ^ mobileTests) {
	    hasMixedApplicationOS = windowTests;
	} else {
	    hasMixedApplicationOS = mobileTests;
	}
	return hasMixedApplicationOS;
    }
    
    public static Map<ApplicationOS, Integer> testsExistingByApplicationOS(AFTSuite aftSuite) {
	
	final IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	// Starts all four counters at zero so that later get calls always find a value.
	Map<ApplicationOS, Integer> testByType = Stream.of(
		new AbstractMap.SimpleEntry<>(ApplicationOS.WEBUI, 0),
		new AbstractMap.SimpleEntry<>(ApplicationOS.APPIUM_ANDROID, 0),
		new AbstractMap.SimpleEntry<>(ApplicationOS.APPIUM_IOS, 0),
		new AbstractMap.SimpleEntry<>(ApplicationOS.WINDOWS, 0)).collect(HashMap::new,
			(map, entry) -> map.put(entry.getKey(), entry.getValue()),
			HashMap::putAll);

	// Counts each test under the first category it matches, checked in the order WebUI, Windows,
	// iOS, Android; a test matching none is not counted. It always returns true, because the
	// counting is its only purpose.
	Predicate<AFTSuite.Group.Tests.Test> matchingPredicate = new Predicate<AFTSuite.Group.Tests.Test>() {

	    @Override
	    public boolean test(AFTSuite.Group.Tests.Test test) {
		// Test paths are resolved against the workspace root; a path that names no resource leaves
		// the counts unchanged.
		IResource testResource = workspaceRoot.findMember(test.getPath());

		IFile testFile = (IFile) testResource;
		if (testFile == null) {
		    return false;
		}

		// The header map is filled once and reused by the single-test WebUI check.
		HashMap<String, String> map = new HashMap<String, String>(8);
		EMFExtract.getValues(testFile, null, null, map);
		String type = map.get("type"); //$NON-NLS-1$
		// A WebUI-only scenario counts as one WebUI test, the same as a single WebUI test.
		if (WebUITestUtils.isWebUITest(testFile, map)
			|| WebUITestUtils.isCompoundTestContainApplicationOSOnly(testFile, type, ApplicationOS.WEBUI)) {
		    testByType.put(ApplicationOS.WEBUI, testByType.get(ApplicationOS.WEBUI) + 1);
		} else if (WebUITestUtils.isApplicationOSWindowsTest(testFile) || 
			WebUITestUtils.isCompoundTestContainApplicationOSOnly(testFile, type, ApplicationOS.WINDOWS)) {
		    testByType.put(ApplicationOS.WINDOWS, testByType.get(ApplicationOS.WINDOWS) + 1);
		} else if (ApplicationOS.APPIUM_IOS.equals(WebUITestUtils.getApplicationOS(testFile)) || 
			WebUITestUtils.isCompoundTestContainApplicationOSOnly(testFile, type, ApplicationOS.APPIUM_IOS)) {
		    testByType.put(ApplicationOS.APPIUM_IOS, testByType.get(ApplicationOS.APPIUM_IOS) + 1);
		} else if (ApplicationOS.APPIUM_ANDROID.equals(WebUITestUtils.getApplicationOS(testFile)) || 
			WebUITestUtils.isCompoundTestContainApplicationOSOnly(testFile, type, ApplicationOS.APPIUM_ANDROID)) {
		    testByType.put(ApplicationOS.APPIUM_ANDROID, testByType.get(ApplicationOS.APPIUM_ANDROID) + 1);
		}

		return true;
	    }

	};

	// the predicate counts the tests as a side effect
	aftSuite.getGroup().stream().flatMap(
		group -> group.getTests().getTest().stream().filter(matchingPredicate)).collect(Collectors.toList());		
	return testByType;
    }
    
    /**
     * applicationOS should be one of the four counted keys; for example, a suite with one iOS test
     * returns true for APPIUM_IOS and false for WINDOWS.
     */
    public static boolean isTestExistingByApplicationOS(AFTSuite aftSuite, ApplicationOS applicationOS) {
	Map<ApplicationOS, Integer> mapByTestType = testsExistingByApplicationOS(aftSuite);
	if (mapByTestType.get(applicationOS) > 0) {
	    return true;
	}
	return false;
    }

    /**
     * Compares the operating system of each enabled invoked test with the expected one and returns
     * false at the first mismatch. Disabled invocations are skipped, and a suite with no
     * invocations returns true. An RIT invocation raises a RuntimeException instead of returning.
     */
    public static boolean compoundTestByApplicationOS(IFile file, ApplicationOS expectedApplicationOS) {
	boolean hasSameAppOSTest = true;
	HashMap<String, String> map = new HashMap<String, String>();
	HashMap<Integer, String> fragmentIds = new HashMap<Integer, String>();

	EMFExtract.getValues(file, null, "properties", "value", map); //$NON-NLS-1$ //$NON-NLS-2$
	EMFExtract.getValues(file, null, "interactionFragments", "id", fragmentIds); //$NON-NLS-1$ //$NON-NLS-2$

	for (Iterator<String> iterator = map.values().iterator(); iterator.hasNext();) {
	    String value = iterator.next();

	    if ("com.ibm.rational.test.common.models.behavior.CBTestInvocation".equals(value)) { //$NON-NLS-1$
		// The value after the marker is taken as the test's workspace path.
		String testPath = iterator.next();
		IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testPath));

		// Fragment matching shares one map across the loop, so repeated paths match their
		// fragments in order.
		boolean isFragmentDisable = isTestFragmentDisabled(file, fragmentIds, testPath);
		if (isFragmentDisable) {
			continue;
		}
		
		ApplicationOS actionApplicationOS = getApplicationOS(testFile) ;
		// A test with no cached operating system gives null, which never equals the expected
		// value, so it ends the walk with false.
		if (expectedApplicationOS != actionApplicationOS) {
		    hasSameAppOSTest = false;
		    break;
		}
	    } else if ("com.ibm.rational.test.rit.models.RIT.RITTestInvocation".equals(value)) { //$NON-NLS-1$
		        hasSameAppOSTest = false;
		        throw new RuntimeException("Found RIT test during Distributed test processing.");
		}
	}

	return hasSameAppOSTest;

    }

    public static  String getBrowserHeadlessString(String browName) {
	// Builds a preference key such as "webui.firefox.headlessmode.selected" from "FF"; "microsoft
	// edge" maps to "edge", and Safari or an unknown name returns null.
	String browserHeadlessModeStr = "webui.%s.headlessmode.selected"; //$NON-NLS-1$
	if ("chrome".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
		return(String.format(browserHeadlessModeStr, "chrome")); //$NON-NLS-1$
	}
	else if ("firefox".equalsIgnoreCase(browName) || "ff".equalsIgnoreCase(browName)) { //$NON-NLS-1$ //$NON-NLS-2$
		return(String.format(browserHeadlessModeStr, "firefox")); //$NON-NLS-1$
	}
	else if ("edge".equalsIgnoreCase(browName) || "microsoft edge".equalsIgnoreCase(browName)) { //$NON-NLS-1$
		return(String.format(browserHeadlessModeStr, "edge")); //$NON-NLS-1$
	}
	else if ("opera".equalsIgnoreCase(browName)) { //$NON-NLS-1$
		return(String.format(browserHeadlessModeStr, "opera")); //$NON-NLS-1$
	}
	return null;
	}
    
    public static  String getBrowserInPrivateString(String browName) {
	// Builds keys such as "chrome.private" with the same name mapping as the headless key; other
	// names return null.
	String browserHeadlessModeStr = "%s.%s"; //$NON-NLS-1$
	if ("chrome".equalsIgnoreCase(browName)) {  //$NON-NLS-1$
		return(String.format(browserHeadlessModeStr, "chrome", "private")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	else if ("firefox".equalsIgnoreCase(browName) || "ff".equalsIgnoreCase(browName)) { //$NON-NLS-1$ //$NON-NLS-2$
		return(String.format(browserHeadlessModeStr, "firefox", "private")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	else if ("edge".equalsIgnoreCase(browName) || "microsoft edge".equalsIgnoreCase(browName)) { //$NON-NLS-1$
		return(String.format(browserHeadlessModeStr, "edge", "private")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	else if ("opera".equalsIgnoreCase(browName)) { //$NON-NLS-1$
		return(String.format(browserHeadlessModeStr, "opera", "private")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	return null;
	}


}
