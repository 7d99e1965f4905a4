package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.test.lt.core.utils.IDependencyProvider;
import com.ibm.rational.test.lt.testeditor.dc.AttachedFilesInfoProvider;
import com.ibm.rational.test.lt.testeditor.dc.CustomCodeInfoProvider;
import com.ibm.rational.test.lt.testeditor.dc.DatapoolInformationProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;

/**
 * This class will return all dependency information with the top level editing
 * file.
 * 
 * 
 */
public class PerformanceTestDependendencyProvider implements IDependencyProvider {

	DatapoolInformationProvider m_dpInfo = null;

	CustomCodeInfoProvider m_ccInfo = null;

	AttachedFilesInfoProvider m_afInfo = null;
	/**
	 * Location of the last file given to getDependentFilesFor; it serves as the status message and
	 * is cleared by cleanup.
	 */
	String m_fileName;

	/**
	 * Constructor of PerformanceTestDependencyProvider
	 */
	public PerformanceTestDependendencyProvider() {
		super();
		m_dpInfo = new DatapoolInformationProvider();

		m_ccInfo = new CustomCodeInfoProvider();

		m_afInfo = new AttachedFilesInfoProvider();
	}

	/**
	 * It will return true if all handlers can handle this file
	 * 
	 * @param file -
	 *            The file to check
	 * @return - True if we can support this file
	 */
	public boolean canHandle(IFile file, IProxyNode node) {
		// All three providers must accept the file; a single refusal makes this provider decline
		// it.
		if (m_dpInfo.canHandle(file, node) && m_ccInfo.canHandle(file, node) && m_afInfo.canHandle(file, node))
			return true;
		return false;
	}

	/**
	 * Overrides IDependencyProvider dependent Files for this file. It iterate
	 * through all handlers and aggregate dependent file information
	 * 
	 * @param file
	 *            - file to retrieve dependency information
	 * 
	 * @return - List of dependency information
	 */
	public java.util.List getDependentFilesFor(IFile file, int mode) {
		// Recorded so getStatus can label its result; calling getStatus after cleanup gives a null
		// message.
		m_fileName = file.getLocation().toString();

		List files = new ArrayList();

		// Results are joined in datapool, custom code, attached files order, and duplicates across
		// providers are kept.
		files.addAll(m_dpInfo.getDependentFilesFor(file, mode));

		files.addAll(m_ccInfo.getDependentFilesFor(file, mode));

		files.addAll(m_afInfo.getDependentFilesFor(file, mode));

		return files;
	}

	/**
	 * Overrides IDependencyProvider interface. Clean up the temporary memory
	 * structures
	 * 
	 * 
	 * @see IDependencyProvider
	 */
	public void cleanup(boolean success, IStatus status) {
		m_fileName = null;

		// Each provider gets the same outcome so it can release its own state.
		m_dpInfo.cleanup(success, status);

		m_ccInfo.cleanup(success, status);

		m_afInfo.cleanup(success, status);
	}

	/**
	 * IStatus is the status of retrieving of dependency information. We will
	 * return IStatus.OK is all of the handlers return no problems for their
	 * dependency information
	 */
	public IStatus getStatus() {
		// create status with plug-in id and the file location as message
		MultiStatus ms = new MultiStatus("com.ibm.rational.test.lt.testeditor", 0, m_fileName, null);
		// The MultiStatus takes the worst severity of its children, so an error or warning from
		// any one provider shows in the combined status.
		ms.add(m_dpInfo.getStatus());

		ms.add(m_ccInfo.getStatus());

		ms.add(m_afInfo.getStatus());
		return ms;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement,
	 *      java.lang.String, java.lang.Object)
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
	}

}
