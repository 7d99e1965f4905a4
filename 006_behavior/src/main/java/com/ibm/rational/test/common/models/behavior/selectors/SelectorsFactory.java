/*
 * Factory interface of the selectors model; its shared instance comes from
 * SelectorsFactoryImpl.init, which prefers a factory already registered under the namespace URI.
 */
package com.ibm.rational.test.common.models.behavior.selectors;

import com.ibm.rational.test.common.models.behavior.selectors.impl.SelectorsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the selectors model.
 */
public interface SelectorsFactory extends EFactory {
	SelectorsFactory eINSTANCE = SelectorsFactoryImpl.init();

	CBRandomSelector createCBRandomSelector();

	SelectorsPackage getSelectorsPackage();
}
