/*
 * Serializes a results repository tree: each results folder becomes a Container node and each
 * result becomes a Session node. The constructor maps the folder and result classes to their
 * presenters. A container lists its subfolders only by name, while its results are expanded as
 * full child nodes carrying id, test name, label and start time.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.IStringProvider;
import com.hcl.test.serialization.presentation.StaticTreePresenter;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsFolder;

/**
 * Representation of a results hierarchy from the session repository
 */
public class SessionsFolderRepresentation extends StaticTreePresenter
{
   /**
    * Reduces a subfolder to its name, so children appear as strings and are not presented as
    * nested containers.
    */
   static class ResourceNameProvider<T> implements IStringProvider<IResultsFolder<T>>
   {
      @Override
      public String getString(IResultsFolder<T> folder)
      {
         return folder.getName();
      }
   }

   public SessionsFolderRepresentation()
   {
      register(IResultsFolder.class, new SessionsFolderPresenter());
      register(IResult.class, new MemberSessionPresenter());
   }
   
   protected static class SessionsFolderPresenter implements INodePresenter
   {
      @Override
      public String getType(Object object)
      {
         return SessionRepresentationConstants.TYPE_CONTAINER;
      }

      @Override
      public void present(Object object, IPresentationNode node)
      {
         @SuppressWarnings("unchecked")
         IResultsFolder<IResult> container = (IResultsFolder<IResult>)object;
         // A new provider for each presented folder; it holds no state.
         IStringProvider<IResultsFolder<IResult>> nameProvider = new ResourceNameProvider<IResult>();
         node.addAttribute(
            SessionRepresentationConstants.ATTR_NAME,
            container.getName());
         // The method reference binds the value returned by getFolders once, and each pass over
         // the resulting Iterable calls iterator on that same object.
         node.addAttribute(
            SessionRepresentationConstants.ATTR_CHILDREN,
            container.getFolders()::iterator,
            nameProvider);
         
         // The cast gives the method reference an Iterable target type; the results here are
         // presented as full Session nodes, not names.
         node.addChildList(
            SessionRepresentationConstants.ATTR_SESSIONS,
            (Iterable<IResult>) container.getItems()::iterator);
      }
   }
   
   /**
    * The inherited final present(Object, node) casts to IResult and calls this overload, so only
    * this method is overridden.
    */
   protected static class MemberSessionPresenter extends SessionHandlePresenter
   {
      @Override
      protected void present(IResult session, IPresentationNode node)
      {
         node.addAttribute(SessionRepresentationConstants.ATTR_ID, session.getShortId());
         node.addAttribute(SessionRepresentationConstants.ATTR_TEST_NAME,session.getTestName());
         node.addAttribute(SessionRepresentationConstants.ATTR_LABEL, session.getLabel());
         // Start time is added last, after the member-specific attributes.
         super.present(session, node);
      }
   }
}
