package com.ibm.rational.test.mt.keywords.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.ui.UiThread;

import java.util.ArrayList;
import java.util.List;

import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.MTModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The keyword library view opens in the workbench: with no library open, its sash says so, and its
 * menu creates or opens one; a library shown is a panel with its name and tree.
 */
@Tag("eclipse")
class KeywordLibraryViewTest {

	@BeforeAll
	static void core() throws Exception {
		CoreBehindLicence.activator();
	}

	@Test
	void viewOpensWithItsLibrariesAndActions() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			IViewPart view = page.showView("com.ibm.rational.test.mt.KeywordView");
			try {
				assertTrue(view instanceof KeywordLibraryView);
				assertNotNull(KeywordLibraryView.libSash);
				Control[] panels = KeywordLibraryView.libSash.getChildren();
				assertTrue(panels.length > 0 && panels[0] instanceof KeywordComposite);
				Control message = ((KeywordComposite) panels[0]).getChildren()[0];
				assertEquals("No keyword library is open. Create or open a library from the view's menu.", ((Label) message).getText());
				List<String> actions = new ArrayList<String>();
				for (IContributionItem item : view.getViewSite().getActionBars().getMenuManager().getItems())
					if (item instanceof ActionContributionItem)
						actions.add(((ActionContributionItem) item).getAction().getText());
				assertEquals(List.of("New Library", "Open Library..."), actions);

				// a library of a project's shown: its name, its root block in the tree
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("keywords");
				if (!project.exists())
					project.create(null);
				project.open(null);
				String path = project.getLocation().append("Libraries/login.kwl").toOSString();
				new java.io.File(path).getParentFile().mkdirs();
				IModelDocument library = new MTModel().newDocument(path);
				library.setLibraryDisplayName("Login keywords");
				library.save();
				KeywordLibraryView.displayLibrary(project, path);
				KeywordComposite panel = (KeywordComposite) KeywordLibraryView.libSash.getChildren()[0];
				assertEquals(path, panel.getLib().getName());
				List<String> labels = new ArrayList<String>();
				for (Control control : panel.getChildren())
					if (control instanceof Label)
						labels.add(((Label) control).getText());
				assertEquals(List.of("Login keywords"), labels);
				assertEquals(1, panel.getViewer().getTree().getItemCount());
			} finally {
				page.hideView(view);
			}
		});
	}
}
