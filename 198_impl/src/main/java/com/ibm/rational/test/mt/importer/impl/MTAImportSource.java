/*
 * Adapts a native ImportSource to IMTAImportSource, and subclasses only name the native
 * implementer. initialize gets that implementer from an ImportSourceManager, copies the caller's
 * settings into a temporary native config and initializes the source with it. The document calls
 * and the iterator read the stored m_importSource, so initialize must succeed first. The int
 * methods map the boolean ones to 0 and -1.
 */
package com.ibm.rational.test.mt.importer.impl;

import com.ibm.rational.test.mt.importer.interfaces.IMTAImportNode;
import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSource;
import com.ibm.rational.test.mt.importer.interfaces.IMTAImportSourceConfigSettings;

import java.util.Iterator;

public abstract class MTAImportSource implements IMTAImportSource {
	ImportSource m_importSource = null;

	public String getLastError() {
		if (m_importSource != null) {
			return m_importSource.getLastError();
		}

		return null;
	}

	public boolean initialize(IMTAImportSourceConfigSettings config) {
		ImportSourceManager mgr = new ImportSourceManager();
		ImportSource iSrc = mgr.getImplementer(this.getNativeImplementer());
		if (iSrc == null) {
			return false;
		}

		m_importSource = iSrc;
		ImportSourceConfig nativeConfig = interopConfigFromConfig(config);
		// The native config is only needed for this call, so it is deleted right after. A null
		// config is passed as a zero pointer. Native failure is any rc below zero.
		int rc = m_importSource.Initialize(nativeConfig);
		if (nativeConfig != null) {
			nativeConfig.delete();
		}
		nativeConfig = null;
		return (rc >= 0);
	}

	public boolean destroy() {
		if (m_importSource == null) {
			return false;
		}

		// Frees the native resources without deleting the wrapper. Clearing the field makes a
		// second destroy return false.
		m_importSource.Destroy();
		m_importSource = null;
		return true;
	}

	public Iterator getDocuments() {
		return new MTAImportSourceIterator(m_importSource);
	}

	public String getCurrentDocumentPath() {
		if (m_importSource != null) {
			return m_importSource.getCurrentDocumentPath();
		}

		return null;
	}

	ImportSourceConfig interopConfigFromConfig(
			IMTAImportSourceConfigSettings config) {
		if (config == null) {
			return null;
		}

		ImportSourceConfig nativeConfig = new ImportSourceConfig();

		String[] pkeys = config.getProperties();
		for (int i = 0; i < pkeys.length; i++) {
			String key = pkeys[i];
			Object value = config.getProperty(key);
			// Each value is cast to String, so a property value of another type throws
			// ClassCastException.
			nativeConfig.setProperty(key, (String) value);
		}

		return nativeConfig;
	}

	public int Initialize(IMTAImportSourceConfigSettings config) {
		return initialize(config) ? 0 : -1;
	}

	public int Destroy() {
		return destroy() ? 0 : -1;
	}

	public IMTAImportNode getFirstDocumentNode() {
		return MTAImportNode.FromInteropNode(m_importSource.getFirstDocumentNode());
	}

	public IMTAImportNode getNextDocumentNode() {
		return MTAImportNode.FromInteropNode(m_importSource.getNextDocumentNode());
	}

	public String getName() {
		// Before initialize, or after destroy, the name and description fall back to the
		// implementer name.
		return m_importSource != null ? m_importSource.getName() : getNativeImplementer();
	}

	public String getDescription() {
		return m_importSource != null ? m_importSource.getDescription() : getNativeImplementer();
	}

	protected abstract String getNativeImplementer();

	protected void finalize() {
		if (m_importSource != null) {
			m_importSource.Destroy();
			m_importSource.delete();
		}

		m_importSource = null;
	}

}
