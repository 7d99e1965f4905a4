package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IUnifiedReportLinkHandler;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.ui.util.RptWizardUtil;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * This class opens a test or module in test editor
 */
public class UnifiedReportLinkHandler implements Runnable, IUnifiedReportLinkHandler{

	private String testPath;			// test path relative to the workspace
	private String stepLocator;			// locator of the step inside the test
	private IFile test;				// instance of the test to be opened
	private CBNamedElement element;

	public static final String TRADTIONAL_FT_TEST_NATATURE = "com.bravoria.test.ft.wswplugin.testnature";	// nature names to check traditional functional test projects
	public static final String DOT_JAVA_FILE = ".java";
	public static final String DOT_RFTSS_FILE = ".rftss";

	/**
	 * Opens the given test and step in the editor, unless running from the command line
	 */
	public void handleUnifiedReportNavigate(String testPath, String stepLocator) {
		// When CMDLINE_PORT is set there is no workbench UI, so the request is ignored.
		boolean isCommandLineExecution = System.getProperty("CMDLINE_PORT")!= null;	//$NON-NLS-1$
		if (!isCommandLineExecution){
			this.testPath = testPath;
			this.stepLocator = stepLocator;
			// The fields are read later on the UI thread. A second call before that runs
			// overwrites them.
			Display.getDefault().asyncExec(this);
		}
	}



	/**
	 * Shows the test in the test editor
	 */
	public void run() {
		showInTestEditor();
	}

	/**
	 * Display the given error message in a dialog box
	 * @param title - title of the dialog box
	 * @param message - message to be displayed in the error dialog box
	 */
	private void displayErrorMessage(String title, String message) {
		MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell(), title, message);
	}

	/**
	 * Finds the reference to <code>test</code>
	 */
	private void findTest() {
		if (testPath == null || testPath.length() == 0) {
			// no test associated with the node or test does not exist in workspace
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, "No test path provided ");
			return;
		}
		// testPath is a workspace-relative portable path using '/' separators.
		IResource resource = ResourcesPlugin.getWorkspace().getRoot()
				.findMember(Path.fromPortableString(testPath));

		if(resource == null){
			// Check for traditional functional test
			resource = checkForTraditionalFt(testPath);
		}

		// Also rejects members that are folders or projects.
		if (resource == null || !resource.exists()
				|| !((resource instanceof IFile))) {
			// test no longer exists
			displayErrorMessage(MSG.MRLH_openTest_title, NLS.bind(
					MSG.MRLH_testNoLongerExists, testPath));
			test = null;
		} else {
			test = (IFile) resource;
		}
	}

	/**
	 * Opens the test in the test editor and select the node
	 */
	private void openTestEditor() {
		IWorkbenchPage page = null;
		LoadTestEditor loadTestEditor = null;
		try {
			page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// Traditional functional tests bypass the test editor and are opened by line number.
			if(isTraditioanlFtTest()){
				openWithLinenumber(page);
				return;
			}
			// select and reveal the file in the navigator
			RptWizardUtil.selectAndReveal(page, test);
			// open test
			IEditorPart editorPart = IDE.openEditor(page, test);
			// Navigation happens only for a LoadTestEditor with a non-empty locator. Otherwise
			// element stays null, and showInTestEditor reports the missing step.
			if (editorPart instanceof LoadTestEditor
					&& stepLocator != null && stepLocator.length() > 0) {
				// route to the selected node
				loadTestEditor = (LoadTestEditor) editorPart;
				element = MoebTestLookupUtils.getElement(loadTestEditor.getLtTest(), stepLocator);
				if (element != null)
					loadTestEditor.displayObject(TargetDescriptorFactory.create(element, loadTestEditor));
			}

		} catch (PartInitException e) {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, e,
					"Cannot open test editor");
		}

	}

	/**
	 * @return true, if test is traditional functional test
	 */
	private boolean isTraditioanlFtTest(){
		boolean isTraditioanlFtTest = false;
		try {
			isTraditioanlFtTest = test.getProject().hasNature(TRADTIONAL_FT_TEST_NATATURE);
		} catch (CoreException e) {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, e,
					"Error in finding the test nature");
		}
		return isTraditioanlFtTest;
	}
	/**
	 *  open traditional functional test using linenumber present in stepLocator
	 *  if there is no line number, test will be opened in default editor(depend on test file type)
	 *  
	 * @param page
	 */
	private void openWithLinenumber(IWorkbenchPage page){

		HashMap <String, Object> map = new HashMap<String, Object>();

		if(stepLocator!=null){
			// On this path stepLocator must hold an integer line number.
			map.put(IMarker.LINE_NUMBER,Integer.parseInt(stepLocator));
		}
		// Forces the Java editor whatever the file type.
		map.put("org.eclipse.ui.editorID", "org.eclipse.jdt.internal.ui.javaeditor.JavaEditor");

		try {
			// The marker only carries the line and editor id for openEditor, and it is deleted
			// right after.
			IMarker marker= test.createMarker(IMarker.TEXT);
			try {
				marker.setAttributes(map);
				IDE.openEditor(page,marker);
			} finally {
				marker.delete();
			}
		} catch (PartInitException e) {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, e,
			"Link using line number failed");
		} catch (CoreException e) {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, e,
			"Link using line number failed");
		}

	}

	/**
	 * Display the test in the test editor by revealing the node
	 */
	private void showInTestEditor() {
		findTest();
		if (test != null) {
			openTestEditor();
			// Traditional tests never set element, so they are excluded from the missing-step
			// message.
			if(stepLocator != null && element == null && (!isTraditioanlFtTest()))
				displayErrorMessage(MSG.MRLH_openTest_title, NLS.bind(MSG.MRLH_stepNoLongerExists, testPath));
		}

	}

	/**
	 * Looks for a traditional functional test script (.rftss, then .java) at the given path
	 */
	private IResource checkForTraditionalFt (String testPath){
		IResource resource=null;

		// .rftss is tried before .java. For example, "Proj/Script" tries "Proj/Script.rftss", then
		// "Proj/Script.java".
		String testPathForFt = testPath+DOT_RFTSS_FILE;
		resource = ResourcesPlugin.getWorkspace().getRoot()
				.findMember(Path.fromPortableString(testPathForFt));

		if(resource == null){
			testPathForFt = testPath+DOT_JAVA_FILE;
			resource = ResourcesPlugin.getWorkspace().getRoot()
					.findMember(Path.fromPortableString(testPathForFt));
		}
		// Also sets the test field, even when the result is null.
		test = (IFile) resource;
		return resource;

	}

}
