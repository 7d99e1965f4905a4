/*
 * Builds the value model's objects: create maps an EClass's classifier ID to the matching typed
 * method, and each typed method simply instantiates the implementation class. The static init
 * returns the factory already registered for the package's namespace URI, or a fresh instance when
 * none is registered or the lookup throws. getValuePackage and the static getPackage give access
 * to the package metadata.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.ClassicValue;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.dictionary.value.InitValue;
import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;
import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.NoActionValue;
import com.ibm.rational.testrt.model.dictionary.value.NullValue;
import com.ibm.rational.testrt.model.dictionary.value.OneFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.RangeValue;
import com.ibm.rational.testrt.model.dictionary.value.SerieValue;
import com.ibm.rational.testrt.model.dictionary.value.ToFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.ValueFactory;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class ValueFactoryImpl extends EFactoryImpl implements ValueFactory {
	/**
	 * Creates the default factory implementation.
	 */
  public static ValueFactory init() {
    // The lookup and cast can fail, for example with ClassCastException if the registered factory
    // is not a ValueFactory; any exception is logged through EcorePlugin and the fallback below is
    // used.
    try {
      ValueFactory theValueFactory = (ValueFactory) EPackage.Registry.INSTANCE.getEFactory( "http:///NewTestRT/model/dictionary/value.ecore" ); 
      // A non-null registry entry wins, so callers get the same registered instance; a null result
      // means nothing is registered under that URI.
      if (theValueFactory != null) {
        return theValueFactory;
      }
    } catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    // The fallback is a new, unregistered factory each time init reaches this line.
    return new ValueFactoryImpl();
  }

	/**
	 * Creates an instance of the factory.
	 */
  public ValueFactoryImpl() {
    super();
  }

  // Classifier IDs, in package order
  public EObject create( EClass eClass ) {
    // The case numbers must stay in the package's classifier order; for example, an EClass with
    // classifier ID 9 yields a new SerieValueImpl. ClassicValue (ID 2) is concrete and can be
    // created here. Any ID outside 0 to 10 throws IllegalArgumentException naming the class.
    switch (eClass.getClassifierID()) {
    case 0:
      return createDictionaryValue();
    case 1:
      return createNativeValue();
    case 2:
      return createClassicValue();
    case 3:
      return createToFieldValue();
    case 4:
      return createNoActionValue();
    case 5:
      return createMultipleValue();
    case 6:
      return createNullValue();
    case 7:
      return createOneFieldValue();
    case 8:
      return createRangeValue();
    case 9:
      return createSerieValue();
    case 10:
      return createInitValue();
    default:
      throw new IllegalArgumentException( "The class '" + eClass.getName() + "' is not a valid classifier" ); 
    }
  }

  public DictionaryValue createDictionaryValue() {
    DictionaryValueImpl dictionaryValue = new DictionaryValueImpl();
    return dictionaryValue;
  }

  public NativeValue createNativeValue() {
    NativeValueImpl nativeValue = new NativeValueImpl();
    return nativeValue;
  }

  public ToFieldValue createToFieldValue() {
    ToFieldValueImpl toFieldValue = new ToFieldValueImpl();
    return toFieldValue;
  }

  public NoActionValue createNoActionValue() {
    NoActionValueImpl noActionValue = new NoActionValueImpl();
    return noActionValue;
  }

  public MultipleValue createMultipleValue() {
    MultipleValueImpl multipleValue = new MultipleValueImpl();
    return multipleValue;
  }

  public NullValue createNullValue() {
    NullValueImpl nullValue = new NullValueImpl();
    return nullValue;
  }

  public OneFieldValue createOneFieldValue() {
    OneFieldValueImpl oneFieldValue = new OneFieldValueImpl();
    return oneFieldValue;
  }

  public ClassicValue createClassicValue() {
    ClassicValueImpl classicValue = new ClassicValueImpl();
    return classicValue;
  }

  public RangeValue createRangeValue() {
    RangeValueImpl rangeValue = new RangeValueImpl();
    return rangeValue;
  }

  public SerieValue createSerieValue() {
    SerieValueImpl serieValue = new SerieValueImpl();
    return serieValue;
  }

  public InitValue createInitValue() {
    InitValueImpl initValue = new InitValueImpl();
    return initValue;
  }

  /**
   * Instance counterpart of getPackage: it reads the package stored on this factory rather than
   * the static eINSTANCE.
   */
  public ValuePackage getValuePackage() {
    return (ValuePackage) getEPackage();
  }

	/**
	 * @deprecated
	 */
  @Deprecated
  public static ValuePackage getPackage() {
    // Static access that needs no factory instance; it returns the package singleton directly.
    return ValuePackage.eINSTANCE;
  }

} // ValueFactoryImpl
