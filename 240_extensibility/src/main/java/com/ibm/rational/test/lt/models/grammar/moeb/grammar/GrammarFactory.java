/*
 * Declares how each grammar element is made; eINSTANCE is the factory that the grammar package was
 * built with.
 */
package com.ibm.rational.test.lt.models.grammar.moeb.grammar;

import com.ibm.rational.test.lt.models.grammar.moeb.grammar.impl.GrammarFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/** Makes the elements of a grammar. */
public interface GrammarFactory extends EFactory {

	GrammarFactory eINSTANCE = GrammarFactoryImpl.init();

	Grammar createGrammar();

	UIObject createUIObject();

	Attribute createAttribute();

	Action createAction();

	Parameter createParameter();
}
