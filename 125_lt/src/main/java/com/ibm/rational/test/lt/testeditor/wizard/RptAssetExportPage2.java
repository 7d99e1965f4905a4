/*
 * Declares an empty class that adds no fields or methods beyond Object.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

public class RptAssetExportPage2 {}
