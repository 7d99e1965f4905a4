package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResult;

/**
 * Every IResult is presented as a Session node. Subclasses change the content by overriding the
 * IResult overload; this entry point is final so that the cast below always runs first.
 */
public class SessionHandlePresenter implements INodePresenter
{
   @Override
   public String getType(Object handle)
   {
      return RepresentationConstants.TYPE_SESSION;
   }

   @Override
   public final void present(Object sessionHandle, IPresentationNode node) throws PresentationException
   {
      // Any object that is not an IResult fails here with ClassCastException.
      IResult session = (IResult)sessionHandle;
      // The static type is IResult, so this calls the protected overload and any subclass override
      // of it, not this method again.
      present(session, node);
   }

   /**
    * Add content to the session node.
    * 
    * This method should be overridden by subclasses to add the relevant information to the node.
    * The default implementation adds the basic information (start time).
    * 
    * @param session
    * @param node
    */
   protected void present(IResult session, IPresentationNode node)
   {
      node.addAttribute(RepresentationConstants.ATTR_START_TIME, session.getStartTime());
   }
   
}
