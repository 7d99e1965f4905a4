// Stand-in for the Hyades/TPTP facade of a test's behavior (its implementor): it holds the root
// actions of the test and the environment variables of the process that runs it.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.util.List;

public interface IImplementor extends INamedElement {
	/** @return the root actions of the behavior, a live list of {@link IAction} */
	List<IAction> getActions();

	/** @return where the code of the behavior goes: the full path of a container of the workspace, or null */
	String getLocation();

	void setLocation(String location);

	/** @return the class that implements the behavior (its qualified name), or null */
	String getResource();

	void setResource(String resource);

	/** @return the environment variables of the process that runs the test, by name */
	IPropertyGroup getEnvironmentVariables();

	/** @return the block of the behavior's actions */
	IBlock getBlock();
}
