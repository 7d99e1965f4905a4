package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * A counter folders allows to register counters by specifying the path of the counter.
 * <p>
 * For example, if the folder path is <code>[aaa, bbb]</code>
 * then <code>getCountCounter("ccc", "ddd")</code>
 * will create a counter at <code>[aaa, bbb, ccc, ddd]</code>.
 * <p>
 * This interface is not intended to be implemented externally.
 */
public interface ICounterFolder {
	
	/**
	 * Obtain a subfolder of this folder, at path relative to the parent path
	 * @param path
	 * @return a subfolder
	 */
	ICounterFolder getFolder(String... path);
	
	/**
	 * Creates and returns a new Counters of Count type
	 * at path relative to the parent path
	 * @param path
	 * @return an unregistered counter
	 */
	ICountCounter getCountCounter(String... path);
	
	/**
	 * Creates and returns a new Counters of Increment type.
	 * at path relative to the parent path
	 * @param path
	 * @return an unregistered counter
	 */
	IIncrementCounter getIncrementCounter(String... path);
	
	/**
	 * Creates and returns a new Counters of value type
	 * at path relative to the parent path
	 * @param path
	 * @return an unregistered counter
	 */
	IValueCounter getValueCounter(String... path);
	
	/**
	 * Creates and returns a new Counters of percent type (with positive values accepted only)
	 * at path relative to the parent path
	 * @param path
	 * @return an unregistered counter
	 */
	IPercentCounter getPercentCounter(String... path);
	
	/**
	 * Creates and returns a new Counters of percent type (with positive and negative values accepted)
	 * at path relative to the parent path
	 * @param path
	 * @return an unregistered counter
	 */
	IPercentCounter getSignedPercentCounter(String... path);
	
	/**
	 * Creates and returns a new Counters of String text type
	 * at path relative to the parent path
	 * @param path
	 * @return an unregistered counter
	 */
	ITextCounter getTextCounter(String... path);
	
	/**
	 * Creates and returns a new counter of verification point type at a path relative to the
	 * parent path. The returned counter is not registered. Its increment methods apply only once
	 * the counter has been declared with the verification point type.
	 */
	IVerificationPointCounter getVerificationPointCounter(String... path);
}
