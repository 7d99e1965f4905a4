// Stand-in for the Hyades/TPTP Common Base Event component identification: who reported an event.
package org.eclipse.hyades.logging.events.cbe;

/**
 * Only location, component and subComponent can be read back here, whereas the Hyades type has a
 * getter for every field.
 */
public class ComponentIdentification {
	private String location, locationType, executionEnvironment, component, componentType, componentIdType, subComponent, application;

	public void setLocation(String v) { location = v; }
	public String getLocation() { return location; }
	public void setLocationType(String v) { locationType = v; }
	public void setExecutionEnvironment(String v) { executionEnvironment = v; }
	public void setComponent(String v) { component = v; }
	public String getComponent() { return component; }
	public void setComponentType(String v) { componentType = v; }
	public void setComponentIdType(String v) { componentIdType = v; }
	public void setSubComponent(String v) { subComponent = v; }
	public String getSubComponent() { return subComponent; }
	public void setApplication(String v) { application = v; }

	@Override
	public String toString() {
		return component + "/" + subComponent + " (" + application + ", " + componentType + ", " + componentIdType + ") at " + location + " " + locationType + " " + executionEnvironment; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}
}
