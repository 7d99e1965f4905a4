// Stand-in for the Hyades test UI's extension registries: the mapping of test suite types to their
// descriptors (names): a mapping is the extension point of the test UI plug-in of its name (as
// org.eclipse.hyades.test.ui.typeDescriptions), whose elements give a type and its name.
package org.eclipse.hyades.test.ui;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.ui.extension.IAssociationDescriptor;

public class TestUIExtension {
	public interface IAssociationMapping {
		IAssociationDescriptor getDefaultAssociationDescriptor(String type);
	}

	public interface IAssociationMappingRegistry {
		IAssociationMapping getAssociationMapping(String mapping);
	}

	private static final IAssociationMappingRegistry REGISTRY = mapping -> type -> {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(UiPlugin.PLUGIN_ID + "." + mapping)) //$NON-NLS-1$
			if (type.equals(e.getAttribute("type"))) //$NON-NLS-1$
				return () -> e.getAttribute("name"); //$NON-NLS-1$
		return null;
	};

	public static IAssociationMappingRegistry getTestSuiteMappingRegistry() {
		return REGISTRY;
	}
}
