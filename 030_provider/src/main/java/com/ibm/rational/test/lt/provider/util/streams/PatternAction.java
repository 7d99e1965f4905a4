/*
 * Static factories build each action with its pattern, converting strings to bytes with the
 * platform default charset. The constructor is private, so the factories are the only way to
 * create an instance.
 */
package com.ibm.rational.test.lt.provider.util.streams;

public class PatternAction implements IPatternAction
{	Action action;
	byte[] patern;
	
	private PatternAction(Action action, byte[] patern)
	{	this.action = action;
		this.patern = patern;
	}
	
	public static PatternAction readUntil(byte[] patern)
	{	
		return new PatternAction(Action.readUntil, patern);
	}

	public static PatternAction readUntil(String patern)
	{	
		return new PatternAction(Action.readUntil, patern.getBytes());
	}

	public static PatternAction readUntilLast(byte[] patern)
	{	
		return new PatternAction(Action.readUntilLast, patern);
	}

	public static PatternAction readUntilLast(String patern)
	{	
		return new PatternAction(Action.readUntilLast, patern.getBytes());
	}
	public static PatternAction skipUntil(byte[] patern)
	{	
		return new PatternAction(Action.skipUntil, patern);
	}

	public static PatternAction skipUntil(String patern)
	{	
		return new PatternAction(Action.skipUntil, patern.getBytes());
	}
	/**
	 * restart, otherBegin, readUntilEnd and skipUntilEnd store a null pattern, so getPatern
	 * returns null for them and getPaternAsString must not be called on them.
	 */
	public static PatternAction restart()
	{	
		return new PatternAction(Action.restart, null);
	}
	public static PatternAction ifBeginWith(String patern)
	{	
		return new PatternAction(Action.ifBeginWith, patern.getBytes());
	}
	public static PatternAction ifBeginWith(byte[] patern)
	{	
		return new PatternAction(Action.ifBeginWith, patern);
	}
	/**
	 * Produces Action.elseBegin, even though the factory name differs from the enum constant.
	 */
	public static PatternAction otherBegin()
	{	
		return new PatternAction(Action.elseBegin, null);
	}
	
	public static PatternAction readUntilEnd()
	{	
		return new PatternAction(Action.readUntilEnd, null);
	}
	

	/**
	 * Produces Action.End, not Action.readUntilEnd.
	 */
	public static PatternAction skipUntilEnd()
	{	
		return new PatternAction(Action.End, null);
	}

	public Action getAction() {
		return action;
	}

	public byte[] getPatern() {
		return patern;
	}

	/**
	 * Decodes with the platform default charset, the same charset the String factories used to
	 * encode.
	 */
	public String getPaternAsString() {
		return new String(patern);
	}
}
