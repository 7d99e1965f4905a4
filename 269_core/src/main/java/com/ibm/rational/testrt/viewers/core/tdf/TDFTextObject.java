package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Style;

/**
 * TDFTextObject is a TDFObject having also a name, a link and a TDFDBText model
 * (a part of database).
 * 
 * @see TDFObject
**/
public class TDFTextObject extends TDFObject
{
    /**
     * Cast to TDFTextObject.
     * @return The TDFTextObject.
    **/
    @Override
    public TDFTextObject
    toTextObject()
    {
        return this;
    }
    
    /**
     * Returns the TDFDBText model.
     * @return The model or null if there is no model.
     * @see #setModel
    **/
    public TDFDBText
    model()
    {
        return model_;
    }

    /**
     * Sets the TDFDBText model.
     * @param _model The model.
     * @see #model
    **/
    public void
    setModel(TDFDBText _model)
    {
        // The model feeds name() always, and link() and style() only where no local value is set.
        model_ = _model;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //
    // overriden TDFObject methods
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the TDFTextObject name.
     * @return The TDFDBText model name if there is a model, the
     * TDFObject name otherwise.
     * @see TDFObject#name
    **/
    @Override
    public String
    name()
    {    
        // The model's name takes precedence over any name set with setName. That name is kept but
        // hidden while a model exists.
        if (model_ != null)
            return (model_.name());
        else
            return super.name();
    }
    
    /**
     * Returns the the TDFObject or TDFDBText link.
     * @return The prefered link or <code>null</code> if there is no link.
     * @see #setLink
    **/
    @Override
    public String
    link()
    {    
        // Unlike name(), a non-empty local link wins over the model's source link. An empty string
        // counts as no link.
        String tdf_link = super.link();
        if (tdf_link != null && tdf_link.length() != 0)
            return tdf_link;
        else if (model_ != null)
           return (model_.sourceLink());
        else
           return null;
    }
    
    /**
     * Returns the the TDFObject or TDFDBText style.
     * @return The prefered style or <code>null</code> if there is no style.
     * @see #setStyle
    **/
    @Override
    public Style
    style()
    {
       // A local style wins, then the model's style, the same order as link().
       Style s = super.style();
       if (s != null) return s;
       else if (model_ != null)
          return model_.style();
       else
          return null;
    }

    /* data */
    private TDFDBText model_ = null;
}
