package com.ibm.rational.testrealtime.core;

import org.eclipse.core.resources.IProject;

/**
 * Puts the test tool's compiler driver before a project's build tools, or takes it away; contributed
 * by the C/C++ tooling at the extension point {@link TestRTActions#EXTENSION_POINT}.
 */
public interface IToolCommandUpdater {

	void updateToolCommand(IProject project, boolean value);
}
