/*
 * Ecore package of the datapool model, giving each class and attribute both a numeric id and an
 * object. The factory's create and the switch's doSwitch match on the int constants. The Literals
 * interface holds the matching EClass and EAttribute objects, each taken from eINSTANCE.
 */
package com.ibm.rational.testrt.model.datapool;

import com.ibm.rational.testrt.model.datapool.impl.DatapoolPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The datapools' sources: a spreadsheet read from a CSV file.
 */
public interface DatapoolPackage extends EPackage {

	String eNAME = "datapool";
	String eNS_URI = "http:///com/ibm/rational/testrt/model/datapool.ecore";
	String eNS_PREFIX = "com.ibm.rational.testrt.model.datapool";

	/**
	 * Set from DatapoolPackageImpl.init when the interface is first initialized; the Literals
	 * below read it, so it is in place before they are built.
	 */
	DatapoolPackage eINSTANCE = DatapoolPackageImpl.init();

	/**
	 * Classifier ids, compared with EClass.getClassifierID in the factory and the switch:
	 * SpreadSheet is 0, DatapoolSource is 1.
	 */
	int SPREAD_SHEET = 0;
	/**
	 * Feature ids of SpreadSheet run from 0 to 12 in declaration order; the feature count that
	 * follows them is 13, one past the last id.
	 */
	int SPREAD_SHEET__CSV_FILE_URI = 0;
	int SPREAD_SHEET__TEXT_DELIMITER = 1;
	int SPREAD_SHEET__FIRST_ROW_AS_COLUMN_NAME = 2;
	int SPREAD_SHEET__FIRST_ROW = 3;
	int SPREAD_SHEET__LAST_ROW = 4;
	int SPREAD_SHEET__COMMA = 5;
	int SPREAD_SHEET__TAB = 6;
	int SPREAD_SHEET__SPACE = 7;
	int SPREAD_SHEET__SEMICOLUMN = 8;
	int SPREAD_SHEET__OTHER = 9;
	int SPREAD_SHEET__OTHER_TEXT = 10;
	int SPREAD_SHEET__CHARACTER_SET = 11;
	int SPREAD_SHEET__LANGUAGE = 12;
	int SPREAD_SHEET_FEATURE_COUNT = 13;
	int DATAPOOL_SOURCE = 1;
	/**
	 * DatapoolSource declares no attributes of its own.
	 */
	int DATAPOOL_SOURCE_FEATURE_COUNT = 0;

	EClass getSpreadSheet();

	EAttribute getSpreadSheet_CsvFileURI();
	EAttribute getSpreadSheet_TextDelimiter();
	EAttribute getSpreadSheet_FirstRowAsColumnName();
	EAttribute getSpreadSheet_FirstRow();
	EAttribute getSpreadSheet_LastRow();
	EAttribute getSpreadSheet_Comma();
	EAttribute getSpreadSheet_Tab();
	EAttribute getSpreadSheet_Space();
	EAttribute getSpreadSheet_Semicolumn();
	EAttribute getSpreadSheet_Other();
	EAttribute getSpreadSheet_OtherText();
	EAttribute getSpreadSheet_CharacterSet();
	EAttribute getSpreadSheet_Language();

	EClass getDatapoolSource();

	DatapoolFactory getDatapoolFactory();

	/**
	 * Built on first access to Literals, each value by one call on eINSTANCE.
	 */
	interface Literals {
		EClass SPREAD_SHEET = eINSTANCE.getSpreadSheet();
		EAttribute SPREAD_SHEET__CSV_FILE_URI = eINSTANCE.getSpreadSheet_CsvFileURI();
		EAttribute SPREAD_SHEET__TEXT_DELIMITER = eINSTANCE.getSpreadSheet_TextDelimiter();
		EAttribute SPREAD_SHEET__FIRST_ROW_AS_COLUMN_NAME = eINSTANCE.getSpreadSheet_FirstRowAsColumnName();
		EAttribute SPREAD_SHEET__FIRST_ROW = eINSTANCE.getSpreadSheet_FirstRow();
		EAttribute SPREAD_SHEET__LAST_ROW = eINSTANCE.getSpreadSheet_LastRow();
		EAttribute SPREAD_SHEET__COMMA = eINSTANCE.getSpreadSheet_Comma();
		EAttribute SPREAD_SHEET__TAB = eINSTANCE.getSpreadSheet_Tab();
		EAttribute SPREAD_SHEET__SPACE = eINSTANCE.getSpreadSheet_Space();
		EAttribute SPREAD_SHEET__SEMICOLUMN = eINSTANCE.getSpreadSheet_Semicolumn();
		EAttribute SPREAD_SHEET__OTHER = eINSTANCE.getSpreadSheet_Other();
		EAttribute SPREAD_SHEET__OTHER_TEXT = eINSTANCE.getSpreadSheet_OtherText();
		EAttribute SPREAD_SHEET__CHARACTER_SET = eINSTANCE.getSpreadSheet_CharacterSet();
		EAttribute SPREAD_SHEET__LANGUAGE = eINSTANCE.getSpreadSheet_Language();
		EClass DATAPOOL_SOURCE = eINSTANCE.getDatapoolSource();
	}
}
