package com.torlavex.rhapsody.autosar.checks;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPGeneralization;
import com.torlavex.rhapsody.core.IRPStereotype;

import java.util.ArrayList;
import java.util.List;

/** Walks the generalizations of the AUTOSAR profile's stereotypes. */
public class AutosarCheckUtils {
	private final IRPApplication app;

	public AutosarCheckUtils(IRPApplication app) {
		this.app = app;
	}

	/** True when the stereotype, or one it specializes directly or not, has that name (case ignored). */
	public boolean isInGeneralizations(IRPStereotype stereotype, String name) {
		if (stereotype == null) {
			return false;
		}
		for (String s : getAllGeneralizations(stereotype)) {
			if (s.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** The names of the stereotype and of all the stereotypes it specializes. */
	public List<String> getAllGeneralizations(IRPStereotype stereotype) {
		List<String> names = new ArrayList<String>();
		collect(stereotype, names);
		return names;
	}

	private void collect(IRPStereotype stereotype, List<String> names) {
		if (names.contains(stereotype.getName())) {
			return;
		}
		names.add(stereotype.getName());
		for (Object o : stereotype.getGeneralizations().toList()) {
			Object base = o instanceof IRPGeneralization ? ((IRPGeneralization) o).getBaseClass() : o;
			if (base instanceof IRPStereotype) {
				collect((IRPStereotype) base, names);
			}
		}
	}
}
