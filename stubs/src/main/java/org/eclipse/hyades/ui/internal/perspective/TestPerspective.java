// Stand-in for the Hyades test perspective (id org.eclipse.hyades.ui.perspective.TestPerspective):
// the workspace's projects on the left of the editors, the properties and problems below them.
package org.eclipse.hyades.ui.internal.perspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class TestPerspective implements IPerspectiveFactory {
	public static final String ID = "org.eclipse.hyades.ui.perspective.TestPerspective"; //$NON-NLS-1$

	public void createInitialLayout(IPageLayout layout) {
		layout.addView(IPageLayout.ID_PROJECT_EXPLORER, IPageLayout.LEFT, 0.25f, layout.getEditorArea());
		layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, 0.7f, layout.getEditorArea());
		layout.addView(IPageLayout.ID_PROBLEM_VIEW, IPageLayout.BOTTOM, 0.7f, layout.getEditorArea());
	}
}
