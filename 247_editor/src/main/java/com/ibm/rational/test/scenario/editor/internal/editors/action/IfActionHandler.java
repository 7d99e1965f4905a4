/*
 * Adds, moves and removes if elements. getNode sorts an element into one of three shapes. IF_THEN
 * is an if without an else, where the if and its then block count as a single node. IF and THEN
 * are an if that has a false container and that if's true container. Every switch-based override
 * branches on this shape, so an IF_THEN's children are redirected into its true container, and
 * only the false container can be added or removed directly under it. createNew builds an if whose
 * condition compares "true" with "true", plus a Then block. Captured selections are moved into the
 * true container.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.CaptureSelectionChange;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorAddChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.KeepOrphansChange;
import com.ibm.rational.common.test.editor.framework.change.RemoveChangeResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBLeftOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.common.models.behavior.control.CBRightOperand;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlFactory;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IfActionHandler extends AbstractScenarioContainerActionHandler {

	/**
	 * IF_THEN covers an if with no false container, whichever of the if or its true container was
	 * passed. IF and THEN cover the if and its true container once a false container exists.
	 */
	enum NodeType {
		IF,
		THEN,
		IF_THEN;
	}
	
	/**
	 * Pairs the shape with the CBIf that owns it, so callers reach the containers without casting
	 * again.
	 */
	static class IfNode {
		public final NodeType type;
		public final CBIf theIf;
		
		public IfNode(NodeType type, CBIf theIf) {
			this.type=type;
			this.theIf=theIf;
		}
	}
	
	/**
	 * Returns null for anything that is neither a CBIf nor a CBTrueContainer. canKeepOrphans
	 * checks for that null, but the switch-based overrides dereference the result directly.
	 * Example: a true container whose if has no false container gives IF_THEN with theIf set to
	 * the container's parent.
	 */
	static IfNode getNode(CBActionElement element) {
		CBIf theIf;
		if (element instanceof CBTrueContainer) {
			theIf = (CBIf) element.getParent();
		} else if (element instanceof CBIf) {
			theIf = (CBIf) element;
		} else {
			return null;
		}

		NodeType type;
		// With no false container the shape is IF_THEN even when the if itself was passed, so the
		// if and its then block behave as one.
		if (theIf.getFalseContainer() == null) {
			type = NodeType.IF_THEN;
		} else {
			if (element instanceof CBTrueContainer) {
				type = NodeType.THEN;
			} else {
				type = NodeType.IF;
			}
		}

		return new IfNode(type, theIf);
	}
	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		CBIf theIf = ControlFactory.eINSTANCE.createCBIf();
		
		// The default condition is case sensitive, not negated, and uses EQUAL with both operands
		// set to "true".
		CBCondition theCond = ControlFactory.eINSTANCE.createCBCondition();
		theCond.setCaseSensitive(true);
		theCond.setNegation(false);
		theCond.setOperator(CBOperator.EQUAL);
		theIf.setCondition(theCond);
		CBLeftOperand theOp = ControlFactory.eINSTANCE.createCBLeftOperand();
		theOp.setName(TestEditorPlugin.getString("If.Condition.FirstOperand"));
		theOp.setValue("true");
		theCond.setLeftOperand(theOp);
		

		CBRightOperand theOp2 = ControlFactory.eINSTANCE.createCBRightOperand();
		theOp2.setName(TestEditorPlugin.getString("If.Condition.SecondOperand"));
		theOp2.setValue("true");
		theCond.setRightOperand(theOp2);
		
		// The then block is created and attached here. It is disabled when the parent is disabled,
		// while the if keeps its own default state.
		CBContainer thenBlock = createTrueContainer(theIf);
		if (!context.parent().isEnabled()) {
			thenBlock.setEnabled(false);
		}
		
		return theIf;
	}

	private CBContainer createTrueContainer(CBIf theIf) {
		CBContainer block = ControlFactory.eINSTANCE.createCBTrueContainer();
		block.setName(TestEditorPlugin.getString("Dsc.Then"));
		theIf.setTrueContainer((CBTrueContainer) block);
		return block;
	}


	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		// IF accepts no children here. THEN rejects any descriptor that includes a false
		// container. IF_THEN treats a descriptor made of exactly the false-container type as an
		// else being added, and checks every other add against its true container.
		IfNode node = getNode(context.parent());
		switch (node.type) {
		case IF:
			return false;

		case THEN:
			if (descriptor.types().contains(CBFalseContainer.class.getName())) {
				return false;
			}
			return super.canAddChildren(context, descriptor);
			
		case IF_THEN:
			if (Collections.singleton(CBFalseContainer.class.getName()).equals(descriptor.types())) { 
				return validateAddFalse(context, node.theIf);
			}
			// The context is cloned onto the true container, so the inherited rules are checked
			// against the then block rather than the if.
			return super.canAddChildren(context.clone(node.theIf.getTrueContainer()), descriptor);
		default:
			throw new IllegalStateException();
		}
	}
	
	/**
	 * With a selection, the selected siblings must be the trailing run of the if's children as the
	 * content provider lists them. Example: children [A, B, C] and selection [B, C] are compared
	 * with subList(1, 3) and pass, while [A, B] fails. With no selection the else is allowed.
	 */
	private boolean validateAddFalse(IAddChangeContext context, CBIf theIf) {
		if (context.selectedSiblings() != null) {
			List<? extends CBActionElement> allChildren = getEditor().getContentProvider().getChildrenAsList(theIf);
			List<CBActionElement> selectedChildren = context.selectedSiblings();
			return selectedChildren.equals(allChildren.subList(allChildren.size()-selectedChildren.size(),allChildren.size()));
		}
		return true;
	}
	@Override
	public AddChangeResult addChildren(IAddChangeContext context, ICopiedElementDescriptor descriptor) {
		// Follows the same shapes as canAddChildren. IF throws because canAddChildren has already
		// refused every child for it.
		IfNode node = getNode(context.parent());
		switch (node.type) {
		case IF:
			throw new IllegalStateException();

		
		case THEN:
			return super.addChildren(context, descriptor);
			
		case IF_THEN:
			if (Collections.singleton(CBFalseContainer.class.getName()).equals(descriptor.types())) {
				return addFalse(node.theIf, descriptor);
			}
			return super.addChildren(context.clone(node.theIf.getTrueContainer()), descriptor);
			
		default:
			throw new IllegalStateException();
		}
	}


	private AddChangeResult addFalse(CBIf theIf, ICopiedElementDescriptor descriptor) {
		// The first copied element is taken as the false container. It is attached only when the
		// descriptor has no original test, yet the result reports success with that element either
		// way.
		CBFalseContainer falseContainer = (CBFalseContainer) descriptor.elements().iterator().next();
		if (descriptor.originalTest() == null) {
			theIf.setFalseContainer(falseContainer);
		}	
		return new AddChangeResult(true, Collections.singletonList((CBActionElement) falseContainer));
	}

	@Override
	protected boolean canCaptureSelectedElementsUponInsert(List<CBActionElement> elements) {
		return true;
	}

	@Override
	public String getCaptureSelectedElementUponInsertQuestion() {
		return TestEditorPlugin.getString("MsgBox.NewIf.Msg");
	}

	@Override
	public String getCaptureSelectedElementUponInsertPreferenceKey() {
		return "move.into.if";
	}

	@Override
	protected IEditorChange getCaptureSelectedElementsOperation(IEditorAddChange addOperation) {
		// The move target is swapped for the new if's true container, so captured elements end up
		// inside the then block.
		return new CaptureSelectionChange(this.getEditor(), addOperation, CBIf.class.getName()) {
			@Override
			protected IEditorChange createMoveChange(CBActionElement element) {
				return super.createMoveChange(((CBIf)element).getTrueContainer());
			}
		};
	}

	@Override
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		IfNode node = getNode(element);
		// A THEN block cannot move on its own. An if, with or without an else, can move.
		switch (node.type) {
		case IF: // TODO Must check if it can be moved to the root element
		case IF_THEN:
			return true;
			
		case THEN:
			return false;

		default:
			throw new IllegalStateException();
		}
	}

	@Override
	public boolean canRemove(CBActionElement element, IRemoveChangeContext context) {
		IfNode node = getNode(element);
		switch (node.type) {
		case IF: // TODO Must check if it can be moved to the root element
		case IF_THEN:
			return true;

		case THEN: // can only be removed with the IF itself
			return false;

		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * In the IF shape only the false container may be removed. The removal must name exactly that
	 * one element, or IllegalStateException is thrown. Clearing the false container turns the node
	 * back into IF_THEN. THEN and IF_THEN fall through to the inherited removal.
	 */
	@Override
	public RemoveChangeResult removeChildren(CBActionElement parent, IRemoveChangeContext context) {
		IfNode node = getNode(parent);
		switch (node.type) {
		case IF: // only the false container can be removed directly under the IF
			IRemoveChangeContext.IRemovedSiblings childrenToRemove = context.elementsByParents().get(parent);
			if (childrenToRemove.elements().size() != 1) {
				throw new IllegalStateException();
			}
			if (childrenToRemove.elements().get(0) != node.theIf
					.getFalseContainer()) {
				throw new IllegalStateException();
			}
			node.theIf.setFalseContainer(null);
			return new RemoveChangeResult(true, childrenToRemove.elements());
			
		case THEN:
		case IF_THEN:
			return super.removeChildren(parent, context);
			
		default:
			throw new IllegalStateException();
		}
	}
	
	@Override
	protected boolean canKeepOrphans(IRemoveChangeContext context) {
		// Elements that are not an if or a true container are skipped. Orphans are kept as soon as
		// one removed if has content in its then block or in an existing else block.
		for (CBActionElement element : context.elements()) {
			IfNode node = getNode(element);
			if (node != null) {
				if (!node.theIf.getTrueContainer().getElements().isEmpty()) {
					return true;
				}
				else if (node.theIf.getFalseContainer() != null && !node.theIf.getFalseContainer().getElements().isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected IEditorChange getKeepOrphansChange(IRemoveChangeContext context) {
		return new KeepOrphansChange(getEditor(), context) {
			@Override
			protected IEditorChange createRelocateOrphansChange(CBActionElement removedElement, List<? extends CBActionElement> orphans) {
				// In the IF shape the orphans are the true and false containers themselves. Each
				// container's children are gathered into a group, and the groups are relocated in
				// place of the removed if. IF_THEN uses the default relocation.
				IfNode node = IfActionHandler.getNode(removedElement);
				
				switch (node.type) {
				case IF: // have to do substitution within the if block
					ArrayList<List<? extends CBActionElement>> grandChildGroups = new ArrayList<List<? extends CBActionElement>>();
					for (CBActionElement elem : orphans) {
						grandChildGroups.add(IfActionHandler.this.getEditor().getContentProvider().getChildrenAsList(elem));
					}
					return createRelocateOrphanGroupsChange(removedElement, grandChildGroups);
					
				case THEN:
					throw new IllegalSelectorException();
					
				case IF_THEN:
					return super.createRelocateOrphansChange(removedElement, orphans);
					
				default:
					throw new IllegalStateException();
				}
			}
			
			@Override
			protected boolean isHandled(CBActionElement removedElement) {
				// Restricts the orphan handling to removed elements whose type this handler
				// handles.
				return IfActionHandler.this.isHandledType(removedElement.getType());
			}
		};
	}
}
