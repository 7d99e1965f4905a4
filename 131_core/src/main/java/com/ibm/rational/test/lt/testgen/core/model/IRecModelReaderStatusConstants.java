package com.ibm.rational.test.lt.testgen.core.model;

/**
 * Task ids for the reporter's task callbacks. The reader task is the root and the other three are
 * its subtasks.
 */
public interface IRecModelReaderStatusConstants {

	// root task for create/refresh of the behavioral model
	public static final String KEY_TASK_REC_MODEL_READER = "recModelReader";
	// subtask for opening and otherwise initializing RecModelReader
	public static final String KEY_TASK_INIT_REC_MODEL_RDR = "RecModelReader-Init";
	// subtask for loading the recording model
	public static final String KEY_TASK_LOAD_REC_MODEL = "RecModelReader-Load";
	// subtask for fetch each individual node from source
	public static final String KEY_TASK_FETCH_NODE = "RecModelReader-FetchNode";
	

}
