package com.ibm.rational.test.lt.codegen.core.mixed;

/** The script that a contributor adds code to, as the contributor reaches it. */
public interface IScriptContributionContext {

	/** Makes the script's project depend on what that project dependency extension names. */
	void addRelevantExtensionToProjectConfiguration(String extensionId);

	/** Imports that class into the script. */
	void addImportFor(String className);
}
