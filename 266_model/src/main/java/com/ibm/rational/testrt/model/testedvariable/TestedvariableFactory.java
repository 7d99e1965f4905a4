package com.ibm.rational.testrt.model.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.impl.TestedvariableFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * @see com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage
 */
public interface TestedvariableFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 */
	TestedvariableFactory eINSTANCE = TestedvariableFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Tested Variable</em>'.
	 * @return a new object of class '<em>Tested Variable</em>'.
	 */
	TestedVariable createTestedVariable();

	/**
	 * Returns a new object of class '<em>Init Exp Complex</em>'.
	 * @return a new object of class '<em>Init Exp Complex</em>'.
	 */
	InitExpComplex createInitExpComplex();

	/**
	 * Returns a new object of class '<em>Init Exp Native</em>'.
	 * @return a new object of class '<em>Init Exp Native</em>'.
	 */
	InitExpNative createInitExpNative();

	/**
	 * Returns a new object of class '<em>Init Exp</em>'.
	 * @return a new object of class '<em>Init Exp</em>'.
	 */
	InitExp createInitExp();

	/**
	 * Returns a new object of class '<em>Init Exp No Init</em>'.
	 * @return a new object of class '<em>Init Exp No Init</em>'.
	 */
	InitExpNoInit createInitExpNoInit();

	/**
	 * Returns a new object of class '<em>Init Exp Foreach</em>'.
	 * @return a new object of class '<em>Init Exp Foreach</em>'.
	 */
	InitExpForeach createInitExpForeach();

	/**
	 * Returns a new object of class '<em>Init Exp Serie</em>'.
	 * @return a new object of class '<em>Init Exp Serie</em>'.
	 */
	InitExpSerie createInitExpSerie();

	/**
	 * Returns a new object of class '<em>Init Exp Sync</em>'.
	 * @return a new object of class '<em>Init Exp Sync</em>'.
	 */
	InitExpSync createInitExpSync();

	/**
	 * Returns a new object of class '<em>Init Exp Simple</em>'.
	 * @return a new object of class '<em>Init Exp Simple</em>'.
	 */
	InitExpSimple createInitExpSimple();

	/**
	 * Returns a new object of class '<em>Init Exp Dico</em>'.
	 * @return a new object of class '<em>Init Exp Dico</em>'.
	 */
	InitExpDico createInitExpDico();

	/**
	 * Returns a new object of class '<em>Tested Range</em>'.
	 * @return a new object of class '<em>Tested Range</em>'.
	 */
	TestedRange createTestedRange();

	/**
	 * Returns a new object of class '<em>EV Comparator</em>'.
	 * @return a new object of class '<em>EV Comparator</em>'.
	 */
	EVComparator createEVComparator();

	/**
	 * Returns a new object of class '<em>EV Exp No Check</em>'.
	 * @return a new object of class '<em>EV Exp No Check</em>'.
	 */
	EVExpNoCheck createEVExpNoCheck();

	/**
	 * Returns a new object of class '<em>EV Exp Checked</em>'.
	 * @return a new object of class '<em>EV Exp Checked</em>'.
	 */
	EVExpChecked createEVExpChecked();

	/**
	 * Returns a new object of class '<em>EV Exp Native</em>'.
	 * @return a new object of class '<em>EV Exp Native</em>'.
	 */
	EVExpNative createEVExpNative();

	/**
	 * Returns a new object of class '<em>EV Exp Init Exp</em>'.
	 * @return a new object of class '<em>EV Exp Init Exp</em>'.
	 */
	EVExpInitExp createEVExpInitExp();

	/**
	 * Returns a new object of class '<em>EV Exp Multi</em>'.
	 * @return a new object of class '<em>EV Exp Multi</em>'.
	 */
	EVExpMulti createEVExpMulti();

	/**
	 * Returns a new object of class '<em>EV Exp Range</em>'.
	 * @return a new object of class '<em>EV Exp Range</em>'.
	 */
	EVExpRange createEVExpRange();

	/**
	 * Returns a new object of class '<em>EV Exp Sync</em>'.
	 * @return a new object of class '<em>EV Exp Sync</em>'.
	 */
	EVExpSync createEVExpSync();

	/**
	 * Returns a new object of class '<em>EV Exp Dico</em>'.
	 * @return a new object of class '<em>EV Exp Dico</em>'.
	 */
	EVExpDico createEVExpDico();

	/**
	 * Returns a new object of class '<em>Init Null</em>'.
	 * @return a new object of class '<em>Init Null</em>'.
	 */
	InitNull createInitNull();

	/**
	 * Returns a new object of class '<em>EV Exp Null</em>'.
	 * @return a new object of class '<em>EV Exp Null</em>'.
	 */
	EVExpNull createEVExpNull();

	/**
	 * Returns a new object of class '<em>Init Exp To Field</em>'.
	 * @return a new object of class '<em>Init Exp To Field</em>'.
	 */
	InitExpToField createInitExpToField();

	/**
	 * Returns a new object of class '<em>EV Exp To Field</em>'.
	 * @return a new object of class '<em>EV Exp To Field</em>'.
	 */
	EVExpToField createEVExpToField();

	/**
	 * Returns a new object of class '<em>Init Exp One Field</em>'.
	 * @return a new object of class '<em>Init Exp One Field</em>'.
	 */
	InitExpOneField createInitExpOneField();

	/**
	 * Returns a new object of class '<em>Ev Exp One Field</em>'.
	 * @return a new object of class '<em>Ev Exp One Field</em>'.
	 */
	EvExpOneField createEvExpOneField();

	/**
	 * Returns a new object of class '<em>Init Exp Datapool</em>'.
	 * @return a new object of class '<em>Init Exp Datapool</em>'.
	 */
	InitExpDatapool createInitExpDatapool();

	/**
	 * Returns a new object of class '<em>EV Exp Datapool</em>'.
	 * @return a new object of class '<em>EV Exp Datapool</em>'.
	 */
	EVExpDatapool createEVExpDatapool();

	/**
	 * Returns a new object of class '<em>Init Exp Datapool Sync</em>'.
	 * @return a new object of class '<em>Init Exp Datapool Sync</em>'.
	 */
	InitExpDatapoolSync createInitExpDatapoolSync();

	/**
	 * Returns a new object of class '<em>Init Exp Multiple</em>'.
	 * @return a new object of class '<em>Init Exp Multiple</em>'.
	 */
	InitExpMultiple createInitExpMultiple();

	/**
	 * Returns a new object of class '<em>EV Exp Datapool Range</em>'.
	 * @return a new object of class '<em>EV Exp Datapool Range</em>'.
	 */
	EVExpDatapoolRange createEVExpDatapoolRange();

	/**
	 * Returns a new object of class '<em>Init Exp Constructor</em>'.
	 * @return a new object of class '<em>Init Exp Constructor</em>'.
	 */
	InitExpConstructor createInitExpConstructor();

	/**
	 * Returns a new object of class '<em>Constructor</em>'.
	 * @return a new object of class '<em>Constructor</em>'.
	 */
	Constructor createConstructor();

	/**
	 * Returns a new object of class '<em>Init Exp No Dump</em>'.
	 * @return a new object of class '<em>Init Exp No Dump</em>'.
	 */
	InitExpNoDump createInitExpNoDump();

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 */
	TestedvariablePackage getTestedvariablePackage();

} //TestedvariableFactory
