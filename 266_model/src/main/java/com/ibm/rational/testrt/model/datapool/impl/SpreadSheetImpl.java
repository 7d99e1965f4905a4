/*
 * Holds the settings of a spreadsheet datapool source as an EMF model object: a CSV file URI, a
 * text delimiter, five separator flags plus free text, a first and last row, a header-row flag, a
 * character set and a language. Each typed setter keeps the old value, stores the new one, then
 * sends a SET notification carrying both values, but only when eNotificationRequired() reports
 * that something is listening. The reflective methods eGet, eSet, eUnset and eIsSet switch on
 * DatapoolPackage feature IDs, route each one to the matching typed accessor or default constant,
 * and pass any other ID to DatapoolSourceImpl. toString lists every field after the superclass
 * text.
 */
package com.ibm.rational.testrt.model.datapool.impl;

import com.ibm.rational.testrt.model.datapool.DatapoolPackage;
import com.ibm.rational.testrt.model.datapool.SpreadSheet;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Each attribute is a field paired with a static EDEFAULT constant; the field starts at that
 * constant, eUnset writes it back, and eIsSet compares against it, so changing a default changes
 * all three at once.
 */
public class SpreadSheetImpl extends DatapoolSourceImpl implements SpreadSheet {

	/**
	 * A null default means eIsSet reports this attribute as set exactly when the field is
	 * non-null.
	 */
	protected static final String CSV_FILE_URI_EDEFAULT = null;

	protected String csvFileURI = CSV_FILE_URI_EDEFAULT;
	protected static final String TEXT_DELIMITER_EDEFAULT = null;
	protected String textDelimiter = TEXT_DELIMITER_EDEFAULT;
	/**
	 * The flags are Boolean objects rather than primitives, so null is a possible value; since
	 * FALSE.equals(null) is false, a flag set to null counts as set in eIsSet.
	 */
	protected static final Boolean FIRST_ROW_AS_COLUMN_NAME_EDEFAULT = Boolean.FALSE;
	protected Boolean firstRowAsColumnName = FIRST_ROW_AS_COLUMN_NAME_EDEFAULT;
	/**
	 * Built with new Integer, so the default is its own object; eIsSet compares with equals, so
	 * setFirstRow(Integer.valueOf(-1)) still reads as unset even though it is a different object.
	 */
	protected static final Integer FIRST_ROW_EDEFAULT = new Integer(-1);
	protected Integer firstRow = FIRST_ROW_EDEFAULT;
	protected static final Integer LAST_ROW_EDEFAULT = new Integer(-1);

	protected Integer lastRow = LAST_ROW_EDEFAULT;
	protected static final Boolean COMMA_EDEFAULT = Boolean.FALSE;

	protected Boolean comma = COMMA_EDEFAULT;
	protected static final Boolean TAB_EDEFAULT = Boolean.FALSE;

	protected Boolean tab = TAB_EDEFAULT;
	protected static final Boolean SPACE_EDEFAULT = Boolean.FALSE;

	protected Boolean space = SPACE_EDEFAULT;
	/**
	 * This is the one flag whose default is TRUE: setSemicolumn(FALSE) makes eIsSet true, and
	 * eUnset puts TRUE back rather than FALSE.
	 */
	protected static final Boolean SEMICOLUMN_EDEFAULT = Boolean.TRUE;

	protected Boolean semicolumn = SEMICOLUMN_EDEFAULT;
	protected static final Boolean OTHER_EDEFAULT = Boolean.FALSE;

	protected Boolean other = OTHER_EDEFAULT;
	protected static final String OTHER_TEXT_EDEFAULT = null;

	protected String otherText = OTHER_TEXT_EDEFAULT;
	protected static final String CHARACTER_SET_EDEFAULT = null;

	protected String characterSet = CHARACTER_SET_EDEFAULT;
	protected static final String LANGUAGE_EDEFAULT = null;

	protected String language = LANGUAGE_EDEFAULT;

	/**
	 * Protected, so code outside the package and its subclasses cannot call new on this class
	 * directly.
	 */
	protected SpreadSheetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatapoolPackage.Literals.SPREAD_SHEET;
	}

	public String getCsvFileURI() {
		return csvFileURI;
	}

	public void setCsvFileURI(String newCsvFileURI) {
		// The old value is read before the assignment so the notification can carry both; there is
		// no equality check, so setting the same value again still notifies listeners.
		String oldCsvFileURI = csvFileURI;
		csvFileURI = newCsvFileURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET,
					DatapoolPackage.SPREAD_SHEET__CSV_FILE_URI, oldCsvFileURI,
					csvFileURI));
	}

	public String getTextDelimiter() {
		return textDelimiter;
	}

	public void setTextDelimiter(String newTextDelimiter) {
		// Any string or null is stored as given; the delimiter is not checked against the
		// separator flags.
		String oldTextDelimiter = textDelimiter;
		textDelimiter = newTextDelimiter;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET,
					DatapoolPackage.SPREAD_SHEET__TEXT_DELIMITER,
					oldTextDelimiter, textDelimiter));
	}

	public Boolean getFirstRowAsColumnName() {
		return firstRowAsColumnName;
	}

	public void setFirstRowAsColumnName(Boolean newFirstRowAsColumnName) {
		// Null is accepted and kept; a read of this getter can then return null instead of FALSE.
		Boolean oldFirstRowAsColumnName = firstRowAsColumnName;
		firstRowAsColumnName = newFirstRowAsColumnName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET,
					DatapoolPackage.SPREAD_SHEET__FIRST_ROW_AS_COLUMN_NAME,
					oldFirstRowAsColumnName, firstRowAsColumnName));
	}

	public Integer getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(Integer newFirstRow) {
		Integer oldFirstRow = firstRow;
		// No range check: negative values, null, or a first row after the last row are all stored
		// as given.
		firstRow = newFirstRow;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__FIRST_ROW,
					oldFirstRow, firstRow));
	}

	public Integer getLastRow() {
		return lastRow;
	}

	public void setLastRow(Integer newLastRow) {
		Integer oldLastRow = lastRow;
		// Stored without comparing against firstRow, so the two bounds can be set in any order.
		lastRow = newLastRow;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__LAST_ROW,
					oldLastRow, lastRow));
	}

	public Boolean getComma() {
		return comma;
	}

	public void setComma(Boolean newComma) {
		Boolean oldComma = comma;
		// Each separator flag is set on its own; setting one does not clear the others, so several
		// can be true at once.
		comma = newComma;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__COMMA,
					oldComma, comma));
	}

	public Boolean getTab() {
		return tab;
	}

	public void setTab(Boolean newTab) {
		Boolean oldTab = tab;
		tab = newTab;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__TAB,
					oldTab, tab));
	}

	public Boolean getSpace() {
		return space;
	}

	public void setSpace(Boolean newSpace) {
		Boolean oldSpace = space;
		space = newSpace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__SPACE,
					oldSpace, space));
	}

	public Boolean getSemicolumn() {
		return semicolumn;
	}

	public void setSemicolumn(Boolean newSemicolumn) {
		Boolean oldSemicolumn = semicolumn;
		semicolumn = newSemicolumn;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__SEMICOLUMN,
					oldSemicolumn, semicolumn));
	}

	public Boolean getOther() {
		return other;
	}

	public void setOther(Boolean newOther) {
		Boolean oldOther = other;
		// This flag and otherText are independent fields; neither setter touches the other.
		other = newOther;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__OTHER,
					oldOther, other));
	}

	public String getOtherText() {
		return otherText;
	}

	public void setOtherText(String newOtherText) {
		String oldOtherText = otherText;
		// May be set while other is FALSE; the value is kept either way.
		otherText = newOtherText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__OTHER_TEXT,
					oldOtherText, otherText));
	}

	public String getCharacterSet() {
		return characterSet;
	}

	public void setCharacterSet(String newCharacterSet) {
		String oldCharacterSet = characterSet;
		// Stored as a plain string; nothing here checks that it names a known character set.
		characterSet = newCharacterSet;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET,
					DatapoolPackage.SPREAD_SHEET__CHARACTER_SET,
					oldCharacterSet, characterSet));
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String newLanguage) {
		String oldLanguage = language;
		language = newLanguage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this,
					Notification.SET, DatapoolPackage.SPREAD_SHEET__LANGUAGE,
					oldLanguage, language));
	}

	@Override
	public Object eGet(int featureID,
			boolean resolve,
			boolean coreType) {
		switch (featureID) {
		case DatapoolPackage.SPREAD_SHEET__CSV_FILE_URI:
			return getCsvFileURI();
		case DatapoolPackage.SPREAD_SHEET__TEXT_DELIMITER:
			return getTextDelimiter();
		case DatapoolPackage.SPREAD_SHEET__FIRST_ROW_AS_COLUMN_NAME:
			return getFirstRowAsColumnName();
		case DatapoolPackage.SPREAD_SHEET__FIRST_ROW:
			return getFirstRow();
		case DatapoolPackage.SPREAD_SHEET__LAST_ROW:
			return getLastRow();
		case DatapoolPackage.SPREAD_SHEET__COMMA:
			return getComma();
		case DatapoolPackage.SPREAD_SHEET__TAB:
			return getTab();
		case DatapoolPackage.SPREAD_SHEET__SPACE:
			return getSpace();
		case DatapoolPackage.SPREAD_SHEET__SEMICOLUMN:
			return getSemicolumn();
		case DatapoolPackage.SPREAD_SHEET__OTHER:
			return getOther();
		case DatapoolPackage.SPREAD_SHEET__OTHER_TEXT:
			return getOtherText();
		case DatapoolPackage.SPREAD_SHEET__CHARACTER_SET:
			return getCharacterSet();
		case DatapoolPackage.SPREAD_SHEET__LANGUAGE:
			return getLanguage();
		default:
			return super.eGet(featureID, resolve, coreType);
		}
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case DatapoolPackage.SPREAD_SHEET__CSV_FILE_URI:
			setCsvFileURI((String) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__TEXT_DELIMITER:
			setTextDelimiter((String) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__FIRST_ROW_AS_COLUMN_NAME:
			setFirstRowAsColumnName((Boolean) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__FIRST_ROW:
			setFirstRow((Integer) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__LAST_ROW:
			setLastRow((Integer) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__COMMA:
			setComma((Boolean) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__TAB:
			setTab((Boolean) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__SPACE:
			setSpace((Boolean) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__SEMICOLUMN:
			setSemicolumn((Boolean) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__OTHER:
			setOther((Boolean) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__OTHER_TEXT:
			setOtherText((String) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__CHARACTER_SET:
			setCharacterSet((String) newValue);
			return;
		case DatapoolPackage.SPREAD_SHEET__LANGUAGE:
			setLanguage((String) newValue);
			return;
		default:
			super.eSet(featureID, newValue);
			return;
		}
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case DatapoolPackage.SPREAD_SHEET__CSV_FILE_URI:
			setCsvFileURI(CSV_FILE_URI_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__TEXT_DELIMITER:
			setTextDelimiter(TEXT_DELIMITER_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__FIRST_ROW_AS_COLUMN_NAME:
			setFirstRowAsColumnName(FIRST_ROW_AS_COLUMN_NAME_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__FIRST_ROW:
			setFirstRow(FIRST_ROW_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__LAST_ROW:
			setLastRow(LAST_ROW_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__COMMA:
			setComma(COMMA_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__TAB:
			setTab(TAB_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__SPACE:
			setSpace(SPACE_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__SEMICOLUMN:
			setSemicolumn(SEMICOLUMN_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__OTHER:
			setOther(OTHER_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__OTHER_TEXT:
			setOtherText(OTHER_TEXT_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__CHARACTER_SET:
			setCharacterSet(CHARACTER_SET_EDEFAULT);
			return;
		case DatapoolPackage.SPREAD_SHEET__LANGUAGE:
			setLanguage(LANGUAGE_EDEFAULT);
			return;
		default:
			super.eUnset(featureID);
			return;
		}
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case DatapoolPackage.SPREAD_SHEET__CSV_FILE_URI:
			// With a null default only a non-null field counts as set; with a non-null default,
			// equals decides, e.g. lastRow holding 5 gives !(-1).equals(5), which is true.
			return CSV_FILE_URI_EDEFAULT == null ? csvFileURI != null : !CSV_FILE_URI_EDEFAULT.equals(csvFileURI);
		case DatapoolPackage.SPREAD_SHEET__TEXT_DELIMITER:
			return TEXT_DELIMITER_EDEFAULT == null ? textDelimiter != null : !TEXT_DELIMITER_EDEFAULT
					.equals(textDelimiter);
		case DatapoolPackage.SPREAD_SHEET__FIRST_ROW_AS_COLUMN_NAME:
			// A null firstRowAsColumnName gives !FALSE.equals(null), which is true, so null counts
			// as set here.
			return FIRST_ROW_AS_COLUMN_NAME_EDEFAULT == null ? firstRowAsColumnName != null : !FIRST_ROW_AS_COLUMN_NAME_EDEFAULT
					.equals(firstRowAsColumnName);
		case DatapoolPackage.SPREAD_SHEET__FIRST_ROW:
			return FIRST_ROW_EDEFAULT == null ? firstRow != null : !FIRST_ROW_EDEFAULT.equals(firstRow);
		case DatapoolPackage.SPREAD_SHEET__LAST_ROW:
			return LAST_ROW_EDEFAULT == null ? lastRow != null : !LAST_ROW_EDEFAULT.equals(lastRow);
		case DatapoolPackage.SPREAD_SHEET__COMMA:
			return COMMA_EDEFAULT == null ? comma != null : !COMMA_EDEFAULT.equals(comma);
		case DatapoolPackage.SPREAD_SHEET__TAB:
			return TAB_EDEFAULT == null ? tab != null : !TAB_EDEFAULT.equals(tab);
		case DatapoolPackage.SPREAD_SHEET__SPACE:
			return SPACE_EDEFAULT == null ? space != null : !SPACE_EDEFAULT.equals(space);
		case DatapoolPackage.SPREAD_SHEET__SEMICOLUMN:
			// Because this default is TRUE, a FALSE value counts as set, while a fresh object
			// reports false for this ID.
			return SEMICOLUMN_EDEFAULT == null ? semicolumn != null : !SEMICOLUMN_EDEFAULT.equals(semicolumn);
		case DatapoolPackage.SPREAD_SHEET__OTHER:
			return OTHER_EDEFAULT == null ? other != null : !OTHER_EDEFAULT.equals(other);
		case DatapoolPackage.SPREAD_SHEET__OTHER_TEXT:
			return OTHER_TEXT_EDEFAULT == null ? otherText != null : !OTHER_TEXT_EDEFAULT.equals(otherText);
		case DatapoolPackage.SPREAD_SHEET__CHARACTER_SET:
			return CHARACTER_SET_EDEFAULT == null ? characterSet != null : !CHARACTER_SET_EDEFAULT
					.equals(characterSet);
		case DatapoolPackage.SPREAD_SHEET__LANGUAGE:
			return LANGUAGE_EDEFAULT == null ? language != null : !LANGUAGE_EDEFAULT.equals(language);
		default:
			return super.eIsSet(featureID);
		}
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Field values are appended in declaration order after the superclass text; null fields
		// print as the word null.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (csvFileURI: "); //$NON-NLS-1$
		result.append(csvFileURI);
		result.append(", textDelimiter: "); //$NON-NLS-1$
		result.append(textDelimiter);
		result.append(", firstRowAsColumnName: "); //$NON-NLS-1$
		result.append(firstRowAsColumnName);
		result.append(", firstRow: "); //$NON-NLS-1$
		result.append(firstRow);
		result.append(", lastRow: "); //$NON-NLS-1$
		result.append(lastRow);
		result.append(", comma: "); //$NON-NLS-1$
		result.append(comma);
		result.append(", tab: "); //$NON-NLS-1$
		result.append(tab);
		result.append(", space: "); //$NON-NLS-1$
		result.append(space);
		result.append(", semicolumn: "); //$NON-NLS-1$
		result.append(semicolumn);
		result.append(", other: "); //$NON-NLS-1$
		result.append(other);
		result.append(", otherText: "); //$NON-NLS-1$
		result.append(otherText);
		result.append(", characterSet: "); //$NON-NLS-1$
		result.append(characterSet);
		result.append(", language: "); //$NON-NLS-1$
		result.append(language);
		// The closing parenthesis matches the one opened before csvFileURI.
		result.append(')');
		return result.toString();
	}

} //SpreadSheetImpl
