/*
 * Base for TN3270 test-editor element actions: it decides where TN3270 elements may be placed and
 * removes them from the model. isValidParent tries each of the action's typeClasses against the
 * static IsValidParent rule. That rule first requires the parent to sit in a TN3270 test, then
 * checks what kind of container the parent is. doRemove passes straight to internalDoRemove, which
 * detaches each handled element from its parent and drops it from the caller's list, and moving
 * these elements is refused.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;
import com.ibm.rational.test.lt.ui.socket.action.AbstractSckAction;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public abstract class AbstractTn3270Action extends AbstractSckAction {
	/**
	 * Loads by name through Class.forName; isVPType goes through here, and because the method is
	 * protected and overridable a subclass can load classes another way.
	 */
	protected Class<?> loadClass(String className) throws ClassNotFoundException{
		return Class.forName(className);
	}
	@SuppressWarnings("unchecked")
	protected boolean internalDoRemove(List<CBActionElement> ssel) {
		int removed = 0;
		// The loop runs over a snapshot array, so the ssel.remove calls below do not disturb it.
		Object[] elements=ssel.toArray();
		for(int i=0; i<elements.length; i++){
			Object elm=elements[i];
			if(elm != null){
				Class<?> clelm = elm.getClass();
				boolean e_removed = false;
				// Only elements whose class passes the inherited type check are handled; all
				// others stay in ssel untouched.
				if(isOneOfModelTypeClass(clelm)) {
					// fetch all reference of the Connection if any
					if(elm instanceof Tn3270Connect) {
						// Connected actions that still point at a connection being removed get
						// their connection unset first, so none is left referring to the deleted
						// element.
						List<SckConnectedAction> connectedActions = ModelLookupUtils.getAllReferencesToConnection((SckConnect)elm);
						for(SckConnectedAction connectedAction : connectedActions) {
							ModelLookupUtils.unsetConnectionOfConnectedAction(connectedAction);
						}
					}
					// find parent and remove from 
					if(elm instanceof CBActionElement){
						CBActionElement cb_elm = (CBActionElement)elm;
						CBActionElement parent = cb_elm.getParent();
						// A screen keeps its verification points, its single user action and its
						// other children in separate places, so each kind is removed from its own
						// slot.
						if(parent instanceof Tn3270Screen) {
							Tn3270Screen screen = (Tn3270Screen)parent;
							if(elm instanceof Tn3270AbstractVP) {
								e_removed = screen.getVerificationPoints().remove(elm);
							} else if(elm instanceof Tn3270UserAction) {
								// The user action slot holds one element; removal counts as done
								// when the slot was filled, and the slot is then cleared.
								e_removed = screen.getUserAction() != null;
								screen.setUserAction(null);
							} else {
								e_removed = screen.getElements().remove(elm);
							}
						} else if(parent instanceof CBElementHost) {
							CBElementHost host = (CBElementHost)parent;
							e_removed = host.getElements().remove(elm);
						} else {
							// Any other parent is only logged, leaves e_removed false and so ends
							// in the Error below.
							Exception e = new Exception("Unhandled parent");
							Log.log(Activator.getDefault(), LogConstants.RP3H0001E_UNHANDLED_PARENT, ToString(parent), e);
						}
					}
					
					// A handled element that could not be detached, including one that is not a
					// CBActionElement, raises an Error rather than being skipped.
					if(!e_removed) {
						throw new Error("Failed to remove object[" + elm + "] of class " + clelm.getName());
					}
					removed++;
					// Removing it from ssel leaves the caller holding only the elements this
					// action did not handle.
					ssel.remove(elm);
				}
			}
		}
		// True when at least one element was removed; an empty list, or one with no handled
		// elements, gives false.
		if(removed>0) {
			return true;
		}
		return false;
	}
	private static String ToString(CBActionElement parent) {
		return (parent==null?"null":parent.toString());
	}
	/**
	 * Static placement rule for a type under a parent. Screen-child kinds (comment, picture, sync
	 * point, TN3270 verification point, user action) are refused in the test root, transactions,
	 * true and false containers, loops, weighted blocks and an If without a false container, where
	 * every other kind is allowed. For example, Tn3270Close under a CBLoop gives true, but under a
	 * Tn3270Screen gives false.
	 */
	public static boolean IsValidParent(Class<?> clazz, Object parent) {
    	if (!(parent instanceof EObject)) {
    		return false;
    	}
    	// Parents that are not EObjects, or that lie outside a TN3270 test suite, are refused
    	// before the type is considered.
    	LTTest testSuite = ModelLookupUtils.getLTTestFromElement((EObject)parent);
    	if (testSuite == null || !ModelTn3270LookupUtils.isRPTTn3270TestSuite(testSuite)) {
    		return false;
    	}

		boolean isComment = LTComment.class.isAssignableFrom(clazz);
		boolean isPicture = LTPicture.class.isAssignableFrom(clazz);
		boolean isSyncPoint = CBSyncPoint.class.isAssignableFrom(clazz);
		boolean isVerificationPoint = Tn3270AbstractVP.class.isAssignableFrom(clazz);
		boolean isUserAction = Tn3270UserAction.class.isAssignableFrom(clazz);
		
		// Is it an action which authorize the sub children types
		boolean isScreenChild = (isComment || isPicture || isSyncPoint || isVerificationPoint || isUserAction);

		//  Authorized everywhere except in 
		// Screen and the false part of an If statement
		if(parent instanceof LTTest ) {
			return !isScreenChild;
		}
		// Container authorization
		else if(parent instanceof CBTransaction ) {
			return !isScreenChild;
		}
		else if(parent instanceof CBTrueContainer ) {
			return !isScreenChild;
		}
		else if(parent instanceof CBFalseContainer ) {
			return !isScreenChild;
		}
		else if(parent instanceof CBLoop ) {
			return !isScreenChild;
		}
		else if(parent instanceof CBWeightedBlock ) {
			return !isScreenChild;
		}
		else if(parent instanceof CBIf ) { // Free if the false container doesn't exist yet
			CBIf cbif = (CBIf)parent;
			// Once the If has a false container, this branch falls through to the final false.
			if(cbif.getFalseContainer()==null) {
				return !isScreenChild;
			}
		}
		
		// Screen control
		else if(parent instanceof Tn3270Screen) {
			// Under a screen only screen-child kinds can qualify; every other type reaches the
			// final false.
			if(isComment || isPicture || isSyncPoint) {
				return true;// allow to create comments and picture anywhere
			} else if(isUserAction && ((Tn3270Screen) parent).getUserAction() == null) {
				return true;// allow to create an userAction only when one doesn't exist yet
			} else if(isVerificationPoint){ 
				if(((Tn3270Screen) parent).isDisplayable()) {
					return true;// allow to create a VP only when the screen is displayable
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		// Elements handled by these actions can never be moved.
		return false;
	}
	@Override
	public boolean doRemove(List<CBActionElement> ssel) {
		return internalDoRemove(ssel);
	}
	@Override
	public boolean isValidParent(CBActionElement element) {
		// The element is a valid parent if any one of the action's type classes may be placed
		// under it.
		for(int i=0; i<this.typeClasses.length;i++) {
			if(IsValidParent(typeClasses[i],element)) {
				return true;
			}
		}
		return false;
	}
	protected boolean isVPType(String type) {
		try {
			// A type name that cannot be loaded counts as not being a verification point.
			return Tn3270AbstractVP.class.isAssignableFrom(loadClass(type));
		} catch (ClassNotFoundException e) {
		}
		return false;
	}
}
