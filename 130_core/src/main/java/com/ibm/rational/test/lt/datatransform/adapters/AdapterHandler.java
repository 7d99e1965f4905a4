package com.ibm.rational.test.lt.datatransform.adapters;

import com.ibm.rational.test.lt.provider.datatransform.adapters.DataTransformException;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * The data transforms contributed to the extension point {@value #EXTENSION_POINT}
 * (&lt;transform class="an IDataTransform"/&gt;), made once each.
 */
public class AdapterHandler {

	public static final String EXTENSION_POINT = "com.ibm.rational.test.lt.datatransform.adapters.dataTransform"; //$NON-NLS-1$

	private static AdapterHandler instance;

	private final Map<String, IDataTransform> transforms = new LinkedHashMap<String, IDataTransform>();

	public static synchronized AdapterHandler getInstance() {
		if (instance == null) {
			instance = new AdapterHandler();
		}
		return instance;
	}

	private AdapterHandler() {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null) {
			return;
		}
		for (IConfigurationElement e : registry.getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				IDataTransform transform = (IDataTransform) e.createExecutableExtension("class"); //$NON-NLS-1$
				transforms.put(transform.getId(), transform);
			} catch (CoreException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	/** @throws DataTransformException when no transform has the id */
	public IDataTransform getAdapterForId(String id) throws DataTransformException {
		IDataTransform transform = transforms.get(id);
		if (transform == null) {
			throw new DataTransformException(DataTransformException.RPTX0005E_INVALID_TRANSFORM_ID, new String[] { id });
		}
		return transform;
	}

	/**
	 * @param defaultsOnly only the transforms that are on by default: those that may fail on the
	 *        data that they take, which must then be transformed
	 * @return the transforms in the order of their contributions
	 */
	/** @return all the transforms */
	public List<IDataTransform> getIDataTransformList() {
		return getIDataTransformList(false);
	}

	public List<IDataTransform> getIDataTransformList(boolean defaultsOnly) {
		List<IDataTransform> list = new ArrayList<IDataTransform>();
		for (IDataTransform transform : transforms.values()) {
			if (!defaultsOnly || transform.mayFail()) {
				list.add(transform);
			}
		}
		return list;
	}
}
