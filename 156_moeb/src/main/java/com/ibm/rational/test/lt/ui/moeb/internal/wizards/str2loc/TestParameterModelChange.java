/*
 * A leaf of the change tree for one TestParameter, holding the chosen key and an optional list of
 * candidate keys. validateNode derives the node's status from which of the two is set, and can
 * uncheck the node. dumpNode prints a one-line debug summary.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.str2loc;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

import java.io.PrintStream;
import java.util.List;

public class TestParameterModelChange extends ModelChange
{
	protected String key;
	/**
	 * Non-null when a candidate list exists. validateNode treats a null key with this list set as
	 * an ambiguous match.
	 */
	protected List<String> key_set;
	
	public TestParameterModelChange(TestParameter m, String _key, List<String> _key_set)
	{
		super(m);
		key = _key;
		key_set = _key_set;
	}
	
	@Override
	public TestParameter getModel()
	{
		return (TestParameter)model;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String k)
	{
		key = k;
	}

	public List<String> getKeySet()
	{
		return key_set;
	}

	public void setKeySet(List<String> ks)
	{
		key_set = ks;
	}

	@Override
	public ChangeStatus validateNode()
	{
		// Without candidates, a null key means no match, so the node is unchecked at level 1. With
		// candidates but no key, the level is 3 and the node stays checked.
		if (key_set == null)
		{
			if (key == null)
			{
				status = new ChangeStatus(1, ChangeStatusCode.NoLocalizedStringMatches);
				setCheckState(ModelChange.CheckState.Unchecked);
			}
			else
				status = ChangeStatus.NONE;
		}
		else
		{
			// Once a key is picked from several candidates, an existing ManyKeyFoundForString
			// status is kept but lowered to level 0 rather than replaced.
			if (key == null)
				status = new ChangeStatus(3, ChangeStatusCode.ManyKeyFoundForString);
			else if (status != null && status.getCode() == ChangeStatusCode.ManyKeyFoundForString)
				status.setLevel(0);
			else
				status = ChangeStatus.NONE;
		}

		return status;
	}
	
	@Override
	public void dumpNode(PrintStream ps, String indent)
	{
		ps.println(indent+" +- string '"+truncate((String)getModel().getVal())+"' key="+key+" key_set.size="+(key_set == null ? -1 : key_set.size())+"  status="+status);
	}

	/**
	 * Strings over 43 characters keep 20 at each end around "...". A 50-character value becomes
	 * exactly 43 characters.
	 */
	private String truncate(String s)
	{
		if (s.length() > 43)
			return s.substring(0, 20) + "..." + s.substring(s.length()-20);
		return s;
	}
}
