/*
 * Stores, restores and compares State values by their integer state code, under the
 * IManageValueClass contract. persistOut writes one named int, and each persistIn variant reads it
 * back, either by position or by name, rebuilding the State through State.construct.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers;

import com.ibm.rational.test.mt.documentmodel.util.State;

public class ScriptStateValue implements IManageValueClass
{
	/** programmatic name for the class */
	private static final String CLASSNAME    = "com.ibm.rational.test.mt.documentmodel.util.State";

	/** canonical name by which to list this class */
	private static final String CANONICALNAME = ".script.State";
	
	private static final String STATE	= "State";	//$NON-NLS-1$

	public void persistOut(Object theObject, IPersistOut persist, IAuxiliaryDataManager auxData)
	{
		State state = (State) theObject;
		persist.write(STATE, state.getState());
	}

	public Object persistIn(IPersistIn persist, IAuxiliaryDataManager auxData)
	{
		// The unnamed reader takes item 0, because persistOut writes only a single item.
		int state = persist.readInt(0);
		return State.construct(state);
	}

    public Object persistIn(IPersistInNamed persist, IAuxiliaryDataManager auxData)
    {
        int state = persist.readInt(STATE);
        return State.construct(state);
    }

	public int compare(Object left, Object right, ICompareValueClass nested)
	{
		// Identical references, including both being null, count as a full match.
		if (left == right)
		{
			return 100;
		}
		
		if (left == null || right == null)
		{
			return 0;
		}
		
		// Only the right value is type-checked, so the left value must already be a State when it
		// is cast below.
		if(!(right instanceof State))
		{
			return 0;
		}
		
		State l = (State)left;
		State r = (State)right;
		
		// The match is all-or-nothing. For example, state codes 2 and 2 give 100, while 2 and 3
		// give 0.
		return (l.getState() == r.getState() ? 100 : 0);
	}
	
	public Object createValue(Object sourceToCopy)
	{
		// No copy is made here, so this method returns null for every input.
		return null;
	}

	public String getCanonicalName()
	{
        return CANONICALNAME;
	}

	public String getClassName()
    {
        return CLASSNAME;
	}
}
