/*
 * Builds the grammar model in code: the Type enum and five classes, whose features
 * GrammarElementImpl reads and writes by name. init builds the single package once and registers
 * it under eNS_URI, so grammar files of that namespace resolve to it. The factory given to the
 * constructor then creates elements by matching the class fields below.
 */
package com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Action;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Attribute;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Grammar;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.GrammarPackage;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Parameter;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Type;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.UIObject;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/** The grammar model, built when it is first asked for and registered under its namespace. */
public class GrammarPackageImpl extends EPackageImpl implements GrammarPackage {

	private static GrammarPackageImpl instance;

	/**
	 * Package-private so that GrammarFactoryImpl can match a requested class by identity; they
	 * stay null until build runs.
	 */
	EClass grammarClass;
	EClass uiObjectClass;
	EClass attributeClass;
	EClass actionClass;
	EClass parameterClass;

	/**
	 * EPackageImpl keeps this factory as the package's factory instance, which
	 * GrammarFactoryImpl.init returns.
	 */
	private GrammarPackageImpl() {
		super(eNS_URI, new GrammarFactoryImpl());
	}

	/**
	 * Building comes before registering, so a lookup through the registry never finds a package
	 * without its classes. The lock stops two first callers from building two packages.
	 */
	public static synchronized GrammarPackage init() {
		if (instance != null)
			return instance;
		instance = new GrammarPackageImpl();
		instance.setName(eNAME);
		instance.setNsURI(eNS_URI);
		instance.setNsPrefix(eNS_PREFIX);
		instance.build();
		EPackage.Registry.INSTANCE.put(eNS_URI, instance);
		return instance;
	}

	private void build() {
		EcoreFactory f = EcoreFactory.eINSTANCE;
		EEnum type = f.createEEnum();
		type.setName("Type"); //$NON-NLS-1$
		type.setInstanceClass(Type.class);
		for (Type t : Type.values()) {
			EEnumLiteral l = f.createEEnumLiteral();
			l.setName(t.getName());
			l.setLiteral(t.getLiteral());
			l.setValue(t.getValue());
			l.setInstance(t);
			type.getELiterals().add(l);
		}
		getEClassifiers().add(type);

		grammarClass = eClass("Grammar", Grammar.class); //$NON-NLS-1$
		uiObjectClass = eClass("UIObject", UIObject.class); //$NON-NLS-1$
		attributeClass = eClass("Attribute", Attribute.class); //$NON-NLS-1$
		actionClass = eClass("Action", Action.class); //$NON-NLS-1$
		parameterClass = eClass("Parameter", Parameter.class); //$NON-NLS-1$

		attribute(grammarClass, "framework", EcorePackage.Literals.ESTRING, false); //$NON-NLS-1$
		// parrentGrammar and inherits are plain references, not containment, so what they point to
		// is not owned or saved by the element that points to it.
		reference(grammarClass, "parrentGrammar", grammarClass, false, false); //$NON-NLS-1$
		reference(grammarClass, "objects", uiObjectClass, true, true); //$NON-NLS-1$

		// id and displayedNameKey go to these four classes only; the Grammar class gets neither.
		for (EClass c : new EClass[] { uiObjectClass, attributeClass, actionClass, parameterClass }) {
			attribute(c, "id", EcorePackage.Literals.ESTRING, false); //$NON-NLS-1$
			attribute(c, "displayedNameKey", EcorePackage.Literals.ESTRING, false); //$NON-NLS-1$
		}
		attribute(uiObjectClass, "isAbstract", EcorePackage.Literals.EBOOLEAN, false); //$NON-NLS-1$
		reference(uiObjectClass, "inherits", uiObjectClass, false, false); //$NON-NLS-1$
		reference(uiObjectClass, "attributes", attributeClass, true, true); //$NON-NLS-1$
		reference(uiObjectClass, "actions", actionClass, true, true); //$NON-NLS-1$
		attribute(attributeClass, "nativeType", EcorePackage.Literals.ESTRING, false); //$NON-NLS-1$
		attribute(attributeClass, "priority", EcorePackage.Literals.EINT, false); //$NON-NLS-1$
		attribute(attributeClass, "types", type, true); //$NON-NLS-1$
		reference(actionClass, "parameters", parameterClass, true, true); //$NON-NLS-1$
		attribute(parameterClass, "type", type, false); //$NON-NLS-1$
	}

	private EClass eClass(String name, Class<?> instanceClass) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setInstanceClass(instanceClass);
		getEClassifiers().add(c);
		return c;
	}

	/**
	 * An upper bound of -1 makes the feature many-valued; setUnique(false) lets such a list hold
	 * one value twice.
	 */
	private static void attribute(EClass owner, String name, EClassifier type, boolean many) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		a.setUpperBound(many ? -1 : 1);
		a.setUnique(false);
		owner.getEStructuralFeatures().add(a);
	}

	/**
	 * A containment reference owns its targets: each contained element has this one owner and is
	 * saved inside it.
	 */
	private static void reference(EClass owner, String name, EClass type, boolean many, boolean containment) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setUpperBound(many ? -1 : 1);
		r.setContainment(containment);
		owner.getEStructuralFeatures().add(r);
	}
}
