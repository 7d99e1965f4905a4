package com.torlavex.rhapsody.autosar.checks;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The AUTOSAR checks as the tool runs them: the checks manager registers them (RhpPluginInit), walks the
 * project's AUTOSAR user packages before the checks (RhpPluginPreChecks), and the tool then asks each check
 * for the elements that failed (check()). The model holds two user packages: Good, clean, and Bad.
 */
class AutosarChecksTest {

	AutosarChecksManager manager = new AutosarChecksManager();
	IRPApplication app;

	void open(Path dir) throws Exception {
		Path model = dir.resolve("autosar-model.xml");
		Files.copy(getClass().getResourceAsStream("/rhapsody/autosar-model.xml"), model);
		app = RhapsodyModel.open(model.toFile());
	}

	List<AutosarCheck> checks() {
		return List.of(manager.myAutosarMultiplicityCheck, manager.myAutosarAggregatesCheck, manager.myAutosarDependencyCheck,
				manager.myAutosarRolesCheck, manager.myAutosarTypesCheck, manager.myAutosarNameLengthCheck,
				manager.myAutosarBlueprintCheck, manager.myAutosarPortPrototypeCheck, manager.myAutosarInterfaceCheck,
				manager.myAutosarInternalBehaviorCheck, manager.myAutosarConnectorCheck, manager.myAutosarAllowedTermsCheck);
	}

	/** The tool's call: the names of the elements that the check reports failed, none when it passes. */
	List<String> failed(AutosarCheck check) {
		IRPCollection failed = app.createNewCollection();
		boolean passed = check.check(app.activeProject(), failed);
		assertEquals(passed, failed.getCount() == 0);
		return ((List<?>) failed.toList()).stream().map(e -> ((IRPModelElement) e).getName()).collect(Collectors.toList());
	}

	@Test
	void aCleanModelPassesEveryCheck(@TempDir Path dir) throws Exception {
		open(dir);
		app.activeProject().findNestedElement("Bad", "Package").deleteFromProject();
		manager.RhpPluginInit(app);

		boolean passed = manager.RhpPluginPreChecks();

		List<String> failures = new ArrayList<>();
		for (AutosarCheck check : checks()) {
			failures.addAll(failed(check));
		}
		assertEquals(List.of(), failures);
		assertTrue(passed);
	}

	@Test
	void eachCheckReportsTheElementsOfBothUserPackagesThatBreakItsRule(@TempDir Path dir) throws Exception {
		open(dir);
		app.activeProject().setPropertyValue("General.Model.ExcludedNewTerms", "ComponentPrototype");
		manager.RhpPluginInit(app);

		assertFalse(manager.RhpPluginPreChecks());

		// a component with no port, an interface with behavior (an operation in a data interface), a component
		// with no internal behavior
		assertEquals(List.of("Idle"), failed(manager.myAutosarMultiplicityCheck));
		assertEquals(List.of("CmdIf"), failed(manager.myAutosarInterfaceCheck));
		assertEquals(List.of("2Sensor"), failed(manager.myAutosarInternalBehaviorCheck));
		assertEquals(List.of("stray"), failed(manager.myAutosarAggregatesCheck));
		assertEquals(List.of("lost"), failed(manager.myAutosarTypesCheck));
		assertEquals(List.of("2Sensor"), failed(manager.myAutosarNameLengthCheck));
		assertEquals(List.of("Pattern"), failed(manager.myAutosarBlueprintCheck));
		assertEquals(List.of("Raw"), failed(manager.myAutosarPortPrototypeCheck));
		assertEquals(List.of("loose"), failed(manager.myAutosarConnectorCheck));
		// the parts of both packages: their term is excluded
		assertEquals(List.of("sensor", "display", "lost", "found"), failed(manager.myAutosarAllowedTermsCheck));
		assertEquals(List.of(), failed(manager.myAutosarRolesCheck));
		assertEquals(List.of(), failed(manager.myAutosarDependencyCheck));
	}

	@Test
	void aSecondRunReportsOnlyWhatTheModelStillBreaks(@TempDir Path dir) throws Exception {
		open(dir);
		app.activeProject().setPropertyValue("General.Model.ExcludedNewTerms", "ComponentPrototype");
		manager.RhpPluginInit(app);
		manager.RhpPluginPreChecks();
		app.activeProject().findNestedElement("Bad", "Package").deleteFromProject();

		manager.RhpPluginPreChecks();

		assertEquals(List.of("sensor", "display"), failed(manager.myAutosarAllowedTermsCheck));
	}

	@Test
	void aDisabledCheckReportsNothingAndTheOthersStillRun(@TempDir Path dir) throws Exception {
		open(dir);
		app.activeProject().setPropertyValue("CG.Configuration.AutosarNameLengthCheckSeverity", "Disable");
		manager.RhpPluginInit(app);

		manager.RhpPluginPreChecks();

		assertEquals(List.of(), failed(manager.myAutosarNameLengthCheck));
		assertEquals(List.of("Raw"), failed(manager.myAutosarPortPrototypeCheck));
	}

	@Test
	void aProjectThatIsNoAutosarProjectIsNotChecked(@TempDir Path dir) throws Exception {
		open(dir);
		IRPModelElement project = app.activeProject();
		project.removeStereotype(project.getNewTermStereotype());
		manager.RhpPluginInit(app);

		assertTrue(manager.RhpPluginPreChecks());

		assertEquals(List.of(), failed(manager.myAutosarPortPrototypeCheck));
	}
}
