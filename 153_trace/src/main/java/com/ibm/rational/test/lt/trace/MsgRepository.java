package com.ibm.rational.test.lt.trace;

/**
 * Represents an application trace repository.
 */
public class MsgRepository {

	/**
	 * Every operation is passed on to this internal repository. It has the same simple name, hence
	 * the fully qualified type.
	 */
	private com.ibm.rational.test.lt.trace.internal.MsgRepository msgRepo;
	
	/**
	 * Message repository constructor.
	 * 
	 * @param iRepoName The trace file name.
	 */
	public MsgRepository(String iRepoName) {
		msgRepo = null;
		msgRepo = new com.ibm.rational.test.lt.trace.internal.MsgRepository(iRepoName);
	}
	
	/**
	 * Message repository constructor.
	 * 
	 * @param iRepoName The trace file name.
	 * @param createAnnotation If true, create an annotation file for the specified trace file.
	 */
	public MsgRepository(String iRepoName, 
						boolean  createAnnotation) 
			throws TraceException {
		msgRepo = null;
		msgRepo = new com.ibm.rational.test.lt.trace.internal.MsgRepository(iRepoName);
		// The annotation file is created only on request, and errors from creating it reach the
		// caller as a TraceException.
		if (true == createAnnotation)
			msgRepo.createAnnotationFile();
	}
	
	/**
	 * Add a message to the repository.
	 * 
	 * @param msg The message to add to the repository.
	 */
	public void add(Msg msg) 
			throws TraceException {
		msgRepo.add(msg);
	}
	
	/**
	 *  Flush the repository to disk.
	 */
	public void save()
			throws TraceException {
		msgRepo.save();
	}
	
}
