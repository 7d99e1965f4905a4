package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;

/**
 * Utility to work on datamodel involving recursion
 */
public final class DataModelRecursion
{
   /**
    * Constructor
    */
   private DataModelRecursion()
   {
   }

   /**
    * interface to visit a {@link TreeElement}
    */
   public interface TreeElementVisitor
   {
      void visit(TreeElement element);

      void finishVisit(TreeElement element);
   }

   /**
    * Visitor that keeps the last visited {@link TextNodeElement}.
    */
   public static class TextNodeElementFinder implements TreeElementVisitor
   {
      // TextNodeElement
      public TreeElement element = null;

      /*
       * (non-Javadoc)
       * 
       * @see com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion.TreeElementVisitor#finishVisit(com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement)
       */
      public void finishVisit(TreeElement element)
      {
      }

      /*
       * (non-Javadoc)
       * 
       * @see com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion.TreeElementVisitor#visit(com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement)
       */
      public void visit(TreeElement element)
      {
         // Each text node overwrites the previous one, so after a traversal the field holds the
         // last one visited.
         if (element instanceof TextNodeElement)
         {
            this.element = element;
         }
      }
   }

   /**
    * to visit recursively a {@link TreeElement}, like XmlElement or TextNodeElement.
    * 
    * @param target
    *           the element
    * @param visitor
    */
   public static void visitTreeElement(TreeElement target, TreeElementVisitor visitor)
   {
      // A null target or a null visitor makes the whole visit a no-op.
      if (target == null)
         return;
      if (visitor == null)
         return;

      visitor.visit(target);
      // recursive
      TreeElement[] all = (TreeElement[]) target.getChilds().toArray(new TreeElement[0]);
      for (int index = 0; index < all.length; index++)
      {
         TreeElement element = all[index];
         // visit the child element
         try
         {
            // An exception in one child's subtree is logged and the remaining siblings are still
            // visited. An exception from visit on the top-level target is not caught here.
            visitTreeElement(element, visitor);
         }
         catch (Exception e)
         {
            LoggingUtil.INSTANCE.error(DataModelRecursion.class, e);
         }
      }
      try
      {
         // Post-order callback: it runs after all children. Its exceptions are logged, not thrown.
         visitor.finishVisit(target);
      }
      catch (Exception e)
      {
         LoggingUtil.INSTANCE.error(DataModelRecursion.class, e);
      }
   }
}
