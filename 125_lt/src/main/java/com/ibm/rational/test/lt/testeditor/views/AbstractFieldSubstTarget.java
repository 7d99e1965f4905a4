/*
 * Provides a substitution target that works in one of two modes, chosen by the constructor. With a
 * Substituter and no string locator, every method defers to AbstractSubstTargetProvider. With a
 * string locator, the column name, range, label, image, target and validity all come from that
 * locator, and substitution is refused.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;

import org.eclipse.swt.graphics.Image;

public abstract class AbstractFieldSubstTarget extends AbstractSubstTargetProvider
{

    /**
     * Null in substituter mode; a non-null value selects locator mode.
     */
    protected IDCStringLocator m_strLoc;

    public AbstractFieldSubstTarget(Substituter su, IDcDecoder decoder)
    {
        super(su, decoder);
        m_strLoc = null;
    }

    public AbstractFieldSubstTarget(IDCStringLocator strLoc, IDcDecoder decoder)
    {
        super(null, decoder);
        m_strLoc = strLoc;
    }

    @Override
    public boolean doSubstitute(DataSource ds, String catId)
    {
        // Locator mode has no substituter, so it returns false.
        if(m_subst != null)
            return super.doSubstitute(ds, catId);
        return false;
    }

    @Override
    public String getColumnName()
    {
        if(m_strLoc != null)
        {
            // Falls back to the locator's property type when the correlator has no column name.
            // The decoder, if any, is applied last.
            String s = DataCorrelator.getInstance().getDPColName(m_strLoc);
            if(s == null)
                s = m_strLoc.getPropertyType();
            if(getDecoder() != null)
                s = getDecoder().decode(s);
            return s;
        }
        return super.getColumnName();
    }

    @Override
    public String getSubstitutionRange()
    {
        if(m_strLoc != null)
        {
            String s = m_strLoc.getDataString();
            if(getDecoder() != null)
                s = getDecoder().decode(s);
            return s;
        }
        return super.getSubstitutionRange();
    }

    @Override
    public IDCStringLocator[] getTargetsAsStringLocators()
    {
        // The held locator must be a DCStringLocator for the cast. Callers receive a new
        // DCStringLocator built from it.
        if(m_strLoc != null)
            return new IDCStringLocator[] { new DCStringLocator((DCStringLocator) m_strLoc) };
        return super.getTargetsAsStringLocators();
    }

    @Override
    public String getLabel()
    {
        if(m_strLoc != null)
        {
            // The length fills the first placeholder of the mask and the begin offset fills the
            // second; for example, 8 and 120.
            String mask = LoadTestEditorPlugin.getResourceString("Text.Subst.Target"); //$NON-NLS-1$
            return MessageFormat.format(mask, new Object[] { new Integer(m_strLoc.getLength()),
                    new Integer(m_strLoc.getBeginOffset()) });
        }
        return super.getLabel();
    }

    @Override
    public Object getTarget()
    {
        if(m_strLoc != null)
            return m_strLoc;
        return super.getTarget();
    }

    @Override
    public boolean isValid(Object ds, String catId)
    {
        // In locator mode any non-null data source is accepted, whatever the category id.
        if(m_strLoc != null)
        {
            if(ds == null || m_strLoc == null)
                return false;
            return true;
        }
        return super.isValid(ds, catId);
    }

    @Override
    public Image getImage()
    {
        if(m_strLoc != null)
            return TestEditorPlugin.getInstance().getImageManager().getImage("rpt_search_location.gif"); //$NON-NLS-1$
        return super.getImage();
    }
}
