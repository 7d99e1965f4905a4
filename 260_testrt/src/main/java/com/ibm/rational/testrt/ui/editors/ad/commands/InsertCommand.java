/*
 * Undoable GEF command that splices a new activity node into an existing link. The link is pointed
 * at the new node, a fresh link joins the node to the old target, and every node reachable
 * downstream is pushed down to make room. execute sizes, places and names the node, then calls
 * redo to add it and its link to the diagram. undo removes both, points the link back at the old
 * target and moves the downstream nodes up by the same offset.
 */
package com.ibm.rational.testrt.ui.editors.ad.commands;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.ui.editors.ad.DiagramHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class InsertCommand extends Command {
	private ActivityNode node;
	private Rectangle bounds;
	private Diagram diagram;
	private Link after;
	
	/**
	 * Link created in execute from the new node to the old target; redo and undo reuse this same
	 * object.
	 */
	private Link output;
	private Link outputFalse;
	
	/**
	 * Vertical distance downstream nodes are moved, stored so redo and undo shift by exactly the
	 * same amount.
	 */
	private int offsetY;
	
	public InsertCommand(ActivityNode newNode, Diagram d, Link link) {
		super(MSG.InsertCommand_Label);		
		node = newNode;
		diagram=d;
		after=link;
	}

	public boolean canExecute() {
		if (node!=null&&diagram!=null&&after!=null) return true;
		return false;
	}

	/**
	 * Collects the link's target, then recursively every node reached through a Decision's false
	 * branch and then through each node's main output. A node reachable by two paths is listed
	 * once per path. The recursion only ends if the graph has no cycles.
	 */
	List<ActivityNode> getNexted(Link link){
		List<ActivityNode> l = new ArrayList<ActivityNode>();		
		l.add((ActivityNode)link.getTarget());
		if (link.getTarget() instanceof Decision && ((Decision)link.getTarget()).getOutputFalse()!=null){
			l.addAll(getNexted(((Decision)link.getTarget()).getOutputFalse()));
		}
		if (((ActivityNode)link.getTarget()).getOutput()!=null){
			l.addAll(getNexted(((ActivityNode)link.getTarget()).getOutput()));
		}
		return l;
	}
	
	public void execute() {		
		List<ActivityNode> l = getNexted(after);
		
		// Gap between the bottom of the source and the top of the target, e.g. source y=100 with
		// h=70 and target y=220 gives 220-170=50.
		int h = after.getTarget().getY().intValue()-(after.getSource().getY().intValue()+after.getSource().getH().intValue());
		ActivityNode target = (ActivityNode)after.getTarget();
		int y = target.getY();
		if (bounds!=null){
			node.setX(bounds.x);
			node.setY(bounds.y);
			node.setW(bounds.width);
			node.setH(bounds.height);
		}else{
			node.setW(200);
			node.setH(70);	
		}
		// With that 50 gap and a 70-high node, downstream nodes move by 120, so the old target
		// lands at 340 and the node (220 to 290) keeps a 50 gap above and below.
		offsetY=h+node.getH();
		for (ActivityNode ed:l){
			ed.setY(ed.getY()+offsetY);
		}
		// Position always comes from the source's x and the target's old y, so only the width and
		// height of any given bounds take effect.
		node.setX(after.getSource().getX());
		node.setY(y);
		
		after.setTarget(node);
		
		output = DiagramFactory.eINSTANCE.createLink();		
		output.setSource(node);
		output.setTarget(target);
		target.getInputs().add(output);		
		node.setOutput(output);
		
		if (node instanceof Decision){
			// Each of the three node kinds gets a diagram-unique default name built from its own
			// prefix; any other kind keeps its name.
			node.setName(DiagramHelper.getUniqueName(diagram,com.ibm.rational.testrt.ui.editors.ad.MSG.DEB_BLOCK_NAME_PREFIX,null));
		}else if (node instanceof CodeBlock){
			node.setName(DiagramHelper.getUniqueName(diagram, com.ibm.rational.testrt.ui.editors.ad.MSG.CEB_BLOCK_NAME_PREFIX, null));
		}else if (node instanceof CheckBlock){
			node.setName(DiagramHelper.getUniqueName(diagram,com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.DefaultNamePrefix,null));
		}		
		// Layout and links are first set up here. Redo re-adds the node and link and, after an
		// undo, relinks and reshifts using the values computed above.
		redo();
	}

	/**
	 * Right after execute the link already points to the node, so only the diagram additions run;
	 * after an undo, the shift and relinking are redone with the stored offset.
	 */
	public void redo() {
		if (after.getTarget()!=node){
			ActivityNode target = (ActivityNode)after.getTarget();
			for (ActivityNode ed:getNexted(after)){
				ed.setY(ed.getY()+offsetY);
			}
			after.setTarget(node);
			output.setTarget(target);
			target.getInputs().add(output);
		}
		diagram.getNode().add(node);
		diagram.getLinks().add(output);
	}
	
	public void setBounds(Rectangle r){
		bounds=r;
	}

	/**
	 * Order matters: output's target is read before the link is pointed back at it, and getNexted
	 * runs only after the relink, so it walks the restored chain.
	 */
	public void undo(){
		diagram.getNode().remove(node);
		ActivityNode target = (ActivityNode)output.getTarget();		
		target.getInputs().remove(output);
		diagram.getLinks().remove(output);		
		after.setTarget(target);
		target.getInputs().add(after);		
		if (outputFalse!=null) diagram.getLinks().remove(outputFalse);
		
		List<ActivityNode> l = getNexted(after);
		for (ActivityNode ed:l){
			ed.setY(ed.getY()-offsetY);
		}
	}
}
