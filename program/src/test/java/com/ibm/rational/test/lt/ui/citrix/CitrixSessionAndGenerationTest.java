package com.ibm.rational.test.lt.ui.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.wizards.DomainSelectionWizardPage;
import com.ibm.rational.test.lt.testgen.ui.wizards.ITestGenerationWizardContext;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A recording session of the Citrix client, as the recorder core's session factory decorates it:
 * the client's window gets its title, and the session shows no annotation toolbar. The Citrix test generation's wizard, made by
 * the test generation UI for the Citrix generator: a recording that also holds connections adds the
 * HTTP generator, whose pages come first; one of Citrix events alone has no page.
 */
@Tag("eclipse")
class CitrixSessionAndGenerationTest {

	private static final String GENERATOR = "com.ibm.rational.test.lt.testgen.citrix.citrixTestGenerator"; //$NON-NLS-1$

	/** The configuration decorators that the recorder core's session factory applies to a new session of the Citrix client. */
	@Test
	void aCitrixClientsSessionIsDecorated() throws Exception {
		String client = "com.ibm.rational.test.lt.recorder.citrix.citrixClient"; //$NON-NLS-1$
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.getRecorderConfigurations().add(new RecorderConfiguration(CitrixRecorderDelegate.ID));
		config.getClientConfigurations().add(new ClientConfiguration(client));
		RecorderExtensionRegistry registry = RecorderPlugin.getInstance().getExtensionRegistry();
		for (IClientConfigurationDecorator d : registry.createClientConfigurationDecorators(client))
			assertTrue(d.decorate(config.getClientConfigurations().get(0)).isOK());
		for (IRecordingSessionConfigurationDecorator d : registry.createRecordingSessionConfigurationDecorators(Set.of(CitrixRecorderDelegate.ID), Set.of(client)))
			assertTrue(d.decorate(config).isOK());
		assertEquals("Citrix Recording Session", new CitrixClientOptions(config.getClientConfigurations().get(0)).getWindowTitle()); //$NON-NLS-1$
		RecorderConfiguration annotations = config.getRecorderConfiguration("com.ibm.rational.test.lt.recorder.core.annotationRecorder"); //$NON-NLS-1$
		assertNotNull(annotations);
		assertFalse(annotations.getBoolean("annotationToolbar", true)); //$NON-NLS-1$
	}

	/** @return the starting page of the Citrix generator's wizard on a recording of packets of those types */
	private static Object startingPage(String... packetTypes) throws Exception {
		ClassLoader loader = CitrixSessionAndGenerationTest.class.getClassLoader();
		IRecordingSessionStatistics statistics = (IRecordingSessionStatistics) Proxy.newProxyInstance(loader,
				new Class<?>[] { IRecordingSessionStatistics.class }, (proxy, method, args) -> Set.of(packetTypes));
		IRecordingSession session = (IRecordingSession) Proxy.newProxyInstance(loader, new Class<?>[] { IRecordingSession.class },
				(proxy, method, args) -> statistics);
		ITestGenerationWizardContext context = (ITestGenerationWizardContext) Proxy.newProxyInstance(loader,
				new Class<?>[] { ITestGenerationWizardContext.class },
				(proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : session);
		List<Object> result = new ArrayList<>();
		Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				NewTestGeneratorWizard wizard = TestGenUIPlugin.getInstance().getExtensionRegistry().createTestGeneratorWizard(GENERATOR);
				wizard.initialize(new TestGeneratorConfiguration(GENERATOR), context);
				wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				wizard.addPages();
				result.add(wizard.getStartingPage());
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		return result.get(0);
	}

	@Test
	void theCitrixGenerationWizardShowsTheHttpGeneratorsPagesForARecordingWithConnections() throws Exception {
		Object mixed = startingPage("com.ibm.rational.test.lt.recorder.citrix.citrixPacket", "com.ibm.rational.test.lt.recorder.proxy.proxyPacket"); //$NON-NLS-1$ //$NON-NLS-2$
		assertInstanceOf(DomainSelectionWizardPage.class, mixed, "the HTTP generator's page"); //$NON-NLS-1$
		assertNull(startingPage("com.ibm.rational.test.lt.recorder.citrix.citrixPacket")); //$NON-NLS-1$
	}
}
