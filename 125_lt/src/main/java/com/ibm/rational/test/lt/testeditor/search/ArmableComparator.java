package com.ibm.rational.test.lt.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.IPreviewProvider;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;

/**
 * Comparator for matching arm-enabled state
 */
public class ArmableComparator extends BasicSearchComparator {
	
	/**
	 * Values are also combo indices in the order enabled, disabled, any.
	 */
	static final String _ARM_STATE = "_ARM_STATE";
	static final int _ARM_ENABLED = 0;
	static final int _ARM_DISABLED = 1;
	static final int _ARM_ANY = 2;
	
	private boolean m_fromContributor;
		
	public ArmableComparator (SearchParameters sp)
	{
		super (sp);
		initParameters ();
		// Starts with any state required.
		setDefaultCompareMode (true);// default mode is done from search page ie not from object exporer context
	}
	
	/**
	 * @param runFromContributor controls whether calling this comparator it search mode (true) or object explorer context mode (false)
	 */
	 public ArmableComparator (boolean runFromContributor)
	{
		// Does not call initParameters, so _ARM_STATE is not set here.
		super (new SearchParameters ());
		setDefaultCompareMode (runFromContributor);
	}
	
	 private void setDefaultCompareMode(boolean runFromContributor)
	{
		// When true, shouldSearch never matches.
		m_fromContributor = runFromContributor;		
	}

	/**
	 * Sets the required arm state to any
	 */
	public void initParameters ()
	{
		getParameters ().setInteger (_ARM_STATE,_ARM_ANY);
	}
	//---------------------------------------------------------------

	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.kernel.search.ISearchComparator#doSearch(java.lang.Object, com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification, com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult)
	 */
	public boolean doSearch (Object object, QuerySpecification specs, SearchResult result)
	{
		boolean ret;
		
		// reset counter
		resetCounter();
		// add this element
		if (shouldSearch(object, specs)) {
			addElementMatch(object, result);
		}
		
		// descend if children to process for this object
		if ((super.doSearch(object, specs, result) == true) || (getCounter()>0)) {
			ret = true;
		} else {
			ret = false;
		}
		
		// here for 2 cases :
		// - never descended so the 'true' case is because we got a match for this element
		// - descent was done without finding a match, but this element had a match so we got a partial result (counter > 0)
		return ret;
	}


	/**
	 * @see com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator#shouldSearch(java.lang.Object,com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification)
	 */
	public boolean shouldSearch (Object object, QuerySpecification specs)
	{
		// In contributor mode no element matches.
		if (m_fromContributor) return false; 
		
		// object is of CBArmEnabled class
		CBArmEnabled armable = (CBArmEnabled)object;
	
		// test arming in 'element tree'
		boolean isArmed = armable.isArmEnabled();
		
		int armStateRequired = getParameters ().getInteger (_ARM_STATE);
		// "Any" matches regardless of state; a value outside 0 to 2 matches nothing.
		if (armStateRequired == _ARM_ANY) return true;
		if (armStateRequired == _ARM_ENABLED && isArmed) return true;
		if (armStateRequired == _ARM_DISABLED && isArmed == false) return true;
		return false;
	}

    

	/**
	 * Pretty print search results
	 * @see com.ibm.rational.common.test.editor.framework.search.BasicSearchComparator#getPreviewProvider()
	 */
	protected IPreviewProvider getPreviewProvider() {
		return LtPreviewProvider.getInstance();
	}
}
