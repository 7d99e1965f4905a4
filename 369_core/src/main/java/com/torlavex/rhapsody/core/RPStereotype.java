/*
 * Exposes a stereotype's generalizations, new-term flag and meta-class name. Each public getter
 * passes this object's m_COMInterface cookie to a matching native method and returns that method's
 * result unchanged.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPStereotype
public class RPStereotype extends RPModelElement implements IRPStereotype
{
    // construction
    public RPStereotype(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPCollection getGeneralizations()
        { return getGeneralizationsNative(m_COMInterface); }
    protected native IRPCollection getGeneralizationsNative(final int cookie);
    public int getIsNewTerm()
        { return getIsNewTermNative(m_COMInterface); }
    protected native int getIsNewTermNative(final int cookie);
    public String getOfMetaClass()
        { return getOfMetaClassNative(m_COMInterface); }
    protected native String getOfMetaClassNative(final int cookie);
}
