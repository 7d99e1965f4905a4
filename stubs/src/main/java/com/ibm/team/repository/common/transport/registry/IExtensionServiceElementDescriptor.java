// Stand-in for the team server (a host program) whose servlet pieces 360 holds: the descriptor of
// an extension's service element, which makes the service's implementation and starts and stops it.
package com.ibm.team.repository.common.transport.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

public interface IExtensionServiceElementDescriptor<T> {

	T getImplementation() throws TeamServiceRegistryException;

	void start() throws TeamServiceRegistryException;

	void stop() throws TeamServiceRegistryException;
}
