package com.ibm.rational.test.common.schedule.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;

/**
 * The machines of the schedules' remote hosts: each is saved in its own location file of the
 * workspace, with its host name (or address), its deployment folder and its operating system.
 */
public class MachineUtil {

	public static final String HOST_NAME = "HOST_NAME"; //$NON-NLS-1$

	public static final String ROOT_DIRECTORY = "ROOT_DIRECTORY"; //$NON-NLS-1$

	public static final String OPERATING_SYSTEM = "OPERATING_SYSTEM"; //$NON-NLS-1$

	/**
	 * Creates the machine, saved in the location file (replacing what it held).
	 * @return the machine, null when the file can't be written
	 */
	public static CFGMachineConstraint createNew(IFile location, String name, String hostNameOrIp, String rootDirectory, String operatingSystem) {
		CFGMachineConstraint machine = Common_TestprofileFactory.eINSTANCE.createCFGMachineConstraint();
		machine.setName(name);
		setProperty(machine, HOST_NAME, hostNameOrIp);
		setProperty(machine, ROOT_DIRECTORY, rootDirectory);
		setProperty(machine, OPERATING_SYSTEM, operatingSystem);
		Resource resource = new ResourceSetImpl().createResource(uri(location));
		resource.getContents().add(machine);
		try {
			resource.save(null);
			location.refreshLocal(0, null);
		} catch (Exception e) {
			return null;
		}
		return machine;
	}

	/** @return the machine that the location file holds, null when it holds none */
	public static CFGMachineConstraint load(IFile location) {
		try {
			Resource resource = new ResourceSetImpl().getResource(uri(location), true);
			return resource.getContents().isEmpty() ? null : (CFGMachineConstraint) resource.getContents().get(0);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** @return the value of the machine's property of that name, null when it has none */
	public static String getProperty(CFGMachineConstraint machine, String name) {
		if (machine != null)
			for (CMNExtendedProperty property : machine.getProperties())
				if (name.equals(property.getName()))
					return property.getValue();
		return null;
	}

	/** Sets the value of the machine's property of that name, in place of the one it had. */
	public static void setProperty(CFGMachineConstraint machine, String name, String value) {
		for (CMNExtendedProperty property : machine.getProperties())
			if (name.equals(property.getName())) {
				property.setValue(value);
				return;
			}
		CMNExtendedProperty property = Common_TestprofileFactory.eINSTANCE.createCMNExtendedProperty();
		property.setName(name);
		property.setValue(value);
		machine.getProperties().add(property);
	}

	private static URI uri(IFile location) {
		return URI.createPlatformResourceURI(location.getFullPath().toString(), true);
	}
}
