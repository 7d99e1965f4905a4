/*
 * Builds the starting layout for the test workbench perspective. A navigator folder sits left of
 * the editor area, with a property sheet folder under it, and a problems folder sits below the
 * editor. Show-view shortcuts are added for the navigator, problems and bookmarks views.
 */
package com.ibm.rational.test.rtw.perspective.ui.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class TestWorkbenchPerspectiveFactory implements IPerspectiveFactory {

	public static final String ID = "com.ibm.rational.test.lt.core.TestWorkbenchPerspective";
	
	public void createInitialLayout(IPageLayout layout) 
	{	
		String editorArea = layout.getEditorArea();
				
		// The new left folder takes 0.25 of the editor area's space, and the editor keeps the
		// remaining 0.75.
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.25f, editorArea);
		String rlNavID     = "com.ibm.rational.test.lt.navigator";
		left.addView(rlNavID);
		// A placeholder only reserves a position; the view shows there once it is opened.
		left.addPlaceholder("com.ibm.rational.test.lt.testeditor.dataView");
		
		IFolderLayout bottomLeft = layout.createFolder("bottomLeft", IPageLayout.BOTTOM, 0.55f, "left");
		bottomLeft.addView(IPageLayout.ID_PROP_SHEET);
		
		// The editor keeps the top 0.75, and this folder gets the bottom quarter.
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.75f, editorArea);
		bottom.addPlaceholder("com.ibm.rational.test.lt.execution.html.views.ProtocolDataView");
		bottom.addPlaceholder("com.ibm.rational.test.lt.recorder.ui.views.RecorderControlView");
		bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
		bottom.addPlaceholder(IPageLayout.ID_BOOKMARKS);

		layout.addShowViewShortcut(rlNavID);
		layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
		layout.addShowViewShortcut(IPageLayout.ID_BOOKMARKS);
	}
}
