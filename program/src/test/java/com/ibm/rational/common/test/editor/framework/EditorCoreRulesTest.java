/*
 * Exercises static rules of the editor framework. It covers the state flags that ModelStateManager
 * keeps on model elements and the label prefix the decorator derives from a state. It also covers
 * the overlap check for two text ranges, and string lookup with argument substitution through a
 * plug-in helper's bundle manager.
 */
package com.ibm.rational.common.test.editor.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ListResourceBundle;

import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.kernel.ui.ModelStateDecorator;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldMarkerManager;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/** The rules that the test editor's tree labels, text ranges and strings rest on. */
class EditorCoreRulesTest {

	@Test
	void editingStatesOfElements() {
		CBActionElement added = BehaviorFactory.eINSTANCE.createCBComment();
		CBActionElement other = BehaviorFactory.eINSTANCE.createCBComment();
		ModelStateManager.setStatusNew(added, null);
		// Marking added as modified by other is expected to make other modified while added keeps
		// its new state. The decorator's prefix for that state is "* ".
		ModelStateManager.setStatusModified(added, other, null);
		// a new element stays new when it is modified; the object that changed it is modified
		assertTrue(ModelStateManager.isNew(added));
		assertEquals(ModelStateManager.STATE_MODIFIED, ModelStateManager.getState(other));
		assertEquals("* ", ModelStateDecorator.getPrefix(ModelStateManager.getState(added)));
		// After clearing, both elements give the empty prefix. isNew on an object that is not a
		// model element is expected to answer false.
		ModelStateManager.clearStatus(added);
		ModelStateManager.clearStatus(other);
		assertEquals("", ModelStateDecorator.getPrefix(ModelStateManager.getState(added)));
		assertFalse(ModelStateManager.isNew("not a model element"));

		// Temp status is keyed by the second argument: setting and unsetting it with the same null
		// key toggles isStatusTemp.
		ModelStateManager.setStatusTemp(other, null, false);
		assertTrue(ModelStateManager.isStatusTemp(other, null));
		ModelStateManager.unsetStatusTemp(other, null, false);
		assertFalse(ModelStateManager.isStatusTemp(other, null));
		assertFalse(ModelStateManager.hasError(other));
	}

	@Test
	void overlappingTextRanges() {
		// The arguments are two edge flags, then the first range's start and end, then the
		// second's. 2..6 and 5..9 share 5..6 and overlap. 2..6 and 6..9 only meet at 6, which
		// counts as overlap only when the matching flag is true. The second flag covers the first
		// range's end meeting the other's start, and the first flag covers the first range's start
		// meeting the other's end, as in 6..9 against 2..6.
		assertTrue(FieldMarkerManager.isOverlappingSelection(false, false, 2, 6, 5, 9));
		assertFalse(FieldMarkerManager.isOverlappingSelection(false, false, 2, 6, 6, 9));
		// ranges that only touch overlap when asked for that edge
		assertTrue(FieldMarkerManager.isOverlappingSelection(false, true, 2, 6, 6, 9));
		assertTrue(FieldMarkerManager.isOverlappingSelection(true, false, 6, 9, 2, 6));
		assertFalse(FieldMarkerManager.isOverlappingSelection(true, false, 2, 6, 6, 9));
	}

	@Test
	void stringsOfThePluginBundles() {
		// A helper with no plug-in still offers a bundle manager. The added list bundle is its
		// only source here, and {0} is replaced by the argument "a.testsuite".
		PluginHelper helper = new PluginHelper(null);
		helper.getResourceBundleManager().add(new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "Save.Resource", "{0} has been modified. Save changes?" } };
			}
		});
		assertEquals("a.testsuite has been modified. Save changes?", helper.getString("Save.Resource", "a.testsuite"));
		assertTrue(helper.keyExists("Save.Resource"));
		// a key that no bundle holds is shown as itself
		assertFalse(helper.keyExists("No.Such.Key"));
		assertEquals("No.Such.Key", helper.getString("No.Such.Key", new String[] { "x" }));
	}
}
