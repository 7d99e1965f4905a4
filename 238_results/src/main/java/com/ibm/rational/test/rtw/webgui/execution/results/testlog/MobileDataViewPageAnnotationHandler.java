/*
 * Connects the mobile data view to the test log viewer when page annotation is enabled.
 * addMenuExtension takes over the view's menu for that viewer and offers a page annotation action
 * for a selected verdict that has annotations. handleGlobalSelectionChangedEvent maps a selected
 * verdict back to its test step by loading the test file from the workspace and finding the
 * element whose id matches the verdict's interaction fragment.
 */
package com.ibm.rational.test.rtw.webgui.execution.results.testlog;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;
import com.ibm.rational.test.lt.ui.moeb.views.extension.MobileDataViewHandler;
import com.ibm.rational.test.lt.ui.moeb.views.extension.MobileDataViewInput;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.forms.editor.TestLogViewer;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class MobileDataViewPageAnnotationHandler implements MobileDataViewHandler {
	public MobileDataViewPageAnnotationHandler() {
	}

	public boolean addMenuExtension(IMenuManager menuMgr, IWorkbenchPart remotePart, MobileDataView mdv, TestStep testStep, IMoebElement currentSelection) {
		// return true if menu entry has to be overridden by extension
		boolean overrideMenu = false;
		// The menu is overridden whenever the part is a test log viewer and the feature is on,
		// even if no action gets added.
		if (PageAnnotationHelper.isTestLogViewer(remotePart) && PageAnnotationHelper.isFeatureEnabled()) {
			overrideMenu = true;
			// The cast relies on isTestLogViewer having confirmed the part type.
			ISelection s = ((TestLogViewer)remotePart).getSelection();
			if (s instanceof IStructuredSelection) {
				IStructuredSelection sel = (IStructuredSelection)s;
				if (sel.getFirstElement() instanceof TPFVerdictEvent) {
					TPFVerdictEvent evt = (TPFVerdictEvent)sel.getFirstElement();
					// Only the first selected element is looked at; the action is added only if
					// that verdict carries page annotations.
					if (PageAnnotationHelper.hasPageAnnotations(evt)) {
						PageAnnotationTestLogAction action = new PageAnnotationTestLogAction(evt, remotePart);
						menuMgr.add(action);
					}
				}
			}
		}
		return overrideMenu;
	}

	public MobileDataViewInput handleGlobalSelectionChangedEvent(IWorkbenchPart part, IStructuredSelection sel) {
		MobileDataViewInput input = null;
		// Any other part, selection or disabled feature yields null, leaving the view input unset.
		if (sel.getFirstElement() instanceof TPFVerdictEvent && PageAnnotationHelper.isTestLogViewer(part) && PageAnnotationHelper.isFeatureEnabled()) {
			TPFVerdictEvent evt = (TPFVerdictEvent)sel.getFirstElement();
			EObject testElement = evt.getInteractionFragment();
			if (testElement != null) {
				Resource resource = testElement.eResource();
				IFile testFile = EMFUtil.getWorkspaceFile(resource);
				// A test whose resource is not in the workspace cannot be loaded by path, so null
				// is returned.
				if (testFile == null) {
					return input;
				}
				// Loads the test by its workspace path rather than using the EMF object already
				// held by the verdict.
				LTTest lttest = LttestFactory.eINSTANCE.loadLTTest(testFile.getFullPath().toString());
				// Looks up the element with the same id as the verdict's interaction fragment.
				CBActionElement actionelement = BehaviorUtil.findElementInTest(lttest,((TPFVerdictEvent)sel.getFirstElement()).getInteractionFragment().getId());
				if (actionelement instanceof TestStep) {
					TestStep step = (TestStep)actionelement;
					// A step found without a hierarchy gives no input, so null is returned.
					if (step.getHierarchy() != null) {
						input = new MobileDataViewInputImpl(part, step);
					}
				}
			}
		}
		return input;
	}

}
