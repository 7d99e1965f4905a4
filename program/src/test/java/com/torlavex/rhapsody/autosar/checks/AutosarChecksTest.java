package com.torlavex.rhapsody.autosar.checks;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The AUTOSAR checks, registered by the checks manager and called by the tool through check(). The manager's
 * own walk (RhpPluginPreChecks) casts each element to the tool's JNI class and stops on the stand-in's
 * elements, so walk() hands the elements of a user package to the checks as that walk does. The multiplicity
 * check casts them too and is left out; the interface and internal-behavior checks start at such casts
 * (instanceof) and pass every element here.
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
		return List.of(manager.myAutosarAggregatesCheck, manager.myAutosarDependencyCheck, manager.myAutosarRolesCheck,
				manager.myAutosarTypesCheck, manager.myAutosarNameLengthCheck, manager.myAutosarBlueprintCheck,
				manager.myAutosarPortPrototypeCheck, manager.myAutosarInterfaceCheck, manager.myAutosarInternalBehaviorCheck,
				manager.myAutosarConnectorCheck, manager.myAutosarAllowedTermsCheck);
	}

	/** What RhpPluginPreChecks does for one user package of the project: each check on each element, depth first. */
	void walk(String packageName) {
		manager.ClearFailedElementsLists();
		IRPProject project = app.activeProject();
		AutosarCheck.ProfileExists(project, "AUTOSAR");
		RoleBasedUtils.setMyProfile(AutosarCheck._myProfile);
		manager.myAutosarAllowedTermsCheck.CalculateallowedNewTerms(project);
		IRPModelElement pkg = project.findNestedElement(packageName, "Package");
		assertTrue(AutosarCheck.IsAutosarUserPackage(pkg));
		walk(pkg, 0);
	}

	void walk(IRPModelElement element, int depth) {
		for (AutosarCheck check : checks()) {
			check.doCheckElement(element, depth);
		}
		for (Object nested : element.getNestedElements().toList()) {
			walk((IRPModelElement) nested, depth + 1);
		}
	}

	/** The tool's call: the names of the elements that the check reports failed, none when it passes. */
	List<String> failed(AutosarCheck check) {
		IRPCollection failed = app.createNewCollection();
		boolean passed = check.check(app.activeProject(), failed);
		assertEquals(passed, failed.getCount() == 0);
		return ((List<?>) failed.toList()).stream().map(e -> ((IRPModelElement) e).getName()).collect(Collectors.toList());
	}

	@Test
	void aWellFormedPackagePassesEveryCheck(@TempDir Path dir) throws Exception {
		open(dir);
		manager.RhpPluginInit(app);

		walk("Good");

		List<String> failures = new ArrayList<>();
		for (AutosarCheck check : checks()) {
			failures.addAll(failed(check));
		}
		assertEquals(List.of(), failures);
	}

	@Test
	void eachCheckReportsTheElementsThatBreakItsRule(@TempDir Path dir) throws Exception {
		open(dir);
		app.activeProject().setPropertyValue("General.Model.ExcludedNewTerms", "ComponentPrototype");
		manager.RhpPluginInit(app);

		walk("Bad");

		assertEquals(List.of("stray"), failed(manager.myAutosarAggregatesCheck));
		assertEquals(List.of("lost"), failed(manager.myAutosarTypesCheck));
		assertEquals(List.of("2Sensor"), failed(manager.myAutosarNameLengthCheck));
		assertEquals(List.of("Pattern"), failed(manager.myAutosarBlueprintCheck));
		assertEquals(List.of("Raw"), failed(manager.myAutosarPortPrototypeCheck));
		assertEquals(List.of("loose"), failed(manager.myAutosarConnectorCheck));
		assertEquals(List.of("lost", "found"), failed(manager.myAutosarAllowedTermsCheck));
		assertEquals(List.of(), failed(manager.myAutosarRolesCheck));
	}

	@Test
	void aDisabledCheckReportsNothingAndTheOthersStillRun(@TempDir Path dir) throws Exception {
		open(dir);
		app.activeProject().setPropertyValue("CG.Configuration.AutosarNameLengthCheckSeverity", "Disable");
		manager.RhpPluginInit(app);

		walk("Bad");

		assertEquals(List.of(), failed(manager.myAutosarNameLengthCheck));
		assertEquals(List.of("Raw"), failed(manager.myAutosarPortPrototypeCheck));
	}
}
