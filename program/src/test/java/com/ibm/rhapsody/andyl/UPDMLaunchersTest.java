/*
 * Runs the UPDM launcher classes through their main methods against a model loaded from a test
 * resource, then inspects the model or the Swing windows they open. open copies the model into the
 * temporary directory with the selected element's id swapped in, optionally adds the profile
 * settings file, and opens that copy; the launchers act on its selection. Window checks go through
 * onEdt, so they run after the work the launchers queued on the event thread. Every window is
 * disposed after each test, so lookups by title only find the current test's frames.
 */
package com.ibm.rhapsody.andyl;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The UPDM launchers (references, performs, tag locator, tag synchronization) run as mains against the
 * modeling tool's stand-in, loaded from rhapsody/updm-model.xml; their windows open under the display.
 */
class UPDMLaunchersTest {

	@TempDir
	Path dir;

	private IRPApplication open(String selectedId, boolean withProfile) throws Exception {
		Path model = dir.resolve("updm-model.xml");
		// The resource marks haul as selected, and the replace swaps in selectedId, so each test
		// chooses the element the launcher acts on.
		Files.writeString(model, new String(getClass().getResourceAsStream("/rhapsody/updm-model.xml").readAllBytes())
				.replace("selected=\"haul\"", "selected=\"" + selectedId + "\""));
		if (withProfile) {
			// The settings file goes to Profiles/UPDM20/Project.xml beside the model copy. Without
			// it the synchronize launcher aborts, as
			// synchronizeStopsWithoutTheProfilesSettingsFile checks.
			Path settings = Files.createDirectories(dir.resolve("Profiles/UPDM20")).resolve("Project.xml");
			Files.copy(getClass().getResourceAsStream("/rhapsody/Profiles/UPDM20/Project.xml"), settings);
		}
		return RhapsodyModel.open(model.toFile());
	}

	private static IRPModelElement find(IRPApplication app, String name) {
		return app.activeProject().findNestedElementRecursive(name, null);
	}

	private static void launch(Class<?> launcher) throws Exception {
		// main is static, so invoke gets null as its target. The String[] is cast to Object so
		// that it is passed as the one argument instead of being spread as varargs.
		launcher.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}

	/** Runs on the event thread once what the launcher queued there has run (or opened a modal dialog). */
	private static <T> T onEdt(Callable<T> work) throws Exception {
		// The list and the array carry the result and any checked exception out of the Runnable,
		// which can neither return nor throw them. A null result still adds one element, so get(0)
		// is defined.
		List<T> result = new ArrayList<>();
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(work.call());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		return result.get(0);
	}

	private static Frame shown(String title) {
		// Only frames that are showing count, so disposed frames left from earlier steps are
		// skipped. The method returns null when no showing frame has the title.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(title))
				return f;
		return null;
	}

	/**
	 * Walks the component tree depth first and adds matches in traversal order. A matching
	 * container is searched as well.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> type, List<T> into) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				into.add(type.cast(child));
			if (child instanceof Container)
				all((Container) child, type, into);
		}
		return into;
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposes every window on the event thread, so the next test's lookups by title find none
		// of this test's frames.
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	@ParameterizedTest
	@ValueSource(classes = { UPDM_References_Launcher.class, com.ibm.rational.rhapsody.updm.UPDM_References_Launcher.class })
	void referencesListsTheMessagesAndEdgesCarryingTheSelectionAndLocatesThem(Class<?> launcher) throws Exception {
		IRPApplication app = open("fuel", false);

		launch(launcher);

		JList<?> list = onEdt(() -> all(shown("References"), JList.class, new ArrayList<>()).get(0));
		onEdt(() -> {
			// The edge is listed first and then the message. Selecting index 1 locates the
			// message, whose GUID is m1.
			assertEquals(List.of("OperationalActivityEdge e2", "Message deliverFuel"),
					List.of(list.getModel().getElementAt(0), list.getModel().getElementAt(1)));
			assertEquals(2, list.getModel().getSize());
			list.setSelectedIndex(1);
			return null;
		});
		// onEdt has returned by this point, so the selection change has already been handled on
		// the event thread.
		assertEquals("m1", RhapsodyModel.highlighted(app).getGUID());
	}

	@Test
	void performsRebuildsTheDependenciesFromTheActivitiesInTheSwimlanesOfTheSelection() throws Exception {
		IRPApplication app = open("mine", false);

		UPDM_LaunchPerforms.main(new String[0]);

		List<String> deps = new ArrayList<>();
		// Each dependency is listed as its metaclass and name, in the order the model returns
		// them.
		for (Object o : find(app, "Mine").getDependencies().toList())
			deps.add(((IRPModelElement) o).getUserDefinedMetaClass() + " " + ((IRPModelElement) o).getName());
		// the old Performs (to Survey) is gone, the plain dependency stays
		assertEquals(List.of("Dependency Fuel", "Performs Load", "Performs Dump"), deps);
	}

	@Test
	void locateTaggedValueShowsTheElementsTagsAndLocatesTheChosenValue() throws Exception {
		IRPApplication app = open("mine", false);

		LocateTaggedValue_Launcher.main(new String[0]);

		List<TagLocatorPanel> rows = onEdt(() -> all(shown("Tag Locator"), TagLocatorPanel.class, new ArrayList<>()));
		assertEquals(2, rows.size(), "the note tag holds no element");
		onEdt(() -> {
			assertEquals("Nodes", rows.get(0).name.getText());
			TagLocatorPanel supplies = rows.get(1);
			// Choosing the second value and clicking the button highlights the element that value
			// holds, Ore.
			supplies.cmb.setSelectedIndex(1);
			supplies.but.doClick();
			return null;
		});
		assertEquals("Ore", RhapsodyModel.highlighted(app).getName());
	}

	@Test
	void locateTaggedValueLocatesTheChosenValueWhenAnEarlierValueHoldsNoElement() throws Exception {
		// open writes the model copy, which is then edited and opened again.
		open("mine", false);
		Path model = dir.resolve("updm-model.xml");
		// Puts a value with no element in front of the two existing ones. Because it is left out
		// of the combo, index 0 is still the value that holds Fuel.
		Files.writeString(model, Files.readString(model).replace("\"@iv-s1 @iv-s2\">", "\"@iv-none @iv-s1 @iv-s2\"><InstanceValue id=\"iv-none\"/>"));
		IRPApplication app = RhapsodyModel.open(model.toFile());

		LocateTaggedValue_Launcher.main(new String[0]);

		List<TagLocatorPanel> rows = onEdt(() -> all(shown("Tag Locator"), TagLocatorPanel.class, new ArrayList<>()));
		onEdt(() -> {
			TagLocatorPanel supplies = rows.get(1);
			assertEquals(2, supplies.cmb.getItemCount(), "the value without an element is not listed");
			supplies.cmb.setSelectedIndex(0);
			supplies.but.doClick();
			return null;
		});
		assertEquals("Fuel", RhapsodyModel.highlighted(app).getName());
	}

	@Test
	void locateTaggedValueRefusesAnElementWithoutApplicableTags() throws Exception {
		open("fuel", false);

		LocateTaggedValue_Launcher.main(new String[0]);

		// The refusal comes as a modal dialog, and the message is read from the JOptionPane in the
		// first dialog that is showing.
		Object message = onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return all((JDialog) w, JOptionPane.class, new ArrayList<>()).get(0).getMessage();
			return null;
		});
		assertEquals("No Applicable Tags Found", message);
		assertNull(shown("Tag Locator"));
	}

	@ParameterizedTest
	@ValueSource(classes = { UPDM_LaunchSynchronizeTagsOnActivityEdgesWithFlows.class,
			com.ibm.rational.rhapsody.updm.UPDM_LaunchSynchronizeTagsOnActivityEdgesWithFlows.class })
	void synchronizeFillsTheEdgeTagsOfTheSelectedActivityFromTheirFlows(Class<?> launcher) throws Exception {
		IRPApplication app = open("haul", true);

		launch(launcher);

		// e1's carriedExchange tag is filled from its flows: the values Fuel and Ore, with
		// multiplicity *.
		IRPTag e1 = find(app, "e1").getTag("carriedExchange");
		List<String> carried = new ArrayList<>();
		for (Object o : e1.getValueSpecifications().toList())
			carried.add(((IRPInstanceValue) o).getValue().getName());
		assertEquals(List.of("Fuel", "Ore"), carried);
		assertEquals("*", e1.getMultiplicity());
		// e2's tag already holds what its flow conveys: left as it is
		assertEquals("iv-e2-fuel", ((IRPModelElement) find(app, "e2").getTag("carriedExchange").getValueSpecifications().getItem(1)).getGUID());
	}

	@Test
	void synchronizeRefusesASelectionThatIsNoActivity() throws Exception {
		IRPApplication app = open("f1", true);

		UPDM_LaunchSynchronizeTagsOnActivityEdgesWithFlows.main(new String[0]);

		// The refusal is written to the tool's output rather than shown in a dialog.
		assertEquals("Current Diagram is not an Activity Diagram - Aborting\n", RhapsodyModel.output(app));
	}

	@Test
	void synchronizeStopsWithoutTheProfilesSettingsFile() throws Exception {
		IRPApplication app = open("haul", false);

		com.ibm.rational.rhapsody.updm.UPDM_LaunchSynchronizeTagsOnActivityEdgesWithFlows.main(new String[0]);

		// The message names the settings path that was looked for, and e1's tag stays empty
		// because the launcher stopped before changing anything.
		assertTrue(RhapsodyModel.output(app).matches("Unable to Locate XML File: .*/Profiles/UPDM20/Project.xml -- Aborting\n"));
		assertTrue(find(app, "e1").getTag("carriedExchange").getValueSpecifications().toList().isEmpty());
	}
}
