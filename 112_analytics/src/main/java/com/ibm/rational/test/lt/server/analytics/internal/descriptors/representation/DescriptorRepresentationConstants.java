/*
 * Defines the string names used when descriptor trees are written out as presentation nodes: the
 * TYPE_ values name node types, and the ATTR_ values name attributes and child lists.
 * WildcardDescriptorTreeRepresentation takes its type, id, label-variant and children keys from
 * here.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation;

public class DescriptorRepresentationConstants {
	/**
	 * Node type names, as returned by a presenter's getType; wildcard nodes use TYPE_WILDCARD.
	 */
	public static final String TYPE_DESCRIPTOR = "Descriptor";
	public static final String TYPE_STATIC_SILO = "StaticSilo";
	public static final String TYPE_STATIC_SILO_REF = "StaticSiloRef";
	public static final String TYPE_STATIC_SILO_REGISTRY = "StaticSiloRegistry";

	public static final String TYPE_SILO = "Silo";
	public static final String TYPE_WILDCARD = "Wildcard";

	/**
	 * Attribute and child-list keys under which a presenter adds values to a node; changing a
	 * value here changes the key that appears in the written output.
	 */
	public static final String ATTR_ALL_LABEL = "allLabel";
	public static final String ATTR_CHILDREN = "children";
	public static final String ATTR_COMPONENT_TYPE = "componentType";
	public static final String ATTR_COUNTER_TYPE = "counterType";
	public static final String ATTR_COUNTERS = "counters";
	public static final String ATTR_DEPENDENCIES = "dependencies";
	public static final String ATTR_DESCRIPTION = "description";
	public static final String ATTR_FEATURE = "feature";
	public static final String ATTR_SILOS = "silos";
	public static final String ATTR_HAS_RTB = "hasRTB";
	public static final String ATTR_ID = "id";
	public static final String ATTR_IS_SYNTHETIC = "isSynthetic";
	public static final String ATTR_LABEL = "label";
	public static final String ATTR_MINOR_VERSION = "minorVersion";
	public static final String ATTR_NL_UNIT = "nlunit";
	public static final String ATTR_PER_LABEL = "perLabel";
	public static final String ATTR_PLURAL_LABEL = "pluralLabel";
	public static final String ATTR_STANDALONE_LABEL = "standaloneLabel";
	public static final String ATTR_UNIT = "unit";
	public static final String ATTR_VERSION = "version";
	public static final String ATTR_WILDCARDS = "wildcards";
}
