// Stands in for the modeling tool's AUTOSAR role-based helpers (host program, not rebuilt): the type
// stereotype of an element is its new-term stereotype of the AUTOSAR profile, its role stereotype one whose
// name starts with "role_".
package com.ibm.rational.rhapsody.autosar.rolebased;

import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;

public class RoleBasedUtils {
	private static IRPProfile myProfile;

	/** The type and role stereotypes of an element. */
	public static class typeAndRoleStereotypes {
		private final IRPStereotype type;
		private final IRPStereotype role;

		typeAndRoleStereotypes(IRPStereotype type, IRPStereotype role) {
			this.type = type;
			this.role = role;
		}

		public IRPStereotype getTypeStereotype() {
			return type;
		}

		public IRPStereotype getRoleStereotype() {
			return role;
		}
	}

	/** The profile whose stereotypes are types; until it is set, any new term is. */
	public static void setMyProfile(IRPProfile profile) {
		myProfile = profile;
	}

	public static typeAndRoleStereotypes findTypeAndRoleFromElement(IRPModelElement element) {
		IRPStereotype type = null;
		IRPStereotype role = null;
		if (element != null) {
			for (Object o : element.getStereotypes().toList()) {
				IRPStereotype s = (IRPStereotype) o;
				if (s.getName().toLowerCase().startsWith("role_")) {
					role = role == null ? s : role;
				} else if (type == null && s.getIsNewTerm() != 0 && inProfile(s)) {
					type = s;
				}
			}
		}
		return new typeAndRoleStereotypes(type, role);
	}

	/** The name of the element's type stereotype, or "" when it has none. */
	public static String findTypeMetaclassName(IRPModelElement element) {
		IRPStereotype type = findTypeAndRoleFromElement(element).getTypeStereotype();
		return type == null ? "" : type.getName();
	}

	private static boolean inProfile(IRPStereotype s) {
		if (myProfile == null) {
			return true;
		}
		for (IRPModelElement e = s.getOwner(); e != null && !(e instanceof IRPProject); e = e.getOwner()) {
			if (e.getGUID().equals(myProfile.getGUID())) {
				return true;
			}
		}
		return false;
	}
}
