package com.ibm.rational.ttt.common.ui.formview.controller;

/**
 * Thrown by the adapter of a form object that hands a question on to another object: the content
 * provider asks that object's adapter instead.
 */
public class AdapterRedirectException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final Object target;

	public AdapterRedirectException(Object target)
	{
		this.target = target;
	}

	/** The object whose adapter answers, null when none does. */
	public Object getTarget()
	{
		return target;
	}
}
