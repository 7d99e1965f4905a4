package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a stereotype's CheckAR_aggregated or CheckAR_referenced property: which types an
 * element may hold (or reference), in which role, and how many, written
 * "[role:]Type1,Type2[lower..upper]", for example "role_Ports:PPortPrototype,RPortPrototype[1..*]".
 * Without a multiplicity any number is allowed; "*" as upper limit is unbounded (-1). The entry
 * counts the elements found of its types, and CheckCount tells whether the count is in range.
 */
public class AggregateInfo {
	public int _lower = 0;
	public int _upper = -1;
	public String _role = "";
	private final List<String> types = new ArrayList<String>();
	private final boolean isReference;
	private boolean legal = true;
	private int count = 0;

	public AggregateInfo(String info, boolean isReference) {
		this.isReference = isReference;
		String s = info.trim();
		int colon = s.indexOf(':');
		if (colon >= 0) {
			_role = s.substring(0, colon).trim();
			s = s.substring(colon + 1).trim();
		}
		int bracket = s.indexOf('[');
		if (bracket >= 0) {
			if (!s.endsWith("]")) {
				legal = false;
				return;
			}
			String[] bounds = s.substring(bracket + 1, s.length() - 1).split("\\.\\.");
			s = s.substring(0, bracket).trim();
			try {
				_lower = Integer.parseInt(bounds[0].trim());
				_upper = bounds.length < 2 ? _lower : bounds[1].trim().equals("*") ? -1 : Integer.parseInt(bounds[1].trim());
			} catch (NumberFormatException e) {
				legal = false;
				return;
			}
		}
		for (String t : s.split("\\s*,\\s*")) {
			if (!t.isEmpty()) {
				types.add(t);
			}
		}
		legal = !types.isEmpty() && _lower >= 0 && (_upper == -1 || _upper >= _lower);
	}

	public boolean IsLegal() {
		return legal;
	}

	/**
	 * True when an element of that type stereotype, held in that role ("" for none), belongs to this
	 * entry: same kind (aggregate or reference), same role, and the stereotype (or, when asked, one
	 * it specializes) among the entry's types.
	 */
	public boolean IsOfType(IRPStereotype stereotype, boolean isRef, String role, boolean searchGeneralizations) {
		if (stereotype == null || isRef != isReference || !_role.equalsIgnoreCase(role)) {
			return false;
		}
		List<String> names = new ArrayList<String>();
		if (searchGeneralizations) {
			names.addAll(new AutosarCheckUtils(null).getAllGeneralizations(stereotype));
		} else {
			names.add(stereotype.getName());
		}
		for (String t : types) {
			for (String n : names) {
				if (t.equalsIgnoreCase(n)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A typed element (attribute or part) references its type: the type counts when it is of the entry's types. */
	public void CheckTypeable(IRPModelElement element) {
		IRPModelElement type = element instanceof IRPVariable ? ((IRPVariable) element).getType()
				: element instanceof IRPInstance ? ((IRPInstance) element).getOtherClass() : null;
		if (type != null && IsOfType(RoleBasedUtils.findTypeAndRoleFromElement(type).getTypeStereotype(), true, _role, true)) {
			AddCount(1);
		}
	}

	public void AddCount(int n) {
		count += n;
	}

	public int GetCount() {
		return count;
	}

	/** Negative when fewer elements were counted than the lower limit, positive when more than the upper, else 0. */
	public int CheckCount() {
		if (count < _lower) {
			return count - _lower;
		}
		if (_upper != -1 && count > _upper) {
			return count - _upper;
		}
		return 0;
	}

	public String getTypeList() {
		return String.join(", ", types);
	}
}
