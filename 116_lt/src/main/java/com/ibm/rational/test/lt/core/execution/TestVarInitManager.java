package com.ibm.rational.test.lt.core.execution;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class TestVarInitManager {

	public static final String VAR_INIT_FILE_NAME_ROOT 		= "RPT_VarInits";
	public static final String VAR_INIT_FILE_SUFFIX 		= ".ser";
	public static final String VAR_INIT_DEPLOYED_FILE_NAME 	= VAR_INIT_FILE_NAME_ROOT + VAR_INIT_FILE_SUFFIX;
		
	/***
	 * Returns a list by deserializing from the passed file and then
	 * marks the file for deletion on exit. 
	 * @param filePath String File location to read from.
	 * 
	 * @return List of TestVarInitDefinition objects.
	 * 
	 * @throws Exception Various error conditions (I/O, file read, etc.)
	 */
	public List<TestVarInitDefinition> getVarInitDefinitionsFromSerializedFile(
			String filePath) throws Exception {
		ObjectInputStream objInputStream = null;
		List<TestVarInitDefinition> allVarInits = new ArrayList<TestVarInitDefinition>();
		File inputFile = new File(filePath);
		if (!inputFile.exists()
			|| !inputFile.isFile()
			|| inputFile.length() == 0) {
			// No file of definitions provided, or the file is invalid.
			return allVarInits;	// Empty
		}
	
		// Attempt to deserialize the Var Init object.
		inputFile.deleteOnExit();
	
		try {
			objInputStream = new ObjectInputStream(new FileInputStream(inputFile));
			int count = objInputStream.readInt();
			for (int i = 0; i < count; i++) {
				TestVarInitDefinition varInit = (TestVarInitDefinition) objInputStream.readObject();
				allVarInits.add(varInit);
			} 
		}
		finally {
			try {
				if (objInputStream != null) {
					objInputStream.close();
				}
			} catch (Exception e) {
				// ignore
			}
		}
		return allVarInits;
	}
}
