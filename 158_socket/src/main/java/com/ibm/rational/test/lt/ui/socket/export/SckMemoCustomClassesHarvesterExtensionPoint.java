package com.ibm.rational.test.lt.ui.socket.export;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class is used to create the list of {@link ISocketCustomClassesHarvester}.
 * <p>
 * It reads all extensions for socketCustomClassesHarvester in order to create a list of SckMemoCustomClassesHarvesterExtensionPoint.MemoRegisteredPane with the name, the feature and
 * the harvester defined in the plugin.xml.
 * </p>
 * <p>
 * The {@link com.ibm.rational.test.lt.ui.socket.export.SckMetadataCacheProvider} is used to add all the custom classes referenced by the test and required for the export.
 * </p>
 * <p>
 * The {@link com.ibm.rational.test.lt.ui.socket.export.SocketTestDependencyContributor} is used to register the dependencies.
 * </p>
 * 
 * @see ISocketCustomClassesHarvester
 * @see com.ibm.rational.test.lt.ui.socket.export.SckMetadataCacheProvider
 * @see com.ibm.rational.test.lt.ui.socket.export.SocketTestDependencyContributor
 */
public class SckMemoCustomClassesHarvesterExtensionPoint   {
	/**
	 * Created lazily by instance() on the first call; the registry is read only then.
	 */
	private static SckMemoCustomClassesHarvesterExtensionPoint instance = null;
	/**
	 * Copy of the list size taken at the end of initializeRegisteredTranslator. The index getters
	 * check against it, while getHarvestersCount reads the list itself.
	 */
	private static int size = 0;
/**
 * Retrieve the extension point to fill the list allMemoRegisteredHarvester.
 */
	private SckMemoCustomClassesHarvesterExtensionPoint() {
		super();
		// Extensions are read once, so harvesters contributed after the first instance() call are
		// not seen.
		initializeRegisteredTranslator();
	}

	public static SckMemoCustomClassesHarvesterExtensionPoint instance() {
		if (instance == null) {
			instance = new SckMemoCustomClassesHarvesterExtensionPoint();

		}
		return instance;
	}

	/** Return the number of registered harvesters.
	 * @return Number of extensions.
	 */
	public int getHarvestersCount() {
		// Harvesters whose class failed to load are not counted, so indexes run from 0 to count -
		// 1 over loaded ones only.
		return allMemoRegisteredHarvester.size();
	}

    /**
     * Return the name of the extension.
     * @param idx The index of the extension.
     * @return The name of the extension.
     */
	public String getName(int idx) {
		// An index outside 0..size-1 gives null instead of throwing. getFeature and getHarvester
		// follow the same rule.
		if (idx >= 0 && idx < size)
			return allMemoRegisteredHarvester.get(idx).name;
		return null;
	}

  /**
   * Return the feature of the extension.
   * @param idx The index of the extension.
   * @return The feature of the extension.
   */
	public String getFeature(int idx) {
		if (idx >= 0 && idx < size)
			return allMemoRegisteredHarvester.get(idx).feature;
		return null;
	}

	/**
	 * Return the harvester of the extension.
	 * @param idx The index of the extension.
	 * @return The harvester of the extension.
	 */
	public ISocketCustomClassesHarvester getHarvester(int idx) {
		if (idx >= 0 && idx < size)
			return allMemoRegisteredHarvester.get(idx).harvester;
		return null;
	}

	/**
	 * Container of name, feature and harvester.
	 */
	private class MemoRegisteredPane {
		// Name of the extension
		String name;

		// Feature of the extension
		String feature;

		// Harvester of the extension
		ISocketCustomClassesHarvester harvester;

		public MemoRegisteredPane(String name, String feature,
				ISocketCustomClassesHarvester harvester) {
			this.name = name;
			this.feature = feature;
			this.harvester = harvester;
		}
	}

	// List of MemoRegisteredPane
	private static List<MemoRegisteredPane> allMemoRegisteredHarvester = new ArrayList<MemoRegisteredPane>();

	/**
	 * Read the extension point to get the Socket custom classes harvesters.
	 */
	public void initializeRegisteredTranslator() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();

		// If this extension point is not registered, the list stays empty and size becomes 0.
		IExtensionPoint extPoint = registry.getExtensionPoint("com.ibm.rational.test.lt.ui.socket.socketCustomClassesHarvester"); //$NON-NLS-1$
		if (extPoint != null) {
			IConfigurationElement[] members = extPoint.getConfigurationElements();
			for (int i = 0; i < members.length; i++) {
				IConfigurationElement element = members[i];
				// Other element names under the extension point are ignored.
				if ("customClassesHarvester".equals(element.getName())) { //$NON-NLS-1$
					String name = element.getAttribute("name"); //$NON-NLS-1$
					String feature = element.getAttribute("feature"); //$NON-NLS-1$
					ISocketCustomClassesHarvester harvester = null;
					// If the class cannot be instantiated, the failure is logged and the entry is
					// skipped, so one bad extension leaves the others registered.
					try {
						harvester = (ISocketCustomClassesHarvester) element
								.createExecutableExtension("class"); //$NON-NLS-1$
					} catch (CoreException e) {
						Log.log(Activator.getDefault(),
								LogConstants.RPKH0190W_CUSTOM_CLASSES_HARVESTER_INSTANCE_CREATION, e);
					};
					if (harvester != null) {
						allMemoRegisteredHarvester
								.add(new MemoRegisteredPane(name, feature, harvester));
					}
				}
			}
		}
		// Kept in step with the list for the bounds checks in the getters.
		size = allMemoRegisteredHarvester.size();
	}

}
