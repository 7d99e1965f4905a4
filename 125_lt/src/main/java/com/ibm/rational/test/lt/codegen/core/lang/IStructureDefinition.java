package com.ibm.rational.test.lt.codegen.core.lang;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.storage.StorageException;

import java.util.List;

/** Lays out the language elements of a request into storage units (files of generated code). */
public interface IStructureDefinition {

	void init(Object initData) throws InitializationException;

	String getType();

	/** Translates, writes the code and returns the storage units written. */
	List mapElementsToStorageUnits() throws TranslationException, StorageException;
}
