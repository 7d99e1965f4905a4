package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.ttt.common.ustc.resources.Activator;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IConcurentModificationOccured;

import java.util.Iterator;
import java.util.List;

/*
 * This class should be used to notifie all the workbench part that is displaying a WS security file
 */
public class WSSecurityEditorUpdateUtils  {
	private WSSecurityEditorUpdateUtils() {
		//constructor that do nothing
	}
	
	/*
	 * This function calls <code>concurentModificationHasOccured(IResourceProxy proxy)</code> to everyone
	 * who implements the interface <code>IConcurentModificationOccured</code> with a workbench part
	 */
	public static void concurentModificationForProxy(final IResourceProxy proxy) {
		// Only failures while getting the list or scheduling reach the catch below and are
		// dropped; exceptions from run() happen later and are not caught here.
		try {
			final List all = Activator.getDefault().getAllTheWorkbenchPartForSecuriryEditor();
			// asyncExec returns at once, and listeners are told later on the display thread using
			// the list taken before scheduling, not a fresh one.
			Activator.getDefault().getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					Iterator iter = all.iterator();
					while(iter.hasNext()) {
						Object objToTest = iter.next();
						// Entries that do not implement the interface are skipped.
						if(objToTest instanceof IConcurentModificationOccured) {
							((IConcurentModificationOccured)objToTest).concurentModificationHasOccured(proxy);
						}
					}
				}
			});
		}
		catch(Exception e) {
			
		}
	}
	
	/*
	 * This function calls <code>resourceRenamed(IResourceProxy proxy)</code> to everyone
	 * who implements the interface <code>IConcurentModificationOccured</code> with a workbench part
	 */
	public static void renameOfResource(final IResourceProxy proxy) {
		try {
			final List all = Activator.getDefault().getAllTheWorkbenchPartForSecuriryEditor();
			Activator.getDefault().getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					Iterator iter = all.iterator();
					while(iter.hasNext()) {
						Object objToTest = iter.next();
						if(objToTest instanceof IConcurentModificationOccured) {
							((IConcurentModificationOccured)objToTest).resourceRenamed(proxy);
						}
					}
				}
			});
		}
		catch(Exception e) {
			
		}
	}
}
