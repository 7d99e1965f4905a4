package com.ibm.rational.test.rtw.webgui.dft.report.data;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.stats.ui.util.TestLogOpener;
import com.ibm.rational.test.rtw.webgui.dft.WebUIDFTPlugin;
import com.ibm.rational.test.rtw.webgui.dft.execution.AFTMobileDevice;
import com.ibm.rational.test.rtw.webgui.dft.execution.AFTMobileTests;
import com.ibm.rational.test.rtw.webgui.dft.execution.AFTTarget;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTBrowser;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTBrowserTests;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTExecutionMGS;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRemoteAgentObject;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRunData;
import com.ibm.rational.test.rtw.webgui.dft.execution.TestLogTreeTraverser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.common.CMNDefaultProperty;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.models.common.util.ResourceCache;
import org.eclipse.ui.PlatformUI;

/**
 * Walks a test log depth-first from its execution result, collecting one remote agent per
 * location, the browsers and mobile devices used, and the tests each agent ran per target.
 */
public class TestLogInformationExtractor extends TestLogTreeTraverser implements ITestLogInformation {

    private static final String PROPERTY_LOCATION = "location"; //$NON-NLS-1$

    private static final String CONST_EXECUTION_VARIABLES_INPUT = "Execution Variables - Input"; //$NON-NLS-1$

    private static final String NODE_USER_START = "com.ibm.rational.test.lt.userStart"; //$NON-NLS-1$

    private static final String CONST_ENV_VAR_PREFIX = "Setting Variable [name='RTW_WebUI_Browser_Selection', value="; //$NON-NLS-1$

    private static final String CONST_ENV_VAR_PREFIX_MOBILE = "Setting Variable [name='Mobile_Device_Selection', value="; //$NON-NLS-1$

    private static final String CONST_ENV_VAR_PREFIX_APPIUM_SERVER_PORT = "Setting Variable [name='appium.server.port', value="; //$NON-NLS-1$

    private static final String CONST_ENV_VAR_PREFIX_APPIUM_SERVER_HOST = "Setting Variable [name='appium.server.host', value="; //$NON-NLS-1$

    public TestLogInformationExtractor(IFile logFile) {
        // No parent is passed; startNode is filled in later by initRootNode when the log is read.
        super(null, logFile);
    }

    @Override
    public DFTRunData extractTestlogInformation() {
        return buildDftRunData();
    }

    /**
     * Creates the top level DFT test log hierarchy node
     * 
     * @param testLogURI
     * @throws IOException
     */
    private void initRootNode(URI testLogURI) throws IOException {

        // startNode is left unchanged unless the first root object is a TPFExecutionResult.
        Object obj = loadTestLogResource(testLogURI);
        if (obj instanceof TPFExecutionResult) {
            startNode = obj;
        }

    }

    /**
     * Gets the contents of given test log URI.
     * 
     * @param testLogURI
     *            Test log URI
     * @return contents
     * @throws IOException
     */
    private static Object loadTestLogResource(URI testLogURI) throws IOException {
        Resource resource = null;
        // Use the shared resource cache when the workbench is running,
        // otherwise load the resource directly through its factory
        if (PlatformUI.isWorkbenchRunning()) {
            resource = ResourceCache.getInstance().getSharedResource(testLogURI);
        } else {
            Resource.Factory resourceFactory = Resource.Factory.Registry.INSTANCE.getFactory(testLogURI);
            resource = resourceFactory.createResource(testLogURI);
            resource.load(null);
        }
        // Only the first root object is used; an empty resource throws here, and buildDftRunData
        // catches and logs that.
        return resource.getContents().get(0);
    }

    /**
     * Builds the DFT test log hierarchy
     */
    private DFTRunData buildDftRunData() {

        // Create an empty DFTRunData object, that would be updated on
        // depth-first search tree traversal
        DFTRunData dftRunData = new DFTRunData();

        // A null or missing log file yields an empty DFTRunData, never null.
        if (logFile != null && logFile.exists()) {

            // This map maintains the remote agent object against
            // its location
            Map<String, DFTRemoteAgentObject> remAgentMapByLoc = new HashMap<>();

            TestLogOpener testLogOpnr = new TestLogOpener(logFile);
            // Kept outside the try so the finally block can release the same URI.
            URI testLogURI = testLogOpnr.getTestLogURI();

            try {
                // Initialize a root node for the testlog
                initRootNode(testLogURI);
                if (startNode != null) {
                    // Process only if the test log root is an execution
                    // result, history or event
                    if ((startNode instanceof TPFExecutionResult) || (startNode instanceof TPFExecutionHistory)
                            || (startNode instanceof TPFExecutionEvent)) {
                        if (startNode instanceof TPFExecutionResult) {
                            String testId = ((TPFExecutionResult) startNode).getId();
                            if (testId != null) {
                                // log indicates that an execution has been
                                // performed. Go ahead and process the log
                                processTreeNode(-1, startNode, dftRunData, remAgentMapByLoc);
                            }

                        }

                        // Returning inside the try still runs the finally block, so the resource
                        // is released on every path.
                        return dftRunData;
                    }
                }
            } catch (Exception e) {
                // Any failure during traversal is logged and the partly filled DFTRunData is still
                // returned.
                PDLog.INSTANCE.log(WebUIDFTPlugin.getDefault(), DFTExecutionMGS.UNEXPECTED_EXCEPTION_WHILE_BUILDING_DFTOBJ, 49, e);
            } finally {
                try {
                    // A failure during release is only logged and does not replace the returned
                    // data.
                    ResourceCache.getInstance().releaseSharedResource(testLogURI);
                } catch (Exception t) {
                    PDLog.INSTANCE.log(WebUIDFTPlugin.getDefault(), DFTExecutionMGS.UNEXPECTED_EXCEPTION_IN_TEST_LOG_RELEASE_OPERATION, 49, t);
                }
            }
        }
        return dftRunData;
    }

    /**
     * Recursively processes tree nodes of DFT test log hierarchy and collects the
     * test file info into a POJO object
     * 
     * @param depth
     *            depth of current node
     * @param currentNode
     *            current node
     * @param remAgentMapByLoc
     *            map containing a remoteAgentObject
     */
    private void processTreeNode(int depth, Object currentNode, DFTRunData dftRunData, Map<String, DFTRemoteAgentObject> remAgentMapByLoc) {

        // if no more children to process, return
        if (currentNode == null) {
            return;
        }

        /**
         * A list containing child nodes of a given parent node
         */
        List childTreNodes = null;

        // Traversal order is invocation, then invoked result, then execution history, then its
        // events, then each event's children; single children are wrapped in one-element lists.
        if (currentNode instanceof TPFInvocationEvent) {
            childTreNodes = new ArrayList(1);
            childTreNodes.add(((TPFInvocationEvent) currentNode).getInvokedExecutionResult());
        } else if (currentNode instanceof TPFExecutionResult) {
            childTreNodes = new ArrayList(1);
            childTreNodes.add(((TPFExecutionResult) currentNode).getExecutionHistory());
        } else if (currentNode instanceof TPFExecutionHistory) {
            childTreNodes = ((TPFExecutionHistory) currentNode).getExecutionEvents();
        } else if (currentNode instanceof TPFExecutionEvent) {

            // Initializing the environment details of a specific execution
            // node
            String eventType = ((TPFExecutionEvent) currentNode).getEventType();
            TPFExecutionEvent eEvent = ((TPFExecutionEvent) currentNode);

            // Current node is for initial execution env detail
            if (NODE_USER_START.equals(eventType)) {
                extractExecutionEnvDetail(eEvent, dftRunData, remAgentMapByLoc);
            }
            childTreNodes = eEvent.getChildren();
        }

        // if current node has no children, return
        if (childTreNodes == null) {
            return;
        }

        for (int i = 0; i < childTreNodes.size(); i++) {
            processTreeNode(depth, childTreNodes.get(i), dftRunData, remAgentMapByLoc);
        }

    }

    /**
     * Initializes environment details, location and browsers about the current test
     * node from testlog {@link CMNExtendedProperty}.
     * 
     * @param eEvent
     * @param dftRunData
     * @param remAgentMapByLoc
     */
    private void extractExecutionEnvDetail(TPFExecutionEvent eEvent, DFTRunData dftRunData, Map<String, DFTRemoteAgentObject> remAgentMapByLoc) {

        DFTRemoteAgentObject remAgent = null;

        if (eEvent.getProperties() == null) {
            return;
        }

        Iterator<CMNDefaultProperty> iter = eEvent.getProperties().iterator();
        while (iter.hasNext()) {

            Object o = iter.next();

            if (o instanceof CMNExtendedProperty) {
                CMNExtendedProperty aProperty = (CMNExtendedProperty) o;
                String pname = aProperty.getName();
                String pvalue = aProperty.getValue();

                // The property name is matched case-insensitively, and only the first location
                // property of an event is used.
                if (PROPERTY_LOCATION.equalsIgnoreCase(pname)) {

                    remAgent = createRemoteAgentIfNot(pvalue, dftRunData, remAgentMapByLoc);
                    createRemoteAgentsInfoWithBrowserTest(eEvent, remAgent, dftRunData);
                    return;
                }
            }
        }
    }

    /**
     * The DFTRunData obj contains an arraylist of remoteagent objects added to it.
     * Based on given remoteagent object, adds it the DFTRunData object.
     * 
     * @param remAgent
     * @param dftRunData
     */
    private void setRemoteAgentObjInDftRunObj(DFTRemoteAgentObject remAgent, DFTRunData dftRunData) {

        // An empty agent list is replaced with a new list rather than appended to.
        if (dftRunData.getRemoteAgentObjs().isEmpty()) {
            List<DFTRemoteAgentObject> remoteAgentObj = new ArrayList<>();
            remoteAgentObj.add(remAgent);
            dftRunData.setRemoteAgentObjs(remoteAgentObj);
        } else {
            dftRunData.getRemoteAgentObjs().add(remAgent);
        }
    }

    /**
     * Creates a remote agent object if it does not exists and adds it to remote
     * agent map and the dftRunData object
     * 
     * @param pvalue
     * @param dftRunData
     * @param remAgentMapByLoc
     * @return DFTRemoteAgentObject
     */
    private DFTRemoteAgentObject createRemoteAgentIfNot(String pvalue, DFTRunData dftRunData, Map<String, DFTRemoteAgentObject> remAgentMapByLoc) {
        DFTRemoteAgentObject remAgent = null;
        // Keyed by location value, so repeated user-start events at the same location share one
        // agent, and that agent is added to DFTRunData only once.
        if (!remAgentMapByLoc.containsKey(pvalue)) {
            // Represents the remote agent object for current test
            remAgent = new DFTRemoteAgentObject(pvalue);
            remAgentMapByLoc.put(pvalue, remAgent);
            setRemoteAgentObjInDftRunObj(remAgent, dftRunData);
        } else {
            remAgent = remAgentMapByLoc.get(pvalue);
        }
        return remAgent;
    }

    /**
     * Created the remote agent child nodes for browser target node, unless the
     * event has a pass verdict
     * 
     * @param eEvent
     * @param remAgent
     * @param dftRunData
     */
    private void createRemoteAgentsInfoWithBrowserTest(TPFExecutionEvent eEvent, DFTRemoteAgentObject remAgent, DFTRunData dftRunData) {

        List<TPFExecutionEvent> children = eEvent.getChildren();
        // A PASS verdict among the direct children skips test collection for the whole event, but
        // the agent was already registered by the caller.
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof TPFVerdictEvent) {

                TPFVerdictEvent tVerdict = (TPFVerdictEvent) children.get(i);

                if (tVerdict.getVerdict().equals(TPFVerdict.PASS_LITERAL)) {
                    return;
                }
            }
        }

        createAndAssignBrowserTestToRemoteAgent(remAgent, children, dftRunData);

    }

    /**
     * Creates and assigns a browsertest object to current remote agent object
     * 
     * @param remAgent
     * @param children
     * @param dftRunData
     */
    private void createAndAssignBrowserTestToRemoteAgent(DFTRemoteAgentObject remAgent, List<TPFExecutionEvent> children, DFTRunData dftRunData) {

        // Order matters: an invocation counts only after a preceding "Execution Variables - Input"
        // message has set a target. A later such message replaces the target, and one matching
        // neither prefix resets it to null.
        AFTTarget aftTarget = null;
        for (int i = 0; i < children.size(); i++) {

            if (children.get(i) instanceof TPFMessageEvent) {
                TPFMessageEvent mEvent = (TPFMessageEvent) children.get(i);

                if (CONST_EXECUTION_VARIABLES_INPUT.equals(mEvent.getName())) {
                    aftTarget = initializeEnvironmentVariableForTest(mEvent, dftRunData, remAgent);
                }

            } else if (children.get(i) instanceof TPFInvocationEvent) {
                TPFInvocationEvent invocationEvent = (TPFInvocationEvent) children.get(i);

                if (aftTarget != null && aftTarget instanceof DFTBrowser) {
                    addTestToBrowserTest(invocationEvent, remAgent, (DFTBrowser) aftTarget);
                } else if (aftTarget != null && aftTarget instanceof AFTMobileDevice) {
                    addTestToMobileTest(invocationEvent, remAgent, (AFTMobileDevice) aftTarget);
                }

            }
        }
    }

    /**
     * Initializes environment details for the current test run
     * 
     * @param mEvent
     * @param dftRunData
     * @param remAgent
     */
    private AFTTarget initializeEnvironmentVariableForTest(TPFMessageEvent mEvent, DFTRunData dftRunData, DFTRemoteAgentObject remAgent) {
        AFTTarget browserObj = null;
        // The browser prefix is tested first, so text holding both browser and mobile settings is
        // treated as a browser run.
        if (mEvent.getText() != null && mEvent.getText().contains(CONST_ENV_VAR_PREFIX)) {
            // Get the browser name from the event
            // Setting Variable [name='RTW_WebUI_Browser_Selection', value='firefox'] use the regex to
            // get the value of the browser
            String value = null;
            // The reluctant group stops at the first closing quote, so each find() returns exactly
            // one value.
            Pattern pattern = Pattern.compile(Pattern.quote(CONST_ENV_VAR_PREFIX) + "'(.*?)'"); //$NON-NLS-1$
            Matcher matcher = pattern.matcher(mEvent.getText());
            if (matcher.find()) {
                value = matcher.group(1); // Extracted value
                // Browser names are kept unique in DFTRunData, while a new DFTBrowser is created
                // on every message.
                if (!dftRunData.getBrowsers().contains(value)) {
                    dftRunData.getBrowsers().add(value);
                }
                browserObj = new DFTBrowser(value);
            }
        } else if (mEvent.getText() != null && mEvent.getText().contains(CONST_ENV_VAR_PREFIX_MOBILE)) {
            // Get the mobile device name from the event
            // Setting Variable [name='Mobile_Device_Selection', value='Android'] use the regex to
            // get the value of the device
            Pattern pattern = Pattern.compile(Pattern.quote(CONST_ENV_VAR_PREFIX_MOBILE) + "'(.*?)'"); //$NON-NLS-1$
            Matcher matcher = pattern.matcher(mEvent.getText());
            String mobileDevice = null;
            if (matcher.find()) {
                mobileDevice = matcher.group(1);
                if ((mobileDevice != null) && (!dftRunData.getMobileDevices().contains(mobileDevice))) {
                    dftRunData.getMobileDevices().add(mobileDevice);
                }
                browserObj = new AFTMobileDevice(mobileDevice);
            }

            // Each setting is matched by its own prefix, so the order of the settings in the text
            // does not matter.
            if (mEvent.getText().contains(CONST_ENV_VAR_PREFIX_APPIUM_SERVER_HOST)) {
                matcher = Pattern.compile(Pattern.quote(CONST_ENV_VAR_PREFIX_APPIUM_SERVER_HOST) + "'(.*?)'").matcher(mEvent.getText()); //$NON-NLS-1$
                if (matcher.find()) {
                    String appiumHost = matcher.group(1);
                    if (appiumHost != null) {
                        remAgent.setAppiumServerHost(appiumHost);
                    }
                }
            }

            if (mEvent.getText().contains(CONST_ENV_VAR_PREFIX_APPIUM_SERVER_PORT)) {
                matcher = Pattern.compile(Pattern.quote(CONST_ENV_VAR_PREFIX_APPIUM_SERVER_PORT) + "'(.*?)'").matcher(mEvent.getText()); //$NON-NLS-1$
                if (matcher.find()) {
                    String appiumPort = matcher.group(1);
                    if (appiumPort != null) {
                        remAgent.setAppiumServerPort(appiumPort);
                    }
                }
            }

        }

        return browserObj;
    }

    /**
     * Creates DFTBrowserTest object if not created already
     * 
     * @param remAgent
     * @param browserObj
     * @return
     */
    private DFTBrowserTests createIfNotBrowserTests(DFTRemoteAgentObject remAgent, DFTBrowser browserObj) {
        DFTBrowserTests browserTest = null;
        if (remAgent != null) {
            // Reuses the agent's existing entry for this browser, so each agent keeps one entry
            // per browser.
            browserTest = remAgent.getDFTBrowserTestsObject(browserObj);
            if (browserTest == null) {
                browserTest = new DFTBrowserTests(browserObj);
                remAgent.getBrowserTests().add(browserTest);
            }
        }
        return browserTest;
    }

    /**
     * Adds tests and compound tests without a pass verdict to the browser test
     * object
     * 
     * Skips the test reference if there is at least one verdict event with
     * "Pass" status
     * 
     * @param children
     * @param remAgent
     * @param browserObj
     */
    private void addTestToBrowserTest(TPFInvocationEvent children, DFTRemoteAgentObject remAgent, DFTBrowser browserObj) {

        DFTBrowserTests browserTest = createIfNotBrowserTests(remAgent, browserObj);
        if (browserTest != null) {
            TPFExecutionResult tResult = children.getInvokedExecutionResult();
            TPFTest test = tResult.getTest();

            // A PASS verdict anywhere in the invoked test's own history leaves the test out, so
            // only tests that did not pass are recorded.
            List<TPFExecutionEvent> executionEvents = tResult.getExecutionHistory().getExecutionEvents();
            for (TPFExecutionEvent event : executionEvents) {
                if (event instanceof TPFVerdictEvent) {
                    if (TPFVerdict.PASS_LITERAL.equals(((TPFVerdictEvent) event).getVerdict())) {
                        return;
                    }
                }
            }

            Resource resource = test.eResource();
            URI uri = resource.getURI();

            // Maps the EMF platform URI of the test's resource to a workspace file;
            // toPlatformString(true) decodes escaped characters.
            IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));

            // Only plain tests and scenario test suites are recorded; other test types are
            // ignored.
            if (tResult.getTest().getType().equals("com.ibm.rational.test.lt.lttest")) { //$NON-NLS-1$
                browserTest.getTests().add(testFile);
            } else if (tResult.getTest().getType().equals("com.ibm.rational.test.common.schedule.ScenarioTestsuite")) { //$NON-NLS-1$
                browserTest.getCompTests().add(testFile);
            }
        }
    }

    /**
     * Unlike the browser path, this adds every invoked test without checking verdicts, and returns
     * null when no agent is given.
     */
    private AFTMobileTests addTestToMobileTest(TPFInvocationEvent children, DFTRemoteAgentObject remAgent, AFTMobileDevice mobileDevice) {
        AFTMobileTests mobileTestsObj = null;
        if (remAgent != null) {
            mobileTestsObj = remAgent.getAFTMobileTestsObject(mobileDevice);
            if (mobileTestsObj == null) {
                mobileTestsObj = new AFTMobileTests(mobileDevice);
                remAgent.getMobileTests().add(mobileTestsObj);
            }
        }

        if (mobileTestsObj != null) {
            TPFExecutionResult tResult = children.getInvokedExecutionResult();
            TPFTest test = tResult.getTest();

            Resource resource = test.eResource();
            URI uri = resource.getURI();

            IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));

            if (tResult.getTest().getType().equals("com.ibm.rational.test.lt.lttest")) { //$NON-NLS-1$
                mobileTestsObj.getTests().add(testFile);
            } else if (tResult.getTest().getType().equals("com.ibm.rational.test.common.schedule.ScenarioTestsuite")) { //$NON-NLS-1$
                mobileTestsObj.getCompTests().add(testFile);
            }
        }

        return mobileTestsObj;
    }
}
