/*
 * Builds an integration project in the workspace with two operation folders: Deposit holds a test,
 * and Withdraw holds only its operation. The test opens the Test Navigator and checks its content
 * provider, labels, view-menu toggle and context menu contributions. showEmpty finds the toggle by
 * its text, contextMenu fills a fresh menu for a selection through the navigator's action service,
 * assets keeps only RITAsset children, and stream wraps text as UTF-8 bytes.
 */
package com.ibm.rational.test.rit.navigator.internal.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.core.resources.RITAsset;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Test Navigator shows a project of the integration tester as its operations and their tests,
 * hides the operations without tests until its view menu's option shows them, and offers the
 * create actions on a test.
 */
@Tag("eclipse")
class RITNavigatorTest {

	@Test
	void testNavigatorShowsTheIntegrationProjectsOperationsAndTests() throws Exception {
		// The project is created and opened as a plain project first; replacing its .project
		// afterwards gives it the integration nature.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("NavigatedBank");
		project.create(null);
		project.open(null);
		try {
			// setContents with force true and no local history.
			project.getFile(".project").setContents(stream("<projectDescription><name>NavigatedBank</name>"
					+ "<natures><nature>" + RITProjectNature.ID + "</nature></natures></projectDescription>"), true, false, null);
			project.getFile("Bank.ghp").create(stream("<_c uuid=\"bank\" name=\"Bank\" comments=\"\" owner=\"\" creationVersion=\"9\"/>"), true, null);
			// Deposit gets an .opr and a .tsq, while Withdraw gets only its .opr, which makes
			// Withdraw the empty operation.
			project.getFolder("Deposit").create(true, true, null);
			project.getFile("Deposit/Deposit.opr").create(stream("<editableResource id=\"deposit\"/>"), true, null);
			IFile test = project.getFile("Deposit/Transfer.tsq");
			test.create(stream("<editableResource id=\"transfer\"/>"), true, null);
			project.getFolder("Withdraw").create(true, true, null);
			project.getFile("Withdraw/Withdraw.opr").create(stream("<editableResource id=\"withdraw\"/>"), true, null);

			// Shows the Test Navigator view on the active page.
			CommonNavigator navigator = UiThread.call(() -> (CommonNavigator) UiThread.window().getActivePage().showView("com.ibm.rational.test.lt.navigator"));
			// the navigator fills its view menu in a UI job, after the view shows
			UiThread.await("the view menu's Show Empty Operations", () -> showEmpty(navigator) != null);
			// Every provider and action call below runs on the UI thread.
			UiThread.run(() -> {
				CommonViewer viewer = navigator.getCommonViewer();
				ITreeContentProvider content = (ITreeContentProvider) viewer.getContentProvider();
				ILabelProvider labels = (ILabelProvider) viewer.getLabelProvider();

				// the operation without tests is hidden at first
				List<RITAsset> operations = assets(content.getChildren(project));
				// Only Deposit appears, because Withdraw has no tests.
				assertEquals(1, operations.size());
				assertEquals("Deposit", labels.getText(operations.get(0)));
				// Deposit's children are exactly the one test file.
				assertEquals(List.of(test), List.of(content.getChildren(operations.get(0))));

				// Show Empty Operations, in the view menu
				IAction showEmpty = showEmpty(navigator);
				// Checked first and then run, as a menu click toggles the check before the action
				// runs.
				showEmpty.setChecked(true);
				showEmpty.run();
				// With the option on, both operations appear.
				assertEquals(2, assets(content.getChildren(project)).size());
				// the operation without tests shows its teal icon (luminance 93) grayed a quarter toward white
				RITAsset empty = assets(content.getChildren(project)).stream().filter(a -> "Withdraw".equals(labels.getText(a))).findFirst().get();
				ImageData gray = labels.getImage(empty).getImageData();
				// A quarter of the way from 93 toward 255 is 93 + 162 / 4 = 133.5, which rounds to
				// 134 on each channel.
				assertEquals(new RGB(134, 134, 134), gray.palette.getRGB(gray.getPixel(8, 8)));

				// the test's menu offers the compound test and schedules of it; an operation's doesn't
				assertNotNull(contextMenu(navigator, test).find("com.ibm.rational.test.rit.navigator.actions.createCompoundTest"));
				assertNull(contextMenu(navigator, operations.get(0)).find("com.ibm.rational.test.rit.navigator.actions.createCompoundTest"));
				// Puts the option back to unchecked, the state it had before the test.
				showEmpty.setChecked(false);
				showEmpty.run();
			});
		} finally {
			// delete(true, null) forces the deletion even when the resources are out of sync.
			project.delete(true, null);
		}
	}

	/**
	 * Looks only at the top-level items of the view menu and answers null until the navigator has
	 * added the action, which the wait above depends on.
	 */
	private static IAction showEmpty(CommonNavigator navigator) {
		for (IContributionItem item : navigator.getViewSite().getActionBars().getMenuManager().getItems())
			if (item instanceof ActionContributionItem && "Show Empty Operations".equals(((ActionContributionItem) item).getAction().getText()))
				return ((ActionContributionItem) item).getAction();
		return null;
	}

	/**
	 * The separators create the named groups that contributions can be added to, and the selection
	 * is set as context before filling so the contributions see it.
	 */
	private static MenuManager contextMenu(CommonNavigator navigator, Object selected) {
		MenuManager menu = new MenuManager();
		for (String group : new String[] { "group.new", "group.open", "group.edit", "additions" })
			menu.add(new Separator(group));
		navigator.getNavigatorActionService().setContext(new ActionContext(new StructuredSelection(selected)));
		navigator.getNavigatorActionService().fillContextMenu(menu);
		return menu;
	}

	/**
	 * Keeps the RITAsset children in their order and drops everything else.
	 */
	private static List<RITAsset> assets(Object[] children) {
		List<RITAsset> assets = new ArrayList<RITAsset>();
		for (Object child : children)
			if (child instanceof RITAsset)
				assets.add((RITAsset) child);
		return assets;
	}

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
