package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPClass
public class RPClass extends RPClassifier implements IRPClass
{
    // construction
    public RPClass(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPAttribute addAttribute(final String p0)
        { return addAttributeNative(p0,m_COMInterface); }
    protected native IRPAttribute addAttributeNative(final String p0, final int cookie);
    public IRPEventReception addEventReception(final String p0)
        { return addEventReceptionNative(p0,m_COMInterface); }
    protected native IRPEventReception addEventReceptionNative(final String p0, final int cookie);
    public IRPLink addLink(final IRPPort p0, final IRPInstance p1, final IRPModelElement p2, final IRPModelElement p3, final IRPPort p4)
        { return addLinkNative((p0==null)?0:((RPInterface)p0).m_COMInterface,(p1==null)?0:((RPInterface)p1).m_COMInterface,(p2==null)?0:((RPInterface)p2).m_COMInterface,(p3==null)?0:((RPInterface)p3).m_COMInterface,(p4==null)?0:((RPInterface)p4).m_COMInterface,m_COMInterface); }
    protected native IRPLink addLinkNative(final int p0, final int p1, final int p2, final int p3, final int p4, final int cookie);
    public IRPLink addLinkToPartViaPort(final IRPInstance p0, final IRPModelElement p1, final IRPModelElement p2, final IRPModelElement p3)
        { return addLinkToPartViaPortNative((p0==null)?0:((RPInterface)p0).m_COMInterface,(p1==null)?0:((RPInterface)p1).m_COMInterface,(p2==null)?0:((RPInterface)p2).m_COMInterface,(p3==null)?0:((RPInterface)p3).m_COMInterface,m_COMInterface); }
    protected native IRPLink addLinkToPartViaPortNative(final int p0, final int p1, final int p2, final int p3, final int cookie);
    public IRPEventReception addReception(final String p0)
        { return addReceptionNative(p0,m_COMInterface); }
    protected native IRPEventReception addReceptionNative(final String p0, final int cookie);
    public IRPRelation addRelation(final String p0, final String p1, final String p2, final String p3, final String p4, final String p5, final String p6, final String p7, final String p8)
        { return addRelationNative(p0,p1,p2,p3,p4,p5,p6,p7,p8,m_COMInterface); }
    protected native IRPRelation addRelationNative(final String p0, final String p1, final String p2, final String p3, final String p4, final String p5, final String p6, final String p7, final String p8, final int cookie);
    public void addSuperclass(final IRPClass p0)
        { addSuperclassNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void addSuperclassNative(final int p0, final int cookie);
    public void deleteOperation(final IRPOperation p0)
        { deleteOperationNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void deleteOperationNative(final int p0, final int cookie);
    public IRPModelElement findGeneralization(final String p0)
        { return findGeneralizationNative(p0,m_COMInterface); }
    protected native IRPModelElement findGeneralizationNative(final String p0, final int cookie);
    public IRPCollection getDerivedClassifiers()
        { return getDerivedClassifiersNative(m_COMInterface); }
    protected native IRPCollection getDerivedClassifiersNative(final int cookie);
}
