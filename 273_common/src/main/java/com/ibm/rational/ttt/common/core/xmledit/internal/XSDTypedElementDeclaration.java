/*
 * Pairs an XSD element declaration with the type to use for it, which by default is the declared
 * type but may be given separately.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public class XSDTypedElementDeclaration
{
    private final XSDElementDeclaration elementDeclaration;
    private final XSDTypeDefinition actualType;

    public XSDTypedElementDeclaration(XSDElementDeclaration elementDeclaration)
    {
        // The type is taken from the resolved declaration, so an element reference gets the type
        // of the element it refers to.
        this(elementDeclaration, elementDeclaration.getResolvedElementDeclaration().getTypeDefinition());
    }

    /**
     * Creates a declaration whose actual type may differ from the declared
     * type of the element.
     */
    public XSDTypedElementDeclaration(XSDElementDeclaration elementDeclaration, XSDTypeDefinition actualType)
    {
        this.elementDeclaration = elementDeclaration;
        this.actualType = actualType;
    }

    public final XSDElementDeclaration getElementDeclaration()
    {
        return elementDeclaration;
    }

    public final XSDTypeDefinition getActualType()
    {
        return actualType;
    }
}
