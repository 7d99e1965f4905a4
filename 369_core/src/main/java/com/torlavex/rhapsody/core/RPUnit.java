/*
 * Reports a save unit's current directory, file name, nested save units, and read-only and
 * reference status. It does this by passing this object's m_COMInterface cookie to native methods.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPUnit
public class RPUnit extends RPModelElement implements IRPUnit
{
    // construction
    public RPUnit(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public String getCurrentDirectory()
        { return getCurrentDirectoryNative(m_COMInterface); }
    protected native String getCurrentDirectoryNative(final int cookie);
    public String getFilename()
        { return getFilenameNative(m_COMInterface); }
    protected native String getFilenameNative(final int cookie);
    public IRPCollection getNestedSaveUnits()
        { return getNestedSaveUnitsNative(m_COMInterface); }
    protected native IRPCollection getNestedSaveUnitsNative(final int cookie);
    public int isReadOnly()
        { return isReadOnlyNative(m_COMInterface); }
    protected native int isReadOnlyNative(final int cookie);
    public int isReferenceUnit()
        { return isReferenceUnitNative(m_COMInterface); }
    protected native int isReferenceUnitNative(final int cookie);
}
