/*
 * Base class for two-way translation between a Rhapsody model element and an XSD DOM node. An
 * instance is built from one side, and init then reads that side through initFromRhpElement or
 * initFromXsdNode. Export and import run the create hook, then the descendents hook when
 * withDescendents is set; subclasses override these hooks, whose defaults return null or do
 * nothing. A simple annotation (one attribute-free documentation child) is kept in annotationNode
 * and mapped to the description or a tag. Any other annotation becomes an XSDBlob in itsXSDBlobs,
 * which is replayed on export or import, so init must run before the annotation and blob methods.
 */
package com.torlavex.rhapsody.rhpXSDTranslator;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPComment;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpTransFramework.AbstractExchangeable;
import com.torlavex.rhapsody.rhpXSDTranslator.domElements.DOMDocumentBuilder;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDBlob;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSchema;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//---------------------------------------------------------------------------
// XSD Basic Element
//---------------------------------------------------------------------------
public abstract class XSDBasicElement extends AbstractExchangeable<Node>
{
    /**
     * Local tag name of an XSD annotation; genAnnotationNode prefixes it with the schema prefix,
     * and initFromXsdNode compares it against prefix-stripped child names.
     */
    protected static final String  ANNOTATION_TAG           = "annotation";
    protected final String         DOCUMENTATION_TAG        = "documentation";

    /**
     * Static and settable, so changing it changes the separator in annotation tags built by every
     * instance; genXSDElement uses XSDSchema.NAMESPACE_SEPARATOR instead.
     */
    protected static String        NAMESPACE_SEPARATOR      = ":";

    /**
     * Set by initFromXsdNode only when the annotation passes isSupportedAnnotation;
     * importAnnotation and importAnnotationToTag do nothing while it is null.
     */
    protected Node                 annotationNode           = null;
    protected Object               owner                    = null;
    protected IRPModelElement      rhpElement               = null;
    /**
     * When false, exportFromRhapsody and importToRhapsody stop after creating this element and
     * skip the descendents hooks.
     */
    protected boolean              withDescendents          = true;
    protected Node                 xsdNode                  = null;
    /**
     * Local tag name used by genXSDElement; a subclass must set it before that call.
     */
    protected String               xsdTagType               = null;
    /**
     * Holds the annotations that cannot map to a description, in the order they were found;
     * initXsdBlob numbers them from the list size.
     */
    protected LinkedList <XSDBlob> itsXSDBlobs              = new LinkedList<XSDBlob>();

    //---------------------------------------------------------------------------
    public XSDBasicElement(IRPModelElement rhpElement,  Object owner, boolean withDescendents)
    {
        this.rhpElement         = rhpElement;
        this.owner              = owner;
        this.withDescendents    = withDescendents;

        // Registers the Rhapsody element in the inherited rhpElements list only if it is not
        // already there, so building several wrappers for one element adds it once.
        if (rhpElement != null && rhpElements.indexOf(rhpElement) == -1)
        {
            this.addRhpElements(rhpElement);
        }
    }
    //---------------------------------------------------------------------------
    public XSDBasicElement(Node xsdNode, Object owner, boolean withDescendents)
    {
        this.xsdNode            = xsdNode;
        this.owner              = owner;
        this.withDescendents    = withDescendents;

        // Same once-only registration as above, for the DOM node in the inherited otherElements
        // list.
        if (xsdNode != null && otherElements.indexOf(xsdNode) == -1)
        {
            this.addOtherElements(xsdNode);
        }
    }

    //---------------------------------------------------------------------------
    public XSDBasicElement()
    {
        super();
    }
	//---------------------------------------------------------------------------
    public void appendNodeAsFirst(Node ownerNode, Node appendedNode)
    {
        // A null owner or null node makes this a no-op; with no existing children the node is
        // simply appended.
        if (ownerNode != null && appendedNode != null)
        {
            Node firstChildNode = ownerNode.getFirstChild();

            if (firstChildNode != null)
            {
                ownerNode.insertBefore(appendedNode, firstChildNode);
            }
            else
            {
                ownerNode.appendChild(appendedNode);
            }
        }
    }
    //---------------------------------------------------------------------------
    protected Node createExportedElement(Node ownerElement)
    {
        return null;
    }
    //---------------------------------------------------------------------------
    protected IRPModelElement createImportedElement(IRPModelElement ownerElement)
    {
        return null;
    }
    //---------------------------------------------------------------------------
    public void exportAnnotation()
    {
        if (xsdNode != null && rhpElement != null)
        {
            String descriptionStr = rhpElement.getDescription();

            if (descriptionStr != null && descriptionStr.length() > 0)
            {
                this.genAnnotationNode(descriptionStr);
            }
        }
    }
    //---------------------------------------------------------------------------
    public void exportAnnotationFromTag(String tagName)
    {
        // Needs both sides: xsdNode receives the annotation and rhpElement supplies the tag; a
        // missing tag or an empty value adds nothing.
        if (xsdNode != null && rhpElement != null)
        {
            IRPTag rhpTag = rhpElement.getTag(tagName);

            if (rhpTag != null)
            {
                String tagValue = rhpTag.getValue();

                if (tagValue != null && tagValue.length() > 0)
                {
                    this.genAnnotationNode(tagValue);
                }
            }
        }
    }

    //---------------------------------------------------------------------------
    public Node exportBlobsFromRhapsody(Node ownerElement)
    {
        // Each blob writes its own XML into ownerElement, in list order; the method always returns
        // null, so callers get nothing back.
        Iterator <XSDBlob> blobIter = itsXSDBlobs.iterator();

        while (blobIter.hasNext())
        {
            XSDBlob xsdBlob = blobIter.next();

            xsdBlob.exportFromRhapsody(ownerElement);
        }

        return null;
    }
    //---------------------------------------------------------------------------
    protected void exportDescendents(Node ownerElement)
    {
        return;
    }
    //---------------------------------------------------------------------------
    public Node exportFromRhapsody(Node ownerElement)
    {
        // The subclass creates the node; its result, even if null, is the owner passed to
        // exportDescendents.
        Node res = this.createExportedElement(ownerElement);

        if (withDescendents)
        {
            this.exportDescendents(res);
        }

        return res;
    }
    //---------------------------------------------------------------------------
    public Node genAnnotationNode(String documentationContent)
    {
        Node res = null;

        // With no schema found, nothing is built and null is returned; with a schema but no DOM
        // document, the same happens.
        XSDSchema xsdSchema = XSDSchema.getXSDSchema(this);
        String annotationTag       = ANNOTATION_TAG;
        String documentationTag    = this.DOCUMENTATION_TAG;

        if (xsdSchema != null)
        {
            String xsdNamespace = xsdSchema.getXsdNamespace();

            // With a schema prefix of "xs" the tags become "xs:annotation" and "xs:documentation";
            // an empty prefix leaves the bare local names.
            if (xsdSchema.xsdPrefix.length() > 0)
            {
                annotationTag        = xsdSchema.xsdPrefix + NAMESPACE_SEPARATOR + ANNOTATION_TAG;
                documentationTag     = xsdSchema.xsdPrefix + NAMESPACE_SEPARATOR + this.DOCUMENTATION_TAG;
            }

            Document document = DOMDocumentBuilder.getDocument();

            if (document != null)
            {
                // Both elements are created in the schema namespace so they serialize under the
                // same prefix as the rest of the schema.
                res = document.createElementNS(xsdNamespace, annotationTag);

                Element documentationElement = document.createElementNS(xsdNamespace, documentationTag);
                documentationElement.setTextContent(documentationContent);
                res.appendChild(documentationElement);
                // Inserted as the first child of xsdNode, the position XML Schema gives annotation
                // inside a component, even if other children already exist.
                appendNodeAsFirst(xsdNode, res);
            }
        }

        return res;

    }
    //---------------------------------------------------------------------------
    public Element genXSDElement()
    {
        Element res = null;

        Document document = DOMDocumentBuilder.getDocument();
        XSDSchema xsdSchema = XSDSchema.getXSDSchema(this);
        // Starts from xsdTagType and gains the schema prefix below, e.g. "complexType" becomes
        // "xs:complexType" with prefix "xs".
        String name = this.xsdTagType;

        if (xsdSchema != null && document != null)
        {
            String xsdNamespace = xsdSchema.getXsdNamespace();
            String xsdPrefix    = xsdSchema.getXsdPrefix();

            if (xsdPrefix != null && xsdPrefix.length() > 0)
            {
                name = xsdPrefix + XSDSchema.NAMESPACE_SEPARATOR + name;
            }

            // With an empty or null namespace no element is created and null is returned, even
            // when a document exists.
            if (xsdNamespace != null && xsdNamespace.length() > 0)
            {
                res = document.createElementNS(xsdNamespace, name);
            }
        }
        return res;

    }
    //---------------------------------------------------------------------------
    public int getNonTextualChildNodes(Node node)
    {
        // Counts children whose node name is not "#text", so comment and element nodes both count;
        // whitespace, element, whitespace gives 1.
        int res = 0;
        String nodeName = "";

        if (node != null)
        {
            for (Node childNode = node.getFirstChild(); childNode != null;
                                                childNode = childNode.getNextSibling())
            {
                nodeName =  childNode.getNodeName();

                if (!nodeName.equals("#text"))
                {
                    res++;
                }
            }
        }

        return res;
    }
    //---------------------------------------------------------------------------
    public int getXSDBlobsSize()
    {
        return itsXSDBlobs.size();
    }
    //---------------------------------------------------------------------------
    public void importAnnotation()
    {
        // Both sides are needed: the Rhapsody element to write to and an annotation found by
        // initFromXsdNode.
        if (rhpElement != null && annotationNode != null)
        {
            Node documentationNode = annotationNode.getFirstChild();
            // The first child is often indentation text, so it is passed through
            // XSDSchema.skipTextNodes to reach the documentation element.
            documentationNode = XSDSchema.skipTextNodes(documentationNode);

            if (documentationNode != null)
            {
                // getTextContent joins all descendant text, and the result replaces any existing
                // description.
                String documentationText = documentationNode.getTextContent();

                if (documentationText != null)
                {
                    rhpElement.setDescription(documentationText);
                }
            }
        }
    }
    //---------------------------------------------------------------------------
    public void importAnnotationToTag(String tagName)
    {
        if (rhpElement != null && annotationNode != null)
        {
            Node documentationNode = annotationNode.getFirstChild();
            documentationNode = XSDSchema.skipTextNodes(documentationNode);

            if (documentationNode != null)
            {
                String documentationText = documentationNode.getTextContent();

                if (documentationText != null)
                {
                    // Same lookup as importAnnotation, but the text goes into the named tag
                    // through RhapsodyUtils.updateTag instead of the description.
                    RhapsodyUtils.updateTag(rhpElement, tagName, documentationText);
                }
            }
        }
    }

    //---------------------------------------------------------------------------
    public void importBlobsToRhapsody(IRPModelElement owner)
    {
        // Each blob recreates its content under the given owner, in list order.
        Iterator <XSDBlob> blobIter = itsXSDBlobs.iterator();

        while (blobIter.hasNext())
        {
            XSDBlob xsdBlob = blobIter.next();

            xsdBlob.importToRhapsody(owner);
        }
    }
    //---------------------------------------------------------------------------
    protected void importDescendents(IRPModelElement ownerElement)
    {
        return;
    }
    //---------------------------------------------------------------------------
    public IRPModelElement importToRhapsody(IRPModelElement owner)
    {
        IRPModelElement res = this.createImportedElement(owner);

        // Descendents are imported only when the element came from an XSD node; an instance built
        // from a Rhapsody element creates itself only.
        if (xsdNode != null && withDescendents)
        {
            this.importDescendents(res);
        }

        return res;
    }
    //---------------------------------------------------------------------------
    public void init()
    {
        // The Rhapsody side wins if both rhpElement and xsdNode are set; if neither is set, init
        // does nothing.
        if (rhpElement != null)
        {
            this.initFromRhpElement();
        }
        else
        {
            if (xsdNode != null)
            {
                this.initFromXsdNode();
            }
        }
    }
    //---------------------------------------------------------------------------
    public abstract void initChildNode(Node childNode);
    //---------------------------------------------------------------------------
    protected void initFromRhpElement()
    {
        this.initRhpBlobs();
    }

    //---------------------------------------------------------------------------
    protected void initFromXsdNode()
    {
        // getChildNodes returns a live list; it is not changed during this loop.
        NodeList childNodes = xsdNode.getChildNodes();
        int numOfChildren = childNodes.getLength();

        for (int chIndex = 0; chIndex < numOfChildren; chIndex++)
        {
            Node childNode = childNodes.item(chIndex);
            String nodeName =  childNode.getNodeName();

            if (!nodeName.equals("#text"))
            {
                nodeName = XSDSchema.getTagNameWithoutPrefixes(nodeName);

                if (nodeName.equals(ANNOTATION_TAG))
                {
                    // A supported annotation replaces any earlier one, so with two supported
                    // annotations the last one wins; an unsupported one is kept whole as a blob so
                    // it can be written back unchanged.
                    if (this.isSupportedAnnotation(childNode))
                    {
                        annotationNode = childNode;
                    }
                    else
                    {
                        this.initXsdBlob(childNode);
                    }
                }
                else
                {
                   this.initChildNode(childNode);
                }
            }
        }
    }
    //---------------------------------------------------------------------------
    public void initRhpBlobs()
    {
        this.initRhpBlobs(false);
    }
    //---------------------------------------------------------------------------
    public void initRhpBlobs(boolean additionalBlobTests)
    {
        // Precondition: rhpElement must be set, as it is dereferenced directly.
        IRPCollection annotColl = rhpElement.getAnnotations();
        List annotations = annotColl.toList();
        Iterator annotIter = annotations.iterator();

        while (annotIter.hasNext())
        {
            Object obj = annotIter.next();

            if (obj instanceof IRPComment)
            {
                IRPComment rhpComment = (IRPComment)obj;

                // Only comments stereotyped "uninterpretedXML" are treated as blobs; other
                // annotations are ignored.
                if (RhapsodyUtils.hasStereotype(rhpComment, "uninterpretedXML"))
                {
                    boolean initBlob = true;

                    // With additionalBlobTests set, testRhpBlob can reject a comment; its default
                    // accepts all of them.
                    if (additionalBlobTests)
                    {
                        initBlob = this.testRhpBlob(rhpComment);
                    }

                    if (initBlob)
                    {
                        // Blobs built from Rhapsody comments get no id, unlike those built by
                        // initXsdBlob.
                        XSDBlob xsdBlob = new XSDBlob(rhpComment, this, false);
                        xsdBlob.init();
                        itsXSDBlobs.add(xsdBlob);
                    }
                }
            }
        }
    }
    //---------------------------------------------------------------------------
    public void initXsdBlob(Node node)
    {
        // Ids are one-based and follow the list size, so with two blobs already stored the new one
        // gets id 3.
        int blobId = itsXSDBlobs.size() + 1;

        XSDBlob xsdBlob = new XSDBlob(node, this, false);
        xsdBlob.setId(blobId);
        xsdBlob.init();

        itsXSDBlobs.add(xsdBlob);
    }
    //---------------------------------------------------------------------------
    public boolean isSupportedAnnotation(Node node)
    {
        // Only an attribute-free annotation with exactly one non-text child, which is an
        // attribute-free documentation element, is supported, e.g.
        // <xs:annotation><xs:documentation>text</xs:documentation></xs:annotation>.
        boolean res = true;

        if (node != null)
        {
            if (node.hasAttributes())
            {
                res = false;
            }
            else
            {
                // Two documentation children, or a documentation element plus a comment node, give
                // a count of 2 and reject the annotation.
                if (getNonTextualChildNodes(node) != 1)
                {
                    res = false;
                }
                else
                {
                    Node childNode = node.getFirstChild();
                    childNode = XSDSchema.skipTextNodes(childNode);
                    String nodeName = childNode.getNodeName();
                    nodeName = XSDSchema.getTagNameWithoutPrefixes(nodeName);

                    // A documentation element with an attribute such as xml:lang is rejected, so
                    // that attribute is preserved through a blob.
                    if ( (!nodeName.equals(DOCUMENTATION_TAG)) || (childNode.hasAttributes()) )
                    {
                        res = false;
                    }
                }
            }
        }
        else
        {
            // A null node is never supported.
            res = false;
        }

        return res;
    }
//---------------------------------------------------------------------------
    public boolean testRhpBlob(IRPComment rhpComment)
    {
        // Hook for initRhpBlobs(true); subclasses override it to filter which stereotyped comments
        // become blobs.
        return true;
    }
    //---------------------------------------------------------------------------
	
    // getters and setters start here
    
    public static final String getANNOTATION_TAG()
    {
        return ANNOTATION_TAG;
    }

    public final String getDOCUMENTATION_TAG()
    {
        return DOCUMENTATION_TAG;
    }

    public static String getNAMESPACE_SEPARATOR()
    {
        return NAMESPACE_SEPARATOR;
    }

    /**
     * Changes the separator for every instance, as the field is static.
     */
    public static void setNAMESPACE_SEPARATOR(String p_NAMESPACE_SEPARATOR)
    {
        NAMESPACE_SEPARATOR = p_NAMESPACE_SEPARATOR;
    }

    public Node getAnnotationNode()
    {
        return annotationNode;
    }

    public void setAnnotationNode(Node p_annotationNode)
    {
        annotationNode = p_annotationNode;
    }

    public Object getOwner()
    {
        return owner;
    }

    public IRPModelElement getRhpElement()
    {
        return rhpElement;
    }

    public void setRhpElement(IRPModelElement p_rhpElement)
    {
        rhpElement = p_rhpElement;
    }

    public boolean getWithDescendents()
    {
        return withDescendents;
    }

    public void setWithDescendents(boolean p_withDescendents)
    {
        withDescendents = p_withDescendents;
    }

    public Node getXsdNode()
    {
        return xsdNode;
    }

    public void setXsdNode(Node p_xsdNode)
    {
        xsdNode = p_xsdNode;
    }

    public String getXsdTagType()
    {
        return xsdTagType;
    }

    public void setXsdTagType(String p_xsdTagType)
    {
        xsdTagType = p_xsdTagType;
    }

    public  ListIterator <XSDBlob> getItsXSDBlobs()
    {
        // The iterator works on the stored list itself, so removing through it removes the blob
        // from this element.
        return itsXSDBlobs.listIterator();
    }

    public void deleteItsXSDBlobs(XSDBlob p_XSDBlob)
    {
        // Removes the first equal blob from the list; if it is absent, the list is unchanged.
        itsXSDBlobs.remove(p_XSDBlob);
        p_XSDBlob = null;
    }
    // getters and setters end here
}
