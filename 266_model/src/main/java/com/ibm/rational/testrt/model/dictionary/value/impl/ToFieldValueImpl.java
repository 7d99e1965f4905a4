/*
 * Adds no state or behaviour beyond ClassicValueImpl; it only reports the TO_FIELD_VALUE class, so
 * EMF reflection treats it as its own type, and the factory builds it for classifier ID 3.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.ToFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>To Field Value</b></em>'.
 */
public class ToFieldValueImpl extends ClassicValueImpl implements ToFieldValue {
  protected ToFieldValueImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ValuePackage.Literals.TO_FIELD_VALUE;
  }

} // ToFieldValueImpl
