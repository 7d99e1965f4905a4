package com.ibm.rational.test.lt.testeditor.main.providers.action;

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
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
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
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The handler for the "If" and the "Else" editor actions. This action handler
 * is responsible for adding / removing the "If" element and optionally the
 * "Else" element.
 * 
 * The internal structure of the "If" element consists of 3 tree elements:
 * CBIf element holding "True" and "False" container elements. The "Else"
 * container is optional, and therefore, might be added / removed.
 * 
 * 
 */
public class IfActionHandler extends BaseContainerActionHandler {
	
	/**
	 * IF_THEN means an "If" with no "Else", reached from either the If or its True container. When
	 * an "Else" exists, IF is the CBIf itself and THEN is its True container.
	 */
	static enum NodeType { IF, THEN, IF_THEN }

	static class IfNode {
		public final NodeType type;
		public final CBIf theIf;
		
		public IfNode(NodeType type, CBIf theIf) {
			super();
			this.type = type;
			this.theIf = theIf;
		}
		
		
	}
	
	/**
	 * This returns null for any element that is neither a CBIf nor a CBTrueContainer.
	 */
	static IfNode getNode(CBActionElement element) {
		CBIf theIf;
		if (element instanceof CBTrueContainer) {
			theIf = (CBIf) ((CBTrueContainer)element).getParent();
		} else if (element instanceof CBIf) {
			theIf = (CBIf) element;
		} else {
			return null;
		}
		NodeType type;
		// Whether an "Else" exists is tested first, so without an "Else" both the If and its True
		// container map to IF_THEN.
		if (theIf.getFalseContainer() == null) {
			type = NodeType.IF_THEN;
		} else if (element instanceof CBTrueContainer) {
			type = NodeType.THEN;
		} else {
			type = NodeType.IF;
		}
		return new IfNode(type, theIf);
	}
	
	// --------------------------------- adding the complex "If" construct

	/**
	 * Create the "If" construct. Creates the "If" element with two children
	 * elements - a CBCondition and a CBTrueContainer.
	 * 
	 * @param context context object for the "If" element add operation
	 * @return the created "If" element
	 */
	@Override
	public CBActionElement createNew( IAddChangeContext context ) {
		CBIf theIf = ControlFactory.eINSTANCE.createCBIf();

		// Create and populate a condition object:
		CBCondition theCond = ControlFactory.eINSTANCE.createCBCondition();
		// The default condition is "true" EQUAL "true", case-sensitive and not negated, so a new
		// "If" always takes its True branch until edited.
		theCond.setCaseSensitive( true );
		theCond.setNegation( false );
		theCond.setOperator( CBOperator.EQUAL );
		theIf.setCondition( theCond );

		// Add the left operand:
		CBLeftOperand theOp = ControlFactory.eINSTANCE.createCBLeftOperand();
		theOp.setName( LoadTestEditorPlugin.getResourceString("If.Condition.FirstOperand") ); //$NON-NLS-1$
		theOp.setValue( "true" ); //$NON-NLS-1$
		theCond.setLeftOperand( theOp );
		
		// Add the right operand:
		CBRightOperand theOp2 = ControlFactory.eINSTANCE.createCBRightOperand();
		theOp2.setName( LoadTestEditorPlugin.getResourceString("If.Condition.SecondOperand") ); //$NON-NLS-1$
		theOp2.setValue( "true" ); //$NON-NLS-1$
		theCond.setRightOperand( theOp2 );

		// Add the True container:
		CBContainer thenBlock = createTrueContainer( theIf );
		// If the enclosing container is disabled, disable the container:
		if (!context.parent().isEnabled() ) {
			thenBlock.setEnabled(false);
		}
		
		return theIf;
	}

	private CBContainer createTrueContainer( CBIf theIf ) {
		CBContainer block = ControlFactory.eINSTANCE.createCBTrueContainer();
		block.setName( LoadTestEditorPlugin.getResourceString("Dsc.Then") ); //$NON-NLS-1$
		theIf.setTrueContainer( (CBTrueContainer)block );
		return block;
	}
	
	// --------------------------------- handling the complex "if" construct

	/** 
	 * Indicates if adding the complex "If" block is allowed.
	 * 
	 * @param context the add change context
	 * @return false if a "True" container is among the added elements, otherwise true if the parent is the test or a control block.
	 * 
	 */		
	@Override
	public boolean canAddUnder(  IAddChangeContext context, IAddedElementDescriptor addedElementDesc  ) {
		// A True container only exists as part of an "If", so dragging or pasting one as a
		// standalone element is refused.
		if (addedElementDesc.types().contains(CBTrueContainer.class.getName())) {
			return false;
		}
		return isValidParent( context.parent() );
	}


	private boolean isValidParent( CBActionElement element ) {
		// only the test or a control block can be the parent
		if ( !(element instanceof LTTest) && !ActionHandlerUtil.isControlBlock( element ) ) {
			return false;
		}
		return true;
	}	
	
	@Override
	public boolean canAddChildren( IAddChangeContext context, IAddedElementDescriptor descriptor ) {
		IfNode node = getNode(context.parent());
		// With an "Else" present, nothing can be added directly to the If. Without one, adds to
		// the If are redirected into its True container.
		switch (node.type) {
		case IF:
			return false;
			
		case THEN:
			// An "Else" cannot be dropped into the True container of an "If" that already has one.
			if (descriptor.types().contains(CBFalseContainer.class.getName())) {
				return false;
			}
			return super.canAddChildren( context, descriptor );
			
		case IF_THEN:
			// The Else path is taken only when the Else is the sole added type; mixed drops go to
			// the True container.
			if (Collections.singleton(CBFalseContainer.class.getName()).equals(descriptor.types())) {
				return validateAddFalse(context, node.theIf);
			}
			return super.canAddChildren( context.clone( node.theIf.getTrueContainer() ), descriptor );
			
		default:
			throw new IllegalStateException();
		}
	}

	private boolean validateAddFalse(IAddChangeContext context, CBIf theIf) {
		if (context.selectedSiblings() != null) {
			List<? extends CBActionElement> allChildren = getEditor().getContentProvider().getChildrenAsList(theIf);
			List<CBActionElement> selectedChildren = context.selectedSiblings();
			// The selected siblings must be exactly the trailing run of the If's children, in
			// order. For children [A,B,C], [B,C] compares with subList(1,3) and passes, while
			// [A,B] fails.
			return selectedChildren.equals(allChildren.subList(allChildren.size()-selectedChildren.size(), allChildren.size()));
		}
		return true;
	}

	@Override
	public AddChangeResult addChildren( IAddChangeContext context, ICopiedElementDescriptor descriptor ) {
		IfNode node = getNode(context.parent());
		switch (node.type) {
		case IF:
			throw new IllegalStateException();
			
		case THEN:
			return super.addChildren(context, descriptor);
			
		case IF_THEN:
			if (Collections.singleton(CBFalseContainer.class.getName()).equals(descriptor.types())) {
				// The same singleton-type test as canAddChildren is used, so both methods agree on
				// which path applies.
				return addFalse(node.theIf, descriptor);
			}
			return super.addChildren( context.clone( node.theIf.getTrueContainer() ), descriptor);
			
		default:
			throw new IllegalStateException();
		}
	}

	private AddChangeResult addFalse(CBIf theIf, ICopiedElementDescriptor descriptor) {
		// Only the first descriptor element is used, and it is assumed to be a CBFalseContainer.
		CBFalseContainer falseContainer = (CBFalseContainer)descriptor.elements().iterator().next();

		// When originalTest is non-null the Else is not attached here, yet the result still
		// reports success with that container.
		if (descriptor.originalTest() == null) {
			// Not a paste operation, adding since doesn't exist.
			theIf.setFalseContainer(falseContainer);
		}

		return new AddChangeResult(true, Collections.singletonList((CBActionElement)falseContainer) );
	}
	


	// --------------------------------- move complex "If" block operation operation------------------------
	
	@Override
	protected boolean canCaptureSelectedElementsUponInsert( List<CBActionElement> elements )
	{
		return true;
	}

	@Override
	public String getCaptureSelectedElementUponInsertQuestion()
	{
		return TestEditorPlugin.getString("MsgBox.NewIf.Msg");    //$NON-NLS-1$
	}
	
	@Override
	public String getCaptureSelectedElementUponInsertPreferenceKey()
	{
		return "move.into.if"; //$NON-NLS-1$
	}

	@Override
	protected IEditorChange getCaptureSelectedElementsOperation( IEditorAddChange addOperation )
	{
		return new CaptureSelectionChange( getEditor(), addOperation, CBIf.class.getName() ) {

			@Override
			protected IEditorChange createMoveChange( CBActionElement element )
			{
				// Captured elements are moved into the new If's True container rather than under
				// the CBIf itself.
				return super.createMoveChange( ((CBIf)element).getTrueContainer() );
			}
		};
	}
	
	/** Indicates whether this handler supports move operation.
	 * 
	 * @param element The action element to be moved
	 * @return false for the "True" container of an "If" having an "Else", otherwise true
	 */
	@Override
	public boolean canMove( CBActionElement element, ILocalMoveContext moveContext )
	{
		IfNode node = getNode(element);
		switch (node.type) {
		case IF_THEN:
		case IF:
			return true;
			
		// Only the True container of an "If" with an "Else" is fixed in place; without an "Else"
		// the same element maps to IF_THEN and may move.
		case THEN:
			return false;
			
		default:
			throw new IllegalStateException();
		}
	}
	

	// --------------------------------- remove complex "If" block operation -----------------------

	 @Override
	public boolean canRemove(CBActionElement element, IRemoveChangeContext context) {
		 IfNode node = getNode(element);
		 switch (node.type) {
			case IF:
			case IF_THEN:
				return true;
				
			case THEN:
				// A True container cannot be removed while an "Else" exists; the "If" keeps its
				// True branch.
				return false;
				
			default:
				throw new IllegalStateException();
			}
	 }

	/**
	 * Removes children of the "If" construct. When the "If" element has an
	 * "Else" container, the only child that may be removed from the "If"
	 * element itself is that "Else" container; otherwise the removal is
	 * delegated to the base handler.
	 * 
	 * @param parent
	 *            the parent element from which the children must be removed
	 * @param context
	 *            the remove change context
	 * @return the result of the remove operation
	 */
	@Override
	public RemoveChangeResult removeChildren( CBActionElement parent, IRemoveChangeContext context ) {
		IfNode node = getNode(parent);
		switch (node.type) {
		case IF_THEN:
		case THEN:
			return super.removeChildren(parent, context);
			
		case IF:
			// From an "If" with an "Else" the only removable child is that "Else". Any other
			// request, or more than one child, throws.
			IRemoveChangeContext.IRemovedSiblings childrenToRemove = context.elementsByParents().get(parent);
			if (childrenToRemove.elements().size() != 1) {
				throw new IllegalStateException();
			}
			if (childrenToRemove.elements().get(0) != node.theIf.getFalseContainer()) {
				throw new IllegalStateException();
			}
			// Clearing the Else turns this node into IF_THEN for all later calls.
			node.theIf.setFalseContainer(null);
			return new RemoveChangeResult(true, childrenToRemove.elements());

		default:
			throw new IllegalStateException();
		}
	}
	
	@Override
	protected boolean canKeepOrphans( IRemoveChangeContext context )
	{
		// Elements that are not an If or True container are skipped. The method is true if any
		// handled If still has content in its True or False branch.
		for (CBActionElement element : context.elements()) {
			IfNode node = getNode(element);
			if (node != null) {
				if (!node.theIf.getTrueContainer().getElements().isEmpty()) {
					return true;
				}
				if (node.theIf.getFalseContainer() != null && !node.theIf.getFalseContainer().getElements().isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected IEditorChange getKeepOrphansChange( IRemoveChangeContext context )
	{
		return new KeepOrphansChange(getEditor(), context) {
			@Override
			protected IEditorChange createRelocateOrphansChange( CBActionElement removedElement, List< ? extends CBActionElement > orphans )
			{
				IfNode node = IfActionHandler.getNode(removedElement);
				switch (node.type) {
				case IF_THEN:
					return super.createRelocateOrphansChange( removedElement, orphans );
					
				case IF:
					// The "If" element (not the "True" or "False" containers) is deleted.
					// This means that the elements within the "True" or "False" containers
					// must be kept as siblings of the "If" element, changing only their parent
					// element.
					
					List< List< ? extends CBActionElement > > grandChildGroups = new ArrayList< List< ? extends CBActionElement > >();
					for ( CBActionElement elem : orphans ) {
						grandChildGroups.add( IfActionHandler.this.getEditor().getContentProvider().getChildrenAsList( elem ) );
					}
					return createRelocateOrphanGroupsChange( removedElement,
							grandChildGroups );

				case THEN:
					throw new IllegalSelectorException();
					
				default:
					throw new IllegalStateException();
				}
			}

			@Override
			protected boolean isHandled( CBActionElement removedElement )
			{
				return IfActionHandler.this.isHandledType( removedElement.getType() );	// Ensure only the element type applicable to this action handler is processed.
			}
		};
	}
}
