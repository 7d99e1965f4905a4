package com.ibm.rational.common.test.editor.framework.wizard;

/**
 * A contribution to the new dataset wizard that writes the dataset file itself.
 */
public interface IDatasetCreator {

	/** Writes the dataset at the path of the file system; @param options what the contribution was given, or null */
	void createDataset(String path, Object options);
}
