package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlConcreteInsertable;

/**
 * Support class for inserting elements or simple property representing concrete
 * elements or attributes. The position and span given at creation are kept and
 * returned by {@link #getPosition()} and {@link #getSpan()}.
 */
public abstract class AbstractConcreteInsertable implements IXmlConcreteInsertable {

    // -------------------------------------------------------------------------
    // Variables 
    // -------------------------------------------------------------------------

    protected final int position;
    /**
     * The values are not checked here. The attribute subclasses accept only a span of 0 or 1.
     */
    protected final int span;

    // -------------------------------------------------------------------------
    // Constructors 
    // -------------------------------------------------------------------------

    protected AbstractConcreteInsertable(int position, int span) {
        this.position = position;
        this.span = span;
    }

    // -------------------------------------------------------------------------
    // IXmlConcreteInsertable
    // -------------------------------------------------------------------------

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getSpan() {
        return span;
    }

}
