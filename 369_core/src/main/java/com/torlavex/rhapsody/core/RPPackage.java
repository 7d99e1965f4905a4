package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPPackage
public class RPPackage extends RPUnit implements IRPPackage
{
    // construction
    public RPPackage(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPFlowchart addActivityDiagram()
        { return addActivityDiagramNative(m_COMInterface); }
    protected native IRPFlowchart addActivityDiagramNative(final int cookie);
    public IRPClass addClass(final String p0)
        { return addClassNative(p0,m_COMInterface); }
    protected native IRPClass addClassNative(final String p0, final int cookie);
    public IRPFlow addFlows(final String p0)
        { return addFlowsNative(p0,m_COMInterface); }
    protected native IRPFlow addFlowsNative(final String p0, final int cookie);
    public IRPVariable addGlobalVariable(final String p0)
        { return addGlobalVariableNative(p0,m_COMInterface); }
    protected native IRPVariable addGlobalVariableNative(final String p0, final int cookie);
    public IRPLink addLink(final IRPInstance p0, final IRPInstance p1, final IRPModelElement p2, final IRPPort p3, final IRPPort p4)
        { return addLinkNative((p0==null)?0:((RPInterface)p0).m_COMInterface,(p1==null)?0:((RPInterface)p1).m_COMInterface,(p2==null)?0:((RPInterface)p2).m_COMInterface,(p3==null)?0:((RPInterface)p3).m_COMInterface,(p4==null)?0:((RPInterface)p4).m_COMInterface,m_COMInterface); }
    protected native IRPLink addLinkNative(final int p0, final int p1, final int p2, final int p3, final int p4, final int cookie);
    public IRPPackage addNestedPackage(final String p0)
        { return addNestedPackageNative(p0,m_COMInterface); }
    protected native IRPPackage addNestedPackageNative(final String p0, final int cookie);
    public IRPPackage findAllByName(final String p0, final String p1)
        { return findAllByNameNative(p0,p1,m_COMInterface); }
    protected native IRPPackage findAllByNameNative(final String p0, final String p1, final int cookie);
    public IRPClass findClass(final String p0)
        { return findClassNative(p0,m_COMInterface); }
    protected native IRPClass findClassNative(final String p0, final int cookie);
    public IRPEvent findEvent(final String p0)
        { return findEventNative(p0,m_COMInterface); }
    protected native IRPEvent findEventNative(final String p0, final int cookie);
    public IRPType findType(final String p0)
        { return findTypeNative(p0,m_COMInterface); }
    protected native IRPType findTypeNative(final String p0, final int cookie);
    public IRPCollection getBehavioralDiagrams()
        { return getBehavioralDiagramsNative(m_COMInterface); }
    protected native IRPCollection getBehavioralDiagramsNative(final int cookie);
    public IRPCollection getClasses()
        { return getClassesNative(m_COMInterface); }
    protected native IRPCollection getClassesNative(final int cookie);
    public IRPCollection getEvents()
        { return getEventsNative(m_COMInterface); }
    protected native IRPCollection getEventsNative(final int cookie);
    public IRPCollection getFlows()
        { return getFlowsNative(m_COMInterface); }
    protected native IRPCollection getFlowsNative(final int cookie);
    public IRPCollection getGlobalVariables()
        { return getGlobalVariablesNative(m_COMInterface); }
    protected native IRPCollection getGlobalVariablesNative(final int cookie);
    public IRPCollection getNestedComponents()
        { return getNestedComponentsNative(m_COMInterface); }
    protected native IRPCollection getNestedComponentsNative(final int cookie);
    public IRPCollection getObjectModelDiagrams()
        { return getObjectModelDiagramsNative(m_COMInterface); }
    protected native IRPCollection getObjectModelDiagramsNative(final int cookie);
    public IRPCollection getPackages()
        { return getPackagesNative(m_COMInterface); }
    protected native IRPCollection getPackagesNative(final int cookie);
    public IRPCollection getPanelDiagrams()
        { return getPanelDiagramsNative(m_COMInterface); }
    protected native IRPCollection getPanelDiagramsNative(final int cookie);
    public IRPCollection getSequenceDiagrams()
        { return getSequenceDiagramsNative(m_COMInterface); }
    protected native IRPCollection getSequenceDiagramsNative(final int cookie);
    public IRPCollection getStructureDiagrams()
        { return getStructureDiagramsNative(m_COMInterface); }
    protected native IRPCollection getStructureDiagramsNative(final int cookie);
    public IRPCollection getTypes()
        { return getTypesNative(m_COMInterface); }
    protected native IRPCollection getTypesNative(final int cookie);
    public IRPCollection getUseCaseDiagrams()
        { return getUseCaseDiagramsNative(m_COMInterface); }
    protected native IRPCollection getUseCaseDiagramsNative(final int cookie);
    public IRPCollection getUseCases()
        { return getUseCasesNative(m_COMInterface); }
    protected native IRPCollection getUseCasesNative(final int cookie);
    public IRPCollection getUserDefinedStereotypes()
        { return getUserDefinedStereotypesNative(m_COMInterface); }
    protected native IRPCollection getUserDefinedStereotypesNative(final int cookie);
    public void load(final int p0)
        { loadNative(p0,m_COMInterface); }
    protected native void loadNative(final int p0, final int cookie);
}
