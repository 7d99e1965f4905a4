/*
 * Wraps a C or C++ composite type specifier and turns its member declarations into ASTField
 * objects carrying name, type string, visibility, parameters and a constructor flag. getFields
 * walks the members once, tracking the current access label, and fills both an ordered list and a
 * name map. getField relies on that map and triggers the walk on first use. The static getType
 * resolves a declarator's binding to a printable type string and is called for each member
 * declarator during the walk. Results are cached, so the walk is not repeated after the first
 * call.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.datatypes.VisibilityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.ASTTypeUtil;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTArrayDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTElaboratedTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTNamedTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IProblemBinding;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTVisibilityLabel;

/**
 * This is a wrapper for a CDT composite type specifier (struct, union or class).
 *
 */
public class ASTStruct {

	/**
	 * The wrapped specifier; when null, getFields yields an empty list.
	 */
	private IASTCompositeTypeSpecifier composite;

	public ASTStruct(IASTCompositeTypeSpecifier composite) {
		this.composite=composite;
	}
	
	/**
	 * Returns the trimmed type string of the declarator's binding for enumerators, functions,
	 * typedefs and variables; any other binding kind, or a DOMException, gives an empty string.
	 */
	public static String getType (IASTDeclarator decltor) {
		// Move to the innermost nested declarator before resolving the name
		IASTDeclarator decl=decltor;
		// The name sits on the innermost declarator, e.g. in `int (*fp)(int)` the name fp belongs
		// to the nested `(*fp)` declarator, so resolving the outer one would miss it.
		while (decl.getNestedDeclarator()!=null)
			decl=decl.getNestedDeclarator();

		IBinding binding = decl.getName().resolveBinding();
		IType type = null;
		try {
			if (binding instanceof IEnumerator) {
				type = ((IEnumerator) binding).getType();
			} else if (binding instanceof IFunction) {
				type = ((IFunction) binding).getType();
			} else if (binding instanceof ITypedef) {
				type = ((ITypedef) binding).getType();
			} else if (binding instanceof IVariable) {
				type = ((IVariable) binding).getType();
			}
		} catch (DOMException e) {
			return ""; //$NON-NLS-1$
		}		
		// the resolved type may be a Problem binding
		if (type instanceof IProblemBinding) {
			IProblemBinding pb = (IProblemBinding) type;
			return pb.getName();
		}
		
		if (type!=null)
			return ASTTypeUtil.getType(type,false).trim();
		return ""; //$NON-NLS-1$
	}

	/**
	 * Looks a member up by name, building the cache first; nameless group entries are never in the
	 * map, and a repeated name, such as an overloaded method, maps to the last declarator seen.
	 */
	public ASTField getField(String name) {
		if (map_fields==null)
			getFields();
		return map_fields.get(name);
	}
	/**
	 * Holds every entry in declaration order, including nameless group entries, while map_fields
	 * holds named entries only; a non-null map_fields marks the walk as done, so it runs at most
	 * once, even when composite is null.
	 */
	private List<ASTField> fields;
	private HashMap<String, ASTField> map_fields;
	public List<ASTField> getFields() {
		if (fields==null)
			fields=new ArrayList<ASTField>();
		if (map_fields==null) {
			map_fields=new HashMap<String, ASTField>();
			if (composite==null)
				return fields;
    		// Members before any access label are taken as public, or as private in a class. Each label sets the visibility
    		// for every member after it until the next label.
    		VisibilityType visibility=composite.getKey()==ICPPASTCompositeTypeSpecifier.k_class ? VisibilityType.PRIVATE : VisibilityType.PUBLIC;
			for (IASTDeclaration member:composite.getMembers()) {                  	
				if (member instanceof ICPPASTVisibilityLabel) {                  		
					ICPPASTVisibilityLabel label=(ICPPASTVisibilityLabel)member;
					if (label.getVisibility()==ICPPASTVisibilityLabel.v_public)
						visibility=VisibilityType.PUBLIC;
					else if (label.getVisibility()==ICPPASTVisibilityLabel.v_protected)
						visibility=VisibilityType.PROTECTED;
					else if (label.getVisibility()==ICPPASTVisibilityLabel.v_private)
						visibility=VisibilityType.PRIVATE;
				} else if (member instanceof IASTSimpleDeclaration) {
					IASTSimpleDeclaration d=(IASTSimpleDeclaration)member;
					
					// Each declarator of one declaration becomes its own field, so `int a, b[4];`
					// yields two fields sharing the declaration's specifier and visibility.
					for (IASTDeclarator decl : d.getDeclarators()) {
						String name=decl.getName().toString();
						String typeName=getType(decl);
						// When the declarator is an array, we should modify the returned type to something more useful than simply <null>.
						if(decl instanceof IASTArrayDeclarator){
							IASTArrayDeclarator adecltor = (IASTArrayDeclarator) decl;
							// The array adjustment runs before the struct, union or enum keyword
							// is added, so the keyword ends up in front of the adjusted string.
							typeName=ASTUtils.getArraySize(typeName, adecltor);
						}
						// An elaborated specifier such as `struct S *p;` gets its keyword
						// prepended; any other kind leaves typeName as it is.
						if(d.getDeclSpecifier()instanceof IASTElaboratedTypeSpecifier){
							IASTElaboratedTypeSpecifier elabo = (IASTElaboratedTypeSpecifier) d.getDeclSpecifier();
							switch(elabo.getKind()){
							case(IASTElaboratedTypeSpecifier.k_enum):{
								typeName="enum " + typeName; //$NON-NLS-1$
								break;
							}
							case(IASTElaboratedTypeSpecifier.k_struct):{
								typeName="struct " + typeName; //$NON-NLS-1$
								break;
							}
							case(IASTElaboratedTypeSpecifier.k_union):{
								typeName="union " + typeName; //$NON-NLS-1$
								break;
							}
							}
						}
						// A member declared with an inline body, such as `struct { int v; } m;`,
						// gets struct or union prepended; other keys leave typeName unchanged.
						if(d.getDeclSpecifier()instanceof IASTCompositeTypeSpecifier){
							IASTCompositeTypeSpecifier elabo = (IASTCompositeTypeSpecifier) d.getDeclSpecifier();
							switch(elabo.getKey()){
							case(IASTCompositeTypeSpecifier.k_struct):{
								typeName="struct " + typeName; //$NON-NLS-1$
								break;
							}
							case(IASTCompositeTypeSpecifier.k_union):{
								typeName="union " + typeName; //$NON-NLS-1$
								break;
							}
							}
						}
						
						// Stays null for data members; function declarators get a fresh list
						// filled by ASTFunction.getFunctionParameters.
						List<ASTParameter> params=null;
						if (decl instanceof IASTFunctionDeclarator) {
							// Generates the Parameters list
							params=new ArrayList<ASTParameter>();
							
							ASTFunction.getFunctionParameters((IASTFunctionDeclarator) decl, params);								
						}

						ASTField field=new ASTField(this);
						field.setName(name);
						field.setTypeName(typeName);
						// True when the member name equals the composite's name, e.g. member A
						// inside class A; a destructor's name ~A does not match.
						field.setConstructor(name.equals(composite.getName().toString()));
						field.setVisibility(visibility);
						field.setParameters(params);
						field.setDeclarator(decl);
						map_fields.put(name,field);
						fields.add(field);

					}
					
					// Group = no declarator
					if (d.getDeclSpecifier()!=null && d.getDeclarators().length==0) {
						// A declaration with no declarators, such as a nested type definition,
						// becomes a nameless field that keeps only its specifier; typeName stays
						// null for specifier kinds not handled below.
						String typeName=null;
						if(d.getDeclSpecifier() instanceof IASTCompositeTypeSpecifier){
							IASTCompositeTypeSpecifier elabo = (IASTCompositeTypeSpecifier) d.getDeclSpecifier();
							switch(elabo.getKey()){
							case 0:{
								typeName="enum";
								break;
							}
							case(IASTCompositeTypeSpecifier.k_struct):{								
								typeName="struct";
								break;
							}
							case(IASTCompositeTypeSpecifier.k_union):{
								typeName="union";
								break;
							}
							}
						} 
						else if (d.getDeclSpecifier() instanceof IASTNamedTypeSpecifier) {
							IASTNamedTypeSpecifier typeNamed = (IASTNamedTypeSpecifier) d.getDeclSpecifier();
							typeName=typeNamed.getName().toString();
						}
						                  
							// Group entries get no declarator or parameters and go into the list
							// only, since they have no name to key the map.
							ASTField field=new ASTField(this);
							field.setName(null);
						    field.setTypeName(typeName);
							field.setSpecifier(d.getDeclSpecifier());
							field.setConstructor(false);
							field.setVisibility(visibility);							
						    fields.add(field);
					}
				}
			}
		}
		// The same list object is returned on every call, so a change made by one caller is seen
		// by later callers.
		return fields;
	}
} // ASTStruct
