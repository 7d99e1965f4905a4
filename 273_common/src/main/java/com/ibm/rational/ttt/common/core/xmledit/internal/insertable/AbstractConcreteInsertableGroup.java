package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

/**
 * Base class for a group of "concrete" insertables. This class will initialize
 * {@link #position} and {@link #span} and assume it will never be synthetic.
 * Use this for groups that contain elements or attributes. Each entry will
 * therefore have the same position as this and the same span.
 */
public abstract class AbstractConcreteInsertableGroup extends
        AbstractXmlInsertableGroup {

    /**
     * These are private and read through the getters. Subclasses pass them unchanged to each child
     * they create, so a whole group inserts at one place.
     */
    private int position, span;

    protected AbstractConcreteInsertableGroup(int position, int span) {
        this.position = position;
        this.span = span;
    }

    protected int getPosition() {
        return position;
    }

    protected int getSpan() {
        return span;
    }

    /**
     * Concrete groups are never synthetic. XmlInsertableCatalog overrides this with the same
     * answer.
     */
    @Override
    public boolean isSynthetic() {
        return false;
    }
}
