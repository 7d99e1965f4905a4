package com.ibm.rational.test.lt.execution.stats.descriptor.runtime;

import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.build.IBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.DescriptorsAndWildcards;

import java.util.List;
import java.util.Map;

/**
 * Reads the static counter descriptors that the workbench deploys with a test (descriptors.xml):
 *
 * <pre>
 * &lt;descriptors&gt;
 *   &lt;folder name="Run"&gt;&lt;counter name="Active Users" type="INCREMENT_BASIC"/&gt;&lt;/folder&gt;
 *   &lt;wildcard name="Page"&gt;&lt;counter name="Attempts" type="COUNT_BASIC"/&gt;&lt;/wildcard&gt;
 * &lt;/descriptors&gt;
 * </pre>
 *
 * A counter's type is an AggregationType; a wildcard's name is its dictionary. What is read is a
 * DescriptorsAndWildcards of run-time definitions.
 */
public final class RuntimeDescriptorBuilder {
	private RuntimeDescriptorBuilder() {
	}

	/**
	 * The builder for the serialization library. ignoreUnknown: elements other than folder,
	 * counter and wildcard are skipped rather than refused.
	 */
	public static IBuilder getSerializeBuilder(final boolean ignoreUnknown) {
		return new IBuilder() {
			@Override
			public Object build(String element, Map<String, String> attributes, List<Object> children) throws InvalidContentException {
				switch (element) {
				case "descriptors": { //$NON-NLS-1$
					IDescriptor<IRuntimeDefinition> root = RuntimeDescriptorFactory.INSTANCE.createRoot();
					attach(root, children);
					return new DescriptorsAndWildcards<IRuntimeDefinition>(root);
				}
				case "folder": //$NON-NLS-1$
				case "counter": //$NON-NLS-1$
				case "wildcard": { //$NON-NLS-1$
					String name = attributes.get("name"); //$NON-NLS-1$
					if (name == null)
						throw new InvalidContentException(element + " without a name"); //$NON-NLS-1$
					AggregationType type = null;
					if (element.equals("counter")) { //$NON-NLS-1$
						try {
							type = AggregationType.valueOf(String.valueOf(attributes.get("type"))); //$NON-NLS-1$
						} catch (IllegalArgumentException e) {
							throw new InvalidContentException("counter " + name + ": no type " + attributes.get("type")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
					} else if (attributes.get("type") != null) { //$NON-NLS-1$
						type = AggregationType.valueOf(attributes.get("type")); //$NON-NLS-1$
					}
					return new Spec(name, element.equals("wildcard"), type, children); //$NON-NLS-1$
				}
				default:
					if (ignoreUnknown)
						return null;
					throw new InvalidContentException("Unknown element " + element); //$NON-NLS-1$
				}
			}
		};
	}

	private static void attach(IDescriptor<IRuntimeDefinition> parent, List<Object> children) {
		RuntimeDescriptorFactory f = RuntimeDescriptorFactory.INSTANCE;
		for (Object o : children) {
			if (!(o instanceof Spec))
				continue;
			Spec s = (Spec) o;
			IRuntimeDefinition def = s.type == null ? f.createFolderDefinition() : f.createCounterDefinition(s.type);
			IDescriptor<IRuntimeDefinition> d = s.wildcard ? f.createWildcard(s.name, def, parent) : f.createUnchecked(s.name, def, parent);
			attach(d, s.children);
		}
	}

	private static final class Spec {
		final String name;
		final boolean wildcard;
		final AggregationType type;
		final List<Object> children;

		Spec(String name, boolean wildcard, AggregationType type, List<Object> children) {
			this.name = name;
			this.wildcard = wildcard;
			this.type = type;
			this.children = children;
		}
	}
}
