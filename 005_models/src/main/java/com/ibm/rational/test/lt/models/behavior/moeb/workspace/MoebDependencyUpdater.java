/*
 * Keeps test models in step when a gesture or GPX resource they depend on is moved or deleted.
 * getUpdateRule asks for the model lock and getChangeName builds the label, choosing "remove" or
 * "update" by whether the trigger has a destination. update chooses the extended type from the old
 * path's extension and walks the test's TestParameter elements. For each parameter of that type it
 * decodes the value, replaces a resource path equal to the old path with the new one (or null on
 * delete), and re-encodes the value. It returns whether any parameter matched.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import com.ibm.rational.test.lt.core.moeb.gestures.ExtendedTypeGesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureData;
import com.ibm.rational.test.lt.core.moeb.gpx.ExtendedTypeGPX;
import com.ibm.rational.test.lt.core.moeb.gpx.GPXData;
import com.ibm.rational.test.lt.core.moeb.typeext.ExtendedTypeManager;
import com.ibm.rational.test.lt.core.moeb.typeext.IExtendedType;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class MoebDependencyUpdater implements ITestResourceUpdater {

	public ISchedulingRule getUpdateRule(IFile file,
			ITestResourceUpdateTrigger trigger) {
		// lock the model
		return RULE_MODEL;
	}
	
	public String getChangeName(IFile file, ITestResourceUpdateTrigger trigger) {
		
		// A trigger with no moved-to path is treated as a deletion of the dependency.
		boolean isDelete = (trigger.getMovedTo() == null) ;
		String target = trigger.getAffectedDependency().getTarget().getPath().toPortableString();
		
		String msg = isDelete ? MSG.TDU_removeRes_msg : MSG.TDU_updateRes_msg ; 
		return NLS.bind(msg, target);
	}
	
	public boolean update(IFile file, Object model, ITestResourceUpdateTrigger trigger) {
		
		// test model
		final LTTest test = (LTTest) model;		
		
		// this will be set to true if we need to modify the model
		final boolean[] changed = new boolean[1];
		
		// from->to move that needs to be tracked
		final IPath oldPath = trigger.getMovedFrom();
		// This is null on deletion, and matching references are then cleared instead of
		// redirected.
		final IPath newPath = trigger.getMovedTo();

		// type we are looking for
		final IExtendedType type;
		
		// The extension of the old location decides which extended type to rewrite: for example,
		// "/proj/route.gpx" selects ExtendedTypeGPX.
		String fileExt = oldPath.getFileExtension();
		if ("gestures".equals(fileExt)) { //$NON-NLS-1$
			type = new ExtendedTypeGesture();
		}
		else if ("gpx".equals(fileExt)) { //$NON-NLS-1$
			type = new ExtendedTypeGPX();
		}
		else {
			// Any other extension throws before the model is walked, so nothing is modified.
			throw new Error("unhandled resource type: " + fileExt); //$NON-NLS-1$
		}
		
		MoebTestLookupUtils.lookup(test, new MoebTestLookupUtils.ILookupTester() {
			
			// Only TestParameter elements are handed to test.
			public boolean isOfInterest(EObject element) {
				return (element instanceof TestParameter);
			}
			
			public boolean test(EObject element) {
				
				if (element instanceof TestParameter) {
					
					TestParameter pm = (TestParameter)element;
					
					// don't process anything other than extended types
					
					if (Type.isExtendedType(pm.getParamType())) {
						
						// get type UID
						String tid = Type.getExtendedTypeUID(pm.getParamType()); 
						
						// Only parameters whose extended type UID matches the type chosen from the
						// extension are decoded.
						if (type.getUID().equals(tid)) {
							
							try {
								
								// get extended type
								
								IExtendedType type = ExtendedTypeManager.getType(tid);
								
								// decode
								
								String encoded = (String)pm.getVal();
								// The parameter value holds the encoded form of the type's data
								// object; decoding gives back a GestureData or a GPXData.
								Object data = type.decode(encoded);
								
								// modify data
								
								if (data instanceof GestureData) {
									
									GestureData d = (GestureData)data;
									// This is an exact string match on portable paths: a stored
									// "/proj/route.gpx" matches an old path of "/proj/route.gpx"
									// and becomes the new path, or null.
									if (oldPath.toPortableString().equals(d.getResourcePath())) {
										d.setResourcePath(newPath == null ? null : newPath.toPortableString());
										changed[0] = true;
									}
								}
								else if (data instanceof GPXData) {
									
									GPXData d = (GPXData)data;
									if (oldPath.toPortableString().equals(d.getResourcePath())) {
										d.setResourcePath(newPath == null ? null : newPath.toPortableString());
										changed[0] = true;
									}
								}
								else {
									throw new Error("unhandled type: " + tid); //$NON-NLS-1$
								}
								
								// re-encode
								
								encoded = type.encode(data);
								
								
								// set mutated parameter value directly
								
								pm.setVal(encoded);
							}
							catch (CoreException x) {
								// When the type lookup or the decoding fails, the failure is
								// logged and this parameter is left unchanged.
								Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
							}
						}
					}
				}
				
				// The outcome is carried through the changed flag, not through this return value.
				return false;
			}
		}, null);
		
		
		// This is true once at least one parameter referenced the old path; the one-element array
		// lets the anonymous tester set the flag from inside the callback.
		return changed[0];
	}
}
