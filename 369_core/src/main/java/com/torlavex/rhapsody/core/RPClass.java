/*
 * Java-side wrapper that forwards class-level model edits and queries to native code. Each public
 * method reads the int m_COMInterface inherited through RPClassifier and RPUnit. It turns any
 * wrapper arguments into their own m_COMInterface ints and calls a matching protected native
 * method, passing the receiver's value last as the cookie. Results come back from the native
 * method already typed as IRP interfaces, and no state is kept here beyond the inherited field.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPClass
public class RPClass extends RPClassifier implements IRPClass
{
    // construction
    public RPClass(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPAttribute addAttribute(final String name)
        { return addAttributeNative(name,m_COMInterface); }
    /**
     * Native counterpart of addAttribute; the cookie is supplied only by the public wrapper, so
     * callers never pass it themselves.
     */
    protected native IRPAttribute addAttributeNative(final String name, final int cookie);
    /**
     * Goes through its own native method, separate from addReception, even though both return
     * IRPEventReception.
     */
    public IRPEventReception addEventReception(final String name)
        { return addEventReceptionNative(name,m_COMInterface); }
    protected native IRPEventReception addEventReceptionNative(final String name, final int cookie);
    /**
     * Each object argument is reduced to an int: null becomes 0, and any other value is cast to
     * RPInterface, so an IRPPort or IRPInstance implementation that is not an RPInterface throws
     * ClassCastException before the native call. The argument order here (port, instance, element,
     * element, port) differs from RPPackage.addLink, and the native signature depends on it.
     */
    public IRPLink addLink(final IRPPort port, final IRPInstance instance, final IRPModelElement modelElement, final IRPModelElement modelElement2, final IRPPort port2)
        { return addLinkNative((port==null)?0:((RPInterface)port).m_COMInterface,(instance==null)?0:((RPInterface)instance).m_COMInterface,(modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,(modelElement2==null)?0:((RPInterface)modelElement2).m_COMInterface,(port2==null)?0:((RPInterface)port2).m_COMInterface,m_COMInterface); }
    protected native IRPLink addLinkNative(final int port, final int instance, final int modelElement, final int modelElement2, final int port2, final int cookie);
    /**
     * Uses the same null-to-0 conversion as addLink for four arguments and appends the receiver's
     * value as the fifth.
     */
    public IRPLink addLinkToPartViaPort(final IRPInstance instance, final IRPModelElement modelElement, final IRPModelElement modelElement2, final IRPModelElement modelElement3)
        { return addLinkToPartViaPortNative((instance==null)?0:((RPInterface)instance).m_COMInterface,(modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,(modelElement2==null)?0:((RPInterface)modelElement2).m_COMInterface,(modelElement3==null)?0:((RPInterface)modelElement3).m_COMInterface,m_COMInterface); }
    protected native IRPLink addLinkToPartViaPortNative(final int instance, final int modelElement, final int modelElement2, final int modelElement3, final int cookie);
    public IRPEventReception addReception(final String name)
        { return addReceptionNative(name,m_COMInterface); }
    protected native IRPEventReception addReceptionNative(final String name, final int cookie);
    /**
     * The nine strings pass through unchanged and in order, and null strings are not replaced
     * here.
     */
    public IRPRelation addRelation(final String text, final String text2, final String text3, final String text4, final String text5, final String text6, final String text7, final String text8, final String text9)
        { return addRelationNative(text,text2,text3,text4,text5,text6,text7,text8,text9,m_COMInterface); }
    protected native IRPRelation addRelationNative(final String text, final String text2, final String text3, final String text4, final String text5, final String text6, final String text7, final String text8, final String text9, final int cookie);
    /**
     * A null superclass reaches native code as 0 rather than failing in Java.
     */
    public void addSuperclass(final IRPClass cls)
        { addSuperclassNative((cls==null)?0:((RPInterface)cls).m_COMInterface,m_COMInterface); }
    protected native void addSuperclassNative(final int cls, final int cookie);
    public void deleteOperation(final IRPOperation operation)
        { deleteOperationNative((operation==null)?0:((RPInterface)operation).m_COMInterface,m_COMInterface); }
    protected native void deleteOperationNative(final int operation, final int cookie);
    public IRPModelElement findGeneralization(final String name)
        { return findGeneralizationNative(name,m_COMInterface); }
    protected native IRPModelElement findGeneralizationNative(final String name, final int cookie);
    public IRPCollection getDerivedClassifiers()
        { return getDerivedClassifiersNative(m_COMInterface); }
    protected native IRPCollection getDerivedClassifiersNative(final int cookie);
}
