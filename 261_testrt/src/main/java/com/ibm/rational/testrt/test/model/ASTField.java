/*
 * Mutable description of one member of a parsed C/C++ structure: its name, type name, size, CDT
 * declaration nodes, visibility, constructor flag and parameters, all set through setters after
 * construction. Whether the member is a method or a destructor is worked out from the stored
 * declarator and name rather than stored. The owning ASTStruct is fixed at construction.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.datatypes.VisibilityType;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;

public class ASTField {
	
	private String name;
		
	private String type;
	private int size;		
	private IASTDeclSpecifier specifier;
	private IASTDeclarator declarator;
	private VisibilityType visibility;
	private boolean constructor;

	private ASTStruct parent;

	private List<ASTParameter> parameters;

	
	/**
	 * Visibility starts as PUBLIC until setVisibility changes it.
	 */
	public ASTField( ASTStruct p){
		visibility=VisibilityType.PUBLIC;
		parent = p;
	}


	public ASTStruct getParent(){
		return parent;
	}


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getTypeName() {
		return type;
	}
	public void setTypeName(String type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
		
	/**
	 * A null name and an empty name both count as anonymous.
	 */
	public boolean isAnonymous() {
		return name == null || name.length() == 0;
	}


	public IASTDeclSpecifier getSpecifier() {
		return specifier;
	}


	public void setSpecifier(IASTDeclSpecifier specifier) {
		this.specifier = specifier;
	}
	
	
	/**
	 * Returns false until a declarator is set, because instanceof on null is false.
	 */
	public boolean isMethod(){
		return getDeclarator() instanceof IASTFunctionDeclarator;
	}


	
	public void setVisibility(VisibilityType e){
		visibility=e;
	}
	
	public boolean isPublic(){
		if(visibility==VisibilityType.PUBLIC){
			return true;
		}
		return false;
	}

	public boolean isProtected(){
		if(visibility==VisibilityType.PROTECTED){
		return true;
		}
		return false;
	}

	public boolean isPrivate(){
		if(visibility==VisibilityType.PRIVATE){
		return true;
		}
		return false;
	}
	
	public VisibilityType getVisibility(){
		return visibility;
	}


	public void setConstructor(boolean value) {
		this.constructor = value;
	}


	public boolean isConstructor() {
		return constructor;
	}


	/**
	 * Needs both a function declarator and a name starting with a tilde: '~Node' with a function
	 * declarator gives true, while a field named '~Node' gives false.
	 */
	public boolean isDestructor() {
		if(isMethod() && getName().startsWith("~")){
			return true;
		}
		return false;
	}


	public void setParameters(List<ASTParameter> params) {
		this.parameters = params;
	}
	
	/**
	 * A null parameter list, as before setParameters is called, counts as zero.
	 */
	public int getParametersCount(){
	    return (parameters!=null) ? parameters.size() : 0;	    
	}


	public void setDeclarator(IASTDeclarator declarator) {
		this.declarator=declarator;		
	}
	
	public IASTDeclarator getDeclarator() {
		return this.declarator;
	}
}
