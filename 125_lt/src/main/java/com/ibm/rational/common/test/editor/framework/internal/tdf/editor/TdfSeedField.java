package com.ibm.rational.common.test.editor.framework.internal.tdf.editor;

public class TdfSeedField {
}
