/*
 * Base wrapper for classifier elements; RPClass and RPInterfaceItem extend it and inherit every
 * method here. Query methods pass only the receiver's m_COMInterface to native code and return
 * whatever IRPCollection, IRPAttribute or other wrapper it produces. Mutating methods first
 * convert argument wrappers to their m_COMInterface ints, with null mapping to 0. Each public
 * method is the only Java place that supplies the cookie, so a public method and its protected
 * native partner must change together.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPClassifier
public class RPClassifier extends RPUnit implements IRPClassifier
{
    // construction
    public RPClassifier(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPFlow addFlows(final String name)
        { return addFlowsNative(name,m_COMInterface); }
    /**
     * Separate from RPPackage's addFlowsNative; both classes extend RPUnit independently, so each
     * binds its own native method.
     */
    protected native IRPFlow addFlowsNative(final String name, final int cookie);
    /**
     * Takes an IRPClass even though it is declared on the classifier base, so
     * RPClass.addSuperclass and this method both accept a class argument but call different native
     * methods.
     */
    public void addGeneralization(final IRPClass cls)
        { addGeneralizationNative((cls==null)?0:((RPInterface)cls).m_COMInterface,m_COMInterface); }
    protected native void addGeneralizationNative(final int cls, final int cookie);
    public IRPOperation addOperation(final String name)
        { return addOperationNative(name,m_COMInterface); }
    protected native IRPOperation addOperationNative(final String name, final int cookie);
    /**
     * The target classifier goes first as an int, then seven strings in the caller's order, then
     * the cookie; RPClass.addRelation instead takes nine strings and no target.
     */
    public IRPRelation addRelationTo(final IRPClassifier classifier, final String text, final String text2, final String text3, final String text4, final String text5, final String text6, final String text7)
        { return addRelationToNative((classifier==null)?0:((RPInterface)classifier).m_COMInterface,text,text2,text3,text4,text5,text6,text7,m_COMInterface); }
    protected native IRPRelation addRelationToNative(final int classifier, final String text, final String text2, final String text3, final String text4, final String text5, final String text6, final String text7, final int cookie);
    public IRPStatechart addStatechart()
        { return addStatechartNative(m_COMInterface); }
    protected native IRPStatechart addStatechartNative(final int cookie);
    /**
     * The find methods hand the name straight to native code, and what comes back when nothing
     * matches is decided there.
     */
    public IRPAttribute findAttribute(final String name)
        { return findAttributeNative(name,m_COMInterface); }
    protected native IRPAttribute findAttributeNative(final String name, final int cookie);
    public IRPInterfaceItem findInterfaceItem(final String name)
        { return findInterfaceItemNative(name,m_COMInterface); }
    protected native IRPInterfaceItem findInterfaceItemNative(final String name, final int cookie);
    public IRPRelation findRelation(final String name)
        { return findRelationNative(name,m_COMInterface); }
    protected native IRPRelation findRelationNative(final String name, final int cookie);
    public IRPCollection getAttributes()
        { return getAttributesNative(m_COMInterface); }
    protected native IRPCollection getAttributesNative(final int cookie);
    /**
     * The IncludingBases variants are separate native calls from their plain counterparts, not
     * assembled in Java from getBaseClassifiers.
     */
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
    /**
     * Nothing is cached here, so getStatechart goes to native code on each call and shares no Java
     * state with addStatechart.
     */
    public IRPStatechart getStatechart()
        { return getStatechartNative(m_COMInterface); }
    protected native IRPStatechart getStatechartNative(final int cookie);
    public IRPCollection getStructureDiagrams()
        { return getStructureDiagramsNative(m_COMInterface); }
    protected native IRPCollection getStructureDiagramsNative(final int cookie);
}
