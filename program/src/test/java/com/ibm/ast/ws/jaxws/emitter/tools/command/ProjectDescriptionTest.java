/*
 * Checks which facet id and version the emitter's project description composes for a project built
 * with one primary runtime and one installed facet. Each project comes from WsGenCommandTest's
 * helpers, which register a runtime with scripted tools and set the project's primary runtime
 * property. This class then writes a faceted-project settings file naming the facet. The test
 * registers a second runtime of a different type id and compares results across facet, runtime
 * type and a cleared primary runtime, expecting a facet string in only one case.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.ast.ws.jaxws.emitter.jws22.v85.util.ProjectDescription;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The 2.2 emitter's description of a project (358): a utility project on a WebSphere 8.5 runtime gets
 * the emitter's dummy utility facet; other projects and runtimes none.
 */
@Tag("eclipse")
public class ProjectDescriptionTest {

	/**
	 * Reuses a workspace project of that name if one exists, which is why the settings folder is
	 * created only when absent. It then writes a settings file that lists only the given facet, at
	 * version 1.0.
	 */
	static IProject project(String name, String runtime, String facet) throws Exception {
		IProject project = WsGenCommandTest.project(name, runtime);
		IFolder settings = project.getFolder(".settings");
		if (!settings.exists())
			settings.create(true, true, null);
		byte[] xml = ("<faceted-project>\n  <installed facet=\"" + facet + "\" version=\"1.0\"/>\n</faceted-project>\n")
				.getBytes(StandardCharsets.UTF_8);
		settings.getFile("org.eclipse.wst.common.project.facet.core.xml").create(new ByteArrayInputStream(xml), true, null);
		return project;
	}

	@Test
	public void aUtilityProjectOnWebSphere85GetsTheDummyUtilityFacet() throws Exception {
		WsGenCommandTest.runtime("WAS 8.5 utility", 0);
		// A second runtime whose type id differs from the one that WsGenCommandTest.runtime
		// registers, with no location and no adapters. A utility project on it is expected to get
		// no facet.
		FacetUtil.addRuntime(new IRuntime() {
			public String getName() {
				return "Liberty utility";
			}

			public IRuntimeType getRuntimeType() {
				return () -> "com.ibm.ws.st.runtime.wlp";
			}

			public IPath getLocation() {
				return null;
			}

			public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
				return null;
			}
		});
		ProjectDescription description = new ProjectDescription();
		assertEquals("jws_dummy_utility_facet:3.0",
				description.getComposedFacetIdAndVersionForEmitter(project("Util85", "WAS 8.5 utility", "jst.utility")));
		assertNull(description.getComposedFacetIdAndVersionForEmitter(project("Web85", "WAS 8.5 utility", "jst.web")));
		assertNull(description.getComposedFacetIdAndVersionForEmitter(project("UtilLiberty", "Liberty utility", "jst.utility")));
		IProject noRuntime = project("UtilNoRuntime", "WAS 8.5 utility", "jst.utility");
		// Setting the property to null removes it, so this project has no primary runtime name and
		// the description is expected to return null.
		noRuntime.setPersistentProperty(ProjectFacetsManager.PRIMARY_RUNTIME, null);
		assertNull(description.getComposedFacetIdAndVersionForEmitter(noRuntime));
	}
}
