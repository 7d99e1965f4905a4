/*
 * Creates a web UI JavaScript custom code step that refers to JavaScript files the user picks in a
 * dialog. createNew gets the files from selectJSFiles and adds one referred-script entry per
 * chosen file, holding that file's full workspace path. A cancelled dialog yields null and no
 * step. canAddUnder allows the step only under an application context whose application runs on
 * the web UI OS, or under an in-window container.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ReferredJavascripts;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.navigator.dialog.TestResourcesSelectionDialog;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.MSG;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Display;

/*
 * Action handler for MOEB  web ui javascript custom code  actions
 */

public class WebUIJSCustomCodeActionHandler extends BaseActionHandler{

	@Override
	public CBActionElement createNew(IAddChangeContext context) 
	{
		// A null list means the dialog was cancelled. An empty list still creates a step, with no
		// referred scripts.
		EList<IFile> files = selectJSFiles();
		if (files != null) 
		{ 
			WebUIJSCustomCode webUIRE = TestFactory.eINSTANCE.createWebUIJSCustomCode();
			for (IFile f : files) 
			{
				ReferredJavascripts jsFiles= TestFactory.eINSTANCE.createReferredJavascripts();
				// Stores the full workspace path, for example "/Project/scripts/a.js", not a path
				// relative to the project.
				jsFiles.setTestPath(f.getFullPath().toString());
				webUIRE.getReferredJSfiles().add(jsFiles);

			}
			return webUIRE;
		}
		return null;
	}

	/**
	 * Action handlers must disable their matching actions if they can't add anything at the current location.
	 */
	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		// An application context whose application cannot be found, or whose OS is not web UI,
		// refuses the add.
		if( context.parent() instanceof ApplicationContext)
		{
			ApplicationContext ac = (ApplicationContext)context.parent();
			Application app = ApplicationManager.getApplication(ac.getAppUID());
			if(app !=null && app.getOperatingSystem() == ApplicationOS.WEBUI) 
				return true;
			return false;
		}
		if (context.parent() instanceof InWindowContainer)
		{
			return true;
		}
		return false;

	}

	/**
	 * @return a list of selected files
	 */
	private EList<IFile> selectJSFiles() 
	{
		TestResourcesSelectionDialog dialog = new TestResourcesSelectionDialog(
				Display.getCurrent().getActiveShell(),
				MSG.WJSCUSTCODE_selectJS,
				MSG.WJSCUSTCODE_addJSFiles) {
		};
		// Limits the dialog to resources of type "moeb.jsFile".
		dialog.setResourceTypes(Collections.singleton("moeb.jsFile"));//$NON-NLS-1$
		Collection<IFile> files = dialog.openAndSelectFiles();

		if (files != null) 
		{
			@SuppressWarnings("unchecked")
			EList<IFile> selectedFiles = (EList<IFile>) new BasicEList<IFile>(files);
			return selectedFiles;
		}

		return null;
	}

}
