/*
 * Turns a DOM element into a data-model XmlElement and writes it back out with one space of
 * indentation per nesting level and CRLF line breaks. createXmlElement builds the element and runs
 * the inherited update steps. It then strips text nodes from every element that also holds child
 * elements. The indentation hooks read the inherited stackIndex depth.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;

import org.w3c.dom.Element;

public class UISoapPrettyxmlSerializer extends DefaultSerializerImpl
   {
      @Override
	public XmlElement createXmlElement(final Element elt)
      {
         if (elt == null)
         {
            // A null DOM element yields null rather than an empty model element.
            return null;
         }
         final XmlElement element = DataModelCreationUtil
               .createXmlElement(elt.getLocalName());
         flushAttributesAndNSDeclarations(element);
         updateXmlElement(elt, element);
         createFromScratchAndUpdate(elt, element);
         // Cleanup runs last, over the finished tree, so text nodes added by the earlier steps are
         // also removed wherever element children exist.
         cleanUpNonFinalTextNode(element);
         return element;
      }

      /*
       * Removes text nodes from every element that also contains child XML elements.
       */
      private void cleanUpNonFinalTextNode(final XmlElement theElement)
      {
         DataModelRecursion.visitTreeElement(theElement,
               new DataModelRecursion.TreeElementVisitor()
               {
                  @Override
				public void finishVisit(final TreeElement element)
                  {
						// Not used in this case
                  }

                  @Override
				public void visit(final TreeElement element)
                  {
                     if (element instanceof XmlElement)
                     {
                        final XmlElement target = (XmlElement) element;
                        // Only elements with at least one XML element below are touched, so a leaf
                        // such as <a>42</a> keeps its text.
                        if (DataModelXmlUtil
                              .quantityOfXmlElementBelow(target) != 0)
                        {
                           // Children are copied into an array before removal so the live child
                           // list is never changed while it is being walked. For example, with
                           // children [text, elt, text] both text nodes go and elt stays.
                           final TreeElement[] allInside = (TreeElement[]) target
                                 .getChilds().toArray(new TreeElement[0]);
                           for (int i = 0; i < allInside.length; i++)
                           {
                              if (allInside[i] instanceof TextNodeElement)
                              {
                                 target.getChilds().remove(allInside[i]);
                              }
                           }
                        }
                     }
                  }
               });
      }

      @Override
	protected String getEndIndentation(final XmlElement element)
      {
         final StringBuffer buffer = new StringBuffer();
         // When lastXmlElement is true, the closing indentation is an empty string.
         if (!lastXmlElement(element))
         {
            buffer.append(getCurrentIndentation());
         }
         return buffer.toString();
      }

      @Override
	protected String getCurrentIndentation()
      {
         final StringBuffer buffer = new StringBuffer();
         // At stackIndex 3 this yields three spaces, and at 0 or below it yields an empty string.
         for (int i = 0; i < stackIndex; i++)
         {
            buffer.append(" ");
         }
         return buffer.toString();
      }

      @Override
	protected String getReturnString()
      {
         // Line breaks are always CRLF, whatever the platform.
         return "\r\n";
      }
   }
