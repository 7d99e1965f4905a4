package com.ibm.rational.common.test.editor.framework.wizard;

public interface IDatasetCreator {
}
