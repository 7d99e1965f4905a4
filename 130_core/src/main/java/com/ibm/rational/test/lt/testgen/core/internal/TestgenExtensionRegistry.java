/*
 * Reads this plug-in's extension registry once, in the constructor, and keeps plain descriptors of
 * the packet converter and test generator contributions in maps keyed by the id from getMapId. It
 * also keeps a reverse index from each declared packet type to generator ids. The query methods
 * answer from these maps and throw CoreException for unknown ids. The create methods look the
 * extension up again by its Eclipse unique identifier and instantiate the declared class. Packet
 * testers are not cached at all. Malformed extensions are logged through
 * TestgenPlugin.getDefault() and skipped, so loading expects the activator to have started.
 */
package com.ibm.rational.test.lt.testgen.core.internal;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.ITestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverter;
import com.ibm.rational.test.lt.testgen.core.tester.IPacketTester;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Registry of declared packet converter and test generator extensions.
 */
public class TestgenExtensionRegistry implements ITestgenExtensionRegistry {

	/**
	 * Extension point simple names; each is resolved under TestgenPlugin.PLUGIN_ID.
	 */
	private final static String EP_PACKET_CONVERTER = "packetConverter"; //$NON-NLS-1$

	private final static String EP_TEST_GENERATOR = "testGenerator"; //$NON-NLS-1$

	private final static String EP_PACKET_TESTER = "packetTester"; //$NON-NLS-1$

	// element names in packetConverter extension point
	private final static String ELEM_CONVERTER = "converter"; //$NON-NLS-1$

	// element names in packetTester extension point
	private final static String ELEM_TESTER = "tester"; //$NON-NLS-1$

	// element names in testGenerator extension point
	private final static String ELEM_TEST_GENERATOR = "testGenerator"; //$NON-NLS-1$

	/**
	 * Each supportedPacket child of a testGenerator element gives one packetType with an
	 * isRequired flag.
	 */
	private final static String ELEM_SUPPORTED_PACKET = "supportedPacket"; //$NON-NLS-1$

	private final static String ELEM_PACKET_TYPE_CONVERSION_CONTRIBUTOR = "packetTypeConversionContributor"; //$NON-NLS-1$

	private final static String ATTR_CLASS = "class"; //$NON-NLS-1$

	private final static String ATTR_PACKET_TYPE = "packetType"; //$NON-NLS-1$

	private final static String ATTR_INPUT_PACKET_TYPE = "inputPacketType"; //$NON-NLS-1$

	private final static String ATTR_OUTPUT_PACKET_TYPE = "outputPacketType"; //$NON-NLS-1$

	private final static String ATTR_HAS_LEFT_OVERS = "hasLeftOvers"; //$NON-NLS-1$

	private final static String ATTR_IS_REQUIRED = "isRequired"; //$NON-NLS-1$

	private final static String ATTR_IS_AUXILIARY = "isAuxiliary"; //$NON-NLS-1$

	private final static String ATTR_HANDLES_OUTPUT_MANAGEMENT = "handlesOutputManagement"; //$NON-NLS-1$

	/**
	 * The three property attributes hold comma-separated lists that readProperties turns into
	 * sets.
	 */
	private final static String ATTR_REQUIRED_PROPERTIES = "requiredProperties"; //$NON-NLS-1$

	private final static String ATTR_ADDED_PROPERTIES = "addedProperties"; //$NON-NLS-1$

	private final static String ATTR_REMOVED_PROPERTIES = "removedProperties"; //$NON-NLS-1$

	/**
	 * Identifier to converter descriptor
	 */
	private Map<String, PacketConverter> packetConverters = new HashMap<>();

	/**
	 * Identifier to test generator descriptor
	 */
	private Map<String, TestGenerator> testGenerators = new HashMap<>();

	/**
	 * Packet type to test generator IDs
	 */
	private Map<String, List<String>> packetToTestGen = new HashMap<>();

	/**
	 * Create the registry of packet converters and test generators. This
	 * registry is built when the instance is created.
	 */
	public TestgenExtensionRegistry() {
		// buildPacketToTestGen reads testGenerators, so it must run after loadTestGenerators.
		loadPacketConverters();
		loadTestGenerators();
		buildPacketToTestGen();
	}

	/**
	 * Each extension is loaded on its own, so one malformed extension is skipped without stopping
	 * the rest.
	 */
	private void loadPacketConverters() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(TestgenPlugin.PLUGIN_ID, EP_PACKET_CONVERTER);
		for (IExtension ext : ep.getExtensions()) {
			loadPacketConverter(ext);
		}
	}

	/**
	 * The extension must have exactly one top-level element, named converter. Otherwise
	 * getUniqueChild logs the problem and returns null, and the extension is left out of the map.
	 */
	private void loadPacketConverter(IExtension ext) {
		IConfigurationElement elem = getUniqueChild(ext, ELEM_CONVERTER);
		if (elem == null) {
			return;
		}

		PacketConverter pc = new PacketConverter();
		// The map key can differ from eclipseId, which is kept so createPacketConverter can fetch
		// the extension again.
		pc.id = getMapId(ext);
		pc.eclipseId = ext.getUniqueIdentifier();
		pc.name = ext.getLabel();
		IConfigurationElement child = getUniqueChild(ext, ELEM_CONVERTER);
		pc.packetTypeConversionContribution = loadTypeConversionContribution(elem);
		pc.requiredProperties = readProperties(child, ATTR_REQUIRED_PROPERTIES);
		pc.addedProperties = readProperties(child, ATTR_ADDED_PROPERTIES);
		pc.removedProperties = readProperties(child, ATTR_REMOVED_PROPERTIES);

		// If two extensions map to the same id, the one loaded later replaces the earlier
		// descriptor.
		packetConverters.put(pc.id, pc);
	}

	/**
	 * Splits on commas, trims each piece and collapses duplicates. For example, "a, b ,a" gives
	 * {"a", "b"}.
	 */
	private Set<String> readProperties(IConfigurationElement element, String attribute) {
		String value = element.getAttribute(attribute);
		if (value == null || value.isEmpty()) { 
			// An absent or empty attribute yields an immutable empty set; otherwise a mutable
			// HashSet is returned.
			return Collections.emptySet();
		}
		String[] pieces = value.split(","); //$NON-NLS-1$
		HashSet<String> ret = new HashSet<>();
		for (String piece : pieces) {
			ret.add(piece.trim()); // get rid of spaces
		}
		return ret;
	}

	/**
	 * Returns null when the converter element has no child, or has a wrong or extra child.
	 */
	private PacketTypeConversionContribution loadTypeConversionContribution(IConfigurationElement converterElem) {
		IConfigurationElement elem = getOptionalUniqueChild(converterElem, ELEM_PACKET_TYPE_CONVERSION_CONTRIBUTOR);
		if (elem != null) {
			PacketTypeConversionContribution ptcc = new PacketTypeConversionContribution();
			ptcc.inputPacketType = elem.getAttribute(ATTR_INPUT_PACKET_TYPE);
			ptcc.outputPacketType = elem.getAttribute(ATTR_OUTPUT_PACKET_TYPE);
			// parseBoolean is true only for "true" in any case, so an absent attribute means
			// false.
			ptcc.hasLeftOvers = Boolean.parseBoolean(elem.getAttribute(ATTR_HAS_LEFT_OVERS));
			return ptcc;
		}
		return null;
	}

	@Override
	public Set<String> getPacketConverters() {
		// keySet is a live view of the map, so removing from it would drop descriptors.
		return packetConverters.keySet();
	}

	@Override
	public String getPacketConverterName(String id) throws CoreException {
		PacketConverter pc = packetConverters.get(id);
		if (pc == null) {
			throw new CoreException(undefinedPacketConverterStatus(id));
		}
		return pc.name;
	}

	/**
	 * Returns null for an unknown id, unlike the methods that throw CoreException.
	 */
	public PacketConverter getPacketConverterDescriptor(String id) {
		return packetConverters.get(id);
	}

	public IPacketConverter createPacketConverter(String id) throws CoreException {
		PacketConverter packetConverter = packetConverters.get(id);
		if (packetConverter == null) {
			throw new CoreException(undefinedPacketConverterStatus(id));
		}
		// Looks the extension up again by its unique identifier. If the contributor has gone since
		// construction, this is reported as undefined.
		IExtension ext = Platform.getExtensionRegistry().getExtension(TestgenPlugin.PLUGIN_ID, EP_PACKET_CONVERTER,
				packetConverter.eclipseId);
		if (ext == null) {
			throw new CoreException(undefinedPacketConverterStatus(id));
		}
		IConfigurationElement elem = getUniqueChild(ext, ELEM_CONVERTER);
		if (elem == null) {
			throw new CoreException(errorStatus("missing required element " + ELEM_CONVERTER, ext));
		}
		// createExecutableExtension builds a new instance of the class attribute on each call. A
		// class that does not implement IPacketConverter fails at the cast.
		return (IPacketConverter) elem.createExecutableExtension(ATTR_CLASS);
	}

	private static Status undefinedPacketConverterStatus(String id) {
		return new Status(IStatus.ERROR, TestgenPlugin.PLUGIN_ID, "Undefined recorder packet converter extension: " + id); //$NON-NLS-1$
	}

	/**
	 * The message names the extension point, not the contributing extension.
	 */
	private static Status errorStatus(String error, IExtension extension) {
		return new Status(IStatus.ERROR, TestgenPlugin.PLUGIN_ID,
				"In extension " + extension.getExtensionPointUniqueIdentifier() + ", " + error); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void loadTestGenerators() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(TestgenPlugin.PLUGIN_ID, EP_TEST_GENERATOR);
		for (IExtension ext : ep.getExtensions()) {
			loadTestGenerator(ext);
		}
	}

	private void loadTestGenerator(IExtension ext) {
		IConfigurationElement elem = getUniqueChild(ext, ELEM_TEST_GENERATOR);
		if (elem == null) {
			return;
		}
		TestGenerator tg = new TestGenerator();
		tg.id = getMapId(ext);
		tg.eclipseId = ext.getUniqueIdentifier();
		tg.name = ext.getLabel();
		tg.isAuxiliary = Boolean.parseBoolean(elem.getAttribute(ATTR_IS_AUXILIARY));
		tg.handlesOutputManagement = Boolean.parseBoolean(elem.getAttribute(ATTR_HANDLES_OUTPUT_MANAGEMENT));
		tg.requiredProperties = readProperties(elem, ATTR_REQUIRED_PROPERTIES);
		// getChildren(name) returns only matching children. A generator with none is absent from
		// packetToTestGen.
		for (IConfigurationElement child : elem.getChildren(ELEM_SUPPORTED_PACKET)) {
			SupportedPacketType spt = new SupportedPacketType();
			spt.packetType = child.getAttribute(ATTR_PACKET_TYPE);
			spt.isRequired = Boolean.parseBoolean(child.getAttribute(ATTR_IS_REQUIRED));
			tg.supportedPacketTypes.add(spt);
		}
		testGenerators.put(tg.id, tg);
	}

	/**
	 * For example, if G1 supports A and B and G2 supports A, the index is A→[G1, G2] and B→[G1].
	 * List order follows HashMap iteration, and a type declared twice lists its generator twice.
	 */
	private void buildPacketToTestGen() {
		for (TestGenerator tg : testGenerators.values()) {
			for (SupportedPacketType spt : tg.supportedPacketTypes) {
				List<String> generators = packetToTestGen.get(spt.packetType);
				if (generators == null) {
					generators = new ArrayList<>();
					packetToTestGen.put(spt.packetType, generators);
				}
				generators.add(tg.id);
			}
		}
	}

	@Override
	public Set<String> getTestGenerators() {
		return testGenerators.keySet();
	}

	@Override
	public List<String> getTestGenerators(String packetType) {
		// Matches exact declared types only, with no subtype expansion. The internal list itself
		// is returned, so a caller's changes alter the index.
		List<String> ret = packetToTestGen.get(packetType);
		if (ret == null) {
			return Collections.emptyList();
		}
		return ret;
	}

	@Override
	public String getTestGeneratorName(String id) throws CoreException {
		TestGenerator testGenerator = testGenerators.get(id);
		if (testGenerator == null) {
			throw new CoreException(undefinedTestGeneratorStatus(id));
		}
		return testGenerator.name;
	}

	@Override
	public Set<String> getSupportedPacketTypes(String generatorId) throws CoreException {
		TestGenerator testGenerator = testGenerators.get(generatorId);
		if (testGenerator == null) {
			throw new CoreException(undefinedTestGeneratorStatus(generatorId));
		}
		// Expands each declared type through the recorder's packet registry; see
		// getAllSupportedPacketTypes.
		return testGenerator.getAllSupportedPacketTypes();
	}

	@Override
	public Set<String> getRequiredPacketTypes(String generatorId) throws CoreException {
		TestGenerator testGenerator = testGenerators.get(generatorId);
		if (testGenerator == null) {
			throw new CoreException(undefinedTestGeneratorStatus(generatorId));
		}
		return testGenerator.getRequiredPacketTypes();
	}

	@Override
	public boolean handlesOutputManagement(String generatorId) throws CoreException {
		TestGenerator testGenerator = testGenerators.get(generatorId);
		if (testGenerator == null) {
			throw new CoreException(undefinedTestGeneratorStatus(generatorId));
		}
		return testGenerator.handlesOutputManagement;
	}

	public TestGenerator getTestGeneratorDescriptor(String testgenId) {
		return testGenerators.get(testgenId);
	}

	public ITestGenerator createTestGenerator(String id) throws CoreException {
		TestGenerator testGenerator = testGenerators.get(id);
		if (testGenerator == null) {
			throw new CoreException(undefinedTestGeneratorStatus(id));
		}
		IExtension ext = Platform.getExtensionRegistry().getExtension(TestgenPlugin.PLUGIN_ID, EP_TEST_GENERATOR,
				testGenerator.eclipseId);
		if (ext == null) {
			throw new CoreException(undefinedTestGeneratorStatus(id));
		}
		IConfigurationElement elem = getUniqueChild(ext, ELEM_TEST_GENERATOR);
		if (elem == null) {
			throw new CoreException(errorStatus("Missing " + ELEM_TEST_GENERATOR + " element", ext)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return (ITestGenerator) elem.createExecutableExtension(ATTR_CLASS);
	}

	/**
	 * Creates the packet tester declared by the extension of that unique identifier, a new
	 * instance on each call.
	 */
	public IPacketTester createPacketTester(String id) throws CoreException {
		// The id here is the Eclipse unique identifier, not a getMapId key. Nothing is cached, so
		// every call rereads the registry.
		IExtension ext = Platform.getExtensionRegistry().getExtension(TestgenPlugin.PLUGIN_ID, EP_PACKET_TESTER, id);
		if (ext == null) {
			throw new CoreException(new Status(IStatus.ERROR, TestgenPlugin.PLUGIN_ID, "Undefined packet tester extension: " + id)); //$NON-NLS-1$
		}
		IConfigurationElement elem = getUniqueChild(ext, ELEM_TESTER);
		if (elem == null) {
			throw new CoreException(errorStatus("missing required element " + ELEM_TESTER, ext)); //$NON-NLS-1$
		}
		return (IPacketTester) elem.createExecutableExtension(ATTR_CLASS);
	}

	private static Status undefinedTestGeneratorStatus(String id) {
		return new Status(IStatus.ERROR, TestgenPlugin.PLUGIN_ID, "Undefined test generator extension: " + id); //$NON-NLS-1$
	}

	/**
	 * Requires exactly one top-level element with the given name. A count other than one and a
	 * wrong name are each logged with the extension's unique id, and both return null.
	 */
	private static IConfigurationElement getUniqueChild(IExtension ext, String name) {
		IConfigurationElement[] elems = ext.getConfigurationElements();
		if (elems.length != 1) {
			TestgenPlugin.getDefault().logError("RPTTE0004_INVALID_UNIQUE_CHILD", new String[] { ext.getUniqueIdentifier() }); //$NON-NLS-1$
			return null;
		}

		IConfigurationElement elem = elems[0];
		if (!name.equals(elem.getName())) {
			TestgenPlugin.getDefault().logError("RPTTE0005_UNEXPECTED_UNIQUE_CHILD", //$NON-NLS-1$
					new String[] { elem.getName(), ext.getUniqueIdentifier() });
			return null;
		}

		return elem;
	}

	/**
	 * Zero children returns null silently. One child must carry the expected name. More than one
	 * is logged and returns null, so any extra child element disables the optional contribution.
	 */
	private static IConfigurationElement getOptionalUniqueChild(IConfigurationElement elem, String name) {
		IConfigurationElement[] elems = elem.getChildren();
		switch (elems.length) {
		case 0:
			return null;

		case 1: {
			IConfigurationElement child = elems[0];
			if (!name.equals(child.getName())) {
				TestgenPlugin.getDefault().logError("RPTTE0006_UNEXPECTED_OPTIONAL_CHILD", //$NON-NLS-1$
						new String[] { child.getName(), elem.getName() });
				return null;
			}

			return child;
		}

		default:
			TestgenPlugin.getDefault().logError("RPTTE0007_INVALID_OPTIONAL_CHILD", //$NON-NLS-1$
					new String[] { elem.getName() });
			return null;
		}
	}

	/**
	 * Filled by loadPacketConverter. packetTypeConversionContribution is null when no valid
	 * contributor child exists.
	 */
	public static class PacketConverter {
		public String						id;
		public String 						eclipseId;
		public String 						name;
		public PacketTypeConversionContribution 	packetTypeConversionContribution;
		public Set<String> 			requiredProperties;
		public Set<String> 			addedProperties;
		public Set<String> 			removedProperties;
	}

	public static class PacketTypeConversionContribution {
		public String 	inputPacketType;
		public String 	outputPacketType;
		public boolean 	hasLeftOvers;
	}

	public static class TestGenerator {
		public String					id;
		public String 					eclipseId;
		public String 					name;
		public List<SupportedPacketType> 	supportedPacketTypes = new ArrayList<>();
		public boolean 					isAuxiliary;
		public Set<String>  			requiredProperties;
		public boolean 					handlesOutputManagement;

		/**
		 * Recomputed on each call as the union of getAllSubTypes for every declared packet type,
		 * so it reflects the recorder registry at call time.
		 */
		public Set<String> getAllSupportedPacketTypes() {
			HashSet<String> ret = new HashSet<>();
			IPacketExtensionRegistry packetRegistry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
			for (SupportedPacketType spt : supportedPacketTypes) {
				ret.addAll(packetRegistry.getAllSubTypes(spt.packetType));
			}
			return ret;
		}

		/**
		 * Same as getAllSupportedPacketTypes, but only for entries declared with isRequired true.
		 */
		public Set<String> getRequiredPacketTypes() {
			HashSet<String> ret = new HashSet<>();
			IPacketExtensionRegistry packetRegistry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
			for (SupportedPacketType spt : supportedPacketTypes) {
				if (spt.isRequired) {
					ret.addAll(packetRegistry.getAllSubTypes(spt.packetType));
				}
			}

			return ret;
		}
	}

	private static class SupportedPacketType {
		public String 	packetType;
		public boolean 	isRequired;
	}

	/**
	 * A simple id containing a dot is used as the key itself. Otherwise the unique id is used,
	 * which the Eclipse registry forms as the contributor id, a dot and the simple id. For
	 * example, "conv" in plug-in "p" gives "p.conv". Without a simple id, the key is null.
	 */
	private String getMapId(IExtension ext) {  
		String simpleId=ext.getSimpleIdentifier();
		if (simpleId!=null && simpleId.contains(".")) { //$NON-NLS-1$ // Support for simple ids
			return ext.getSimpleIdentifier();
		}
		return ext.getUniqueIdentifier(); 

	}

}
