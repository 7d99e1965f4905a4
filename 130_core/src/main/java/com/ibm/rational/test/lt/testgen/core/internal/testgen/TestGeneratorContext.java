/*
 * Wraps one configured test generator and gives it the coordinator's session, shared stack,
 * logging and shared components. The constructor reads the packet types that the configuration's
 * type supports. create then builds this generator's stack, resolves its name, and instantiates
 * and initializes the generator. processPacket, inspectPacket and complete throw
 * IllegalStateException while no generator is set. Shared components can be registered only before
 * the generator field is assigned, that is during initialize. dispose releases the generator and
 * does nothing when there is none.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenPostPostProcessor;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;

import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class TestGeneratorContext implements ITestGeneratorContext {

	protected final TestGeneratorCoordinator coordinator;
	protected final TestGeneratorConfiguration configuration;
	private final Set<String> supportedPacketTypes;
	private String name;
	private ITestGenerator generator;
	private TestGeneratorStack stack;

	public TestGeneratorContext(TestGeneratorConfiguration configuration, TestGeneratorCoordinator coordinator) throws CoreException {
		this.configuration = configuration;
		this.coordinator = coordinator;
		this.supportedPacketTypes = TestgenCore.INSTANCE.getExtensionRegistry().getSupportedPacketTypes(configuration.getType());
	}

	public void create() throws CoreException {
		// The stack is built on the coordinator's shared stack before initialize, so the generator
		// can use it from initialize.
		this.stack = new TestGeneratorStack(coordinator.getSharedStack(), getConfiguration().getType());
		TestgenExtensionRegistry registry = (TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry();
		this.name = configuration.getString("name");
		// A configured name wins; otherwise the name registered for the type is used.
		if (name == null) {
			this.name = registry.getTestGeneratorName(configuration.getType());
		}
		ITestGenerator generator = registry.createTestGenerator(configuration.getType());
		// initialize runs before the field is assigned, so registerSharedComponent calls made
		// inside it see a null generator and are accepted.
		generator.initialize(this);
		this.generator = generator;
		logMessage(LogMessageSeverity.DEBUG, "Test Generator initialized");
	}

	public void complete(IProgressMonitor progressMonitor) throws CoreException {
		// Valid only between create and dispose.
		if (generator == null) throw new IllegalStateException();
		generator.complete(progressMonitor);
	}

	public void dispose() {
		if (generator == null) return;
		generator.dispose();
		// Clearing the field makes a second dispose return early and makes later packet calls
		// throw.
		generator = null;
		logMessage(LogMessageSeverity.DEBUG, "Test Generator completed");
	}

	public void postPostProcess() {
		// Only generators that implement the post-post-processing interface get this call; others
		// are skipped.
		if (generator instanceof ITestGenPostPostProcessor) {
			((ITestGenPostPostProcessor) generator).postPostProcess();
		}
	}

	public ITestStack getStack() {
		return stack;
	}

	/**
	 * process a packet
	 * @param packet to process
	 */
	public boolean processPacket(IRecorderPacket packet) throws CoreException {
		if (generator == null) throw new IllegalStateException();
		// the packet is filtered if testgen does not declare supporting it.
		if(!supportedPacketTypes.contains(packet.getPacketType())) {
			// Unsupported packets return false without reaching the generator.
			return false;
		}
		return generator.process(packet);
	}

	public void inspectPacket(IRecorderPacket packet) throws CoreException {
		if (generator == null) throw new IllegalStateException();
		// Unlike processPacket, inspection passes every packet type to the generator.
		generator.inspect(packet);
	}

	public TestGeneratorConfiguration getConfiguration() {
		return configuration;
	}

	public RecordingSessionConfiguration getRecordingSessionConfiguration() {
		return coordinator.getRecordingSession().getConfiguration();
	}

	public void logMessage(LogMessageSeverity severity, String message) {
		// The generator's name is the log component; it is null before create sets it.
		coordinator.logMessage(severity, message, name);
	}

	public ITimeReference getTimeReference() {
		return coordinator.getRecordingSession().getTimeReference();
	}

	public RecorderConfiguration getRecorderConfiguration(short recorderId) {
		IRecorder recorder = coordinator.getRecordingSession().getRecorder(recorderId);
		// Returns null when the session has no recorder with that id.
		return (recorder != null) ? recorder.getRecorderConfiguration() : null;
	}

	public RecorderAnnotation resolveAnnotation(IRecorderAnnotationPacket packet) {
		return coordinator.getAnnotationTable().getAnnotation(packet);
	}

	public IContainer getOutputContainer() {
		return coordinator.getOuputContainer();
	}

	public int getCompleteOperationWeight() {
		// Dereferences the generator directly, so this is valid only between create and dispose.
		return generator.getCompleteOperationWeight();
	}

	@Override
	public void registerSharedComponent(String name, Object component) {
		// Accepted only while no generator is set, which includes before create and during
		// initialize.
		if (generator == null) {
			coordinator.registerSharedComponent(name, component);
		} else {
			throw new IllegalStateException("Registering a shared component must be made during the init ot the test generator");
		}
	}

	@Override
	public <T> T getSharedComponent(String name, Class<T> componentType) {
		// Lookups go to the coordinator in any state.
		return coordinator.getSharedComponent(name, componentType);
	}

}
