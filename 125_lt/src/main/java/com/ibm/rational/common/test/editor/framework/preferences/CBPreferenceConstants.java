package com.ibm.rational.common.test.editor.framework.preferences;

public interface CBPreferenceConstants {
}
