/*
 * Declares a structure where objects are inserted, removed and fetched in turn, including timed
 * fetches.
 */
package com.ibm.rational.test.lt.kernel.engine;

	/*
	* The interface for RFCs 
	*/
public interface IRing {
	public void insert(Object obj);

	public void remove();

	public Object getNext();

	public Object getNext(long timeout);

	public void setBlocking(boolean value);

	public Object getNotifier();
}
