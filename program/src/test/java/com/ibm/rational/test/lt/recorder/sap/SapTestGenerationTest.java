package com.ibm.rational.test.lt.recorder.sap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandElementNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapConnectionPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.RootStack;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorStack;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * SAP test generation inside Eclipse: the SAP packets of a recording (a transaction started, a
 * field set, a button pressed) made into a SAP test by the generator that the recorder plug-in
 * contributes to the test generation core.
 */
@Tag("eclipse")
class SapTestGenerationTest {

	private static final String GENERATOR_ID = "com.ibm.rational.test.lt.recorder.sap.sapTestGenerator"; //$NON-NLS-1$

	/** The test generator context as the core gives it: a stack on a new test, a millisecond clock. */
	private static ITestGeneratorContext context() {
		ITestStack stack = new TestGeneratorStack(new RootStack(new Path("/SapTests/sap.testsuite"), Set.of("sap")), "sap"); //$NON-NLS-1$ //$NON-NLS-2$
		ITimeReference time = new TimeReference(0, 1000);
		TestGeneratorConfiguration configuration = new TestGeneratorConfiguration(GENERATOR_ID);
		return new ITestGeneratorContext() {
			public ITestStack getStack() {
				return stack;
			}

			public IContainer getOutputContainer() {
				return null;
			}

			public TestGeneratorConfiguration getConfiguration() {
				return configuration;
			}

			public RecordingSessionConfiguration getRecordingSessionConfiguration() {
				return null;
			}

			public RecorderConfiguration getRecorderConfiguration(short recorderType) {
				return null;
			}

			public void logMessage(LogMessageSeverity severity, String message) {
			}

			public ITimeReference getTimeReference() {
				return time;
			}

			public RecorderAnnotation resolveAnnotation(IRecorderAnnotationPacket annotationPacket) {
				return null;
			}

			public void registerSharedComponent(String key, Object value) {
			}

			public <T> T getSharedComponent(String key, Class<T> type) {
				return null;
			}
		};
	}

	private static <P extends SapPacket> P at(long time, P packet) {
		packet.setTimeStamp(time);
		return packet;
	}

	private static SapChangeEventPacket change(long time, String name, String type, String id, String command, String kind, Object... values) {
		List<SapCommandElementNode> elements = new ArrayList<>();
		for (Object value : values)
			elements.add(new SapCommandElementNode(value.getClass().getName(), String.valueOf(value), false));
		return at(time, new SapChangeEventPacket(name, type, id, List.of(new SapCommandNode(command, kind, elements))));
	}

	@Test
	void aRecordingOfATransactionAFieldAndAButtonGeneratesTheTestInOrder() throws Exception {
		String wnd = "/app/con[0]/ses[0]/wnd[0]"; //$NON-NLS-1$
		ITestGeneratorContext context = context();
		ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator(GENERATOR_ID);
		generator.initialize(context);
		for (SapPacket packet : List.of(
				at(1000, new SapConnectionPacket("DEV", null, "DEV", 0, false, false, null)), //$NON-NLS-1$ //$NON-NLS-2$
				at(1100, new SapScreenPacket("SAP Easy Access")), //$NON-NLS-1$
				change(2000, "okcd", "GuiOkCodeField", wnd + "/tbar[0]/okcd", "text", "SP", "VA01"), //$NON-NLS-1$
				change(2100, "wnd[0]", "GuiMainWindow", wnd, "sendVKey", "M", 0),
				at(2200, new SapStartRequestPacket("SESSION_MANAGER", "SAPLSMTR_NAVIGATION")), //$NON-NLS-1$
				at(2500, new SapEndRequestPacket("VA01", "SAPMV45A", 1, 1, 10, 200)), //$NON-NLS-1$
				at(2500, new SapScreenPacket("Create Sales Order: Initial Screen")), //$NON-NLS-1$
				change(4000, "VBAK-AUART", "GuiCTextField", wnd + "/usr/ctxtVBAK-AUART", "text", "SP", "OR"), //$NON-NLS-1$
				change(4500, "btn[8]", "GuiButton", wnd + "/tbar[1]/btn[8]", "press", "M"), //$NON-NLS-1$
				at(4600, new SapStartRequestPacket("VA01", "SAPMV45A")), //$NON-NLS-1$
				at(4900, new SapEndRequestPacket("VA01", "SAPMV45A", 1, 1, 10, 200)), //$NON-NLS-1$
				at(4900, new SapScreenPacket("Create Standard Order: Overview")))) //$NON-NLS-1$
			assertTrue(generator.process(packet), packet.getClass().getSimpleName());
		generator.complete(new NullProgressMonitor());
		LTTest test = context.getStack().getTest();

		List<String> recorded = new ArrayList<>();
		for (EObject e : (Iterable<EObject>) () -> test.eAllContents()) {
			if (e instanceof SapConnection)
				recorded.add("connection " + ((SapConnection) e).getSapName()); //$NON-NLS-1$
			else if (e instanceof SapScreen)
				recorded.add("screen " + ((SapScreen) e).getSapName()); //$NON-NLS-1$
			else if (e instanceof SapEvent)
				recorded.add("event " + ((SapEvent) e).getSapId().substring(wnd.length())); //$NON-NLS-1$
			else if (e instanceof SapCommand) {
				String values = ""; //$NON-NLS-1$
				for (CBActionElement v : ((SapCommand) e).getElements())
					values += " " + ((SapCommandElement) v).getSapValue(); //$NON-NLS-1$
				recorded.add(((SapCommand) e).getSapType() + " " + ((SapCommand) e).getSapName() + values); //$NON-NLS-1$
			}
		}
		assertEquals(List.of("connection DEV", "screen SAP Easy Access", //$NON-NLS-1$ //$NON-NLS-2$
				"event /tbar[0]/okcd", "SP text VA01", "event ", "M sendVKey 0", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"screen Create Sales Order: Initial Screen", "event /usr/ctxtVBAK-AUART", "SP text OR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"event /tbar[1]/btn[8]", "M press", "screen Create Standard Order: Overview"), recorded); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
