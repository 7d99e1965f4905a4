/*
 * Shared string keys used for test generation extensions. They include the IDs of the extension
 * points that contribute generators, recording model readers and handlers, annotation handlers,
 * protocol entities, behavior model writers and model element adapters. They also include the type
 * name for core contributions, the attribute names read from each contribution element, and one
 * property key for behavior handlers.
 */
package com.ibm.rational.test.lt.testgen.core.config;

public interface ITestgenConfigConstants {

	public static final String EXT_PT_ID_TEST_GENERATOR = "testGenerator";
	public static final String EXT_PT_ID_REC_MODEL_READER = "recModelReader"; //$NON-NLS-1$
	public static final String EXT_PT_ID_ANNOTATION_HANDLER = "annotationHandler"; //$NON-NLS-1$
	public static final String EXT_PT_ID_REC_MODEL_HANDLER = "recModelHandler"; //$NON-NLS-1$
	public static final String EXT_PT_ID_PROTOCOL_ENTITY = "protocolEntity"; //$NON-NLS-1$
	public static final String EXT_PT_ID_BEHAVIOR_MODEL_WRITER = "behaviorModelWriter"; //$NON-NLS-1$
	public static final String EXT_PT_ID_MODEL_ELEMENT_ADAPTER = "modelElementAdapter";
	
	public static final String EXT_TYPE_CORE = "testgenCoreExtensions";

	// extension attributes
	public static final String EXT_ATTRIBUTE_TYPE = "type"; //$NON-NLS-1$
	public static final String EXT_ATTRIBUTE_ENTITY_TYPE = "entityType"; //$NON-NLS-1$
	public static final String EXT_ATTRIBUTE_MODEL_ELEM_TYPE = "modelElementType"; //$NON-NLS-1$
	public static final String EXT_ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$
	public static final String EXT_ATTRIBUTE_NODE_DESCRIPTOR = "nodeDescriptor"; //$NON-NLS-1$
	public static final String EXT_ATTRIBUTE_PROTOCOL = "protocol"; //$NON-NLS-1$

	// behavior handler properties
	public static final String PROPERTY_COMMON_ELEM_TYPE = "commonElementType"; //$NON-NLS-1$
}
