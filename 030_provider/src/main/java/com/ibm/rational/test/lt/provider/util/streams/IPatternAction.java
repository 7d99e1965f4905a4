/*
 * Pairs a byte pattern with an action telling a stream scan how to treat it.
 */
package com.ibm.rational.test.lt.provider.util.streams;

public interface IPatternAction
{
	public enum Action {skipUntil, readUntil,readUntilLast, End, readUntilEnd, restart,ifBeginWith,elseBegin};
	
	public Action getAction();
	public String getPaternAsString();
	public byte[] getPatern();
}
