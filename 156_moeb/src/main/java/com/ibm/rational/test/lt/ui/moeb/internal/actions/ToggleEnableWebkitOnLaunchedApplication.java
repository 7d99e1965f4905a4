/*
 * Toggles the WebKit-enabled flag on the applications behind the selected ApplicationContext
 * elements. selectionChanged enables the action only when every selected item resolves to an
 * application through ApplicationManager, at least one of them is not a WEBUI application, and all
 * non-WEBUI applications share one WebKit state. That state sets the label to disable or enable.
 * run flips each distinct non-WEBUI application once, saves them, and relabels the action for the
 * new state.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class ToggleEnableWebkitOnLaunchedApplication implements IEditorActionDelegate {
	protected IEditorPart 	targetEditor;
	protected ISelection	currentSelection;
	protected boolean isLoadTestEditor;
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction, org.eclipse.ui.IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart _targetEditor) {
		targetEditor = _targetEditor;
		isLoadTestEditor = (targetEditor instanceof LoadTestEditor);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		currentSelection = selection;
		// A null or empty selection disables the action at once.
		boolean valid = (selection!=null && !selection.isEmpty());
		if (valid) {
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection ss = (IStructuredSelection)selection;
				Boolean all_have_webkit_enabled = null;
				Boolean all_are_webui_apps = null;
				Iterator<?> I = ss.iterator();
				while (I.hasNext()) {
					Object o = I.next(); 
					// A single element that is not an ApplicationContext disables the whole
					// action.
					if (!(o instanceof ApplicationContext)) {
						valid = false;
						break;
					}
					ApplicationContext ac = (ApplicationContext)o;
					Application app = ApplicationManager.getApplication(ac.getAppUID());
					if (app == null) {
						valid = false; // Should not happen anyway
						break;
					}
					// WEBUI applications are skipped for the WebKit check; meeting any non-WEBUI
					// application sets all_are_webui_apps to FALSE.
					if (app.getOperatingSystem() == ApplicationOS.WEBUI) {
						if (all_are_webui_apps == null)
							all_are_webui_apps = Boolean.TRUE;
					}
					else {
						all_are_webui_apps = Boolean.FALSE;
						boolean webkit_enabled = app.isWebKitEnabled();
						if (all_have_webkit_enabled == null)
							all_have_webkit_enabled = new Boolean(webkit_enabled);
						else if (all_have_webkit_enabled.booleanValue() != webkit_enabled) {
							valid = false;
							break;
						}
					}
				}
				// Still null means no non-WEBUI application was selected, so there is nothing to
				// toggle.
				if (all_have_webkit_enabled == null)
					valid = false;
				else if (all_are_webui_apps != null && all_are_webui_apps.booleanValue() == true)
					valid = false;
				else if (all_have_webkit_enabled.booleanValue() == true)
					action.setText(MSG.TWK_disableWebKit_label);
				else
					action.setText(MSG.TWK_enableWebKit_label);
			}
			else
				valid = false;
		}
		action.setEnabled(valid);
	}
	
	protected LTTest getTest(){
		LoadTestEditor editor = (LoadTestEditor)targetEditor ;
		LTTest test = editor.getTest();
		return test;
	}

	protected TestEditor getTestEditor(){
		return (TestEditor)targetEditor;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		if (currentSelection instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection)currentSelection;
			boolean new_webkit_enabled = false;
			ArrayList<Application> done_apps = new ArrayList<Application>();
			Iterator<?> I = ss.iterator();
			// Non-ApplicationContext items and unresolved applications are skipped here rather
			// than stopping the run.
			while (I.hasNext()) {
				Object o = I.next();
				if (o instanceof ApplicationContext) {
					ApplicationContext ac = (ApplicationContext)o;
					Application app = ApplicationManager.getApplication(ac.getAppUID());
					if (app != null) {
						String uid = app.getUid();
						boolean already_done = false;
						// Deduplicates by uid so that two contexts pointing at the same
						// application flip it once instead of flipping it back.
						for (Application a : done_apps) {
							if (a.getUid().equals(uid)) {
								already_done = true;
								break;
							}
						}
						if (!already_done) {
							if (app.getOperatingSystem() != ApplicationOS.WEBUI) {
								boolean webkit_enabled = !app.isWebKitEnabled();
								app.setWebKitEnabled(webkit_enabled);
								new_webkit_enabled = webkit_enabled;
							}
							// WEBUI applications are recorded as done but never toggled.
							done_apps.add(app);
						}
					}
				}
			}
			// Saving happens only after the loop, so each toggled application is written once.
			for (Application a : done_apps)
				if (a.getOperatingSystem() != ApplicationOS.WEBUI)
					ApplicationManager.saveOrUpdateApplication(a);
			// The flag holds the last flipped value. selectionChanged required one shared starting
			// state, so that value matches all flipped apps, and the label offers the opposite
			// action.
			if (new_webkit_enabled)
				action.setText(MSG.TWK_disableWebKit_label);
			else
				action.setText(MSG.TWK_enableWebKit_label);
		}
	}

}
