/*
 * A test resource listing a compilation unit's types, with a checksum, a symbol table over those
 * types and a link back to its CompilationUnit.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.testresource.TestResource;

import org.eclipse.emf.common.util.EList;

public interface TypesList extends TestResource {
	String getChecksum();

	void setChecksum(String value);

	EList<Type> getCompilationUnitTypes();

	TypesSymbolTable getTypesSymbolTable();

	void setTypesSymbolTable(TypesSymbolTable value);

	CompilationUnit getCompilationUnit();

	void setCompilationUnit(CompilationUnit value);

}
