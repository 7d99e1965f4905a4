/*
 * Creates grammar elements when code asks for one, and when EMF reads a grammar file and calls
 * create for each element's class. Each element gets the package's class, so its features resolve
 * by name.
 */
package com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Action;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Attribute;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Grammar;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.GrammarFactory;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.GrammarPackage;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Parameter;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Type;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.UIObject;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/** Makes the elements of a grammar, also as a grammar file is read. */
public class GrammarFactoryImpl extends EFactoryImpl implements GrammarFactory {

	/**
	 * Asking the package for its factory builds and registers the package first if needed. The
	 * result is the factory that the package was built with.
	 */
	public static GrammarFactory init() {
		return (GrammarFactory) GrammarPackage.eINSTANCE.getEFactoryInstance();
	}

	private GrammarPackageImpl pkg() {
		return (GrammarPackageImpl) GrammarPackage.eINSTANCE;
	}

	/**
	 * Classes are matched by identity against the package's fields, so a class from any other
	 * package is refused.
	 */
	@Override
	public EObject create(EClass eClass) {
		GrammarPackageImpl p = pkg();
		if (eClass == p.grammarClass)
			return new GrammarImpl(eClass);
		if (eClass == p.uiObjectClass)
			return new UIObjectImpl(eClass);
		if (eClass == p.attributeClass)
			return new AttributeImpl(eClass);
		if (eClass == p.actionClass)
			return new ActionImpl(eClass);
		if (eClass == p.parameterClass)
			return new ParameterImpl(eClass);
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Type values are read by literal: "String" gives STRING, while "STRING" matches no literal
	 * and throws. Other data types go to EMF's default reading.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String value) {
		if (eDataType.getInstanceClass() == Type.class) {
			Type type = Type.get(value);
			if (type == null)
				throw new IllegalArgumentException("The value '" + value + "' is not a valid enumerator of '" + eDataType.getName() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return type;
		}
		return super.createFromString(eDataType, value);
	}

	/**
	 * Like create, but without the class check.
	 */
	public Grammar createGrammar() {
		return new GrammarImpl(pkg().grammarClass);
	}

	public UIObject createUIObject() {
		return new UIObjectImpl(pkg().uiObjectClass);
	}

	public Attribute createAttribute() {
		return new AttributeImpl(pkg().attributeClass);
	}

	public Action createAction() {
		return new ActionImpl(pkg().actionClass);
	}

	public Parameter createParameter() {
		return new ParameterImpl(pkg().parameterClass);
	}
}
