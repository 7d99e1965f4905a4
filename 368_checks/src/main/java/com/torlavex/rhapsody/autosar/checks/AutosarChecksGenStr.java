/*
 * Holds the message templates the checks fill with String.replace and the term names that depend
 * on the AUTOSAR version. A check swaps each <placeholder> it knows for a name, so a template
 * keeps working only while its placeholder spelling matches the replace call character for
 * character. The AR fields stay null until initARVersionRelatedStrings runs, which picks AUTOSAR 4
 * or 3 terms from the active project's profiles; each call recomputes all five.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;

/**
 * The messages of the AUTOSAR checks, with the <placeholders> that each check replaces, and the
 * names of the profile's terms that differ between AUTOSAR 3 and AUTOSAR 4 projects.
 */
public class AutosarChecksGenStr {

	// general rules
	public static String GL1 = "<conatining-element>: an element of type <stereotype-name> may not be aggregated here";
	/**
	 * GL4 is filled by AutosarCheckTypes and GL6 by AutosarCheckNameLength; a placeholder that no
	 * check replaces stays in the message as written.
	 */
	public static String GL2 = "<conatining-element>: the dependency <dependency-name> points to a target that is not permitted";
	public static String GL3 = "<element-name>: the role <role> holds an element whose type is none of <type-list>";
	public static String GL4 = "<element-name>: the <stereotype-name> has no type";
	public static String GL5 = "<conatining-element>: <nested-element-name> has no role that its owner allows";
	public static String GL6 = "<element-name> is no short name: an identifier of at most <max-length> characters";
	public static String GL7 = "<element-name>: the role <role> references an element whose type is none of <type-list>";
	public static String GL8 = "<element-name>: the role <role> needs at least <lower-limit> element(s)";
	public static String GL9 = "<element-name>: the role <role> needs exactly <lower-limit> element(s)";
	public static String GL10 = "<element-name>: the role <role> needs between <lower-limit> and <upper-limit> elements";
	public static String GL11 = "<element-name>: the term <stereotype-name> is not among the available terms";
	public static String GL12 = "<element-name>: the term <stereotype-name> is excluded";

	/**
	 * Each check replaces only its own placeholders: CN2 with element name Conn1 reads "Connector
	 * Conn1 links ports of different interfaces".
	 */
	public static String BP1 = "<element-name> is typed by the blueprint <blueprint-name>; derive an element from it instead";
	public static String PP1 = "Port prototype <port-name> is not typed by a port interface";
	public static String DT1 = "Data prototype <element-name> is typed by <type-name>, which is no AUTOSAR data type";
	public static String SWC1 = "Software component <element-name> has no port";
	public static String CN1 = "Connector <element-name> does not link two ports";
	public static String CN2 = "Connector <element-name> links ports of different interfaces";

	// interfaces
	public static String IF2 = "<Interface-type> <Interface-name>: <operation-prototype-name> must be an <Operation-Prototype>";
	public static String IF3 = "Data element <data-Element-name> (<data-Element-type>) has no type";
	public static String IF4 = "Data element <data-Element-name> (<data-Element-type>) is typed by <data-Element-stereotype>; legal data types are <list-of-legal-data-types>";
	public static String IF6 = "<Interface-type> <Interface-name>: <data-element-prototype-name> must be a <Data-Element-Prototype>";
	public static String IF7 = "<operation-term> <operation-name> returns <return-type-name>; it must return void";
	public static String IF8 = "Argument <argument-name> of <operation-term> <operation-name> has no type";
	public static String IF9 = "Argument <argument-name> of <operation-term> <operation-name> is typed by <data-Element-stereotype>; legal data types are <list-of-legal-data-types>";
	public static String IF10 = "Argument <argument-name> of <operation-term> <operation-name> has the direction <direction>; it must be In, Out or InOut";

	// internal behavior
	public static String IB1 = "<runnable-entity-type> <runnable-entity-name>: the timing event needs a value in its tag <period-tag>";
	public static String IB2 = "<event-type> <event-name>: the timing event needs a value in its tag <period-tag>";
	public static String IB3 = "<runnable-entity-type> <runnable-entity-name>: the tag <symbol-tag> is empty";
	public static String IB4 = "<runnable-entity-type> <runnable-entity-name>: the event names no port";
	public static String IB5 = "Port <port-name> does not belong to the software component <SwComponent-name> of the runnable entity";
	public static String IB6 = "Port <port-name>: an operation-invoked event needs a client-server interface, not <port-interface>";
	public static String IB7 = "Port <port-name>: a data-received event needs a sender-receiver interface, not <port-interface>";
	public static String IB8 = "<runnable-entity-type> <runnable-entity-name>: the operation-invoked event names no operation";
	public static String IB9 = "The operation <operation-name> does not belong to the interface of port <port-name>";
	public static String IB10 = "<runnable-entity-type> <runnable-entity-name>: the data-received event names no data element";
	public static String IB11 = "The data element <data-element-name> does not belong to the interface of port <port-name>";
	public static String IB12 = "<SwCompType-type> <SwCompType-name> has no <internalBehavior-Stype>";

	// terms of the AUTOSAR version of the project, set by initARVersionRelatedStrings
	public static String ARAtomicSWCTypeStypeName;
	/**
	 * Like the field above, null until initARVersionRelatedStrings has run.
	 */
	public static String ARinternalBehaviorStypeName;
	public static String ARDataElementPrototypeStypeName;
	public static String AROperationPrototypeStypeName;
	public static String ARListOfLegalDataTypes;

	/** Takes the terms of the project's AUTOSAR version: 4 when it uses an AUTOSAR 4 profile (named AUTOSAR_4...), else 3. */
	public static void initARVersionRelatedStrings(IRPApplication app) {
		// Only the active project's profiles are examined.
		IRPProject project = app.activeProject();
		boolean ar4 = false;
		for (Object o : project.getProfiles().toList()) {
			// The loop never breaks and one matching profile is enough: names are upper-cased
			// first, so Autosar_40 matches while AUTOSAR_3x does not.
			if (((IRPModelElement) o).getName().toUpperCase().startsWith("AUTOSAR_4")) {
				ar4 = true;
			}
		}
		// Each field takes its AUTOSAR 4 term when ar4 is true, else its AUTOSAR 3 term; for
		// example DataElementPrototype becomes VariableDataPrototype under version 4.
		ARAtomicSWCTypeStypeName = ar4 ? "AtomicSwComponentType" : "AtomicSoftwareComponentType";
		ARinternalBehaviorStypeName = ar4 ? "SwcInternalBehavior" : "InternalBehavior";
		ARDataElementPrototypeStypeName = ar4 ? "VariableDataPrototype" : "DataElementPrototype";
		AROperationPrototypeStypeName = ar4 ? "ClientServerOperation" : "OperationPrototype";
		// The legal types are one string separated by comma and space, not a list object.
		ARListOfLegalDataTypes = ar4 ? "ApplicationPrimitiveDataType, ApplicationRecordDataType, ApplicationArrayDataType, ImplementationDataType"
				: "IntegerType, RealType, BooleanType, CharType, OpaqueType, StringType, ArrayType, RecordType";
	}
}
