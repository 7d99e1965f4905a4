package com.ibm.rational.testrt.model.datapool;

import org.eclipse.emf.ecore.EObject;

/**
 * Where a datapool takes its values from.
 */
public interface DatapoolSource extends EObject {
}
