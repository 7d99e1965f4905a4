/*
 * Constructs a QMServer with port 0 and fills it with a user, one project area with two keywords,
 * a keyword of another area, a share prefix and a channel. It then logs in through RQMConnect
 * before the view is shown. On the display thread the test first selects the project-area combo
 * and fires Modify, then types a tag into the search field and sends Enter. Each time it awaits
 * the tree's new items, because the tree refills later. Finally the SharePrefixWizard is opened on
 * a workspace project to check which locations and channels it offers. Nested finally blocks hide
 * the view first, then call RQMConnect.init and stop the server.
 */
package com.ibm.rational.test.rtw.keyword;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rqm.keyword.library.RQMConnect;
import com.ibm.rqm.standin.QMServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The keyword view, logged on to the test-management server (its stand-in on this machine): it
 * lists the keywords of the chosen project area, those of a tag once one is searched; the wizard
 * that associates a test with a keyword offers the server's shared locations and channels.
 */
@Tag("eclipse")
class KeywordViewTest {

	@Test
	void viewListsTheProjectAreasKeywordsAndTheWizardItsLocations() throws Exception {
		QMServer server = new QMServer(0);
		try {
			server.addUser("ann", "secret");
			server.addProjectArea("shop", "Shop");
			server.addKeyword("shop", "Pay", "checkout", "Pays the cart", "Execution\tOpen the cart", "Verification\tThe order is paid");
			server.addKeyword("shop", "Log in", "smoke", "Logs a user in", "Execution\tOpen the page");
			// Transfer is also tagged smoke but belongs to bank, an area never added. It must
			// therefore appear neither in the area list nor in the smoke search of Shop.
			server.addKeyword("bank", "Transfer", "smoke", null);
			server.addSharePrefix("//files/tests");
			server.addChannel("Firefox");
			// The null arguments leave the other login options unset; the test goes on only if
			// this login returns true.
			assertTrue(RQMConnect.login(server.getUrl(), "ann", "secret", null, null, null, null, null));

			IWorkbenchPage page = UiThread.window().getActivePage();
			KeywordViewPart view = UiThread.call(() -> (KeywordViewPart) page.showView("com.ibm.rational.test.rtw.keyword.KeywordViewPart"));
			try {
				// viewer is a private field of the view, read by reflection to reach its tree.
				Field viewer = KeywordViewPart.class.getDeclaredField("viewer");
				viewer.setAccessible(true);
				Tree tree = UiThread.call(() -> {
					// Fills the combo beside the tree with the logged-in server's project areas;
					// only Shop is expected, since bank was never added as an area.
					view.fillProjectAreas();
					Tree t = ((TreeViewer) viewer.get(view)).getTree();
					// the user picks the project area
					Combo areas = combo(t.getParent());
					assertArrayEquals(new String[] { "Shop" }, areas.getItems());
					areas.select(0);
					// Selecting from code raises no event, so a Modify event is sent by hand to
					// make the view load that area's keywords.
					areas.notifyListeners(SWT.Modify, new Event());
					return t;
				});
				// The expected order is Log in, Pay, not the order in which they were added. texts
				// compares each item's data, not its label.
				UiThread.await("the project area's keywords", () -> Arrays.equals(new String[] { "Log in", "Pay" }, texts(tree)));

				UiThread.run(() -> {
					Text search = UiThread.firstText(tree.getParent());
					search.setText("smoke");
					Event enter = new Event();
					enter.keyCode = SWT.CR;
					// The search starts on the key release of Enter (SWT.CR); setting the text
					// alone does not start it.
					search.notifyListeners(SWT.KeyUp, enter);
				});
				// Within Shop only Log in carries the smoke tag, so Pay drops out and Transfer of
				// bank never shows.
				UiThread.await("the tag's keywords", () -> Arrays.equals(new String[] { "Log in" }, texts(tree)));

				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("KeywordTests");
				// The project may remain in the workspace from an earlier test, so it is created
				// only when absent and opened in either case.
				if (!project.exists())
					project.create(null);
				project.open(null);
				AssociateKeyword.SharePrefixWizard wizard = new AssociateKeyword.SharePrefixWizard(project, "KeywordTests/Login.testsuite");
				UiThread.run(() -> {
					UiThread.Wizard dialog = new UiThread.Wizard(wizard);
					try {
						// The configuration page is read straight from the wizard's field once the
						// dialog has created its pages.
						AssociateKeyword.SharePrefixWizard.ConfigurationPage configuration = wizard.m_configurationPage;
						assertArrayEquals(new String[] { "//files/tests" }, configuration.sharedLocationList.getItems());
						assertArrayEquals(new String[] { "Firefox" }, configuration.channelCombo.getItems());
					} finally {
						// The dialog is closed in finally so that a failed assertion does not
						// leave it open on the display thread.
						dialog.close();
					}
				});
			} finally {
				UiThread.run(() -> page.hideView(view));
			}
		} finally {
			RQMConnect.init();
			server.stop();
		}
	}

	/**
	 * Searches the control tree depth first and returns the first Combo it meets, or null if there
	 * is none; here it starts from the tree's parent.
	 */
	private static Combo combo(Control control) {
		if (control instanceof Combo)
			return (Combo) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Combo combo = combo(child);
				if (combo != null)
					return combo;
			}
		return null;
	}

	/**
	 * Collects String.valueOf of each top-level item's data, so an item without data appears as
	 * the string "null".
	 */
	private static String[] texts(Tree tree) {
		List<String> texts = new ArrayList<String>();
		for (TreeItem item : tree.getItems())
			texts.add(String.valueOf(item.getData()));
		return texts.toArray(new String[0]);
	}
}
