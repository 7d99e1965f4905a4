/*
 * Builds the starting layout of the performance test perspective, putting a test navigator left of
 * the editor, a property sheet and counters view under it, and a problems folder under the editor,
 * with placeholders that reserve spots for views opened later.
 */
package com.ibm.rational.test.rpt.perspective.ui.perspective;

import com.ibm.rational.test.lt.core.LTCorePlugin;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class PerformanceTestPerspectiveFactory implements IPerspectiveFactory
{
	/**
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout)
	{
        String editorArea = layout.getEditorArea();

        // define layout structure
        IFolderLayout left = layout.createFolder("left", 1, 0.25f, editorArea);
		String testNavigatorId = "com.ibm.rational.test.lt.navigator"; //$NON-NLS-1$
		left.addView( testNavigatorId );
        left.addPlaceholder( "com.ibm.rational.test.lt.testeditor.dataView" ); //$NON-NLS-1$

		// This folder is placed relative to the folder id "left", so that folder must exist first;
		// 4 means below, and 0.55 leaves the navigator folder 55 percent of the height.
		IFolderLayout bottomLeft = layout.createFolder("bottomLeft", 4, 0.55f, "left");
	    bottomLeft.addView( "org.eclipse.ui.views.PropertySheet" ); //$NON-NLS-1$

        // The counters view is opened only when the stat version is 1; otherwise a placeholder
        // keeps its spot for when a user opens it.
        if ( LTCorePlugin.getDefault().getStatVersion() == 1 )
            bottomLeft.addView( "com.ibm.rational.test.lt.execution.results.view.countertree.PerformanceCountersView" ); //$NON-NLS-1$
        else
            bottomLeft.addPlaceholder( "com.ibm.rational.test.lt.execution.results.view.countertree.PerformanceCountersView" ); //$NON-NLS-1$
        
        // The editor keeps 0.75 of its area, so this folder takes the lower quarter.
        IFolderLayout bottom = layout.createFolder( "bottom", 4, 0.75f, editorArea );
        bottom.addPlaceholder( "com.ibm.rational.test.lt.execution.html.views.ProtocolDataView" ); //$NON-NLS-1$
        bottom.addPlaceholder( "com.ibm.rational.test.lt.recorder.ui.views.RecorderControlView" ); //$NON-NLS-1$
        bottom.addView( IPageLayout.ID_PROBLEM_VIEW );
        bottom.addPlaceholder( IPageLayout.ID_BOOKMARKS);

        // place Navigator view
        layout.addShowViewShortcut(testNavigatorId);

        // place Problems view
        layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);

        // place Bookmark view
        layout.addShowViewShortcut(IPageLayout.ID_BOOKMARKS);
	}
}
