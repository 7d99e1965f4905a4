/*
 * Runs the toolkit's model-changing launchers through main, then checks the model, the tool's
 * printed output or the saved model file. open copies a resource model into the per-test folder
 * and loads it; find looks up an element recursively by name and metaclass; saved writes the model
 * back to that file and reads one value with XPath, for values the tests check as saved text.
 * Where a launcher may queue work on the Swing event thread, an empty invokeAndWait follows main
 * so that work finishes before the assertions. The parameterized test selects a package for
 * launchers that need some other element and expects a refusal with an unchanged element count.
 */
package com.ibm.rhapsody.setoolkit;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rhapsody.setoolkit.allocationConsistencyCheck.AllocationConsistencyCheck_Launcher;
import com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck.BlockPropertySatisfactionConsistencyCheck_Launcher;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifierRole;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPComponent;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPUseCase;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** The toolkit's launchers that change the model, run as mains against the modeling tool's stand-in. */
class SEToolkitLaunchersTest {
	/**
	 * One empty argument array, shared by every main call here since no launcher is given
	 * arguments.
	 */
	static final String[] NONE = new String[0];

	@TempDir
	Path dir;

	/** Opens a copy of a model file of the test resources as the running tool's model. */
	static IRPApplication open(Path dir, String model) throws Exception {
		Path file = dir.resolve(model);
		// getResourceAsStream returns null for a missing resource, which makes Files.copy throw;
		// opening the same model twice in one test fails because the copy already exists.
		Files.copy(SEToolkitLaunchersTest.class.getResourceAsStream("/rhapsody/" + model), file);
		return RhapsodyModel.open(file.toFile());
	}

	IRPApplication open(String model) throws Exception {
		return open(dir, model);
	}

	static IRPModelElement find(IRPApplication app, String name, String metaClass) {
		return app.activeProject().findNestedElementRecursive(name, metaClass);
	}

	static List<String> names(IRPCollection col) {
		List<String> l = new ArrayList<>();
		for (Object o : col.toList()) {
			l.add(((IRPModelElement) o).getName());
		}
		return l;
	}

	/** A value of the model as the tool saves it, read with an XPath expression. */
	String saved(IRPApplication app, String model, String xpath) throws Exception {
		// Saving first makes the file reflect the launcher's in-memory changes.
		app.saveAll();
		return XPathFactory.newInstance().newXPath().evaluate(xpath,
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve(model).toFile()));
	}

	@Test
	void copyMOEsFromSelectionToChildrenSetsTheWeightOfTheChildsMeasure() throws Exception {
		IRPApplication app = open("moe-model.xml");
		IRPClass car = (IRPClass) app.getSelectedElement();
		IRPAttribute own = car.addAttribute("cost");
		// The child's own cost measure starts with weight 1, so the copy must overwrite an
		// existing value.
		own.setTagValue((IRPTag) own.addNewAggr("Tag", "weight"), "1");
		// Item 1 is the first base classifier; it becomes the selection the launcher copies from.
		RhapsodyModel.select(app, (IRPModelElement) car.getBaseClassifiers().getItem(1));

		CopyMOEsFromSelectionToChildren_Launcher.main(NONE);

		// After the copy, the child's existing attribute carries the base's weight, 3.
		assertEquals("3", own.getTag("weight").getValue());
	}

	@Test
	void createCallBehaviorReplacesTheActionByACallToANewActivityDrawnBesideIt() throws Exception {
		IRPApplication app = open("callbehavior-model.xml");

		CreateCallBehavior_Launcher.main(NONE);

		IRPState cb = (IRPState) find(app, "Filter", "CallBehavior");
		// The action becomes a call behavior referring to a new activity diagram with the same
		// name, Filter.
		assertEquals("ActivityDiagram Filter", cb.getReferenceToActivity().getMetaClass() + " " + cb.getReferenceToActivity().getName());
		// The action's prio tag, 2, carries over to the call behavior.
		assertEquals("2", cb.getTag("prio").getValue());
		IRPFlowchart main = (IRPFlowchart) find(app, "Main", "ActivityDiagram");
		IRPGraphElement node = (IRPGraphElement) main.getFlowchartDiagram().getCorrespondingGraphicElements(cb).getItem(1);
		// The call behavior's node on Main sits at 190,100.
		assertEquals("190,100", node.getGraphicalProperty("Position").getValue());
		IRPModelElement pin = (IRPModelElement) cb.getSubStateVertices().getItem(1);
		IRPGraphElement pinNode = null;
		// Keeps the last graphic element whose model object is the pin itself, compared by
		// identity; if none matches, pinNode stays null and the check below throws.
		for (Object o : main.getGraphicalElements().toList()) {
			pinNode = ((IRPGraphElement) o).getModelObject() == pin ? (IRPGraphElement) o : pinNode;
		}
		// The pin, raw, is drawn at 200,120 with width 12 and height 10.
		assertEquals("raw 200,120 12x10", pin.getName() + " " + pinNode.getGraphicalProperty("Position").getValue() + " "
				+ pinNode.getGraphicalProperty("Width").getValue() + "x" + pinNode.getGraphicalProperty("Height").getValue());
	}

	@Test
	void createDelegationPortsMirrorsAnOutwardPortOfAPartAndLinksIt() throws Exception {
		IRPApplication app = open("delegation-model.xml");

		CreateDelegationPorts_Launcher.main(NONE);

		IRPClass system = (IRPClass) find(app, "System", "Class");
		IRPModelElement port = system.findNestedElement("pOut", "Port");
		assertNotNull(port);
		// Only a part port facing outward is mirrored; pIn faces a sibling part and gets no port
		// on System.
		assertNull(system.findNestedElement("pIn", "Port"), "a port towards a sibling part stays inside");
		IRPLink link = (IRPLink) find(app, "Arch", "Package").getNestedElementsByMetaClass("Link", 0).getItem(1);
		assertEquals("itsController.pOut -> itsSystem.pOut", link.getFrom().getName() + "." + link.getFromPort().getName()
				+ " -> " + link.getTo().getName() + "." + link.getToPort().getName());
		// The link ends at the mirrored port object itself, not at another port with the same
		// name.
		assertSame(port, link.getToPort());
	}

	@Test
	void createHarmonyProjectLaysOutThePackagesAndDropsTheEmptyDefaultPackage() {
		IRPApplication app = RhapsodyModel.create("Drone");
		IRPProject rpy = app.activeProject();
		// The project is built in memory with an empty Default package.
		rpy.addNestedPackage("Default");

		CreateHarmonyProjectLauncher.main(NONE);

		// Exactly these packages remain, in this order, and Default is not among them.
		assertEquals(List.of("ActorPkg", "DesignSynthesisPkg", "FunctionalAnalysisPkg", "InterfacesPkg", "TypesPkg", "RequirementsAnalysisPkg"),
				names(rpy.getPackages()));
		// The use case diagram is named after the project, Drone, giving UCD_Drone.
		assertNotNull(find(app, "UseCaseDiagramsPkg", "Package").findNestedElement("UCD_Drone", "UseCaseDiagram"));
	}

	@Test
	void createOperationsFromCallOperationsAddsEachOperationToTheClassOfItsSwimlaneOrView() throws Exception {
		IRPApplication app = open("calloperations-model.xml");

		CreateOperationsFromCallOperations_Launcher.main(NONE);
		// The empty runnable returns only after Swing event-thread tasks queued before it have
		// run.
		SwingUtilities.invokeAndWait(() -> {
		});

		IRPCallOperation described = (IRPCallOperation) find(app, "c1", "CallOperation");
		IRPCallOperation inLane = (IRPCallOperation) find(app, "c2", "CallOperation");
		// c1 gets its operation on Engine, and c2 on Driver, the class of its swimlane.
		assertEquals("Engine.start", described.getOperation().getOwner().getName() + "." + described.getOperation().getName());
		assertEquals("Driver.steer", inLane.getOperation().getOwner().getName() + "." + inLane.getOperation().getName());
		// The entry action text of c2 is cleared once it calls a real operation.
		assertEquals("", inLane.getEntryAction());
	}

	@Test
	void createSimulationBuildsAnAnimatedComponentScopedToThePackages() throws Exception {
		IRPApplication app = open("simulation-model.xml");

		CreateSimulation_Launcher.main(NONE);

		IRPComponent cmp = (IRPComponent) find(app, "PumpSim", "Component");
		assertEquals(List.of("Animate"), names(cmp.getConfigurations()));
		// The component's scope lists exactly these four packages, in this order.
		assertEquals(List.of("Design", "ActorPkg", "TypesPkg", "PumpInterfacesPkg"), names(cmp.getScopeElements()));
		assertSame(cmp, app.activeProject().getActiveComponent());
		assertTrue(RhapsodyModel.output(app).contains("Error Detected in Generation"), "the stand-in has no code generator");
	}

	@Test
	void createSubPackagesMovesEachPartsClassIntoItsOwnPackage() throws Exception {
		IRPApplication app = open("subpackages-model.xml");

		CreateSubPackages_Launcher.main(NONE);

		IRPModelElement wheelPkg = find(app, "Wheel", "Class").getOwner();
		// The part's class moves to a package named after it with Pkg appended, inside
		// CarDecompositionPkg: Wheel goes to WheelPkg.
		assertEquals("Design::CarDecompositionPkg::WheelPkg", wheelPkg.getFullPathName());
		// Driver is reached through an association, not a part, so it stays in Design.
		assertEquals("Design", find(app, "Driver", "Class").getOwner().getName(), "an association's class stays");
	}

	@Test
	void createSystemModelBuildsTheUseCasePackagesBlockAndParts() throws Exception {
		IRPApplication app = open("usecase-model.xml");
		IRPModelElement uc = app.getSelectedElement();

		CreateSystemModelLauncher.main(NONE);

		// Package names drop the spaces of the use case name, so Place Order yields PlaceOrderPkg,
		// while the IBD and the black-box view keep the space.
		assertEquals("FunctionalAnalysisPkg::PlaceOrderPkg", uc.getOwner().getFullPathName());
		assertEquals("ActorPkg", find(app, "Bank Clerk", "Actor").getOwner().getName());
		// The execution scope package holds the use case block's part itsUc_PlaceOrder and the
		// actor's part prtBankClerk, from Bank Clerk without its space.
		assertEquals(List.of("itsUc_PlaceOrder", "prtBankClerk"), names(find(app, "PlaceOrderExecutionScopePkg", "Package").getNestedElements()));
		assertNotNull(find(app, "IBD_Place Order", "StructureDiagram"));
		assertNotNull(uc.findNestedElement("Place OrderBlackBoxView", "UseCase"));
	}

	@Test
	void createTestBenchGivesTheActorATransitionSendingEachEventOfItsPort() throws Exception {
		IRPApplication app = open("testbench-model.xml");

		CreateTestBench_Launcher.main(NONE);

		// An event with arguments is sent with each argument forwarded from params, as for
		// evCall's floor and urgent; evStop has none and is sent bare.
		assertEquals("OPORT(pLift)->GEN(evCall(params->floor,params->urgent));",
				saved(app, "testbench-model.xml", "//State[@name='WaitingForEvents']/Transition[1]/@ItsAction"));
		assertEquals("OPORT(pLift)->GEN(evStop);", saved(app, "testbench-model.xml", "//State[@name='WaitingForEvents']/Transition[2]/@ItsAction"));
		// The helper event send_evCall_thruPort_pLift gets one nested argument for each of
		// evCall's arguments.
		assertEquals(List.of("floor", "urgent"), names(find(app, "send_evCall_thruPort_pLift", "Event").getNestedElements()));
	}

	@Test
	void createUseCaseScenarioDrawsTheActorsAndTheUseCaseInTheNextFreeSequenceDiagram() throws Exception {
		IRPApplication app = open("usecase-scenario-model.xml");
		IRPUseCase uc = (IRPUseCase) app.getSelectedElement();

		CreateUseCaseScenario_Launcher.main(NONE);

		IRPModelElement sd = find(app, "SD_1", "SequenceDiagram");
		assertEquals(List.of(sd), uc.getDescribingDiagrams().toList());
		List<String> lifelines = new ArrayList<>();
		// Item 1 of the diagram's nested elements holds the classifier roles; their classifiers
		// give the lifeline order.
		for (Object o : ((IRPModelElement) sd.getNestedElements().getItem(1)).getNestedElements().toList()) {
			lifelines.add(((IRPClassifierRole) o).getFormalClassifier().getName());
		}
		// The actors come first and the use case last.
		assertEquals(List.of("Customer", "Bank", "Place Order"), lifelines);
	}

	@Test
	void duplicateActivityViewMakesAWhiteBoxViewRefiningTheBlackBoxOne() throws Exception {
		IRPApplication app = open("activityview-model.xml");
		IRPModelElement bb = app.getSelectedElement();

		DuplicateActivityView_Launcher.main(NONE);

		IRPUseCase wb = (IRPUseCase) bb.getOwner().findNestedElement("Lift_WhiteBoxView", "UseCase");
		// The white-box use case starts with no describing diagrams, and its copied activity
		// diagram carries no dependencies.
		assertEquals(0, wb.getDescribingDiagrams().getCount());
		assertEquals(0, wb.findNestedElement("LiftActivity", "ActivityDiagram").getDependencies().getCount());
		IRPDependency refine = (IRPDependency) wb.getDependencies().getItem(1);
		// Its first dependency is a refine pointing to the black-box use case.
		assertEquals("refine " + bb.getName(), refine.getStereotype().getName() + " " + refine.getDependsOn().getName());
	}

	@Test
	void renameActionsNamesActionsAfterTheirTextAndCallsAfterTheirOperationInReferencedActivitiesToo() throws Exception {
		IRPApplication app = open("rename-model.xml");

		RenameActionsOnActivityDiagram_Launcher.main(NONE);

		List<String> renamed = new ArrayList<>();
		// Elements are fetched by GUID because the launcher changes their names.
		for (String id : new String[] { "s0", "s1", "s2", "c0", "s3" }) {
			renamed.add(app.activeProject().findElementByGUID(id).getName());
		}
		assertEquals(List.of("check_load__2x", "_9start", "wait", "openDoor", "brake__"), renamed);
	}

	@Test
	void sdCleanerStraightensTheSlantedMessagesOfThePackagesSequenceDiagrams() throws Exception {
		IRPApplication app = open("sequence-model.xml");

		SDCleaner_Launcher.main(NONE);

		// Both values are read from the saved file, where the launcher's graphic changes appear as
		// TargetPosition values.
		assertEquals("300,200", saved(app, "sequence-model.xml", "//GraphEdge[@name='evCall']/graphical[@name='TargetPosition']/@value"));
		assertEquals("300,260", saved(app, "sequence-model.xml", "//GraphEdge[@name='evStop']/graphical[@name='TargetPosition']/@value"));
	}

	static Stream<Arguments> launchersThatNeedAnotherSelection() {
		// Each row names the launcher for the report, gives its main and the exact refusal it must
		// print.
		return Stream.of(
				Arguments.of("CreateOperationsFromCallOperations", (Consumer<String[]>) CreateOperationsFromCallOperations_Launcher::main, "Selection is not an Activity Diagram"),
				Arguments.of("CreateSimulation", (Consumer<String[]>) CreateSimulation_Launcher::main, "Selection is Not an Activity View"),
				Arguments.of("CreateTestBench", (Consumer<String[]>) CreateTestBench_Launcher::main, "Selection is not an Actor or an instance of an Actor"),
				Arguments.of("CreateUseCaseScenario", (Consumer<String[]>) CreateUseCaseScenario_Launcher::main, "Could Not Detect a Use Case - Aborting"),
				Arguments.of("AllocationConsistencyCheck", (Consumer<String[]>) AllocationConsistencyCheck_Launcher::main, "Selection is not an Activity"),
				Arguments.of("BlockPropertySatisfactionConsistencyCheck", (Consumer<String[]>) BlockPropertySatisfactionConsistencyCheck_Launcher::main, "Unable to Locate Use Case to Check"));
	}

	/**
	 * The report shows each case by its launcher name, the first argument.
	 */
	@ParameterizedTest(name = "{0}")
	@MethodSource("launchersThatNeedAnotherSelection")
	void aSelectedPackageIsRefused(String launcher, Consumer<String[]> main, String refusal) throws Exception {
		IRPApplication app = open("simulation-model.xml");
		// Every case selects the Design package, which none of these launchers accepts.
		RhapsodyModel.select(app, find(app, "Design", "Package"));
		int before = app.activeProject().getNestedElementsRecursive().getCount();

		main.accept(NONE);
		// Lets refusals the launcher queued on the Swing event thread run before output is read.
		SwingUtilities.invokeAndWait(() -> {
		});

		assertTrue(RhapsodyModel.output(app).contains(refusal + "\n"), RhapsodyModel.output(app));
		// An unchanged recursive count shows the refusal added or removed no element.
		assertEquals(before, app.activeProject().getNestedElementsRecursive().getCount());
	}
}
