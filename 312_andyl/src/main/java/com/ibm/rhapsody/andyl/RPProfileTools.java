/*
 * Looks up profile information for stereotypes. It climbs the owner chain from a stereotype to its
 * enclosing profile, and collects the names of new-term stereotypes nested at any depth in a
 * profile into a Swing list model.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPStereotype;

import javax.swing.DefaultListModel;

public class RPProfileTools {
	
		public static IRPProfile getProfileOf(IRPStereotype st) {
			IRPProfile p = null;
			// The stereotype must have an owner, since its metaclass is read without a null check.
			IRPModelElement elt = st.getOwner();
			if (elt.getMetaClass().equals("Profile")) {
				p = (IRPProfile) elt;
			}
			// Climbs one owner at a time until a Profile is found; reaching a null owner returns
			// null.
			while (p == null) {
				elt = elt.getOwner();
				if (elt==null) {return null;}
				if (elt.getMetaClass().equals("Profile")) {
					p = (IRPProfile) elt;
				}
			}
			return p;
		}
		
		public static DefaultListModel getNewTermsFromProfile(IRPApplication rpApp, IRPProfile currentProfile) {
			DefaultListModel listModel = new DefaultListModel();
			IRPCollection elts = currentProfile.getNestedElementsRecursive();
			for (Object o : elts.toList()) {
				IRPModelElement elt = (IRPModelElement) o;
				if (elt.getMetaClass().equals("Stereotype")) {
					IRPStereotype st = (IRPStereotype) elt;
					if (st.getIsNewTerm()==1) {
						listModel.addElement(st.getName());
					}
				} 
			}
			return listModel;
		}
		
}
