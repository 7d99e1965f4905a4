/*
 * Opens the proxy port dialog and the connector wizard on the SWT display as the add-in does,
 * works them through their own widgets, then checks the model they changed. open writes the model
 * into a new temporary folder that also holds an images folder with the tool's icon. run queues a
 * polling driver on the display thread before calling the launcher, because the launcher does not
 * return while its shell is open. find, click and expose locate and operate widgets inside that
 * shell. The "eclipse" tag lets these display-bound tests be selected or left out as a group.
 */
package com.ibm.rhapsody.sysML.proxyportWizards;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAssociationClass;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The proxy port dialog and the connector wizard, opened on the display as the add-in opens them and driven
 * through their own controls, against the modeling tool's stand-in model.
 */
@Tag("eclipse")
class ProxyportWizardsTest {

	/** The rover model of the SysML tests, with the given selection, beside the tool's icon (its install folder). */
	static IRPApplication open(String selected) throws Exception {
		Path dir = Files.createTempDirectory("proxyport");
		Path images = Files.createDirectories(dir.resolve("RhapsodyApps/images"));
		// The icon is copied from a path relative to the working directory, so the tests must run
		// from a folder that has the stubs project as a sibling.
		Files.copy(Path.of("../stubs/src/main/rhapsody/RhapsodyApps/images/rhapsody.ico"), images.resolve("rhapsody.ico"));
		Path model = dir.resolve("sysml-model.xml");
		Files.writeString(model, new String(ProxyportWizardsTest.class.getResourceAsStream("/rhapsody/sysml-model.xml").readAllBytes())
				.replaceFirst("selected=\"[^\"]*\"", "selected=\"" + selected + "\""));
		return RhapsodyModel.open(model.toFile());
	}

	/** Runs the launcher on the display thread; the driver works the shell titled so, once the launcher shows it. */
	static void run(Runnable launcher, String title, Consumer<Shell> driver) {
		// Display.getDefault is used both here and by the launcher, so the driver sees the shells
		// the launcher opens.
		Display display = Display.getDefault();
		// A one-slot array is used because lambdas cannot assign locals. It is filled by the
		// driver or the launcher and checked once syncExec returns.
		Throwable[] failure = new Throwable[1];
		display.syncExec(() -> {
			// The runnable is held in an array so it can reschedule itself by reference.
			Runnable[] drive = new Runnable[1];
			drive[0] = () -> {
				// Looks for an open shell with the expected title. Until the launcher has opened
				// it, the driver re-arms itself every 100 ms through timerExec.
				for (Shell shell : display.getShells()) {
					if (!shell.isDisposed() && title.equals(shell.getText())) {
						try {
							driver.accept(shell);
						} catch (Throwable e) {
							// Closing the shell after a driver failure ends the launcher's modal
							// loop, so syncExec can return and the failure can be reported.
							failure[0] = e;
							shell.close();
						}
						// Returning here stops the polling once a matching shell has been handled.
						return;
					}
				}
				display.timerExec(100, drive[0]);
			};
			// asyncExec only runs once the launcher spins the event loop, which happens when it
			// opens its dialog, so the first poll comes after the launcher has started.
			display.asyncExec(drive[0]);
			try {
				launcher.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
			// A negative delay cancels any pending timer for drive[0]. This stops a leftover poll
			// from firing later, for instance when the launcher returned without ever showing the
			// shell.
			display.timerExec(-1, drive[0]);
		});
		// Wrapping the failure in an AssertionError makes JUnit report it as a test failure, with
		// the original failure as the cause.
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	/** The controls of that class under the control, depth first. */
	static <T extends Control> List<T> find(Control control, Class<T> kind) {
		// The control itself is included if it matches, and composites are then searched child by
		// child, giving depth-first pre-order.
		List<T> found = new ArrayList<>();
		if (kind.isInstance(control)) {
			found.add(kind.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, kind));
			}
		}
		return found;
	}

	static void click(Control control, String text) {
		for (Button b : find(control, Button.class)) {
			// Mnemonic ampersands are stripped and a prefix is matched, so "&OK" matches "OK" and
			// a label such as "Next >" matches "Next".
			if (b.getText().replace("&", "").startsWith(text)) {
				// The Selection event is sent straight to the button's listeners; no real mouse
				// input happens.
				b.notifyListeners(SWT.Selection, null);
				return;
			}
		}
		// Inside run, this failure is caught by the driver, which closes the shell and rethrows it
		// afterwards.
		fail("no button " + text);
	}

	/** Ticks the Expose box of the composite's first feature; the direction becomes In. */
	static void expose(CreateProxyportComposite composite) {
		// Takes the first check-style button in depth-first order; get() throws if the composite
		// has none.
		Button box = find(composite, Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0).findFirst().get();
		// setSelection alone fires no event in SWT, so the listeners are notified by hand to let
		// the composite react to the tick.
		box.setSelection(true);
		box.notifyListeners(SWT.Selection, null);
	}

	@Test
	void createProxyportMenuExposesTheTickedAttributeThroughANewInterfaceBlock() throws Exception {
		IRPApplication app = open("sensor");
		ProxyportWizardsPlugin plugin = new ProxyportWizardsPlugin();
		plugin.RhpPluginInit(app);

		run(() -> plugin.OnMenuItemSelect("SysML\\Create/Update Proxyport..."), "Create Proxyport", shell -> {
			// The dialog holds a single CreateProxyportComposite, and its first feature is
			// exposed.
			expose(find(shell, CreateProxyportComposite.class).get(0));
			click(shell, "OK");
		});

		IRPClass sensor = (IRPClass) app.getSelectedElement();
		// The port and its interface block are named after the class, as p_Sensor and IB_Sensor.
		// The binding flow starts at the class's own attribute, and its TargetContext tag names
		// the port.
		IRPPort port = Utils.findProxyportByName(sensor, "p_Sensor");
		IRPClass ib = port.getContract();
		assertEquals("IB_Sensor", ib.getName());
		assertEquals("In", ib.findAttribute("reading").getTag("direction").getValue());
		IRPFlow binding = Utils.findFlow(sensor, "reading_reading");
		assertEquals(sensor.findAttribute("reading"), binding.getEnd1());
		assertEquals("p_Sensor", binding.getTag("TargetContext").getValue());
	}

	@Test
	void elaborateConnectorMapsTheExposedPropertiesAndReconnectsThePartsThroughTheProxyPorts() throws Exception {
		IRPApplication app = open("c1 e1");

		run(() -> ElaborateConnectorViaPortsWizard.main(new String[0]), "Elaborate Connector Via Ports Wizard", shell -> {
			List<CreateProxyportComposite> pages = find(shell, CreateProxyportComposite.class);
			expose(pages.get(0)); // Sensor.reading, In
			expose(pages.get(1)); // Controller.target, made Out
			// Choosing index 2 in this page's first combo changes the feature's direction from the
			// In that expose set.
			find(pages.get(1), CCombo.class).get(0).select(2);
			click(shell, "Next");
			click(shell, "Next");
			// The mapping combos are collected from the whole shell after both Next presses, and
			// the last one found is used.
			List<CCombo> mapping = find(shell, CCombo.class);
			mapping.get(mapping.size() - 1).select(1); // reading:int -> target:int
			find(shell, Button.class).stream().filter(b -> b.getText().equals("Create Mapping Graphics")).findFirst().get().setSelection(true);
			click(shell, "Finish");
		});

		IRPPackage arch = (IRPPackage) app.activeProject().findNestedElementRecursive("Arch", "Package");
		IRPAssociationClass mapping = (IRPAssociationClass) arch.findNestedElement("IB_Sensor_IB_Controller", "AssociationClass");
		IRPFlow binding = (IRPFlow) mapping.getFlows().getItem(1);
		assertEquals("reading_target", binding.getName());
		assertNotNull(mapping.findNestedElement("Mapping", "Internal Block Diagram"));
		IRPLink connector = (IRPLink) ((IRPClass) arch.findClass("System")).getLinks().getItem(1);
		assertEquals("p_Sensor", connector.getFromPort().getName());
		assertEquals("p_Controller", connector.getToPort().getName());
		// The rewired connector is typed by the first end of the new association class.
		assertSame(mapping.getEnd1(), connector.getInstantiates());
		ProxyportWizardsPlugin plugin = new ProxyportWizardsPlugin();
		plugin.RhpPluginInit(app);
		// Both queries take the binding flow's GUID and render their end as name(direction):type.
		assertEquals("reading(In):int", plugin.fromPropertyWithContextAndType(binding.getGUID()));
		assertEquals("target(Out):int", plugin.toPropertyWithContextAndType(binding.getGUID()));
	}

	@Test
	void theWizardOpensOnlyOnAConnector() throws Exception {
		IRPApplication app = open("sensor");
		// syncCall counts the shells on the display thread before and after the call.
		int shells = Display.getDefault().syncCall(() -> Display.getDefault().getShells().length);

		// The selection is a class, not a connector, so the shell count must stay unchanged.
		ElaborateConnectorViaPortsWizard.openWizard(app);

		assertEquals(shells, (int) Display.getDefault().syncCall(() -> Display.getDefault().getShells().length));
	}
}
