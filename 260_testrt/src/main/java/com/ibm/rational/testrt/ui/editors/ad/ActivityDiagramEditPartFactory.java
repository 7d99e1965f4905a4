/*
 * Builds the GEF edit part for each activity-diagram model object by testing its class in a fixed
 * order and wrapping it in the matching part. The first matching instanceof test wins, so a model
 * that matches several of the checked types gets the part of the earliest test.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.ui.editors.ad.parts.CheckBlockEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.CodeBlockEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.DecisionEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.InitBlockEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.InitialEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.LinkEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.TerminalEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.TestCaseCallEditPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Creates the edit parts for the activity diagram model objects.
 */
public class ActivityDiagramEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		if (model instanceof Diagram)
			return new DiagramEditPart((Diagram) model);
		
		if (model instanceof CodeBlock)
			return new CodeBlockEditPart((CodeBlock) model);
		
		// Besides creating its part, a check block is added to its diagram's check-block list on
		// every call. context must be the diagram's part, or the cast fails.
		if (model instanceof CheckBlock) {
			CheckBlock			checkBlock = (CheckBlock) model;
			Diagram				diagram = (Diagram) context.getModel();
			
			diagram.getCheckBlockInits().add(checkBlock);
			return new CheckBlockEditPart(checkBlock);
		}
		
		if (model instanceof Initial)
			return new InitialEditPart((Initial) model);
		
		if (model instanceof InitBlock)
			return new InitBlockEditPart((InitBlock) model);
		
		if (model instanceof Terminal)
			return new TerminalEditPart((Terminal) model);
		
		if (model instanceof Decision)
			return new DecisionEditPart((Decision) model);

		if (model instanceof Link)
			return new LinkEditPart((Link) model);
		
		if (model instanceof TestCaseCall)
			return new TestCaseCallEditPart((TestCaseCall) model);

		// An unknown model type stops with an Error instead of returning null, which GEF would
		// otherwise have to handle.
		throw new Error("Unhandled model object: " + model);
	}
}
