/*
 * Runs two launchers through main against a loaded or freshly built model: one copies the measures
 * of effectiveness a base class holds into the selected class, the other must refuse a package
 * selected where a part is expected and change nothing.
 */
package com.ibm.rhapsody.setoolkit;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Launchers of the systems-engineering toolkit run as mains against the modeling tool's stand-in model. */
class LaunchersOnStandInModelTest {

	@Test
	void copyMOEsCopiesTheBaseClassMeasuresOfEffectivenessToTheSelectedClass(@TempDir Path dir) throws Exception {
		Path model = dir.resolve("moe-model.xml");
		Files.copy(getClass().getResourceAsStream("/rhapsody/moe-model.xml"), model);
		IRPApplication app = RhapsodyModel.open(model.toFile());
		// The loaded file already holds a selection, the class that receives the copies.
		IRPClass car = (IRPClass) app.getSelectedElement();

		CopyMOEsToSelectionFromBase_Launcher.main(new String[0]);

		IRPAttribute copied = car.findAttribute("cost");
		assertNotNull(copied);
		// The copy keeps the base attribute's weight tag value, 3.
		assertEquals("3", copied.getTag("weight").getValue());
		assertNull(car.findAttribute("plain"), "only attributes stereotyped moe are copied");
	}

	@Test
	void createDelegationPortsRefusesASelectionThatIsNoPart() {
		IRPApplication app = RhapsodyModel.create("System");
		IRPPackage pkg = app.activeProject().addNestedPackage("Arch");
		pkg.addClass("Controller");
		RhapsodyModel.select(app, pkg);

		CreateDelegationPorts_Launcher.main(new String[0]);

		// The output is exactly this one line, so nothing else was printed.
		assertEquals("No Valid Selection\n", RhapsodyModel.output(app));
		// The package still holds only Controller, so no port or link was added.
		assertEquals(1, pkg.getNestedElements().getCount());
	}
}
