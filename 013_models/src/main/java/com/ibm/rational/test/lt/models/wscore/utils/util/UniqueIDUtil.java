package com.ibm.rational.test.lt.models.wscore.utils.util;

/**
 * Simple class providing a single static method to generate unique IDs.
 */
public final class UniqueIDUtil {

	/**
	 * Token used to separate the different pieces of an ID.
	 */
	private static final String SEPARATOR = "SEPARATOR";

	/**
	 * Class constructor.
	 */
	private UniqueIDUtil() {

		// Utility class with static method
		// Nothing to do.
	}

	/**
	 * This methods generates a unique ID from the hashcode of an object and
	 * the time of creation given in milliseconds.
	 * @param object the object used to construct the id
	 * @return the unique id
	 */
	public static String createUniqueID(Object object) {
		// For example "java.lang.ObjectSEPARATOR42SEPARATOR1000". The same object asked twice
		// within one millisecond gets the same ID.
		return object.getClass().getName()+SEPARATOR+object.hashCode()+SEPARATOR+System.currentTimeMillis();
	}

}
