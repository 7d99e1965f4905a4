/*
 * Adds a workbench object action that turns a selection of .testsuite files from one project into
 * a command-line configuration file, in one of three formats picked in a wizard. selectionChanged
 * collects the files, either selected directly or found under selected containers, and enables the
 * action only when they all share one project. run opens the options wizard and, on OK, computes
 * the five required values into requiredArgs before dispatching. The Jenkins path fills an
 * embedded job XML template, the Maven path edits a sample POM found under the install location,
 * and the regular path writes key=value lines; each overwrites the target file, after which run
 * shows its path.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightTestCache;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.CommandLineConfigOptionsWizard;
import com.ibm.rational.test.lt.testeditor.common.CreateCommandLineConfigPage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.test.ui.navigator.AbstractProxy;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Action for creating the command line configuration file from the
 * selected test suite file
 */
public class CreateCommandLineConfigFileAction extends Action implements IObjectActionDelegate {

	/**
	 * Indexes into the array built by getRegularRequiredArgs; they must line up with the order of
	 * CreateCommandLineConfigPage.requiredConfigNames, because every handler pairs reqNames[i]
	 * with requiredArgs[i].
	 */
	static final int ECLIPSE_HOME = 0;
	static final int PLUGINS = 1;
	static final int WORKSPACE = 2;
	static final int PROJECT = 3;
	static final int SUITE = 4;
	static final String CARRIAGE_RETURN_NEW_LINE = "\r\n"; //$NON-NLS-1$
	static final String EMPTY_STRING = ""; //$NON-NLS-1$
	/**
	 * Read once at class load; handleMavenConfig only checks whether it contains "Windows" to
	 * choose the sample POM suffix.
	 */
	static final String OS = System.getProperty("os.name"); //$NON-NLS-1$
	static final String SEPARATOR = File.separator;
	String type = null;
	/**
	 * Set by run before any handler runs; handleMavenConfig and handleRegularConfig read this
	 * field, while handleJenkinsConfig recomputes its own local copy.
	 */
	private String[] requiredArgs = null;
	private ISelection selection;
	/**
	 * Replaced on every selectionChanged; null when the selection did not qualify, in which case
	 * the action is disabled.
	 */
	List<IFile> filesSelected;

	/**
	 * Job XML whose empty elements act as insertion points: handleJenkinsConfig finds each opening
	 * tag by its first occurrence and inserts the value right after it. The root element is also
	 * named project, so the project value is located by the pair of empty tags instead.
	 */
	public static final String jenkinsRPTConfig = 
		"<?xml version='1.1' encoding='UTF-8'?>\r\n" +
		"<project>\r\n" +
		"  <actions/>\r\n" +
		"  <description></description>\r\n" +
		"  <keepDependencies>false</keepDependencies>\r\n" +
		"  <properties/>\r\n" +
		"  <scm class=\"hudson.scm.NullSCM\"/>\r\n" +
		"  <assignedNode>master</assignedNode>\r\n" +
		"  <canRoam>false</canRoam>\r\n" +
		"  <disabled>false</disabled>\r\n" +
		"  <blockBuildWhenDownstreamBuilding>false</blockBuildWhenDownstreamBuilding>\r\n" +
		"  <blockBuildWhenUpstreamBuilding>false</blockBuildWhenUpstreamBuilding>\r\n" +
		"  <triggers/>\r\n" +
		"  <concurrentBuild>false</concurrentBuild>\r\n" +
		"  <builders>\r\n" +
		"    <com.ibm.rational.test.rpt.jenkins.PerformanceTesterProductHelper plugin=\"RPT@4.0\">\r\n" +
		"      <name></name>\r\n" +
		"      <workspace></workspace>\r\n" +
		"      <project></project>\r\n" +
		"      <suite></suite>\r\n" +
		"      <imsharedloc></imsharedloc>\r\n" +
		"      <varfile></varfile>\r\n" +
		"      <configfile></configfile>\r\n" +
		"      <results></results>\r\n" +
		"      <overwrite></overwrite>\r\n" +
		"      <quiet></quiet>\r\n" +
		"      <users></users>\r\n" +
		"      <vmargs></vmargs>\r\n" +
		"      <exportstats></exportstats>\r\n" +
		"      <exportstatreportlist></exportstatreportlist>\r\n" +
		"      <exportstatshtml></exportstatshtml>\r\n" +
		"      <usercomments></usercomments>\r\n" +
		"      <swapdatasets></swapdatasets>\r\n" +
		"      <product>RPT</product>\r\n" +
		"      <eclipsehome></eclipsehome>\r\n" +
		"      <plugins></plugins>\r\n" +
		"      <cmdHelper/>\r\n" +
		"    </com.ibm.rational.test.rpt.jenkins.PerformanceTesterProductHelper>\r\n" +
		"  </builders>\r\n" +
		"  <publishers/>\r\n" +
		"  <buildWrappers/>\r\n" +
		"</project>";
	
	/**
	 * Same layout as the other template, plus protocolinput, testsuitetemp and istestSuite, but
	 * without the actions and users elements; it is used when isWebUI returns true for the first
	 * selected file.
	 */
	public static final String jenkinsWebUIConfig = 
		"<?xml version='1.1' encoding='UTF-8'?>\r\n" +
		"<project>\r\n" +
		"  <description></description>\r\n" +
		"  <keepDependencies>false</keepDependencies>\r\n" +
		"  <properties/>\r\n" +
		"  <scm class=\"hudson.scm.NullSCM\"/>\r\n" +
		"  <assignedNode>master</assignedNode>\r\n" +
		"  <canRoam>false</canRoam>\r\n" +
		"  <disabled>false</disabled>\r\n" +
		"  <blockBuildWhenDownstreamBuilding>false</blockBuildWhenDownstreamBuilding>\r\n" +
		"  <blockBuildWhenUpstreamBuilding>false</blockBuildWhenUpstreamBuilding>\r\n" +
		"  <triggers/>\r\n" +
		"  <concurrentBuild>false</concurrentBuild>\r\n" +
		"  <builders>\r\n" +
		"    <com.ibm.rational.test.rtw.webgui.jenkins.RTWProductHelper plugin=\"RFT-WebUI@6.0\">\r\n" +
		"      <name></name>\r\n" +
		"      <workspace></workspace>\r\n" +
		"      <project></project>\r\n" +
		"      <suite></suite>\r\n" +
		"      <imsharedloc></imsharedloc>\r\n" +
		"      <varfile></varfile>\r\n" +
		"      <configfile></configfile>\r\n" +
		"      <results></results>\r\n" +
		"      <overwrite></overwrite>\r\n" +
		"      <quiet></quiet>\r\n" +
		"      <vmargs></vmargs>\r\n" +
		"      <exportstats></exportstats>\r\n" +
		"      <exportstatreportlist></exportstatreportlist>\r\n" +
		"      <exportstatshtml></exportstatshtml>\r\n" +
		"      <usercomments></usercomments>\r\n" +
		"      <protocolinput></protocolinput>\r\n" +
		"      <swapdatasets></swapdatasets>\r\n" +
		"      <product>RTWW</product>\r\n" +
		"      <eclipsehome></eclipsehome>\r\n" +
		"      <plugins></plugins>\r\n" +
		"      <testsuitetemp></testsuitetemp>\r\n" +
		"      <cmdHelper/>\r\n" +
		"      <istestSuite>true</istestSuite>\r\n" +
		"    </com.ibm.rational.test.rtw.webgui.jenkins.RTWProductHelper>\r\n" +
		"  </builders>\r\n" +
		"  <publishers/>\r\n" +
		"  <buildWrappers/>\r\n" +
		"</project>";			

	public CreateCommandLineConfigFileAction() {
		super(
				LoadTestEditorPlugin.getResourceString("CCLCF.action.tooltip"), //$NON-NLS-1$
				LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "rulesdc.gif") //$NON-NLS-1$ //$NON-NLS-2$
		);
	}

	/**
	 * Builds the five required values in index order. The suite entry is each file's string form
	 * cut after the first occurrence of the project name and one more character, joined by colons;
	 * e.g. files under /Proj/tests named a.testsuite and b.testsuite give
	 * tests/a.testsuite:tests/b.testsuite. Needs a non-empty filesSelected whose files share one
	 * project, which selectionChanged enforces.
	 */
	private String[] getRegularRequiredArgs() throws URISyntaxException, IOException {
		String[] params = new String[5];

		// parameters: eclipse home, plugins directory, workspace, project, suites
		String plugins = new File(FileLocator.getBundleFile(Platform
				.getBundle("com.ibm.rational.test.lt.testeditor")).getParent()).getCanonicalPath();
		// The install URL is rebuilt as a URI from protocol and path only, so java.io.File can
		// take it; getCanonicalPath then resolves relative parts.
		URL installUrl = Platform.getInstallLocation().getURL();
		String eclipseHome = new File(new URI(installUrl.getProtocol(), installUrl.getPath(), null)).getCanonicalPath();
		String workspace = (new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString())).getCanonicalPath();

		// Drops the leading slash from the project's full path, e.g. /Proj gives Proj.
		String projName = filesSelected.get(0).getProject().getFullPath().toString().substring(1);
		StringBuilder suiteString = new StringBuilder();
		int selectionSize = filesSelected.size();
		for (int i = 0; i < selectionSize; i++) {
			String fileString = filesSelected.get(i).toString();
			// Only the last entry is left without a trailing colon separator.
			if (i == (selectionSize - 1))
				suiteString.append(fileString.substring(fileString.indexOf(projName) + projName.length() + 1));
			else
				suiteString.append(fileString.substring(fileString.indexOf(projName) + projName.length() + 1) + ":"); //$NON-NLS-1$
		}
		String suite = suiteString.toString();
		params[ECLIPSE_HOME] = eclipseHome;
		params[PLUGINS] = plugins;
		params[WORKSPACE] = workspace;
		params[PROJECT] = projName;
		params[SUITE] = suite;
		return params;
	}

	@Override
	public void run(IAction action) {
		// show the command line config wizard

		CommandLineConfigOptionsWizard wizard = new CommandLineConfigOptionsWizard(filesSelected);
		// The cast assumes selectionChanged received a structured selection, which holds whenever
		// the action was enabled.
		wizard.init(PlatformUI.getWorkbench(), (IStructuredSelection) selection);

		// Instantiate the wizard container with the wizard
		WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
		dialog.create();

		String jenkins = LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Jenkins.Lbl"); //$NON-NLS-1$
		String maven = LoadTestEditorPlugin.getResourceString("Cmd.Dlg.Maven.Lbl"); //$NON-NLS-1$
		String configFilePath = null;

		// Nothing is computed or written when the dialog is cancelled.
		if (dialog.open() == Window.OK) {
			try {
				// Must run before the handlers, since the Maven and regular paths read the
				// requiredArgs field rather than computing it.
				requiredArgs = getRegularRequiredArgs();
				// get the path first
				configFilePath = wizard.getPath();

				// The wizard's format label is compared, ignoring case, with the localized Jenkins
				// and Maven labels; any other label falls through to the key=value format.
				if (wizard.getFormatSelection().equalsIgnoreCase(jenkins)) {
					// Handle the Jenkins configuration
					handleJenkinsConfig(wizard.getValues(), configFilePath, wizard.getConfigPage().getJenkinsJobName(),
							wizard.getConfigPage().getJenkinsNodeName(), wizard.getConfigPage().getNonJenkinsVars());
				} else if (wizard.getFormatSelection().equalsIgnoreCase(maven)) {
					// Handle the Maven configuration
					handleMavenConfig(wizard.getValues(), configFilePath);
				} else {// Handle the Regular Configuration
					handleRegularConfig(wizard.getValues(), configFilePath);
				}

				// Reached only if the handler returned normally; handler failures leave as
				// unchecked exceptions and skip this dialog.
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
						LoadTestEditorPlugin.getResourceString("Cmd.InfoDlg.Title"), //$NON-NLS-1$
						MessageFormat.format(LoadTestEditorPlugin.getResourceString("Cmd.InfoDlg.Message"), //$NON-NLS-1$
								new Object[] { configFilePath }));
			} catch (IOException | URISyntaxException e) {
				throw new RuntimeException(e);
			}
		} 		
	}

	/**
	 * indexesToSkip must be sorted ascending: the skip check only moves its cursor forward, like a
	 * merge over two ordered lists.
	 */
	private void handleJenkinsConfig(String[] optionalParams, String filePath, String jobName, String nodeName,
			List<Integer> indexesToSkip) throws URISyntaxException, IOException {

		String[] requiredArgs = getRegularRequiredArgs();

		boolean webUI = isWebUI(filesSelected.get(0));

		StringBuffer configFileString;

		if (webUI) {
			configFileString = new StringBuffer(jenkinsWebUIConfig);
		}
		else {
			configFileString = new StringBuffer(jenkinsRPTConfig);
		}
			
		int start = 0;
		int end = 0;
		
		// When the vendor name matches, the first product marker in the template, which sits in
		// the builder's plugin attribute and not in the product element, is replaced with the
		// vendor's plugin name.
		if (LTCorePlugin.getVendorName().equals("HCL")) { //$NON-NLS-1$
			if (webUI) {
				start = configFileString.indexOf("RFT"); //$NON-NLS-1$
				end = start + "RFT".length(); //$NON-NLS-1$
				configFileString = configFileString.replace(start, end, "HOT-UI"); //$NON-NLS-1$
			}
			else {
				start = configFileString.indexOf("RPT"); //$NON-NLS-1$
				end = start + "RPT".length(); //$NON-NLS-1$
				configFileString = configFileString.replace(start, end, "HOT-PERF"); //$NON-NLS-1$
			}
		}
		
		// 0 is for the element 0 (eclipse)
		//might as well start at 2, we don't care about elements 0 and 1
		int reqIdx = 2;
		String[] reqNames = CreateCommandLineConfigPage.requiredConfigNames;

		// Add the node name
		if (!EMPTY_STRING.equals(nodeName)) {
			String assignedNodeTag = "<assignedNode>"; //$NON-NLS-1$
			start = (configFileString.indexOf(assignedNodeTag)) + assignedNodeTag.length();
			end = configFileString.indexOf("</assignedNode"); //$NON-NLS-1$
			configFileString = configFileString.replace(start, end, escapeXml(nodeName));
		}

		// Add the job name
		start = configFileString.indexOf("<name>") + 6; //$NON-NLS-1$
		configFileString = configFileString.replace(start, start, escapeXml(jobName));

		// add the required values to the config file
		while (reqIdx < reqNames.length) {
			//start at index 2 earlier, need to skip elements 0&1
			if (reqIdx == PROJECT) {
				// PROJECT needs to be placed between the project tags
				start = configFileString.indexOf("<project></project>", start) + "<project>".length(); //$NON-NLS-1$ //$NON-NLS-2$
				configFileString = configFileString.replace(start, start, escapeXml(requiredArgs[reqIdx++]));
			} else {
				start = configFileString.indexOf("<" + reqNames[reqIdx] + ">") + ("<" + reqNames[reqIdx] + ">").length(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				configFileString = configFileString.replace(start, start, escapeXml(requiredArgs[reqIdx++]));

			}
		}

		// add the optional parameters the the config file
		String[] optionalNames = CreateCommandLineConfigPage.optionalConfigNames;

		// j is a cursor into indexesToSkip that is kept across iterations, so the whole skip list
		// is scanned at most once.
		int optionalIdx = 0;
		int j = 0;
		while (optionalIdx < optionalNames.length) {
			// Blank optional values are never written, whether or not they are in the skip list.
			if (!optionalParams[optionalIdx].trim().equals(EMPTY_STRING)) {
				while (j < indexesToSkip.size() && indexesToSkip.get(j).intValue() < optionalIdx) // Don't write non-Jenkins
					// property
					j++;

				// E.g. with indexesToSkip [3, 7], optionalIdx 7 moves j past 3 to the 7 and is
				// skipped, while optionalIdx 5 stops j at 7 and is written.
				if (j >= indexesToSkip.size() || indexesToSkip.get(j).intValue() != optionalIdx) {
					start = configFileString.indexOf("<" + optionalNames[optionalIdx] + ">") //$NON-NLS-1$ //$NON-NLS-2$
							+ ("<" + optionalNames[optionalIdx] + ">").length(); //$NON-NLS-1$ //$NON-NLS-2$
					configFileString = configFileString.replace(start, start, escapeXml(optionalParams[optionalIdx]));
				}
			}
			optionalIdx++;
		}

		writeToFile(configFileString, filePath);
	}

	/**
	 * Copies the OS-specific sample POM from the install location, fills its argument values in
	 * place, adds eclipse home and plugins pairs, then appends optional pairs before the closing
	 * arguments tag. Reads requiredArgs, so run must have set it.
	 */
	private void handleMavenConfig(String[] optionalParams, String filePath) {
		String eclipseHome = requiredArgs[ECLIPSE_HOME];
		String ending = OS.contains("Windows") ? "_Windows.xml" : "_Linux.xml"; //$NON-NLS-1$ //$NON-NLS-2$
		File mavenConfigFile = new File(new File(eclipseHome), "maven2/pomMojoExecPluginSample" + ending); //$NON-NLS-1$
		Scanner fileToRead = null;
		// 10 is the length of "<argument>", one less than "</argument>"; the offsets below add to
		// it to step past closing tags.
		int ARGUMENT_TAG_LENGTH = ("<argument>").length(); //$NON-NLS-1$

		StringBuffer configFileString = new StringBuffer();
		try {
			fileToRead = new Scanner(mavenConfigFile);
			String line;
			// Lines are rejoined with CRLF whatever the sample's own line endings were, and the
			// offsets below assume two-character line breaks.
			while (fileToRead.hasNextLine() && (line = fileToRead.nextLine()) != null)
				configFileString.append(line).append("\r\n"); //$NON-NLS-1$
			fileToRead.close();

			// 0 is for the element 0 (eclipse)
			int reqIdx = 0 + 2;
			String[] reqNames = CreateCommandLineConfigPage.requiredConfigNames;

			// Read the indentation
			String space;
			String lastSpace;
			// Calculate the string to calculate beginning and end tags of argument. The <argument>
			// tags are prefixed by the spaces
			int start = configFileString.indexOf("</argument>") + ARGUMENT_TAG_LENGTH + 3; //$NON-NLS-1$
			int stop = configFileString.indexOf("<argument>", start); //$NON-NLS-1$
			space = configFileString.substring(start, stop);

			// Calculate the space before the </arguments> so that we could use it add <argument> to
			// the end of file
			start = (configFileString.indexOf("</workingDirectory>") + ("</workingDirectory>").length()) + 2; //$NON-NLS-1$ //$NON-NLS-2$
			stop = configFileString.indexOf("<arguments>", start); //$NON-NLS-1$
			lastSpace = configFileString.substring(start, stop);

			start = 0;
			stop = 0;

			// add the required values to the config file
			while (reqIdx < reqNames.length) {
				//By being at 2 earlier, we've effectively removed elements 0&1 (eclipse and plugins)
				//these will be addded manually in the next statements below
				if (reqIdx == PLUGINS) {
					// We handle both eclipse and plugins locations futher below
					reqIdx++;
					continue;
				}

				// Each search starts at the previous value's end, so the sample's -name flags must
				// appear in the same order as reqNames; the value is the content of the next
				// argument element after the flag.
				start = configFileString.indexOf("-" + reqNames[reqIdx], stop); //$NON-NLS-1$

				start = configFileString.indexOf("<argument>", start) + ARGUMENT_TAG_LENGTH; //$NON-NLS-1$
				stop = configFileString.indexOf("</argument>", start); //$NON-NLS-1$
				configFileString.replace(start, stop, requiredArgs[reqIdx++]);
			}

			// The eclipse location arguments need to be added
			StringBuffer eclipseHomeParam = new StringBuffer();
			// Each pair starts with a line break and ends without one, so inserting it right after
			// a closing tag keeps the existing line break at the end.
			eclipseHomeParam.append("\r\n" + space + "<argument>" //$NON-NLS-1$ //$NON-NLS-2$
					+ //$NON-NLS-1$
					"-" + reqNames[ECLIPSE_HOME] + "</argument>\r\n");//$NON-NLS-1$ //$NON-NLS-2$
			eclipseHomeParam.append(space + "<argument>" + //$NON-NLS-1$
					requiredArgs[ECLIPSE_HOME] + "</argument>");//$NON-NLS-1$

			// start still points at the last required value; the closing tag after it plus 10 plus
			// 1 lands just past that tag.
			start = configFileString.indexOf("</argument>", start) + ARGUMENT_TAG_LENGTH + 1; //$NON-NLS-1$
			configFileString.insert(start, eclipseHomeParam.toString());

			// The plugins location arguments need to be added
			start = configFileString.indexOf(requiredArgs[ECLIPSE_HOME]);
			StringBuffer pluginsParam = new StringBuffer();
			pluginsParam.append("\r\n" + space + "<argument>" + //$NON-NLS-1$ //$NON-NLS-2$
					"-" + reqNames[PLUGINS] + "</argument>\r\n");//$NON-NLS-1$ //$NON-NLS-2$
			pluginsParam.append(space + "<argument>" + //$NON-NLS-1$
					requiredArgs[PLUGINS] + "</argument>");//$NON-NLS-1$

			start = configFileString.indexOf("</argument>", start) + ARGUMENT_TAG_LENGTH + 1; //$NON-NLS-1$
			configFileString.insert(start, pluginsParam.toString());

			// Add the optional parameters
			String[] optionalNames = CreateCommandLineConfigPage.optionalConfigNames;
			int optionalIdx = 0;
			StringBuffer additionalOptions = new StringBuffer();
			// Every non-blank optional value becomes two argument elements: the -name flag, then
			// the value.
			while (optionalIdx < optionalNames.length) {
				if ((optionalParams[optionalIdx] != null) && !(optionalParams[optionalIdx].trim().equals(EMPTY_STRING))) {
					additionalOptions.append(space + "<argument>" + //$NON-NLS-1$
							"-" + optionalNames[optionalIdx] + "</argument>\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
					// The value of the option at index 21 is always written as ""
					if (optionalIdx == 21) {
						optionalParams[optionalIdx] = ""; //$NON-NLS-1$
					}

					additionalOptions.append(space + "<argument>" + //$NON-NLS-1$
							optionalParams[optionalIdx] + "</argument>\r\n"); //$NON-NLS-1$
				}
				optionalIdx++;
			}
			// The closing tag is rebuilt with its indentation because the replacement below
			// removes the original one.
			additionalOptions.append(lastSpace + "</arguments>"); //$NON-NLS-1$
			String additionalParams = additionalOptions.toString();

			// Searched from the end of the last required value, so the original closing arguments
			// tag is replaced by the optional pairs followed by that tag.
			start = configFileString.indexOf((lastSpace + "</arguments>"), stop); //$NON-NLS-1$
			stop = start + lastSpace.length() + ("</arguments>").length(); //$NON-NLS-1$
			configFileString.replace(start, stop, additionalParams);

			writeToFile(configFileString, filePath);

		} catch (IOException e) {
			// The exception is passed on, so run does not show the information dialog.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes one name=value line per required value, eclipse home and plugins included, then one
	 * per non-blank optional value, all ending in CRLF; e.g. project Proj gives a line reading
	 * project=Proj.
	 */
	private void handleRegularConfig(String[] optionalParams, String filePath) {
		StringBuffer configFileString = new StringBuffer();

		String[] reqNames = CreateCommandLineConfigPage.requiredConfigNames;
		String[] optionalNames = CreateCommandLineConfigPage.optionalConfigNames;

		for (int i = 0; i < reqNames.length; i++) {
			configFileString.append(reqNames[i] + "=" + requiredArgs[i] + CARRIAGE_RETURN_NEW_LINE); //$NON-NLS-1$
		}
		for (int i = 0; i < optionalNames.length; i++) {
			if ((optionalParams[i] != null && !optionalParams[i].trim().equals(EMPTY_STRING)))
				configFileString.append(optionalNames[i] + "=" + optionalParams[i] + CARRIAGE_RETURN_NEW_LINE); //$NON-NLS-1$
		}
		// Writes directly instead of through writeToFile; any failure is rethrown unchecked, so
		// run skips its information dialog.
		try (FileWriter fw = new FileWriter(filePath)) {
			fw.write(configFileString.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void writeToFile(StringBuffer buf, String fileName) {
		// FileWriter replaces any existing file and uses the platform default encoding;
		// failures are passed on as unchecked exceptions.
		try (BufferedWriter bufwriter = new BufferedWriter(new FileWriter(fileName))) {
			bufwriter.write(buf.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Ampersands are replaced first so the entities added by the later replacements are not
	 * escaped again; e.g. a<b&c becomes a&lt;b&amp;c. Values only go into element text, so quotes
	 * are left as they are.
	 */
	private static String escapeXml(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	/**
	 * Looks the test up in a fresh lightweight cache by its full path, gathers the features of all
	 * its children, and reports true if any feature equals the mobile web feature id; other
	 * features do not affect the result.
	 */
	public static boolean isWebUI(IFile file) {
		//get a LightWeightTestCache
		LightweightTestCache cache = new LightweightTestCache();
		//get the LightweightTestScope for this test
		ILightweightTestScope test = cache.getTest(file.getFullPath());
		//use Synthetic Scope to collect features
		LightweightSyntheticScope synthetic = LightweightSyntheticScope.allChildren(test);
		//get the features
		Collection<String> features = synthetic.getFeatures(false);
		boolean webUI = false;
		for (String feat : features) {
			if (feat.equals("com.ibm.rational.test.lt.feature.mobileweb")) { //$NON-NLS-1$
				webUI = true;
			}
		}
		return webUI;
	}

	/**
	 * Besides setting enablement, caches the selection and the collected files that run and the
	 * handlers use later.
	 */
	@Override
	public void selectionChanged(final IAction action, ISelection newSelection) {
		boolean isEnabled = false;
		selection = newSelection;
		filesSelected = getTestFileForSelection(selection, false);
		// All files must share the first file's project, because getRegularRequiredArgs takes the
		// project name from the first file and cuts every suite path after it.
		if (filesSelected != null && filesSelected.size() != 0) {
			isEnabled = true;
			String name = filesSelected.get(0).getProject().getFullPath().toString().substring(1);
			for (int i = 1; i < filesSelected.size(); i++) {
				String proj = filesSelected.get(i).getProject().getFullPath().toString().substring(1);
				if (!proj.equals(name)) {
					isEnabled = false;
					break;
				}
			}
		}
		action.setEnabled(isEnabled);
	}

	@Override
	public void setActivePart(final IAction action, final IWorkbenchPart part) {
	}

	/**
	 * Returns null for a non-structured selection, for one whose last qualifying step set enabled
	 * to false, or as soon as any selected file is not a .testsuite, even after earlier matches.
	 * Proxies are replaced by their underlying resource, objects that are neither files nor
	 * containers are ignored, and the list keeps each file once in the order found.
	 */
	private static ArrayList<IFile> getTestFileForSelection(final ISelection selection,
			final boolean just_check_action_enablement) {
		boolean enabled = false;
		final ArrayList<IFile> test_files = new ArrayList<>();
		if (selection instanceof StructuredSelection) {
			final StructuredSelection structuredSelection = (StructuredSelection) selection;
			for (final Iterator<?> iterator = structuredSelection.iterator(); iterator.hasNext();) {
				Object o = iterator.next();
				if (o instanceof AbstractProxy) {
					final AbstractProxy proxy = (AbstractProxy) o;
					o = proxy.getUnderlyingResource();
				}
				if (o instanceof IFile) {
					final IFile file = (IFile) o;
					if ("testsuite".equals(file.getFileExtension())) { //$NON-NLS-1$
						enabled = true;
						if (!test_files.contains(file)) {
							test_files.add(file);
						}
					} else {
						enabled = false;
						break;
					}
				} else {
					// Selected containers are searched recursively, skipping inaccessible ones; a
					// container with no test files leaves enabled as set by earlier items.
					if (o instanceof IContainer) {
						final IContainer container = (IContainer) o;
						// A one-element array lets the anonymous visitor set a flag, since it can
						// only capture effectively final locals.
						final boolean[] have_at_least_one_test_file = new boolean[1];
						if (container.isAccessible()) {
							try {
								container.accept(new IResourceVisitor() {
									@Override
									public boolean visit(final IResource resource) throws CoreException {
										// Only when the flag argument is true does the visit stop
										// descending after the first hit; this class always passes
										// false.
										if (just_check_action_enablement && have_at_least_one_test_file[0]) {
											return false;
										}
										if (resource instanceof IFile) {
											final IFile f = (IFile) resource;
											if ("testsuite".equals(f.getFileExtension())) { //$NON-NLS-1$
												have_at_least_one_test_file[0] = true;
												if (!test_files.contains(f)) {
													test_files.add(f);
												}
											}
											// Files have no children, so returning false only ends
											// this branch; returning true for folders lets the
											// visit descend into them.
											return false;
										}
										return true;
									}
								}, IResource.DEPTH_INFINITE, false);
							} catch (CoreException ex) {
								// A failed visit is logged and clears enabled, though a later item
								// in the selection can set it again.
								LoadTestEditorPlugin.getLogger().logError("E0032_RULES_DC_FAILED", ex); //$NON-NLS-1$
								enabled = false;
							}
						}
						if (have_at_least_one_test_file[0]) {
							enabled = true;
						}
					}
				}
			}
		}
		if (!enabled) {
			return null;
		}
		return test_files;
	}
}
