/*
 * Runs the SysML add-in's launchers and menu handler against a model file written for each test,
 * then reads back the elements they created. Each test calls open with a selection string, calls a
 * launcher's main with no arguments or the plugin's OnMenuItemSelect, and checks the model through
 * pkg and names. The launchers get no arguments, so the selection written into the file is the
 * only input that differs between tests. The temporary folder JUnit injects keeps each test's copy
 * of the model apart.
 */
package com.ibm.rhapsody.sysML;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPSwimlane;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The SysML add-in's launchers and menu commands, run against the modeling tool's stand-in model. */
class SysMLLaunchersTest {

	/** The rover model (parts a:Sensor and b:Controller linked by c1 through ports p1 and p2), with the given selection. */
	static IRPApplication open(Path dir, String selected) throws Exception {
		// The model is copied into the test's own folder. replaceFirst rewrites only the first
		// selected="..." attribute; for example, "c1 e1" becomes selected="c1 e1" and the rest of
		// the XML stays as bundled.
		Path model = dir.resolve("sysml-model.xml");
		Files.writeString(model, new String(SysMLLaunchersTest.class.getResourceAsStream("/rhapsody/sysml-model.xml").readAllBytes())
				.replaceFirst("selected=\"[^\"]*\"", "selected=\"" + selected + "\""));
		return RhapsodyModel.open(model.toFile());
	}

	static IRPPackage pkg(IRPApplication app, String name) {
		// Searches the whole active project recursively, filtering on the metatype "Package", and
		// casts the result.
		return (IRPPackage) app.activeProject().findNestedElementRecursive(name, "Package");
	}

	static List<String> names(List<?> elements) {
		// Maps each element to its name in list order, so assertions on the result check order as
		// well as content.
		return elements.stream().map(e -> ((IRPModelElement) e).getName()).collect(Collectors.toList());
	}

	@Test
	void directionFlowsConveyTheFlowPropertiesThatBothPortsAgreeOn(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir, "c1 e1");

		CreateUpdateDirectionFlows.main(new String[0]);

		IRPPackage interfaces = pkg(app, "Interfaces");
		IRPFlow in = RhpUtils.findFlow(interfaces, "p1_p2_In");
		IRPFlow out = RhpUtils.findFlow(interfaces, "p1_p2_Out");
		// p2 is reversed: it takes in speed and cmd; p1 takes in cmd and sends speed
		assertEquals(List.of("cmd"), names(in.getConveyed().toList()));
		assertEquals(List.of("speed"), names(out.getConveyed().toList()));
		// End1 of the inbound flow is part b, the Controller side of connector c1.
		assertEquals("b", in.getEnd1().getName());
		// The flow's realization tag holds the name of the connector it was made for.
		assertEquals("c1", in.getTag("realization").getValue());
		// the diagram shows both flows between the parts' nodes
		assertEquals(3, app.getDiagramOfSelectedElement().getGraphicalElements().toList().stream()
				.filter(g -> g instanceof com.torlavex.rhapsody.core.IRPGraphEdge).count());
	}

	@Test
	void aConnectorSelectedWithoutItsEdgeGetsNoFlows(@TempDir Path dir) throws Exception {
		// Only the connector is selected here, without its diagram edge e1, unlike the "c1 e1"
		// case that produced two flows.
		IRPApplication app = open(dir, "c1");

		CreateUpdateDirectionFlows.main(new String[0]);

		// The Interfaces package must hold no flows at all after the launcher runs.
		assertEquals(0, pkg(app, "Interfaces").getFlows().getCount());
	}

	@Test
	void swimlanesRepresentThePartsOfTheActivitysBlock(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir, "drive");

		CreateSwimlaneFromParts.main(new String[0]);

		IRPFlowchart drive = (IRPFlowchart) app.getSelectedElement();
		// One swimlane per part, in part order a then b, each representing its part.
		assertEquals(List.of("a", "b"), drive.getSwimlanes().toList().stream()
				.map(s -> ((IRPSwimlane) s).getRepresents().getName()).collect(Collectors.toList()));
	}

	@Test
	void updateChangeEventArgumentsTypesThemLikeTheWatchedAttributeAndAddsAReception(@TempDir Path dir) throws Exception {
		IRPApplication app = open(dir, "evreading");
		SysMLPlugin plugin = new SysMLPlugin();
		// RhpPluginInit gives the plugin the application, so it must run before OnMenuItemSelect.
		plugin.RhpPluginInit(app);

		plugin.OnMenuItemSelect("SysML\\Update ChangeEvent Arguments");

		IRPEvent event = (IRPEvent) app.getSelectedElement();
		assertEquals(List.of("oldValue", "newValue"), names(event.getArguments().toList()));
		assertEquals("int", ((IRPArgument) event.getArguments().getItem(1)).getType().getName());
		IRPClass sensor = (IRPClass) pkg(app, "Arch").findClass("Sensor");
		// The reception is looked up by its full signature, so finding it also proves that both
		// arguments were typed int.
		IRPEventReception reception = (IRPEventReception) sensor.findInterfaceItem("evReading(int,int)");
		assertSame(event, reception.getEvent());

		// An unknown menu path is reported rather than thrown: the plugin writes a message to the
		// application's output, and the test reads that output back.
		plugin.OnMenuItemSelect("SysML\\Nothing");
		assertEquals("unknown command - SysML\\Nothing", RhapsodyModel.output(app));
	}
}
