/*
 * Adds a top-right overlay icon to the labels of test actions, application stubs, check actions
 * and variable assignments whose model subtree holds a data substituter. decorate filters by
 * element type and hands the element to hasSubs, which walks the EMF containment tree recursively.
 * The icon manager is fetched from the load test editor plugin on first use and kept in a field.
 * The listener methods do nothing and isLabelProperty returns false, so no property change makes a
 * label be decorated again.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestIconManager;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * A simple decorator that adds an icon overlay for TestActions, ApplicationStubs, CheckActions
 * and VarAssignments that contain data substituters. 
 * 
 */
public class MoebDCLabelDecorator implements ILightweightLabelDecorator {
	
	/**
	 * Cached icon manager; null until getIconManager first runs.
	 */
	LoadTestIconManager m_imgMng = null;
	/** The id to use as an extension point. */
	public static final String ID = "com.ibm.rational.test.lt.ui.moeb.dc.labelDecorator"; //$NON-NLS-1$

	public MoebDCLabelDecorator() {
	}

	public void decorate(Object element, IDecoration decoration) {
		try {
			if (element instanceof TestAction || element instanceof ApplicationStub || 
				element instanceof CheckAction || element instanceof VarAssignment) {
				boolean has_subs = hasSubs((EObject)element);
				if (has_subs) {
					// The overlay is added only when a substituter was found somewhere below the
					// element.
					decoration.addOverlay(getIconManager().getImageDescriptor("dp_candidate_ovr.gif"), IDecoration.TOP_RIGHT);  //$NON-NLS-1$
				}
			}
		} catch (IndexOutOfBoundsException e) {
		} catch(Exception x) {
			// Any other failure is logged rather than passed on, so one bad element does not break
			// decoration of the rest of the viewer.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}
	}
	
	/**
	 * Depth-first search that stops at the first Substituter at any depth. For example,
	 * TestAction, then a non-substituter child, then a Substituter grandchild gives true. A
	 * disabled CBActionElement returns false for its whole subtree, including the element being
	 * decorated.
	 */
	private boolean hasSubs(EObject container) {
		if (container == null) {
			return false;
		}
		if (container instanceof CBActionElement) {
			CBActionElement c = (CBActionElement) container;
			if (!c.isEnabled()) {
				return false;
			}
		}
		List<EObject> c = container.eContents();
		if (c == null) {
			return false;
		}
		
		// A child that is itself a Substituter returns true at once and is not searched further.
		for (Iterator iterator = c.iterator(); iterator.hasNext();) {
			EObject e = (EObject) iterator.next();
			if (e instanceof Substituter) {
				return true;
			}
			if (hasSubs(e)) {
				return true;
			}
		}
		return false;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
	
	/**
	 * Lazy instantiate the LoadTestEditorPlugin imageManager.
	 */
	LoadTestIconManager getIconManager() {
		// Filled on first call, then reused.
		if (m_imgMng == null) {
			m_imgMng = LoadTestEditorPlugin.getInstance().getImageManager();
		}
		return m_imgMng;
	}
		
}
