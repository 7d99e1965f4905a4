/*
 * Styles a text range bound to a Substituter. The constructor picks the style key from whether the
 * substituter has a data source, and setTarget takes start and length from the substituter's UI
 * offset and length. updateColors applies the datapool candidate colors only while the range is
 * enabled and has no data source.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

public abstract class DataTargetStyleRange extends DataBoundStyleRange
{
	public DataTargetStyleRange(Substituter subst)
	{
		// A null substituter, or one with no data source, selects the "datapool.candidate" style
		// key; a substituter with a data source selects "substituted.reference".
		this(subst == null || subst.getDataSource() == null);
		setTarget(subst);
	}
	
	public DataTargetStyleRange(boolean isUnused)
	{
		super(isUnused?"datapool.candidate":"substituted.reference");
	}
	
	public DataTargetStyleRange(DataTargetStyleRange str)
	{
		super(str);
	}

	public Substituter getTarget()
	{
		return (Substituter)getData();
	}

	public void setTarget(Substituter newSu)
	{
		setData(newSu);
		// Must run after setData, because setPosition reads getData to choose between the
		// substituter's offsets and the base-class position.
		setPosition();
	}

	/**
	 * do we have an associated data source ?
	 */
	public boolean isUsed()
	{
		if ( getTarget() == null || getTarget().getDataSource() == null  )
			return false;
		return true;
	}

	public boolean isDisabled()
	{
		if (super.isDisabled())
			return true;
		// Besides the base-class check, a range counts as disabled when its bound data source is
		// disabled; unused ranges skip this check.
		if ( isUsed() && ! getTarget().getDataSource().isEnabled())
		{
			return true;
		}
		return false;
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange#setPosition()
	 */
	protected void setPosition()
	{
		// Without a substituter the base class decides the position.
		if ( getData() != null )
		{
			start = getTarget().getUIOffset();
			length = getTarget().getUILength();
		}
		else
		{
			super.setPosition();
		}
	}
	
	public Object clone()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.custom.StyleRange#shift(int)
	 */
	public void shift(int i)
	{
		super.shift(i);
	}

	protected void updateColors()
	{
		if ( isDisabled() )
			return;
		setCandidateColors();
	}
	/**
	 * set the datapool candidate colors
	 * 
	 * @return true if colors where set, false if this is a usage
	 */
	protected boolean setCandidateColors()
    {
		if ( isDisabled() )
			return true;
        // A substituter with a data source is a usage, so the colors are left unchanged and false
        // is returned; a disabled range returns true above, also without changing colors.
        if ((getData() != null)  && (getTarget().getDataSource() != null))
        {
            // This is a data source usage.
            // no candidate colors
            return false;
        }
        
        boolean isUpdating = isCurrent();
        // The current flag is cleared while the colors and border change and set again afterwards,
        // so the UI updates once with the final colors.
        if ( isUpdating )
        {
            // prevent UI update
            markAsCurrent(false);
        }
        foreground = LoadTestEditorPlugin.getColor("datapool.candidate.color.fg"); 
        background = LoadTestEditorPlugin.getColor("datapool.candidate.color.bg");

        updateBorder();
        
        if ( isUpdating )
        {
            // trigger an UI update
            this.markAsCurrent(true);
        }

        return true;
    }

}
