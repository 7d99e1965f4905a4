/*
 * Reads three Eclipse extension points of the testgen UI plugin once, at construction, and keeps
 * per-generator metadata so the UI can look it up later. The constructor walks wizard
 * contributions, then image contributions, then upgrade-helper contributions. Wizard and image
 * data for the same generator id are merged into one shared definition record. Query methods look
 * the id up in that map and fall back to null, false or a bundled default image when it is
 * unknown. Wizards and upgrade helpers are not held as objects: the extension point is scanned
 * again and the contributed class is instantiated each time one is requested.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.extensibility;

import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.TestGenUiImages;
import com.ibm.rational.test.lt.testgen.ui.wizards.IRecordingUpgradeHelper;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

public class TestGenUiExtensionRegistry {

	private static final String EP_TESTGEN_UI_IMAGE = "testgenImage"; //$NON-NLS-1$
	private static final String EP_TESTGEN_WIZARD = "testgenWizard"; //$NON-NLS-1$
	private static final String EP_RECORDING_UPGRADE_HELPER = "recordingUpgradeHelper"; //$NON-NLS-1$

	private static final String ELEM_TEST_GENERATOR_IMAGE = "testGeneratorImage"; //$NON-NLS-1$
	private static final String ELEM_WIZARD = "wizard"; //$NON-NLS-1$
	private static final String ELEM_DESCRIPTION = "description"; //$NON-NLS-1$
	private static final String ELEM_HELPER = "helper"; //$NON-NLS-1$
	
	private static final String TESTGEN_ID_ATTR = "testGeneratorId"; //$NON-NLS-1$
	private static final String ICON_ATTR = "icon"; //$NON-NLS-1$
	private static final String CLASS_ATTR = "class"; //$NON-NLS-1$
	private static final String GENERATED_TEST_LABEL_ATTR = "generatedTestLabel"; //$NON-NLS-1$
	private static final String GENERATED_TEST_ICON_ATTR = "generatedTestIcon"; //$NON-NLS-1$
	private static final String CLIENT_FILTER_ATTR = "clientFilter"; //$NON-NLS-1$
	private static final String RECORDER_FILTER_ATTR = "recorderFilter"; //$NON-NLS-1$
	private static final String RESOURCE_TYPES_ATTR = "resourceTypes"; //$NON-NLS-1$
	
	/**
	 * Keyed by the testGeneratorId attribute. An id gets an entry as soon as any wizard or image
	 * element names it, so an entry may carry only an icon and no wizard data.
	 */
	private Map<String,TestGeneratorDefinition> testGenerators;
	/**
	 * Union of the comma-separated resource types from every helper element; a type listed by
	 * several helpers is stored once.
	 */
	private Set<String> upgradeRecordingResourceTypes;
	
	
	/** Internal class to record everything we need to instantiate a testgenerator and give metadata about it to the UI */
	private static class TestGeneratorDefinition {
		/**
		 * Set only from an image contribution; stays null when none names this id or its icon
		 * attribute is absent.
		 */
		ExternalImage icon;
		/**
		 * Records only that the class attribute exists. The class itself is loaded later by
		 * createTestGeneratorWizard.
		 */
		boolean hasWizardClass;
		String description;
		String generatedTestLabel;
		ExternalImage generatedTestIcon;
		/**
		 * Null when the attribute is absent or empty, otherwise the raw comma-split ids.
		 */
		Set<String> clientFilter;
		Set<String> recorderFilter;
	}
	
	public TestGenUiExtensionRegistry() {
		testGenerators = new HashMap<String, TestGeneratorDefinition>();
		upgradeRecordingResourceTypes = new HashSet<String>();
		// Wizards and images both go through getOrTestGeneratorDefinition, so either may create
		// the record and the other fills in its own fields.
		registerWizards();
		registerImages();
		registerUpgradeExtensions();
	}
	
	private void registerWizards() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.testgen.ui", EP_TESTGEN_WIZARD); //$NON-NLS-1$
		for(IExtension ext : ep.getExtensions()) {
			for(IConfigurationElement elem : ext.getConfigurationElements()) {
				if(ELEM_WIZARD.equals(elem.getName())) {
					String id = elem.getAttribute(TESTGEN_ID_ATTR);
					// If several wizard elements name the same id, each overwrites every field
					// below, so the last one scanned wins, including resetting hasWizardClass to
					// false when it has no class.
					TestGeneratorDefinition tgd = getOrTestGeneratorDefinition(id);
					String clazz = elem.getAttribute(CLASS_ATTR);
					tgd.hasWizardClass = (clazz != null);
					tgd.description = getDescription(elem);
					tgd.generatedTestLabel = elem.getAttribute(GENERATED_TEST_LABEL_ATTR);
					tgd.generatedTestIcon = loadExternalImage(elem, GENERATED_TEST_ICON_ATTR);
					tgd.clientFilter = loadFilter(elem, CLIENT_FILTER_ATTR);
					tgd.recorderFilter = loadFilter(elem, RECORDER_FILTER_ATTR);
				}
			}
		}
	}

	/**
	 * Splits on commas without trimming, so "http, sap" yields "http" and " sap". An absent or
	 * empty attribute gives null rather than an empty set.
	 */
	private Set<String> loadFilter(IConfigurationElement elem, String attribute) {
		String val = elem.getAttribute(attribute);
		if(val == null || val.isEmpty()) return null;
		String[] ids = val.split(","); //$NON-NLS-1$
		return new HashSet<String>(Arrays.asList(ids));
	}

	/**
	 * Only the text of the first description child is used; any further description children are
	 * ignored.
	 */
	private static String getDescription(IConfigurationElement elem) {
		IConfigurationElement[] children = elem.getChildren(ELEM_DESCRIPTION);
		if(children.length > 0) {
			return children[0].getValue();
		} else {
			return null;
		}
	}

	private void registerImages() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.testgen.ui", EP_TESTGEN_UI_IMAGE); //$NON-NLS-1$
		for(IExtension ext : ep.getExtensions()) {
			for(IConfigurationElement elem : ext.getConfigurationElements()) {
				if(ELEM_TEST_GENERATOR_IMAGE.equals(elem.getName())) {
					String id = elem.getAttribute(TESTGEN_ID_ATTR);
					TestGeneratorDefinition tgd = getOrTestGeneratorDefinition(id);
					// A later image element for the same id replaces the icon, and sets it to null
					// if its icon attribute is absent.
					tgd.icon = loadExternalImage(elem, ICON_ATTR);
				}
			}
		}
	}
		
	private void registerUpgradeExtensions() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.testgen.ui", EP_RECORDING_UPGRADE_HELPER); //$NON-NLS-1$
		for(IExtension ext : ep.getExtensions()) {
			for(IConfigurationElement elem : ext.getConfigurationElements()) {
				if(ELEM_HELPER.equals(elem.getName())) {
					String resourceTypes = elem.getAttribute(RESOURCE_TYPES_ATTR);
					// The value is split on commas without trimming, so spaces around a type
					// become part of the stored string.
					upgradeRecordingResourceTypes.addAll(Arrays.asList(resourceTypes.split(","))); //$NON-NLS-1$
				}
			}
		}
	}
	
	public String getTestGeneratorDescription(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd == null) {
			return null;
		}
		return tgd.description;
	}
	
	public String getTestGeneratorGeneratedTestLabel(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd == null) {
			return null;
		}
		return tgd.generatedTestLabel;
	}
	
	/**
	 * Falls back to the bundled test_obj.gif both for unknown ids and for generators whose wizard
	 * declared no generated-test icon.
	 */
	public Image getTestGeneratorGeneratedTestIcon(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd == null || tgd.generatedTestIcon == null) {
			return TestGenUiImages.Get(POOL.OBJ16, "test_obj.gif"); //$NON-NLS-1$
		}
		return tgd.generatedTestIcon.toImage();
	}

	/**
	 * True for any id present in the map, which includes ids contributed only through an image
	 * element and wizards without a class attribute.
	 */
	public boolean hasTestGeneratorWizard(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd != null) {
			return true;
		}
		return false;
	}

	public boolean hasTestGeneratorWizardClass(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd == null) {
			return false;
		}
		return tgd.hasWizardClass;
	}

	/**
	 * Null means either an unknown id or a wizard that declared no client filter; callers cannot
	 * tell these apart from the result.
	 */
	public Set<String> getClientFilters(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd == null) {
			return null;
		}
		return tgd.clientFilter;
	}
	
	public Set<String> getRecorderFilters(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd == null) {
			return null;
		}
		return tgd.recorderFilter;
	}
	
	/**
	 * The cached flag is checked first, then the extension point is rescanned. The first wizard
	 * element with a matching id and a class attribute is instantiated. Any CoreException from
	 * instantiation propagates. If the id is unknown or has no class, an error CoreException is
	 * thrown.
	 */
	public NewTestGeneratorWizard createTestGeneratorWizard(String testGeneratorId) throws CoreException {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd != null && tgd.hasWizardClass) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.testgen.ui", EP_TESTGEN_WIZARD); //$NON-NLS-1$
			for(IExtension ext : ep.getExtensions()) {
				for(IConfigurationElement elem : ext.getConfigurationElements()) {
					if(ELEM_WIZARD.equals(elem.getName())) {
						String id = elem.getAttribute(TESTGEN_ID_ATTR);
						if(testGeneratorId.equals(id) && elem.getAttribute(CLASS_ATTR) != null) {
							return (NewTestGeneratorWizard)elem.createExecutableExtension(CLASS_ATTR);
						}
					}
				}
			}
		}
		throw new CoreException(errorStatus("The test generator with id " +  testGeneratorId + " has no associated wizard")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Builds an ERROR status tagged with this plugin's id, used for the missing-wizard exception.
	 */
	private Status errorStatus(String msg) {
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.ui", msg); //$NON-NLS-1$
	}

	/**
	 * Uses the generator's own icon when an image contribution supplied one, else the bundled
	 * testgenerator.gif.
	 */
	public Image getTestGeneratorIcon(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd == null || tgd.icon == null) {
			return TestGenUiImages.Get(POOL.OBJ16, "testgenerator.gif"); //$NON-NLS-1$
		} else {
			return tgd.icon.toImage();
		}
	}

	/**
	 * Same fallback rule as getTestGeneratorIcon, but returns a descriptor so the caller decides
	 * when to create the image.
	 */
	public ImageDescriptor getTestGeneratorDescriptor(String testGeneratorId) {
		TestGeneratorDefinition tgd = testGenerators.get(testGeneratorId);
		if(tgd == null || tgd.icon == null) {
			return TestGenUiImages.GetImageDescriptor(POOL.OBJ16, "testgenerator.gif"); //$NON-NLS-1$
		} else {
			return tgd.icon.toImageDescriptor();
		}
	}

	
	/**
	 * Get-or-create, so data from the wizard and image extension points end up in one record per
	 * id.
	 */
	private TestGeneratorDefinition getOrTestGeneratorDefinition(String id) {
		TestGeneratorDefinition tgd = testGenerators.get(id);
		if(tgd == null) {
			tgd = new TestGeneratorDefinition();
			testGenerators.put(id, tgd);
		}
		return tgd;
	}
	
	/** Internal class to store an external image as defined in the UI extension registry */
	private static class ExternalImage {
		public Bundle bundle;
		public String resource;
		/**
		 * Resolves the resource path against the contributing bundle through ImageUtils on each
		 * call.
		 */
		public Image toImage() {
			return ImageUtils.createImage(TestGenUIPlugin.getInstance(), bundle, resource);
		}
		public ImageDescriptor toImageDescriptor() {
			return ImageUtils.createImageDescriptor(TestGenUIPlugin.getInstance(), bundle, resource);
		}
	}
	
	/**
	 * The bundle is looked up by the contributor's name, so the icon path is relative to the
	 * plugin that declared the element. Returns null when the attribute is absent.
	 */
	private ExternalImage loadExternalImage(IConfigurationElement elem, String iconType) {
		String res = elem.getAttribute(iconType);
		if(res == null) {
			return null;
		}
		ExternalImage ret = new ExternalImage();
		ret.resource = res;
		ret.bundle = Platform.getBundle(elem.getContributor().getName());
		return ret;
	}

	/**
	 * Returns the registry's own set rather than a copy, so changes made by a caller alter the
	 * registry's state.
	 */
	public Set<String> getSupportedUpgradeRecordingResourceTypes() {
		return upgradeRecordingResourceTypes;
	}

	/**
	 * Rescans helper elements and instantiates the first one whose comma-split list contains
	 * resourceType exactly, with no trimming. Returns null when none matches, unlike
	 * createTestGeneratorWizard, which throws.
	 */
	public IRecordingUpgradeHelper createRecordingUpgradeHelper(String resourceType) throws CoreException {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.testgen.ui", EP_RECORDING_UPGRADE_HELPER); //$NON-NLS-1$
		for(IExtension ext : ep.getExtensions()) {
			for(IConfigurationElement elem : ext.getConfigurationElements()) {
				if(ELEM_HELPER.equals(elem.getName())) {
					String resourceTypes = elem.getAttribute(RESOURCE_TYPES_ATTR);
					if(Arrays.asList(resourceTypes.split(",")).contains(resourceType)) { //$NON-NLS-1$
						return (IRecordingUpgradeHelper)elem.createExecutableExtension(CLASS_ATTR);
					}
				}
			}
		}
		return null;
	}
	
}
