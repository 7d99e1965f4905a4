package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.util.MachineUtil;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;

/**
 * A remote host of a schedule; its values are kept in the object's settings, and what its machine
 * is (host name, operating system, deployment folder) is read from the machine's file.
 */
public class RemoteHostImpl extends CBBlockImpl implements RemoteHost {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getRemoteHost();
	}

	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature), true);
	}

	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	public String getMachineURI() {
		return (String) get("machineURI"); //$NON-NLS-1$
	}

	public void setMachineURI(String value) {
		set("machineURI", value); //$NON-NLS-1$
	}

	public int getWeight() {
		return (Integer) get("weight"); //$NON-NLS-1$
	}

	public void setWeight(int value) {
		set("weight", value); //$NON-NLS-1$
	}

	public boolean isEnableIPAliasing() {
		return (Boolean) get("enableIPAliasing"); //$NON-NLS-1$
	}

	public void setEnableIPAliasing(boolean value) {
		set("enableIPAliasing", value); //$NON-NLS-1$
	}

	public boolean isUseAllInterfaces() {
		return (Boolean) get("useAllInterfaces"); //$NON-NLS-1$
	}

	public void setUseAllInterfaces(boolean value) {
		set("useAllInterfaces", value); //$NON-NLS-1$
	}

	/** The resources of a host that no schedule's resource holds: its machine, loaded once. */
	private ResourceSet machineResources;

	public Resource getMachineResource() {
		if (getMachineURI() == null)
			return null;
		if (machineResources == null)
			machineResources = new ResourceSetImpl();
		ResourceSet set = eResource() != null && eResource().getResourceSet() != null ? eResource().getResourceSet() : machineResources;
		return set.getResource(URI.createURI(getMachineURI()), true);
	}

	/** @return the machine that the host's file holds, null when there is no file to read */
	private CFGMachineConstraint getMachine() {
		try {
			Resource resource = getMachineResource();
			return resource == null || resource.getContents().isEmpty() ? null : (CFGMachineConstraint) resource.getContents().get(0);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** @return the name that the host was given, else its machine's */
	@Override
	public String getName() {
		String name = super.getName();
		CFGMachineConstraint machine = name == null ? getMachine() : null;
		return machine == null ? name : machine.getName();
	}

	public boolean isValid() {
		return !isBlank(getHostName()) && !isBlank(getDeployRootDirectory()) && !isBlank(getOperatingSystem());
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}

	public String getHostName() {
		return MachineUtil.getProperty(getMachine(), MachineUtil.HOST_NAME);
	}

	public String getDeployRootDirectory() {
		return MachineUtil.getProperty(getMachine(), MachineUtil.ROOT_DIRECTORY);
	}

	public String getOperatingSystem() {
		return MachineUtil.getProperty(getMachine(), MachineUtil.OPERATING_SYSTEM);
	}

	public void setResourceName(String name) {
		if (getMachine() != null)
			getMachine().setName(name);
	}

	public void setHostName(String hostName) {
		setMachineProperty(MachineUtil.HOST_NAME, hostName);
	}

	public void setDeployRootDirectory(String directory) {
		setMachineProperty(MachineUtil.ROOT_DIRECTORY, directory);
	}

	public void setOperatingSystem(String operatingSystem) {
		setMachineProperty(MachineUtil.OPERATING_SYSTEM, operatingSystem);
	}

	/** The interfaces are kept in the machine, comma separated. */
	public void setInterfaces(java.util.List<String> interfaces) {
		setMachineProperty(INTERFACES, String.join(",", interfaces)); //$NON-NLS-1$
	}

	private static final String INTERFACES = "INTERFACES"; //$NON-NLS-1$

	private void setMachineProperty(String name, String value) {
		if (getMachine() != null)
			MachineUtil.setProperty(getMachine(), name, value);
	}
}
