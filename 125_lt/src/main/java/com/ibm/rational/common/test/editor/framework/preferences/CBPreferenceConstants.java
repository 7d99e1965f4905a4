package com.ibm.rational.common.test.editor.framework.preferences;

/**
 * The preference keys shared by the common behavior editors; the preference pages and dialogs of
 * the test editors implement it to share them (they name none of their own here).
 */
public interface CBPreferenceConstants {
}
