package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Arrays;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Keeps the values of encrypted datapool columns out of the test: the text that a substituter of
 * such a column replaces is hidden in its element (each character masked), and put back in clear
 * when the substituter leaves the encrypted column. The clear text stays with the substituter, as
 * its temporary attribute under this class's name, for the time that the test is open.
 */
public class DataEncrypter {

	private static final String KEY = DataEncrypter.class.getName();
	private static final String STATUS = KEY + ".status"; //$NON-NLS-1$
	private static final char MASK = '*';

	/** What the last change did to the text of a substituter's element. */
	public static class Status {
		private final boolean changed;
		private final String newModelValue;

		Status(boolean changed, String newModelValue) {
			this.changed = changed;
			this.newModelValue = newModelValue;
		}

		/** @return whether the element's text changed */
		public boolean isChanged() {
			return changed;
		}

		/** @return the element's text after the change */
		public String getNewModelValue() {
			return newModelValue;
		}
	}

	/** @return the outcome of the last change made to the substituter's text, null when none was */
	public static Status getLastStatus(Substituter su) {
		return (Status) su.getTempAttribute(STATUS);
	}

	/**
	 * Hides the substituted text when the substituter takes its data from an encrypted datapool
	 * column; does nothing otherwise, or when the text is hidden already.
	 * @param editor the editor of the test, marked dirty when the text changes; may be null
	 * @param keepStatus whether the outcome is kept for getLastStatus
	 */
	public static void encrypt(Substituter su, LoadTestEditor editor, boolean keepStatus) {
		DataSource ds = su.getDataSource();
		if (!(ds instanceof DatapoolHarvester) || !((DatapoolHarvester) ds).isEncrypted() || su.getTempAttribute(KEY) != null)
			return;
		String value = hostValue(su);
		if (value == null || su.getOffset() < 0 || su.getOffset() + su.getLength() > value.length())
			return;
		String clear = value.substring(su.getOffset(), su.getOffset() + su.getLength());
		char[] mask = new char[clear.length()];
		Arrays.fill(mask, MASK);
		su.setTempAttribute(KEY, clear);
		replace(su, value, clear, new String(mask), null, editor, keepStatus);
	}

	/**
	 * Puts the substituted text back in clear.
	 * @param replacement the text to put, or null for the clear text that encrypt() hid
	 * @param useHidden whether the hidden clear text may be put when no replacement is given
	 * @param modifier the element whose other data correlation follows the change of length; may
	 *            be null
	 * @param editor the editor of the test, marked dirty when the text changes; may be null
	 * @return the element's new text; null when nothing could be put back
	 */
	public static String decrypt(Substituter su, String replacement, boolean useHidden, LTElementModifier modifier,
			LoadTestEditor editor) {
		String clear = replacement != null ? replacement : useHidden ? (String) su.getTempAttribute(KEY) : null;
		String value = hostValue(su);
		if (clear == null || value == null || su.getOffset() < 0 || su.getOffset() + su.getLength() > value.length())
			return null;
		String hidden = value.substring(su.getOffset(), su.getOffset() + su.getLength());
		su.unsetTempAttribute(KEY);
		return replace(su, value, hidden, clear, modifier, editor, true);
	}

	private static String replace(Substituter su, String value, String oldString, String newString, LTElementModifier modifier,
			LoadTestEditor editor, boolean keepStatus) {
		int offset = su.getOffset();
		String newValue = value.substring(0, offset) + newString + value.substring(offset + oldString.length());
		CBActionElement host = su.getParent();
		EStructuralFeature f = host.eClass().getEStructuralFeature(su.getSubstitutedAttribute());
		host.eSet(f, newValue);
		su.setSubstitutedString(newString);
		su.setLength(newString.length());
		if (modifier != null)
			modifier.modifyText(su.getSubstitutedAttribute(), newValue, newString, oldString, offset + oldString.length());
		if (keepStatus)
			su.setTempAttribute(STATUS, new Status(!newString.equals(oldString), newValue));
		if (editor != null)
			editor.markDirty();
		return newValue;
	}

	private static String hostValue(Substituter su) {
		CBActionElement host = su.getParent();
		if (!(host instanceof SubstituterHost) || su.getSubstitutedAttribute() == null
				|| host.eClass().getEStructuralFeature(su.getSubstitutedAttribute()) == null)
			return null;
		return ((SubstituterHost) host).getAttributeValue(su.getSubstitutedAttribute());
	}
}
