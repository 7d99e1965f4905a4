package com.ibm.rational.test.lt.testgen.core;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

/**
 * Provides access to a view of testgen-specific extensions.
 * 
 */
public interface ITestgenExtensionRegistry {
	/**
	 * Returns all known packet converter ids.
	 */
	public Set<String> getPacketConverters();

	/**
	 * Returns the current name for the packet converter with this id, if known.
	 */
	public String getPacketConverterName(String id) throws CoreException;

	/**
	 * Obtains all known test generator ids.
	 */
	public Set<String> getTestGenerators();

	/**
	 * Returns id of the test generator(s) processing the specified recording ids.
	 */
	public List<String> getTestGenerators(String recordingId);

	/**
	 * Returns the current name for the test generator with this id, if known.
	 */
	public String getTestGeneratorName(String testGeneratorId) throws CoreException;

	/**
	 * Obtains the packet types the packet converter wants to take as input.
	 */
	public Set<String> getSupportedPacketTypes(String convertorId) throws CoreException;

	/**
	 * Obtains the packet types the packet converter requires to be present in the recording to
	 * have an impact on the generated test.
	 */
	public Set<String> getRequiredPacketTypes(String convertorId) throws CoreException;

	/**
	 * Returns <code>true</code> if the test generator of this type handles output naming on its
	 * own.
	 * 
	 * @param testGeneratorType
	 *            the type of the test generator whose status is requested
	 * @return <code>true</code> if this test generator needs file name.
	 * @throws CoreException
	 *             if something goes wrong.
	 */
	public boolean handlesOutputManagement(String testGeneratorType) throws CoreException;
}
