package com.ibm.rhapsody.simulink;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPControlledFile;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Simulink integration's main and its plug-in's Export command, run against the modeling tool's stand-in model. */
class SimulinkIntegratorTest {

	/** Ctrl (a StructuredSimulinkBlock with a part of the Simulink block Motor), with the given selection. */
	static IRPApplication open(Path dir, String selected) throws Exception {
		Path model = dir.resolve("simulink-model.xml");
		Files.writeString(model, new String(SimulinkIntegratorTest.class.getResourceAsStream("/rhapsody/simulink-model.xml").readAllBytes())
				.replace("selected=\"ctrl\"", "selected=\"" + selected + "\""));
		return RhapsodyModel.open(model.toFile());
	}

	/** The plug-in's Export menu command, with MATLAB's stand-in; answers what it writes to the output window, to MATLAB's end. */
	static String export(IRPApplication app) throws Exception {
		return menu(app, "Simulink\\Export");
	}

	/** The plug-in's menu command, with MATLAB's stand-in; answers what it writes to the output window, to MATLAB's end. */
	static String menu(IRPApplication app, String item) throws Exception {
		Field executor = MATLABExecutor.class.getDeclaredField("instance");
		executor.setAccessible(true);
		executor.set(null, null); // the executor keeps the application that first asked for it: as a newly loaded plug-in
		SimulinkIntegratorPlugin plugin = new SimulinkIntegratorPlugin();
		plugin.RhpPluginInit(app);
		int from = RhapsodyModel.output(app).length();
		System.setProperty("MatlabExePath", Path.of("../stubs/src/main/matlab/matlab").toAbsolutePath().toString());
		try {
			plugin.OnMenuItemSelect(item);
		} finally {
			System.clearProperty("MatlabExePath");
		}
		for (int i = 0; i < 50 && RhapsodyModel.output(app).substring(from).matches("(?s).*(Exporting|Updating)[^/]*"); i++) {
			Thread.sleep(100); // the finish checker looks for MATLAB's marker folder each second
		}
		return RhapsodyModel.output(app).substring(from);
	}

	@Test
	void mainWritesTheCsvSkeletonOfTheSelectedStructuredBlockAndAddsItAsControlledFile(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir, "ctrl");

		SimulinkIntegrator.main(new String[0]);

		// public attributes of the block and of its Simulink parts; rhap_ names and private ones are left out
		assertEquals(", Design.Ctrl.gain, Design.Ctrl.motor.inertia, Design.Motor.inertia", Files.readString(dir.resolve("Ctrl.csv")));
		IRPClass ctrl = (IRPClass) app.getSelectedElement();
		assertEquals(1, ctrl.getControlledFiles().getCount());
		assertEquals("Ctrl.csv", ((IRPControlledFile) ctrl.getControlledFiles().getItem(1)).getFilename());
	}

	@Test
	void aPlainSimulinkBlockIsRefusedWithTheBlockNamed(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir, "motor");
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			SimulinkIntegrator.main(new String[0]);
		} finally {
			System.setErr(err);
		}

		assertTrue(log.toString().contains("StructuredSimulinkBlock must be selected."), log.toString());
		assertFalse(Files.exists(dir.resolve("Motor.csv")));
		IRPPackage design = (IRPPackage) app.getSelectedElement().getOwner();
		assertEquals(0, design.findClass("Motor").getControlledFiles().getCount());
	}

	@Test
	void exportWritesTheSkeletonScriptOfAPlainSimulinkBlockAndRunsMatlabOnIt(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir, "motor");

		assertEquals("\nExporting Simulink Model\n\nSimulink Model Export/Update Done\n", export(app));

		String script = Files.readString(dir.resolve("Simulink/create_model.m"));
		assertTrue(script.contains("new_system('Motor_Rhap')"), script);
		assertTrue(script.contains("set_param('Motor_Rhap', 'ParameterArgumentNames', 'inertia')"), script);
	}

	@Test
	void openReferencedModelUpdatesTheModelThatTheBlocksTagNamesAsSlx(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir, "motor");
		IRPClass motor = (IRPClass) app.getSelectedElement();
		motor.setTagValue((IRPTag) motor.addNewAggr("Tag", "SimulinkProjectFile"), "Motor.slx");
		Files.createFile(dir.resolve("Motor.slx"));

		assertEquals("\nUpdating Simulink Model\n\nSimulink Model Export/Update Done\n", menu(app, "Simulink\\Open Referenced Model"));
		assertTrue(Files.exists(dir.resolve("update_model.m")));
	}

	@Test
	void exportOfAStructuredBlockRefusesReservedNamesElseWritesItsScriptsInTheSimulinkConfiguration(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir, "ctrl");
		IRPClass ctrl = (IRPClass) app.getSelectedElement();

		assertEquals("\nMatlab variable should not be started with rhap_\n", export(app));

		ctrl.findAttribute("rhap_step").deleteFromProject();
		assertEquals("\nExporting Simulink Model\n\nSimulink Model Export/Update Done\n", export(app));
		assertEquals("CtrlComp", app.activeProject().getActiveConfiguration().getOwner().getName());
		String script = Files.readString(dir.resolve("CtrlComp/Simulink/create_model.m"));
		assertTrue(script.contains("new_system('Ctrl_Rhap')"), script);
		assertTrue(script.contains("rhap_hws.assignin('gain', 0)"), script);
		assertTrue(Files.exists(dir.resolve("CtrlComp/Simulink/Ctrl_sim.m")));
		assertNull(((IRPPackage) ctrl.getOwner()).findClass("SFunctionBlockCtrl"), "no S-Function: every part is a Simulink block");
	}
}
