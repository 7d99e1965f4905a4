/*
 * Checks how composite, sequential and logical changes run their parts, using stub changes that
 * append their names to a shared log so the order can be compared. A stub's execute returns its
 * undo, a stub named "undo x" whose own execute returns VOID, so the chain ends after one undo.
 * JUnit creates a new instance for each test, so the log starts empty in each.
 */
package com.ibm.rational.common.test.editor.framework.change;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The composition rules of the editor's changes: undo order, skipped parts, void parts. */
class EditorChangeTest {

	private final List<String> log = new ArrayList<>();

	/** Appends its name when it runs; its undo appends "undo " + name. */
	private IEditorChange change(String name, boolean executable) {
		return new IEditorChange() {
			public boolean canExecute() {
				return executable;
			}

			public IEditorChange execute() {
				log.add(name);
				// An undo's execute returns VOID, so these stubs model undo but not redo.
				return name.startsWith("undo ") ? VOID : change("undo " + name, true);
			}

			public String getLabel() {
				return name;
			}

			public Collection<IEditorChangeInput> getInputs() {
				return Collections.emptyList();
			}

			public Object getPostRunTarget() {
				return null;
			}
		};
	}

	@Test
	void compositeUndoesInReverseOrderAndRefusesWhenAPartCannotRun() {
		// The null part is dropped. Running a then b gives an undo that runs "undo b" before "undo
		// a".
		IEditorChange undo = CompositeChange.compose(change("a", true), null, change("b", true)).execute();
		undo.execute();
		assertEquals(Arrays.asList("a", "b", "undo b", "undo a"), log);
		// A single part that cannot execute makes the whole composite refuse to execute.
		assertFalse(CompositeChange.compose(change("a", true), change("b", false)).canExecute());
	}

	@Test
	void sequentialSkipsAPartThatCannotRunWhenItsTurnComes() {
		// b cannot execute, so it is skipped when its turn comes. The undo covers only a and c, in
		// reverse order.
		IEditorChange undo = SequentialChange.compose(Arrays.asList(change("a", true), change("b", false), change("c", true))).execute();
		undo.execute();
		assertEquals(Arrays.asList("a", "c", "undo c", "undo a"), log);
	}

	@Test
	void nothingToComposeIsVoidAndOnePartIsItself() {
		// Null and VOID parts are discarded. If none is left, the result is VOID itself; if one is
		// left, it is returned as is.
		assertSame(IEditorChange.VOID, CompositeChange.compose(Arrays.asList(null, IEditorChange.VOID)));
		IEditorChange one = change("a", true);
		assertSame(one, SequentialChange.compose(Arrays.asList(null, one)));
	}

	@Test
	void logicalChangeComputesItsPartsWhenItRuns() {
		IEditorChange logical = new LogicalChange() {
			protected IEditorChange computeChange() {
				log.add("computed");
				return change("a", true);
			}

			public String getLabel() {
				return "logical";
			}
		};
		// Creating the logical change computes nothing. computeChange runs at execute, and its
		// result runs right after it.
		assertEquals(Collections.emptyList(), log);
		logical.execute();
		assertEquals(Arrays.asList("computed", "a"), log);
	}
}
