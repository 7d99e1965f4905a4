package com.ibm.rational.test.lt.ws.stubs.core.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.util.MachineUtil;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;
import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A stub server on a remote host, reached through the host's agent controller: the link's
 * connection test tells that no agent controller answers on the host of the location, and the
 * files that the server needs there are the plug-ins of its agent.
 */
@Tag("eclipse")
class StubServerACLinkTest {

	@Test
	void theConnectionTestOfARemoteStubServerTellsThatNoAgentControllerAnswers() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubServers"); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		IFile location = project.getFile("stubhost.location"); //$NON-NLS-1$
		CFGMachineConstraint machine = MachineUtil.createNew(location, "stubhost", "127.0.0.1", "/tmp/stubs", "Linux"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		machine.eResource().save(null);
		RemoteHost host = ScheduleUtil.makeRemoteHost(null, location);

		StubServerACLink link = new StubServerACLink(host);
		try {
			assertEquals(Messages.ACManager_NotRunningAgentError, link.testConnection(new NullProgressMonitor()));
		} finally {
			link.dispose();
		}

		StubServerDependencyCalculator dependencies = new StubServerDependencyCalculator();
		dependencies.collectAllPrerequisites();
		assertTrue(dependencies.getDependencies().size() > 1, String.valueOf(dependencies.getDependencies()));
		for (String dependency : dependencies.getDependencies())
			assertTrue(new File(dependency).exists(), dependency);
	}

	@Test
	void theConnectionTestOfAStubServerOnAnUnknownHostTellsThatTheHostIsUnknown() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("UnknownStubServers"); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		IFile location = project.getFile("nohost.location"); //$NON-NLS-1$
		CFGMachineConstraint machine = MachineUtil.createNew(location, "nohost", "nohost.invalid", "/tmp/stubs", "Linux"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		machine.eResource().save(null);
		RemoteHost host = ScheduleUtil.makeRemoteHost(null, location);

		StubServerACLink link = new StubServerACLink(host);
		try {
			assertEquals(NLS.bind(Messages.ACManager_UnknownHostError, host), link.testConnection(new NullProgressMonitor()));
		} finally {
			link.dispose();
		}
	}
}
