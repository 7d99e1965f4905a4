/*
 * Builds a transaction holding first, a block and last, with the block holding comments a and b.
 * It checks that relocating those children moves them into the outer list just before the block,
 * emptying the block. It then checks that the returned undo restores both lists. The change is
 * built with null arguments and only createRelocateOrphansChange is exercised.
 */
package com.ibm.rational.common.test.editor.framework.change;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/** The children of a removed block kept in its place, and the undo that puts them back. */
class KeepOrphansChangeTest {

	private static LTComment comment(String text) {
		LTComment c = CommonFactory.eINSTANCE.createLTComment();
		c.setCommentText(text);
		return c;
	}

	@Test
	void orphansTakeThePlaceOfTheRemovedBlockAndTheUndoPutsThemBack() {
		LTTransaction outer = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment first = comment("first");
		LTTransaction removed = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment last = comment("last");
		outer.getElements().addAll(Arrays.asList(first, removed, last));
		LTComment a = comment("a"), b = comment("b");
		removed.getElements().addAll(Arrays.asList(a, b));

		KeepOrphansChange keep = new KeepOrphansChange(null, null);
		// The orphans are inserted in their given order ahead of the block, which itself stays,
		// giving [first, a, b, removed, last].
		IEditorChange relocate = keep.createRelocateOrphansChange(removed, Arrays.<CBActionElement> asList(a, b));
		IEditorChange undo = relocate.execute();
		assertEquals(Arrays.asList(first, a, b, removed, last), outer.getElements());
		assertEquals(0, removed.getElements().size());

		undo.execute();
		assertEquals(Arrays.asList(first, removed, last), outer.getElements());
		assertEquals(Arrays.asList(a, b), removed.getElements());
	}
}
