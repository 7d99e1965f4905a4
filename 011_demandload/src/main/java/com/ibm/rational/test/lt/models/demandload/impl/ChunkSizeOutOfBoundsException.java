package com.ibm.rational.test.lt.models.demandload.impl;

/**
 * Offsets in the demand load virtual type list are based on integer indexing for chunks.  That is,
 * if/when the number of items in a chunk exceed the capacity of a signed integer, the caller must segment
 * his/her virtual list into multiple sets.<br><br>
 * If this occurs then this exception takes place.<br><br>
 * Note: this extends IndexOutOfBoundsException and thus is an unchecked exception
 *
 */
public class ChunkSizeOutOfBoundsException extends IndexOutOfBoundsException {

	/**
	 * Keeps serialized instances compatible; change it only when the serialized form changes.
	 */
	private static final long serialVersionUID = -478120322484661981L;

	/**
	 * Constructs an <code>ChunkSizeOutOfBoundsException</code> with no
	 * detail message.
	 */
	public ChunkSizeOutOfBoundsException() {
	}

	/**
	 * Constructs an <code>ChunkSizeOutOfBoundsException</code> 
	 * with the specified detail message.
	 *
	 * @param	s	the detail message.
	 */
	public ChunkSizeOutOfBoundsException(String s) {
	    super(s);
	}
}
