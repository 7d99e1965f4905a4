/*
 * Looks up stereotypes and value types in the project's "FMI" profile, with stereotypes falling
 * back to a recursive search of the "HybridSimulation" profile. It also converts between
 * enumeration literal names and their value strings, and turns arbitrary names into C-style
 * identifiers. Its logging methods write to the "Log" output window of FMUPlugin.application. The
 * capitalized public methods delegate to protected lower-case ones, which add "E: ", "W: " or "I:
 * " prefixes. Info messages appear only when FMUPlugin.VERBOSE is set, and each "n" variant
 * appends a newline.
 */
package com.ibm.rhapsody.fmi;

import com.ibm.rhapsody.fmu.FMUPlugin;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPEnumerationLiteral;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPType;

public class FMIUtil {
	
	//
	//	Stereotypes, types and tags
	//
	
	/**
	 * <p>Returns a stereotype from the "FMI" profile.</p>
	 * <p>If it is not found there, the "HybridSimulation" profile is searched recursively.</p>
	 */
	public static IRPStereotype getFMIStereotype(String name, IRPModelElement inModelElem) {
		final IRPProject project = inModelElem.getProject();
		// The "FMI" profile is searched only among the project's direct nested elements; if that
		// lookup yields null, the next line throws NullPointerException.
		final IRPProfile profile = (IRPProfile) project.findNestedElement("FMI", "Profile");
		
		// Only the FMI profile's direct children are searched here, whereas the fallback below
		// uses findNestedElementRecursive and so also finds stereotypes nested deeper in
		// "HybridSimulation".
		IRPStereotype stereotype = (IRPStereotype) profile.findNestedElement(name, "Stereotype");
		if (stereotype != null ) {
			return stereotype;
		} else {
			IRPProfile profile2 = (IRPProfile) project.findNestedElement("HybridSimulation", "Profile");
			IRPStereotype stereotype2 = (IRPStereotype) profile2.findNestedElementRecursive(name, "Stereotype");
			return stereotype2;
		}
	}
	
	/**
	 * <p>Returns predefined type in the "FMI" profile.</p>
	 */
	public static IRPType getFMIType(String name, IRPModelElement inModelElem) {
		final IRPProject project = inModelElem.getProject();
		final IRPProfile profile = (IRPProfile) project.findNestedElement("FMI", "Profile");
		
		// Only direct "ValueType" children of the FMI profile match, and the result may be null;
		// callers pass base names such as "FMIReal" or "FMIEnum".
		IRPType type = (IRPType) profile.findNestedElement(name, "ValueType");

		return type;
	}
	
	/**
	 * Maps a numeric literal value to the literal's name by comparing value strings: with literals
	 * A="1" and B="2", value 2 yields "B". It returns null for a type that is not an enumeration,
	 * or when no literal matches. The collection is walked with 1-based indexes.
	 */
	public static String getEnumValue(final IRPType type, final Integer value) {
		final String kind = type.getKind();
		if (!kind.equals("Enumeration")) {
			return null;
		}
		final IRPCollection ir_items = type.getEnumerationLiterals();
		for (int i = 1; i <= ir_items.getCount(); i++) {
			final IRPEnumerationLiteral irp_res = (IRPEnumerationLiteral) ir_items.getItem(i);
			if (irp_res.getValue().equals(value.toString())) {
				return irp_res.getName();
			}
		}
		return null;
	}
	
	/**
	 * Reverse of the Integer overload: finds the literal whose name equals value and returns its
	 * value string, e.g. "B" gives "2". It returns null for a non-enumeration type or when no name
	 * matches.
	 */
	public static String getEnumValue(final IRPType type, final String value) {
		final String kind = type.getKind();
		if (!kind.equals("Enumeration")) {
			return null;
		}
		final IRPCollection ir_items = type.getEnumerationLiterals();
		for (int i = 1; i <= ir_items.getCount(); i++) {
			final IRPEnumerationLiteral irp_res = (IRPEnumerationLiteral) ir_items.getItem(i);
			if (irp_res.getName().equals(value)) {
				return irp_res.getValue();
			}
		}
		return null;
	}
	
	protected static String toName(String name) {
		// Each listed punctuation character becomes '_', e.g. "der(x.y)" becomes "der_x_y_". Other
		// characters, or a leading digit, are left as they are.
		String res = name.replace('(', '_');
		res = res.replace(')', '_');
		res = res.replace('[', '_');
		res = res.replace(']', '_');
		res = res.replace('.', '_');
		res = res.replace(',', '_');
		res = res.replace(' ', '_');
		res = res.replace(':', '_');
		res = res.replace('-', '_');
		res = res.replace('\'', '_');

		// The identifier check runs only when assertions are enabled; otherwise the result is
		// returned even if it does not match.
		assert isCid(res);
		
		return res;
	}
	
	protected static boolean isCid(String token) {
		// A C-style identifier must match in full: a letter or underscore, then letters, digits or
		// underscores. The pattern is compiled on every call.
		final String regex = "[a-zA-Z_][0-9a-zA-Z_]*";
	    final java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
	    final java.util.regex.Matcher matcher = pattern.matcher(token);
	    return (matcher.matches());
	}
	
	//	
	//	Logging
	//
	
	public static void Error(String t) {FMIUtil.error(t);}
	public static void Errorn(String t) {FMIUtil.errorn(t);}
	public static void Warning(String t) {FMIUtil.warning(t);}
	public static void Warningn(String t) {FMIUtil.warningn(t);}
	public static void Info(String t) {FMIUtil.info(t);}
	public static void Infon(String t) {FMIUtil.infon(t);}
	public static void Log(String t) {FMIUtil.log(t);}
	public static void Logn(String t) {FMIUtil.logn(t);}
	
	protected static void error(String t) {FMIUtil.log("E: " + t);}
	protected static void errorn(String t) {FMIUtil.logn("E: " + t);}
	
	protected static void warning(String t) {FMIUtil.log("W: " + t);}
	protected static void warningn(String t) {FMIUtil.logn("W: " + t);}
	
	/**
	 * Info output is dropped unless FMUPlugin.VERBOSE is true, while errors and warnings are
	 * always written.
	 */
	protected static void info(String t) {
		if (FMUPlugin.VERBOSE) {
			FMIUtil.log("I: " + t);
		}
	}

	protected static void infon(String t) {
		if (FMUPlugin.VERBOSE) {
			FMIUtil.logn("I: " + t);
		}
	}

	protected static void log(String t) {FMUPlugin.application.writeToOutputWindow("Log", t);}
	protected static void logn(String t) {FMUPlugin.application.writeToOutputWindow("Log", t + '\n');}
	
}
