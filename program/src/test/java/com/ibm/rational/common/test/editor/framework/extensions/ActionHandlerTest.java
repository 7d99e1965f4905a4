/*
 * Two tests drive one handler on comment elements inside a fresh LTTransaction; each test builds
 * its own transaction, so the handler field is the only instance they share. The first adds
 * children at given positions and then tries to add one that is already present. The second
 * removes children through a hand-built IRemoveChangeContext and then calls doRemove directly.
 */
package com.ibm.rational.common.test.editor.framework.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.RemoveChangeResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/** How an action handler adds children at a position and removes the children that a change names. */
class ActionHandlerTest {

	/**
	 * The empty anonymous body overrides nothing, so both tests exercise the handler's inherited
	 * behaviour.
	 */
	private final BaseContainerActionHandler handler = new BaseContainerActionHandler() {
	};

	private static LTComment comment(String text) {
		LTComment c = CommonFactory.eINSTANCE.createLTComment();
		c.setCommentText(text);
		return c;
	}

	@Test
	void childrenGoInAtThePositionOrAtTheEndAndOneAlreadyThereIsNotAddedAgain() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment a = comment("a"), b = comment("b"), c = comment("c");
		// Index -1 appends, so the transaction holds [a, c].
		assertTrue(handler.addChildren(tx, -1, Arrays.<CBActionElement> asList(a, c)).isSuccess());
		// Index 1 inserts between the two existing children, turning [a, c] into [a, b, c].
		assertTrue(handler.addChildren(tx, 1, Collections.<CBActionElement> singletonList(b)).isSuccess());
		assertEquals(Arrays.asList(a, b, c), tx.getElements());

		// c is already a child, so the add fails and reports no added elements.
		AddChangeResult again = handler.addChildren(tx, 0, Collections.<CBActionElement> singletonList(c));
		assertFalse(again.isSuccess());
		assertEquals(Collections.emptyList(), again.getAddedElements());
	}

	@Test
	void theChildrenThatTheContextNamesUnderTheParentAreRemoved() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		final LTComment a = comment("a"), b = comment("b"), c = comment("c");
		tx.getElements().addAll(Arrays.asList(a, b, c));
		// The lambda implements the single method elements(), naming a and c as the siblings to
		// remove.
		final IRemoveChangeContext.IRemovedSiblings siblings = () -> Arrays.<CBActionElement> asList(a, c);
		// elements() delegates to the same siblings object so both views of the context agree, and
		// hasElementsWithChildren is false because comments hold no children.
		IRemoveChangeContext context = new IRemoveChangeContext() {
			public List<CBActionElement> elements() {
				return siblings.elements();
			}

			public Map<CBActionElement, IRemovedSiblings> elementsByParents() {
				return Collections.<CBActionElement, IRemovedSiblings> singletonMap(tx, siblings);
			}

			public boolean hasElementsWithChildren() {
				return false;
			}
		};
		// Only a and c are named under tx, so b is left behind.
		RemoveChangeResult result = handler.removeChildren(tx, context);
		assertTrue(result.isSuccess());
		assertEquals(Collections.singletonList(b), tx.getElements());
		// doRemove on b empties the transaction, while a is already detached, so a second doRemove
		// reports false.
		assertTrue(handler.doRemove(Arrays.asList(b)));
		assertFalse(handler.doRemove(Arrays.asList(a)));
		assertEquals(0, tx.getElements().size());
	}
}
