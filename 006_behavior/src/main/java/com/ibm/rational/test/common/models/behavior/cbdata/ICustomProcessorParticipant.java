/*
 * Mixin for model elements that may own one custom pre-processor and one post-processor block as
 * children, and keep, as plain strings, an interface name and an argument string for each side.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import org.eclipse.emf.ecore.EObject;

public interface ICustomProcessorParticipant extends EObject {
	String getPreProcessorInterface();
	void setPreProcessorInterface(String value);
	String getPostProcessorInterface();
	void setPostProcessorInterface(String value);
	String getPreProcessorArgumentString();
	void setPreProcessorArgumentString(String value);
	String getPostProcessorArgumentString();
	void setPostProcessorArgumentString(String value);
	CustomPreProcessor getPreProcessor();
	void setPreProcessor(CustomPreProcessor value);
	CustomPostProcessor getPostProcessor();
	void setPostProcessor(CustomPostProcessor value);
}
