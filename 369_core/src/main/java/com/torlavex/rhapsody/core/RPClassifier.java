package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPClassifier
public class RPClassifier extends RPUnit implements IRPClassifier
{
    // construction
    public RPClassifier(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPFlow addFlows(final String p0)
        { return addFlowsNative(p0,m_COMInterface); }
    protected native IRPFlow addFlowsNative(final String p0, final int cookie);
    public void addGeneralization(final IRPClass p0)
        { addGeneralizationNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void addGeneralizationNative(final int p0, final int cookie);
    public IRPOperation addOperation(final String p0)
        { return addOperationNative(p0,m_COMInterface); }
    protected native IRPOperation addOperationNative(final String p0, final int cookie);
    public IRPRelation addRelationTo(final IRPClassifier p0, final String p1, final String p2, final String p3, final String p4, final String p5, final String p6, final String p7)
        { return addRelationToNative((p0==null)?0:((RPInterface)p0).m_COMInterface,p1,p2,p3,p4,p5,p6,p7,m_COMInterface); }
    protected native IRPRelation addRelationToNative(final int p0, final String p1, final String p2, final String p3, final String p4, final String p5, final String p6, final String p7, final int cookie);
    public IRPStatechart addStatechart()
        { return addStatechartNative(m_COMInterface); }
    protected native IRPStatechart addStatechartNative(final int cookie);
    public IRPAttribute findAttribute(final String p0)
        { return findAttributeNative(p0,m_COMInterface); }
    protected native IRPAttribute findAttributeNative(final String p0, final int cookie);
    public IRPInterfaceItem findInterfaceItem(final String p0)
        { return findInterfaceItemNative(p0,m_COMInterface); }
    protected native IRPInterfaceItem findInterfaceItemNative(final String p0, final int cookie);
    public IRPRelation findRelation(final String p0)
        { return findRelationNative(p0,m_COMInterface); }
    protected native IRPRelation findRelationNative(final String p0, final int cookie);
    public IRPCollection getAttributes()
        { return getAttributesNative(m_COMInterface); }
    protected native IRPCollection getAttributesNative(final int cookie);
    public IRPCollection getAttributesIncludingBases()
        { return getAttributesIncludingBasesNative(m_COMInterface); }
    protected native IRPCollection getAttributesIncludingBasesNative(final int cookie);
    public IRPCollection getBaseClassifiers()
        { return getBaseClassifiersNative(m_COMInterface); }
    protected native IRPCollection getBaseClassifiersNative(final int cookie);
    public IRPCollection getFlows()
        { return getFlowsNative(m_COMInterface); }
    protected native IRPCollection getFlowsNative(final int cookie);
    public IRPCollection getGeneralizations()
        { return getGeneralizationsNative(m_COMInterface); }
    protected native IRPCollection getGeneralizationsNative(final int cookie);
    public IRPCollection getInterfaceItems()
        { return getInterfaceItemsNative(m_COMInterface); }
    protected native IRPCollection getInterfaceItemsNative(final int cookie);
    public IRPCollection getInterfaceItemsIncludingBases()
        { return getInterfaceItemsIncludingBasesNative(m_COMInterface); }
    protected native IRPCollection getInterfaceItemsIncludingBasesNative(final int cookie);
    public IRPCollection getLinks()
        { return getLinksNative(m_COMInterface); }
    protected native IRPCollection getLinksNative(final int cookie);
    public IRPCollection getOperations()
        { return getOperationsNative(m_COMInterface); }
    protected native IRPCollection getOperationsNative(final int cookie);
    public IRPCollection getPorts()
        { return getPortsNative(m_COMInterface); }
    protected native IRPCollection getPortsNative(final int cookie);
    public IRPCollection getRelations()
        { return getRelationsNative(m_COMInterface); }
    protected native IRPCollection getRelationsNative(final int cookie);
    public IRPCollection getRelationsIncludingBases()
        { return getRelationsIncludingBasesNative(m_COMInterface); }
    protected native IRPCollection getRelationsIncludingBasesNative(final int cookie);
    public IRPStatechart getStatechart()
        { return getStatechartNative(m_COMInterface); }
    protected native IRPStatechart getStatechartNative(final int cookie);
    public IRPCollection getStructureDiagrams()
        { return getStructureDiagramsNative(m_COMInterface); }
    protected native IRPCollection getStructureDiagramsNative(final int cookie);
}
