/*
 * Builds a diagram whose initial and terminal nodes are joined by one link, then inserts a code
 * block on that link with InsertCommand. It undoes and redoes the insertion and checks that redo
 * restores both the rewiring and the terminal's position after execute.
 */
package com.ibm.rational.testrt.ui.editors.ad.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Terminal;

import org.junit.jupiter.api.Test;

/** Inserting a block on a link of the activity diagram, with undo and redo. */
class InsertCommandTest {

	@Test
	void redoAfterUndoLinksTheBlockBetweenTheEndsAgain() {
		Diagram d = DiagramFactory.eINSTANCE.createDiagram();
		Initial init = DiagramFactory.eINSTANCE.createInitial();
		Terminal term = DiagramFactory.eINSTANCE.createTerminal();
		Link link = DiagramFactory.eINSTANCE.createLink();
		d.getNode().add(init);
		d.getNode().add(term);
		d.getLinks().add(link);
		init.setOutput(link);
		link.setSource(init);
		link.setTarget(term);
		term.getInputs().add(link);
		// The terminal starts at y 100, so the undo check below can tell whether a move made by
		// execute was reverted.
		init.setBounds(120, 30, 20, 20);
		term.setBounds(120, 100, 20, 20);
		CodeBlock code = DiagramFactory.eINSTANCE.createCodeBlock();

		InsertCommand cmd = new InsertCommand(code, d, link);
		cmd.execute();
		// Records the terminal's y after execute, whatever shift the insertion applied, so redo is
		// compared with that value rather than a fixed number.
		int shifted = term.getY();
		cmd.undo();
		assertEquals(100, term.getY().intValue());
		cmd.redo();

		// After redo the original link ends at the code block, and the block's output link reaches
		// the terminal and is listed among its inputs.
		assertSame(code, link.getTarget());
		assertSame(term, code.getOutput().getTarget());
		assertTrue(term.getInputs().contains(code.getOutput()));
		assertEquals(shifted, term.getY().intValue());
	}
}
