/*
 * Relation wrapper whose getters for the inverse, the owning and other classifiers and the
 * relation type each go to native code using the receiver's m_COMInterface. RPInstance and RPPort
 * inherit these getters.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPRelation
public class RPRelation extends RPUnit implements IRPRelation
{
    // construction
    public RPRelation(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPRelation getInverse()
        { return getInverseNative(m_COMInterface); }
    protected native IRPRelation getInverseNative(final int cookie);
    public IRPClassifier getOfClass()
        { return getOfClassNative(m_COMInterface); }
    protected native IRPClassifier getOfClassNative(final int cookie);
    public IRPClassifier getOtherClass()
        { return getOtherClassNative(m_COMInterface); }
    protected native IRPClassifier getOtherClassNative(final int cookie);
    /**
     * The relation type comes back as a String, not an enum, so callers compare text.
     */
    public String getRelationType()
        { return getRelationTypeNative(m_COMInterface); }
    protected native String getRelationTypeNative(final int cookie);
}
