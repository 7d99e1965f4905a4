/*
 * Checks inside a running workbench that the framework plug-in is active and that its strings,
 * colours and extension points resolve. It also checks that its test error marker is a problem
 * marker carrying the id set on it. The marker test creates a throwaway project holding an empty
 * file and deletes it in finally, so a failed assertion leaves no project behind. A second test
 * registers an action filter for one attribute and obtains a filter for a model element through
 * the platform adapter manager.
 */
package com.ibm.rational.common.test.editor.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IActionFilter;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.kernel.EditorPreferencePage;

/**
 * The framework's plug-in as the workbench joins it: started, with its strings, colours, extension
 * points and the test problem marker that the editors' error checkers create.
 */
@Tag("eclipse")
class TestEditorPluginTest {

	@Test
	void theFrameworkPluginIsJoined() throws Exception {
		assertNotNull(TestEditorPlugin.getDefault());
		assertEquals("type filter text", TestEditorPlugin.getString("Filter.Hint"));
		assertNotNull(TestEditorPlugin.getColor("disabled.bg.color"));
		// Each point id is the assertion message, so a missing extension point is named on
		// failure.
		for (String point : new String[] { TestEditor.EXTENSION_POINT, EditorPreferencePage.EXTENSION_POINT, "org.eclipse.hyades.ui.editorExtensions" })
			assertNotNull(Platform.getExtensionRegistry().getExtensionPoint(point), point);

		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorFramework");
		p.create(null);
		p.open(null);
		try {
			IFile file = p.getFile("a.testsuite");
			// An empty file is enough, since the marker only needs a resource to attach to.
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
			IMarker m = file.createMarker(MarkerUtil.TEST_ERROR_MARKER);
			// The id set through MarkerUtil is expected back from getUniqueId.
			MarkerUtil.setId(m, "NAME_NOT_UNIQUE");
			assertTrue(m.isSubtypeOf(IMarker.PROBLEM));
			assertEquals("NAME_NOT_UNIQUE", MarkerUtil.getUniqueId(m));
		} finally {
			p.delete(true, null);
		}
	}

	@Test
	void objectContributionsTestElementsThroughTheAddedFilters() {
		com.ibm.rational.test.common.models.behavior.CBActionElement comment = com.ibm.rational.test.common.models.behavior.BehaviorFactory.eINSTANCE.createCBComment();
		// The added filter accepts the value "yes" for any attribute but is registered only for
		// editorCoreTest. The filter adapted from the comment is expected to refuse an
		// unregistered attribute even with "yes".
		CBActionElementActionFilter.addActionFilter(new IActionFilter() {
			public boolean testAttribute(Object target, String name, String value) {
				return "yes".equals(value);
			}
		}, new String[] { "editorCoreTest" });
		IActionFilter filter = Platform.getAdapterManager().getAdapter(comment, IActionFilter.class);
		assertTrue(filter.testAttribute(comment, "editorCoreTest", "yes"));
		assertFalse(filter.testAttribute(comment, "editorCoreTest", "no"));
		assertFalse(filter.testAttribute(comment, "unknownAttribute", "yes"));
	}
}
