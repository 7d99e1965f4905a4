/*
 * Runs the toolkit plug-in's model checks over one test model and compares, check by check, the
 * names of the elements each check flags against a fixed table. SwingDriver.open copies the model
 * into the temporary folder and makes it the active model. The plug-in's init call comes first so
 * that its checks are registered before checkModel runs them. The result is reduced to check name
 * mapped to element names, so the comparison needs no model objects.
 */
package com.ibm.rhapsody.setoolkit;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RhapsodyModel;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The toolkit's model checks, registered by its plug-in and run by the tool's Check Model over a model whose
 * CleanPkg keeps every rule and whose FaultyPkg breaks each one once.
 */
class SEToolkitModelChecksTest {

	@Test
	void eachCheckReportsTheFaultyElementsAndNoneOfTheCleanOnes(@TempDir Path dir) throws Exception {
		IRPApplication app = SwingDriver.open(dir, "checks-model.xml");

		// Must precede checkModel, which runs only the checks registered by then.
		SEToolkitModelChecks_Plugin.RhpPluginInit(app);

		// A TreeMap on both sides makes a failure message list the checks in the same sorted
		// order; Map equality ignores key order, but each list's order of names must match the
		// order of the report.
		Map<String, List<String>> failed = new TreeMap<>();
		RhapsodyModel.checkModel(app).forEach((check, elements) -> failed.put(check, elements.stream().map(IRPModelElement::getName).toList()));
		Map<String, List<String>> expected = new TreeMap<>(Map.ofEntries(
				Map.entry("Use Case with no Referenced Sequence Diagrams", List.of("Land")),
				Map.entry("Synchronous Method in Harmony Interface", List.of("sync")),
				Map.entry("Requirement with no Specification", List.of("R2")),
				Map.entry("Use Case does not satisfy any Requirement", List.of("Land")),
				Map.entry("Requirement with no ID", List.of("R2")),
				Map.entry("Model Element Name Contains a Space and Will Not Execute", List.of("Flight Controller")),
				Map.entry("Send Action with No Target", List.of("noTarget")),
				Map.entry("Send Action does not specify which Event to Send", List.of("noEvent")),
				Map.entry("Action Not in a Swimlane", List.of("stray")),
				Map.entry("Send Action sending an Event that is not in any REQUIRED Interface", List.of("wrongEvent")),
				Map.entry("State Invariant on Lifeline with no Matching State", List.of("LandScenario")),
				Map.entry("Conflicting Properties in Profile", List.of("Settings", "Local")),
				Map.entry("Systems Engineering", List.of("R2", "Land", "iSync", "evOther", "Flight Controller", "LandScenario", "Settings"))));
		assertEquals(expected, failed);
	}
}
