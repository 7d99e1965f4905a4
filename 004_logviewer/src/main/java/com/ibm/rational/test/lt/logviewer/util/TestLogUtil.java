package com.ibm.rational.test.lt.logviewer.util;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Static helpers for moving through test log models and opening test elements.
 */
public class TestLogUtil {
	
	private static final String DEFAULT_SCHEDULE = "DefaultSchedule"; //$NON-NLS-1$

	/**
	 * Returns the enclosing TPFExecutionEvent in the test log which corresponds to the user
	 * start for the given invocation. Returns null if the event is not enclosed in a user.
	 * @param event the event
	 * @return the enclosing TPFExecutionEvent, or null if none was found 
	 */
	public static TPFExecutionEvent getUserStartEvent(TPFExecutionEvent event) {
		// The walk starts at the event itself, so a user start event returns itself. It then
		// climbs containers until it reaches the root.
		EObject eventObject = event;
		while (eventObject != null) {
			if (eventObject instanceof TPFExecutionEvent) {
				TPFExecutionEvent ee = (TPFExecutionEvent) eventObject;
				if (ITestLogConstants.userStart.equals(ee.getEventType())) {
					return ee;
				}
			}
			
			eventObject = eventObject.eContainer();
		}
		return null;
	}

	/**
	 * Returns true if the given result is from a single user log, or false o.w.
	 * @param result the result
	 */
	public static boolean isSingleUserResult(TPFExecutionResult result) {
		// Only a single test or a compound test result counts. Any other type, including null,
		// gives false.
		String type = result.getType();
		if( !ITestLogConstants.testType.equals(type) && 
				!ITestLogConstants.compoundTestType.equals(type) ) {
			// if we are not viewing a single user schedule or 
			// a single LTTest, then we won't be able to open the test
			return false;
		}
		return true;
	}

	/**
	 * Returns the top-level 'single user' test of the given result log. If the log is a compound test,
	 * navigates down to the contained test (assuming the containing compound test is a single user).
	 * If the log is not a compound test, the result will be the result itself.
	 * @param rootResult the result to navigate down to a single test
	 * @return the TPFExecutionResult that is the top-level 'single user' test, or the result
	 * itself if there is no containing 'single user' test
	 */
	public static TPFExecutionResult getSingleTestResult(TPFExecutionResult rootResult) {
		// The path is the schedule start named DefaultSchedule, then the first user group start,
		// then the first user start, then the first invocation. If any step is missing, rootResult
		// is returned unchanged.
		TPFExecutionEvent scheduleNode = getEvent(rootResult.getExecutionHistory().getExecutionEvents(), ITestLogConstants.scheduleStart, DEFAULT_SCHEDULE);
		if( scheduleNode == null ) {
			return rootResult;
		}
		TPFExecutionEvent userGroupNode = getEvent(scheduleNode.getChildren(), ITestLogConstants.userGroupStart, null);
		if( userGroupNode == null ) {
			return rootResult;
		}
		TPFExecutionEvent userNode = getEvent(userGroupNode.getChildren(), ITestLogConstants.userStart, null);
		if (userNode == null) {
			return rootResult;
		}
		
		for (Object e : userNode.getChildren()) {
			if (e instanceof TPFInvocationEvent) {
				TPFInvocationEvent inv = (TPFInvocationEvent) e;
				// Only the first invocation under the user is used, and later ones are ignored.
				return inv.getInvokedExecutionResult();
			}
		}
		
		return rootResult;
	}

	
	/**
	 * For a list of TPFExecutionEvents, returns the event of the given type. Returns null if no
	 * event of this type is found.
	 * @param events the list of events
	 * @param type the type of the event
	 * @param name a name to match, may be null for no name checking
	 * @return the event of the given type, or null if none was found
	 */
	private static TPFExecutionEvent getEvent(List<TPFExecutionEvent> events, String type, String name) {
		// Returns the first match in list order. events and type must not be null.
		Iterator it = events.iterator();
		while (it.hasNext()) {
			TPFExecutionEvent e = (TPFExecutionEvent) it.next();
			if (type.equals(e.getEventType()) && (name == null || name.equals(e.getName()))) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Returns the parent TPFExecutionHistory of the TPFExecutionEvent, or null if none was found.
	 * @param event the TPFExecutionEvent
	 * @return the parent history
	 */
	public static TPFExecutionHistory getParentHistory(TPFExecutionEvent event) {
		// The walk starts at the container, so the event itself is never returned.
		EObject parent = event.eContainer();
		while (parent != null) {
			if (parent instanceof TPFExecutionHistory) {
				return (TPFExecutionHistory) parent;
			}
			
			parent = parent.eContainer();
		}
		return null;
	}

	/**
	 * Opens an element of a test (such as a Test or Schedule) in an editor. If an editor for the 
	 * test file containing the test is already open, re-uses the editor, otherwise opens a new one.
	 * Sets the selection of the editor (if it is an editor that is an ISelectionProvider) to the given
	 * test element.
	 * @param testElement the EObject used to select the element
	 * @param page the page to use
	 */
	public static void openTestElement(EObject testElement, IWorkbenchPage page) {
		Resource resource = testElement.eResource();
		// testElement must belong to a resource that maps to a workspace file.
		IFile testFile = EMFUtil.getWorkspaceFile(resource);
		try {
			IEditorPart editorPart = IDE.openEditor(page, testFile);
			if( editorPart instanceof ISelectionProvider ) {
				((ISelectionProvider)editorPart).setSelection(new StructuredSelection(testElement));
			}
		} catch (PartInitException e) {
			// Open failures are logged to the plugin log and not rethrown.
			RPTLogViewerPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.logviewer", e.getLocalizedMessage(), e)); //$NON-NLS-1$
		}
	}
}
