package com.ibm.rational.test.lt.result2stats.internal.descriptors;

import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.ISerializer;
import com.hcl.test.serialization.Serialize;
import com.ibm.rational.test.lt.execution.results.view.data.stringtranslator.StringTranslationManager;
import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.IStaticDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IStaticSilosProvider;
import com.ibm.rational.test.lt.execution.stats.descriptor._static.IStaticCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor._static.StaticDescriptorBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor._static.StaticWildcardDescriptorBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorValidationStatus;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IForeignTreeMerger;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.IMappings;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingsBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.IWildcardDefinition;
import com.ibm.rational.test.lt.execution.stats.internal.descriptor._static.IStaticDescriptorLabelProvider;
import com.ibm.rational.test.lt.result2stats.internal.StatsCompatibilityPlugin;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacyCounterDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacySyntheticDefinition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Class that can load the legacy counters registry from the EPs
 */
public class LegacyRegistryLoader implements IStaticSilosProvider {

	/**
	 * Plugins contributing to this point or to EP_AGGREGATOR_NAME each get a single PluginInfo,
	 * keyed by contributor name.
	 */
	private final static String EP_COUNTER_NAME = "com.ibm.rational.test.lt.execution.results.DynamicCounter";
	private final static String EP_AGGREGATOR_NAME = "com.ibm.rational.test.lt.execution.results.Aggregator";

	/* A merger that only translates legacy definitions into new ones */
	private static class LegacyMerger implements IForeignTreeMerger<IStaticCounterDefinition,LegacyCounterDefinition> {
		private final StaticDescriptorBuilder builder;
		protected final List<DescriptorValidationStatus> statuses = new ArrayList<>();
		public LegacyMerger(StaticDescriptorBuilder builder) {
			this.builder = builder;
		}
		/* Merging with existing counters is not supported */
		@Override
		public IStaticCounterDefinition mergeForeignDefinition(
				LegacyCounterDefinition foreignDefinition,
				IStaticCounterDefinition selfDefinition) {
			// Any call here aborts the tree insertion with UnsupportedOperationException; this
			// merger only translates.
			throw new UnsupportedOperationException();
		}
		/* Creates a folder, synthetic or counter definition from the legacy definition */
		@Override
		public IStaticCounterDefinition translateForeignDefinition(
				LegacyCounterDefinition foreignDefinition) {
			String trId = foreignDefinition.getTranslationId();
			// A legacy definition without a type becomes a folder.
			if(foreignDefinition.getType() == null) {
				return builder.createFolderDefinition(trId);
			} else {
				// The synthetic check must come before the plain counter branch, or synthetic
				// definitions would become plain counters.
				if(foreignDefinition instanceof LegacySyntheticDefinition) {
					LegacySyntheticDefinition synDef = (LegacySyntheticDefinition)foreignDefinition;
					return builder.createSyntheticDefinition(trId, null, synDef.getType(), null, synDef.getExpression(), synDef.getArgumentsPaths(), null, null, null, false);
				} else {
					return builder.createCounterDefinition(trId,
							null /* description */,
							foreignDefinition.getType(),
							"unspecified",
							null /* filter */,
							null /* icon */,
							false /* is in structure */);
				}
			}
		}
		/**
		 * Statuses are collected during insertion so that logStatuses can report them together.
		 */
		public void handleStatus(DescriptorValidationStatus status) {
			statuses.add(status);
		}
		public void logStatuses() {
			// Nothing is logged when insertion produced no status.
			if(statuses.isEmpty()) {
				return;
			}
			StringBuilder sb = new StringBuilder();
			for(DescriptorValidationStatus s : statuses) {
				// Separates statuses with newlines, with none before the first, so all of them
				// form one error entry.
				if(sb.length() != 0) {
					sb.append("\n");
				}
				sb.append(s);
			}
			StatsCompatibilityPlugin.getDefault().logError(sb.toString());
		}
	}

	/**
	 * A silo containing legacy data
	 */
	protected final class LegacySilo implements IStaticDescriptorSilo {
		private final String feature;
		/**
		 * Each silo owns its builder; plugins resolving to the same feature all insert into it, in
		 * turn.
		 */
		private final StaticDescriptorBuilder builder = new StaticDescriptorBuilder();
		private final MappingsBuilder mappings = new MappingsBuilder();
		private final IStaticDescriptorLabelProvider labelProvider;

		public LegacySilo(String feature, IStaticDescriptorLabelProvider labelProvider) {
			super();
			this.feature = feature;
			this.labelProvider = labelProvider;
		}

		public String getFeature() {
			return feature;
		}

		public StaticDescriptorBuilder getBuilder() {
			return builder;
		}

		public MappingsBuilder getMappings() {
			return mappings;
		}

		@Override
		public IDescriptor<IStaticCounterDefinition> getRoot() {
			return builder.getRoot();
		}

		@Override
		public IDescriptor<IWildcardDefinition> getWildcardRoot() {
			// A new empty tree on every call; this silo never contributes wildcard definitions.
			return new StaticWildcardDescriptorBuilder().getRoot();
		}

		/**
		 * The locale is ignored: one label provider serves every locale.
		 */
		@Override
		public IStaticDescriptorLabelProvider getLabelProvider(Locale locale) {
			return labelProvider;
		}

		@Override
		public int getVersion() {
			// Must stay in line with getSilo, which serves only version 1 (or -1).
			return 1;
		}

		@Override
		public int getMinorVersion() {
			return 0;
		}

		@Override
		public IMappings getMappings(int fromVersion) {
			// Legacy remappings apply only when upgrading from version 0; any other source version
			// gets no mappings.
			if(fromVersion == 0) {
				return mappings;
			} else {
				return MappingsBuilder.EMPTY;
			}
		}

		@Override
		public Collection<IStaticDescriptorSilo> getDependencies() {
			return Collections.emptyList();
		}
	}

	// Attributes
	protected final Map<String, LegacySilo> legacySilos = new HashMap<>();
	protected final IStatsLog log;

	/**
	 * Creates a new RegistryLoader
	 */
	public LegacyRegistryLoader() {
		// The log is set before the migration check. When migration is disabled, no silo is loaded
		// and every lookup finds nothing.
		this.log = StatsCompatibilityPlugin.getDefault();
		if(! StatsCompatibilityPlugin.isMigrationEnabled("descriptors")) {
			return;
		}
		// Instance field initializers, including defaultProvider, run before this body, so load()
		// can rely on them.
		this.load();
	}

	@Override
	public Set<String> getSupportedFeatures() {
		// The map's live key set, not a copy.
		return legacySilos.keySet();
	}

	@Override
	public IStaticDescriptorSilo getSilo(String feature, int version) {
		// Only -1 and 1 are accepted; any other version yields null.
		if(version != -1 && version != 1) {
			return null;
		}
		return legacySilos.get(feature);
	}

	@Override
	public List<IStaticDescriptorSilo> getSilos(String feature) {
		LegacySilo silo = legacySilos.get(feature);
		if(silo != null) {
			return Collections.singletonList((IStaticDescriptorSilo)silo);
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Loads descriptors.
	 */
	private void load() {
		// One translation provider is shared by every plugin.
		LegacyTranslationProvider translationProvider = new LegacyTranslationProvider();
		Map<String, PluginInfo> extensionsByPlugin = createPluginMap();
		String dumpFilter = StatsCompatibilityPlugin.getDumpOption("featureFilter");
		String dumpDirectory = StatsCompatibilityPlugin.getDumpOption("directory");
		// HashMap order: plugins, and so the order in which they fill a shared silo, are visited
		// in no set order.
		for(Map.Entry<String, PluginInfo> entry : extensionsByPlugin.entrySet()) {
			PluginInfo pluginInfo = entry.getValue();
			// Load legacy data
			pluginInfo.loadLegacyCounters(translationProvider, log);
			// Dump legacy data
			if(dumpFilter == null || dumpFilter.equals(pluginInfo.feature)) {
				printLegacyDescriptors(pluginInfo.feature, pluginInfo.registry.getRoot(), dumpDirectory);
				// Functional remappings are only dumped; fillRegistry composes just the expanded
				// ones into the silo.
				printMappings("descriptors/mappings/functional", pluginInfo.feature, "fremaps", pluginInfo.registry.getFunctionRemappings(), dumpDirectory);
				printMappings("descriptors/mappings/expanded", pluginInfo.feature, "remaps", pluginInfo.registry.getExpandedRemappings(), dumpDirectory);
			}
			StaticDescriptorBuilder result = fillRegistry(pluginInfo);
			// Dump result
			if(dumpFilter == null || dumpFilter.equals(pluginInfo.feature)) {
				printResultDescriptors(pluginInfo.feature, result, dumpDirectory);
			}
		}
	}

	/**
	 * Creates a map of PluginInfo instances, keyed by contributing plugin.
	 */
	private static Map<String, PluginInfo> createPluginMap() {
		Map<String,PluginInfo> ret = new HashMap<>();
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(EP_COUNTER_NAME);
		for(IExtension ext : extPoint.getExtensions()) {
			// Grouping by contributor puts a plugin's counters and aggregators into the same
			// PluginInfo.
			String plugin = ext.getContributor().getName();
			PluginInfo info = ret.get(plugin);
			if(info == null) {
				info = new PluginInfo(plugin);
				ret.put(plugin, info);
			}
			info.countersExtensions.add(ext);
		}
		extPoint = Platform.getExtensionRegistry().getExtensionPoint(EP_AGGREGATOR_NAME);
		for(IExtension ext : extPoint.getExtensions()) {
			String plugin = ext.getContributor().getName();
			PluginInfo info = ret.get(plugin);
			if(info == null) {
				info = new PluginInfo(plugin);
				ret.put(plugin, info);
			}
			info.aggregatorsExtensions.add(ext);
		}
		return ret;
	}

	/**
	 * Returns the PrintStream to use for dumps.
	 *
	 * @param dumpDirectory - the directory to use. Can be null.
	 * @param what - a string describing what is dumped
	 * @param feature - the feature which descriptors are dumped
	 * @return the PrintStream
	 */
	private static PrintStream getDumpFile(String dumpDirectory, String what, String feature) {
		if(dumpDirectory == null) {
			System.out.println("LegacyRegistryLoader: " + what + " (" + feature + ")");
			return System.out;
		} else {
			// The file name is feature plus suffix, e.g. feature "f" and what "xml" give "f.xml".
			File file = new File(new File(dumpDirectory), feature + "." + what);
			try {
				return new PrintStream(file);
			} catch (FileNotFoundException e) {
				// A file that cannot be opened sends the dump to the console instead of dropping
				// it.
				StatsCompatibilityPlugin.getDefault().logError("Cannot open dump file " + file + ", defaulting to console", e);
				return System.out;
			}
		}
	}

	/**
	 * Closes the specified PrintStream. Depending of the dump directory, the specified stream
	 * is the console or a file.
	 *
	 * @param out - the PrintStream to close
	 */
	private static void closeDumpFile(PrintStream out) {
		// The console is never closed; only a blank line separates successive dumps.
		if(out == System.out) {
			out.println();
		} else {
			out.close();
		}
	}

	/**
	 * Dumps the legacy descriptors tree if "descriptors/legacy" is enabled.
	 *
	 * @param plugin - the plugin owning the legacy descriptors
	 * @param root - the root of the legacy descriptors tree
	 * @param dumpDirectory - the directory to use. Null if none
	 */
	private static void printLegacyDescriptors(String plugin, IDescriptor<LegacyCounterDefinition> root, String dumpDirectory) {
		if(StatsCompatibilityPlugin.isDumpEnabled("descriptors/legacy")) {
			PrintStream out = getDumpFile(dumpDirectory, "legacyDescriptors.txt", plugin);
			root.print(out);
			closeDumpFile(out);
		}
	}

	/**
	 * Dumps the modern descriptors tree if "descriptors/result" is enabled.
	 *
	 * @param plugin - the plugin owning the legacy descriptors
	 * @param result - the modern descriptors tree (as a builder)
	 * @param dumpDirectory - the directory to use. Null if none
	 */
	private static void printResultDescriptors(String plugin, StaticDescriptorBuilder result, String dumpDirectory) {
		if(StatsCompatibilityPlugin.isDumpEnabled("descriptors/result")) {
			PrintStream out = getDumpFile(dumpDirectory, "xml", plugin);
			ISerializer serializer = Serialize.serializer(Format.XML_INDENTED, StaticDescriptorBuilder.getPresenter());
			try {
				serializer.write(result.getRoot(), out);
			} catch (IOException e) {
				// A failed write is logged, and the stream is still closed below.
				StatsCompatibilityPlugin.getDefault().logError(e);
			}
			closeDumpFile(out);
		}
	}

	/**
	 * Dumps the legacy mappings if enabled.
	 *
	 * @param dumpOption - the subkey of mappings (functional or expanded)
	 * @param plugin - the plugin owning the legacy descriptors
	 * @param fileName - the name of the file (using the plugin name) to generate
	 * @param mappings - the mappings
	 * @param dumpDirectory - the directory to dump
	 */
	private static void printMappings(String dumpOption, String plugin, String fileName, MappingsBuilder mappings, String dumpDirectory) {
		if(StatsCompatibilityPlugin.isDumpEnabled(dumpOption)) {
			PrintStream out = getDumpFile(dumpDirectory, fileName + ".xml", plugin);
			ISerializer serializer = Serialize.serializer(Format.XML_INDENTED, MappingsBuilder.getPresenter());
			try {
				serializer.write(mappings.getRoot(), out);
			} catch (Throwable t) {
				StatsCompatibilityPlugin.getDefault().logError(t);
			}
			closeDumpFile(out);
		}
	}

	/**
	 * Returns the Silo for the specified feature. If none exist, a new one is created.
	 *
	 * @param feature - the feature. Should NOT be null
	 * @return the Silo
	 */
	private LegacySilo getOrCreateSilo(String feature) {
		LegacySilo ret = legacySilos.get(feature);
		if(ret == null) {
			// New silos always get defaultProvider as their label provider.
			ret = new LegacySilo(feature, defaultProvider);
			legacySilos.put(feature, ret);
		}
		return ret;
	}

	/**
	 * Fills the builder registry. The new descriptors builder is returned
	 * for manual serialization.
	 *
	 * @param pluginInfo registry with legacy descriptors to convert
	 * @return the filled in builder.
	 */
	private StaticDescriptorBuilder fillRegistry(PluginInfo pluginInfo) {
		LegacySilo silo = getOrCreateSilo(pluginInfo.feature);
		StaticDescriptorBuilder builder = silo.getBuilder();
		LegacyMerger merger = new LegacyMerger(builder);
		// Legacy definitions are translated into the silo's builder; statuses raised meanwhile go
		// to the merger.
		builder.insertTree(pluginInfo.registry.getRoot(), merger);
		// Logged after insertion, so one plugin's statuses make a single log entry.
		merger.logStatuses();
		MappingsBuilder mappings = silo.getMappings();
		// Composed into the silo's existing mappings, so plugins sharing a feature add up.
		mappings.compose(pluginInfo.registry.getExpandedRemappings());
		return builder;
	}

	/**
	 * The default provider, responsible to translate values :
	 * <ul>
	 *   <li>Keys for name values are translated using StringTranslationManager</li>
	 *   <li>Units, drilldowns and enums are copied "as is"</li>
	 *   <li>Descriptions are not translated</li>
	 * </ul>
	 */
	protected final IStaticDescriptorLabelProvider defaultProvider = new IStaticDescriptorLabelProvider() {
		// The manager instance is taken once, when the provider is created.
		private final StringTranslationManager manager = StringTranslationManager.getInstance();
		@Override
		public String getNameString(String key) {
			return manager.translate(key);
		}
		@Override
		public String getDescriptionString(String key) {
			// Descriptions are never provided.
			return null;
		}
		@Override
		public String getUnitString(String key) {
			return key;
		}
		@Override
		public String getDrilldownString(String key) {
			return key;
		}
		@Override
		public String getEnumString(String key) {
			return key;
		}
	};
}
