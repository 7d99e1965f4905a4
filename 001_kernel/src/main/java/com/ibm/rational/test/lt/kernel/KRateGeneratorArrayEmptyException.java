package com.ibm.rational.test.lt.kernel;

/**
 * Thrown for a KRateGenerator when the rate array is empty.
 * 
 */
public class KRateGeneratorArrayEmptyException extends KRateGeneratorException {

}
