/*
 * Package wrapper that creates and looks up a package's contents: classes, nested packages, global
 * variables, flows, links and activity diagrams. It also returns collections of classes, events,
 * types, use cases, stereotypes and several diagram kinds. Every call forwards its arguments, with
 * the receiver's m_COMInterface as the cookie, to a protected native method. Wrapper arguments are
 * first reduced to their own m_COMInterface ints, with null becoming 0. Nothing is cached, so a
 * getter called twice goes to native code twice.
 */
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
    public IRPClass addClass(final String name)
        { return addClassNative(name,m_COMInterface); }
    protected native IRPClass addClassNative(final String name, final int cookie);
    /**
     * Declared independently of RPClassifier.addFlows because RPPackage extends RPUnit directly,
     * and the two bind different native methods.
     */
    public IRPFlow addFlows(final String name)
        { return addFlowsNative(name,m_COMInterface); }
    protected native IRPFlow addFlowsNative(final String name, final int cookie);
    public IRPVariable addGlobalVariable(final String name)
        { return addGlobalVariableNative(name,m_COMInterface); }
    protected native IRPVariable addGlobalVariableNative(final String name, final int cookie);
    /**
     * The argument order is instance, instance, element, port, port, which differs from
     * RPClass.addLink. The native signature follows this order, so reordering the parameters here
     * without changing the native side would send ports where instances are expected.
     */
    public IRPLink addLink(final IRPInstance instance, final IRPInstance instance2, final IRPModelElement modelElement, final IRPPort port, final IRPPort port2)
        { return addLinkNative((instance==null)?0:((RPInterface)instance).m_COMInterface,(instance2==null)?0:((RPInterface)instance2).m_COMInterface,(modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,(port==null)?0:((RPInterface)port).m_COMInterface,(port2==null)?0:((RPInterface)port2).m_COMInterface,m_COMInterface); }
    protected native IRPLink addLinkNative(final int instance, final int instance2, final int modelElement, final int port, final int port2, final int cookie);
    public IRPPackage addNestedPackage(final String name)
        { return addNestedPackageNative(name,m_COMInterface); }
    protected native IRPPackage addNestedPackageNative(final String name, final int cookie);
    /**
     * Both strings are passed straight through, and the result is typed as IRPPackage by the
     * native declaration rather than as a collection.
     */
    public IRPPackage findAllByName(final String text, final String text2)
        { return findAllByNameNative(text,text2,m_COMInterface); }
    protected native IRPPackage findAllByNameNative(final String text, final String text2, final int cookie);
    /**
     * The find methods for class, event and type send the name as-is, with no null check in Java.
     */
    public IRPClass findClass(final String name)
        { return findClassNative(name,m_COMInterface); }
    protected native IRPClass findClassNative(final String name, final int cookie);
    public IRPEvent findEvent(final String name)
        { return findEventNative(name,m_COMInterface); }
    protected native IRPEvent findEventNative(final String name, final int cookie);
    public IRPType findType(final String name)
        { return findTypeNative(name,m_COMInterface); }
    protected native IRPType findTypeNative(final String name, final int cookie);
    /**
     * Each diagram getter is its own native call returning an IRPCollection, so adding a diagram
     * kind needs both a public method and its native partner.
     */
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
    /**
     * Shares its name with RPClassifier.getStructureDiagrams but is not related to it by
     * inheritance, and each has its own native method.
     */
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
    /**
     * The int n is forwarded unchanged, and its valid values are decided by native code.
     */
    public void load(final int n)
        { loadNative(n,m_COMInterface); }
    protected native void loadNative(final int n, final int cookie);
}
