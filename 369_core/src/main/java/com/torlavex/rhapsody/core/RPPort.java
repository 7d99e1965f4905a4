/*
 * Port wrapper extending RPInstance, and through it RPRelation. It adds provided and required
 * interfaces, a contract, reversal and behavioral flags, and multiplicity. Class arguments are
 * reduced to their m_COMInterface ints, with null becoming 0, before each native call, and the
 * receiver's own value goes last as the cookie.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPPort
public class RPPort extends RPInstance implements IRPPort
{
    // construction
    public RPPort(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public void addProvidedInterface(final IRPClass cls)
        { addProvidedInterfaceNative((cls==null)?0:((RPInterface)cls).m_COMInterface,m_COMInterface); }
    protected native void addProvidedInterfaceNative(final int cls, final int cookie);
    /**
     * Uses the same conversion as addProvidedInterface but calls its own native method.
     */
    public void addRequiredInterface(final IRPClass cls)
        { addRequiredInterfaceNative((cls==null)?0:((RPInterface)cls).m_COMInterface,m_COMInterface); }
    protected native void addRequiredInterfaceNative(final int cls, final int cookie);
    public IRPClass getContract()
        { return getContractNative(m_COMInterface); }
    protected native IRPClass getContractNative(final int cookie);
    public int getIsReversed()
        { return getIsReversedNative(m_COMInterface); }
    protected native int getIsReversedNative(final int cookie);
    public String getMultiplicity()
        { return getMultiplicityNative(m_COMInterface); }
    protected native String getMultiplicityNative(final int cookie);
    public IRPCollection getProvidedInterfaces()
        { return getProvidedInterfacesNative(m_COMInterface); }
    protected native IRPCollection getProvidedInterfacesNative(final int cookie);
    public IRPCollection getRequiredInterfaces()
        { return getRequiredInterfacesNative(m_COMInterface); }
    protected native IRPCollection getRequiredInterfacesNative(final int cookie);
    /**
     * Takes an IRPClass, matching the type getContract returns; a null contract reaches native
     * code as 0.
     */
    public void setContract(final IRPClass cls)
        { setContractNative((cls==null)?0:((RPInterface)cls).m_COMInterface,m_COMInterface); }
    protected native void setContractNative(final int cls, final int cookie);
    /**
     * Takes an int flag with no getter declared here, while getIsReversed has no setter here.
     */
    public void setIsBehavioral(final int value)
        { setIsBehavioralNative(value,m_COMInterface); }
    protected native void setIsBehavioralNative(final int value, final int cookie);
    public void setMultiplicity(final String value)
        { setMultiplicityNative(value,m_COMInterface); }
    protected native void setMultiplicityNative(final String value, final int cookie);
}
