package com.ibm.rational.test.lt.execution.stats.descriptor.runtime;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.Descriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;

/**
 * Makes run-time definitions and the descriptors that the kernel declares while a test runs.
 */
public final class RuntimeDescriptorFactory {
	public static final RuntimeDescriptorFactory INSTANCE = new RuntimeDescriptorFactory();

	private static final IRuntimeDefinition FOLDER = () -> null;

	private RuntimeDescriptorFactory() {
	}

	public IRuntimeDefinition createFolderDefinition() {
		return FOLDER;
	}

	public IRuntimeDefinition createCounterDefinition(final AggregationType type) {
		return new IRuntimeDefinition() {
			@Override
			public AggregationType getType() {
				return type;
			}

			@Override
			public String toString() {
				return type.toString();
			}
		};
	}

	/** A root descriptor (a folder). */
	public IDescriptor<IRuntimeDefinition> createRoot() {
		return new Descriptor<IRuntimeDefinition>(FOLDER);
	}

	/** A child of that name under the parent, added without looking for one of the same name. */
	public IDescriptor<IRuntimeDefinition> createUnchecked(String name, IRuntimeDefinition definition, IDescriptor<IRuntimeDefinition> parent) {
		return new Descriptor<IRuntimeDefinition>((Descriptor<IRuntimeDefinition>) parent, name, false, definition);
	}

	/** The child of that name under the parent, with this definition; made unless it exists. */
	public IDescriptor<IRuntimeDefinition> createNamed(String name, IRuntimeDefinition definition, IDescriptor<IRuntimeDefinition> parent) {
		IDescriptor<IRuntimeDefinition> existing = parent.getDirectChild(name);
		if (existing != null && !existing.isWildcard()) {
			replaceDefinition(existing, definition);
			return existing;
		}
		return createUnchecked(name, definition, parent);
	}

	/** A wildcard child whose terms go into the dictionary of that name. */
	public IDescriptor<IRuntimeDefinition> createWildcard(String dictionary, IRuntimeDefinition definition, IDescriptor<IRuntimeDefinition> parent) {
		return new Descriptor<IRuntimeDefinition>((Descriptor<IRuntimeDefinition>) parent, dictionary, true, definition);
	}

	public void replaceDefinition(IDescriptor<IRuntimeDefinition> target, IRuntimeDefinition definition) {
		((Descriptor<IRuntimeDefinition>) target).setDefinition(definition);
	}
}
