/*
 * Collects the export validators contributed through this plug-in's "testAssetExport" extension
 * point, grouped by resource type, and acts itself as a validator that consults them. The shared
 * INSTANCE loads every contribution once, when it is constructed. canExport looks up the file's
 * resource type and runs that type's validators in load order, returning the first status that is
 * not OK. A file with no type, or whose type has no validators, passes.
 */
package com.ibm.rational.test.lt.testeditor.internal.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.extensions.ITestAssetExportValidator;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class TestAssetExportExtensions implements ITestAssetExportValidator {

	private static final String EP = "testAssetExport"; //$NON-NLS-1$
	private static final String ELEM_VALIDATOR = "validator"; //$NON-NLS-1$
	private static final String ATTR_RESOURCE_TYPE = "resourceType"; //$NON-NLS-1$
	private static final String ATTR_CLASS = "class"; //$NON-NLS-1$

	public static final ITestAssetExportValidator INSTANCE = new TestAssetExportExtensions();


	/**
	 * Key is the resourceType attribute; several contributions may share one type, and each list
	 * keeps load order.
	 */
	private Map<String, Collection<ITestAssetExportValidator>> validators = new HashMap<String, Collection<ITestAssetExportValidator>>();

	private TestAssetExportExtensions() {
		loadExtensions();
	}


	private void loadExtensions() {

		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.testeditor", EP); //$NON-NLS-1$

		for (IExtension e: ep.getExtensions()) {

			for (IConfigurationElement elem: e.getConfigurationElements()) {

				// Child elements with any other name are skipped without a log entry.
				if (ELEM_VALIDATOR.equals(elem.getName())) {

					String type = elem.getAttribute(ATTR_RESOURCE_TYPE);
					// Without a type there is no key to file the validator under, so it is logged
					// and dropped.
					if (type == null) {
						LoadTestEditorPlugin.getInstance().logError("Ignoring validator in extension " + e //$NON-NLS-1$
								+ ", attribute " + ATTR_RESOURCE_TYPE + " missing."); //$NON-NLS-1$ //$NON-NLS-2$
						continue;
					}

					try {
						// Instantiates the class named by the "class" attribute; a class that does
						// not implement the validator interface fails the cast and is caught
						// below.
						ITestAssetExportValidator validator = (ITestAssetExportValidator)elem.createExecutableExtension(ATTR_CLASS);
						// The list is created the first time a type is seen.
						validators.computeIfAbsent(type, (k) -> new ArrayList<ITestAssetExportValidator>()).add(validator);
					} catch (CoreException|ClassCastException exc) {
						LoadTestEditorPlugin.getInstance().logError("Unable to load validator class in extension " + e, exc); //$NON-NLS-1$
						continue;
					}
				}
			}
		}
	}

	@Override
	public IStatus canExport(ITestFile file) {
		String type = file.getResourceType();
		if (type == null) {
			return Status.OK_STATUS;
		}
		Collection<ITestAssetExportValidator> list = validators.get(type);
		if (list == null) {
			return Status.OK_STATUS;
		}
		// Stops at the first failure: with two validators for one type, if the first returns an
		// error the second is never asked.
		for (ITestAssetExportValidator v: list) {
			IStatus s = v.canExport(file);
			if (!s.isOK()) {
				return s;
			}
		}
		return Status.OK_STATUS;
	}

}
