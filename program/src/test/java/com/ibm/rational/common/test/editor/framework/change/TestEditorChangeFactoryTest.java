/*
 * Drives the editor's change factory with a handler for comments only, and checks removal, a
 * refused removal and a move by comparing element lists after each step. Each change's execute
 * returns its inverse, so undo is what the change returns and redo is what the undo returns. The
 * factory is built with a null editor, and getActionHandler is overridden to hand out the comment
 * handler.
 */
package com.ibm.rational.common.test.editor.framework.change;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/** Removals made by the editor's change factory through the elements' handlers, moves, and their undo. */
class TestEditorChangeFactoryTest {

	/** Comments named "kept" may not be removed. */
	private final ExtActionHandler commentHandler = new BaseActionHandler() {
		@Override
		public boolean canRemove(CBActionElement element, IRemoveChangeContext context) {
			// The cast holds because getActionHandler gives this handler only to LTComment
			// elements.
			return !"kept".equals(((LTComment) element).getCommentText());
		}
	};

	/** The factory of an editor whose comments have that handler. */
	private final TestEditorChangeFactory factory = new TestEditorChangeFactory(null) {
		@Override
		protected ExtActionHandler getActionHandler(CBActionElement element) {
			// Any element that is not a comment gets a null handler.
			return element instanceof LTComment ? commentHandler : null;
		}
	};

	private static LTComment comment(String text) {
		LTComment c = CommonFactory.eINSTANCE.createLTComment();
		c.setCommentText(text);
		return c;
	}

	@Test
	void removedElementsComeBackInTheirPlacesOnUndoAndGoAgainOnRedo() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment a = comment("a"), b = comment("b"), c = comment("c");
		tx.getElements().addAll(Arrays.asList(a, b, c));

		// The list is in reverse document order (c, a), yet undo puts a back at index 0 and c at
		// index 2, and redo removes both again.
		IEditorChange undo = factory.createRemoveChange(Arrays.asList(c, a)).execute();
		assertEquals(Arrays.asList(b), tx.getElements());
		IEditorChange redo = undo.execute();
		assertEquals(Arrays.asList(a, b, c), tx.getElements());
		redo.execute();
		assertEquals(Arrays.asList(b), tx.getElements());
	}

	@Test
	void aRemovalThatAHandlerRefusesIsNotMade() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment a = comment("a"), kept = comment("kept");
		tx.getElements().addAll(Arrays.<CBActionElement> asList(a, kept));
		// One refused element makes the factory return null instead of a partial change, so a also
		// stays.
		assertNull(factory.createRemoveChange(Arrays.asList(a, kept)));
		assertEquals(Arrays.asList(a, kept), tx.getElements());
	}

	/** A run of a parent's children moves under another parent (as a split moves steps), and back on undo. */
	@Test
	void movedElementsGoBackToTheirPlacesOnUndo() {
		LTTransaction from = LttestFactory.eINSTANCE.createLTTransaction(), to = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment a = comment("a"), b = comment("b"), c = comment("c");
		from.getElements().addAll(Arrays.asList(a, b, c));

		// subList(1, 3) holds b and c. They move to index 0 of the empty target and leave a alone
		// in the source, and undo puts them back after a.
		IEditorChange undo = factory.createMoveChange(to, 0, factory.createCopiedElementsDescriptor(from.getElements().subList(1, 3), false)).execute();
		assertEquals(Arrays.asList(a), from.getElements());
		assertEquals(Arrays.asList(b, c), to.getElements());
		undo.execute();
		assertEquals(Arrays.asList(a, b, c), from.getElements());
		assertTrue(to.getElements().isEmpty());
	}
}
