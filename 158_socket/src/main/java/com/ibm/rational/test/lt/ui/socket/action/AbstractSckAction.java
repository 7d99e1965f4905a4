/*
 * Base editor handler for socket model elements, configured with the element classes it handles.
 * setInitializationData loads those classes into typeClasses, which every other check reads, so it
 * must run first. Removal unlinks every connected action from a removed SckConnect before
 * detaching the element from its parent. Placement follows a fixed table: verification points go
 * only under a SckReceive, other elements only under test-level containers, and both only inside a
 * socket test.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckAbstractVP;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;

public abstract class AbstractSckAction extends ExtActionHandler {
	
	/**
	 * Holds the configured classes without duplicates, in the order named, and stays null until
	 * setInitializationData runs.
	 */
	protected Class<?>[] typeClasses;
	
	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		
		// The attribute holds semicolon-separated class names; for example, "a.X; b.Y;a.X" yields
		// [a.X, b.Y] after trimming and dropping the repeat, and a name that fails to load is
		// logged and skipped.
		String types = ((IConfigurationElement)config.getParent()).getAttribute("type");
		String[] s_types = types.split(";");
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (int i = 0;i< s_types.length;i++) {
			String className = s_types[i].trim();
			try {
				Class<?> clazz = loadClass(className);
				if (!list.contains(clazz)) {
					list.add(clazz);
				}
			} catch (Exception e) {
				Log.log(Activator.getDefault() , LogConstants.RPKH0002E_UNHANDLED_TYPE , className , e);
			}
		}
		typeClasses = list.toArray(new Class[list.size()]);
		super.setInitializationData(config, propertyName, data);
	}
	
	/**
	 * Resolves names as Class.forName does, so a subclass can override this to change where the
	 * configured types are looked up.
	 */
	protected Class<?> loadClass(String className) throws ClassNotFoundException {
		return Class.forName(className);
	}
	
	/**
	 * Returns true when the class equals a configured type or extends or implements one, so
	 * subclasses of handled types are handled too.
	 */
	protected boolean isOneOfModelTypeClass(Class<?> clobj){
		
		for (int i = 0; i < typeClasses.length; i++) {
			if (clobj.equals(typeClasses[i]) || typeClasses[i].isAssignableFrom(clobj)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns on the first handled element; null entries are skipped, and an empty selection gives
	 * false.
	 */
	protected boolean contains(IStructuredSelection ssel){
		Iterator<?> it = ssel.iterator();
		while(it.hasNext()){
			Object obj = it.next();
			if (obj == null) continue;
			
			Class<?> clobj = obj.getClass();
			if (isOneOfModelTypeClass(clobj)){
				return true;
			}
		}
		return false;
	}
	
	
	@SuppressWarnings("unused")
	protected boolean internalDoRemove(List<CBActionElement> ssel){
		int removed = 0;
		Object[] elements = ssel.toArray();
		for (int i = 0; i < elements.length; i++) {
			Object elm = elements[i];
			if (elm == null) continue;
			
			Class<?> clelm = elm.getClass();
			boolean e_removed = false;
			if (isOneOfModelTypeClass(clelm)){
				if (elm instanceof SckConnect){
					// For any SckConnectedAction that has as connection the current SckConnect
					// reset the connection to null in order to remove any link
					List<SckConnectedAction> connectedActions = ModelLookupUtils.getAllReferencesToConnection((SckConnect) elm );
					for (SckConnectedAction connectedAction : connectedActions) {
						ModelLookupUtils.unsetConnectionOfConnectedAction(connectedAction);
					}
				}

				if (elm instanceof CBActionElement){
					
					CBActionElement cb_elm = (CBActionElement) elm;
					CBActionElement parent = cb_elm.getParent();
					
					// A CBElementHost keeps its children in getElements, while a SckReceive keeps
					// its verification points in a separate list; any other parent is logged and
					// leaves e_removed false.
					if (parent instanceof CBElementHost){
						CBElementHost host = (CBElementHost) parent;
						e_removed = host.getElements().remove(elm);
					}
					else if (parent instanceof SckReceive){
						SckReceive receive = (SckReceive) parent;
						
						e_removed = receive.getVerificationPoints().remove(elm);
					}else{
						Exception e = new Exception("Unhandled parent");
						Log.log(Activator.getDefault() , LogConstants.RPKH0001E_UNHANDLED_PARENT ,  ToString(parent), e);
					}
				}
				
				// A handled element that could not be detached, including one that is not a
				// CBActionElement, stops the loop with an Error, and elements removed before it
				// stay removed.
				if (!e_removed){
					throw new Error("Failed to remove object["+elm+"] of class "+clelm.getName());
				}
				removed++;
				ssel.remove(elm);
			}
		}
		
		if (removed > 0) return true;
		return false;
	}

	private static String ToString(CBActionElement parent) {
		return (parent == null ? "null" : parent.toString());
	}
	
	/**
	 * Requires an EObject parent inside a socket test. A non-verification-point class is then
	 * accepted under the test, a transaction, a true or false container, a loop, a weighted block,
	 * or an if without a false branch. A verification point class is accepted only under a
	 * SckReceive, so a verification point under a CBLoop gives false.
	 */
	public static boolean IsValidParent(Class<?> clazz , Object parent){
		if ( !( parent instanceof EObject ) ) return false;
		
		LTTest testSuite = ModelLookupUtils.getLTTestFromElement((EObject) parent);
		if ((testSuite == null) || (!ModelLookupUtils.isRPTSocketTestSuite(testSuite))) return false;

		boolean isVerificationPoint = SckAbstractVP.class.isAssignableFrom(clazz);
		
		if (parent instanceof LTTest){
			return !isVerificationPoint;
		}
		else if (parent instanceof CBTransaction){
			return !isVerificationPoint;
		}
		else if (parent instanceof CBTrueContainer){
			return !isVerificationPoint;
		}
		else if (parent instanceof CBFalseContainer){
			return !isVerificationPoint;
		}
		else if (parent instanceof CBLoop){
			return !isVerificationPoint;
		}
		else if (parent instanceof CBWeightedBlock){
			return !isVerificationPoint;
		}
		else if (parent instanceof CBIf){
			CBIf cbif = (CBIf) parent;
			// An if is accepted as parent only when it has no false container
			if ( cbif.getFalseContainer() == null ){
				return !isVerificationPoint;
			}
			return false;
		}
		else if (parent instanceof SckReceive){
			return isVerificationPoint;
		}
		else return false;
	}
	
	public boolean canMove(CBActionElement element,
			ILocalMoveContext moveContext) {
		return true;
	}
	
	
	
	
	public boolean doRemove(List<CBActionElement> ssel){
		return internalDoRemove(ssel);
	}
	
	/**
	 * The editor asks this of a new or pasted element of the handler's types: isValidParent answers for the context's parent.
	 */
	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		return isValidParent(context.parent());
	}

	/**
	 * Returns true when at least one configured type may go under the element.
	 */
	public boolean isValidParent(CBActionElement element){
		for (int i = 0; i < typeClasses.length; i++) {
			if(IsValidParent(typeClasses[i] , element)){
				return true;
			}
		}
		return false;
	}
	
}
