/*
 * Editor action that inserts a stub response into an empty stub case and builds its default
 * content. createNew climbs from the given parent to the enclosing StubOperation and delegates to
 * createDefaultStubResponse. That method fills the response from the operation's WSDL return
 * definition or, on failure, copies the default case's first response.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.util.StubUtils;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.ui.ws.action.AbstractWSAction;

/**
 * Stub action used to insert a stub response
 */
public class StubResponseAction extends AbstractWSAction 
{
    public CBActionElement createNew(CBActionElement parent) 
    {
		// Retrieve the parent operation
		CBActionElement operation = parent; 
		// Walks up through parents until a StubOperation is found; with none above, null is
		// returned and nothing is inserted.
		while (operation != null && !(operation instanceof StubOperation))
			operation = operation.getParent();
		
		if (operation != null)
			return createDefaultStubResponse((StubOperation)operation);
		
		return null;
   }

    public boolean isValidParent(CBActionElement parent){
    	return IsValidParent(parent);
    }
    
    /**
     * A stub case accepts a response only while it has no elements, so a case already holding one
     * gets no second; any other parent is rejected.
     */
    public static boolean IsValidParent(CBActionElement parent) {
    	if (parent instanceof StubCase)
    		return ((StubCase)parent).getElements().isEmpty();
    	else
    		return false;
    }
    
    @Override
    public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor childrens) 
    {
    	// Responses accept no children of any type.
    	return false;
    }

    /** 
     * Stub response can not be moved.
     */
    @Override
    public boolean canMove(CBActionElement movingElement, ILocalMoveContext moveContext) 
    {
    	return false;
    }

    /**
    * Used to create the default response (the default represent the WSDL definition of the operation returned value)
    * 
    * @param stubOp 	The parent operation of this response
    * @return			The default response created.
    */
	public static StubResponse createDefaultStubResponse(StubOperation stubOp)
	{
		StubResponse response = StubUtils.createDefaultStubResponse();
		response.setName(STUBACTMSG.DEFAULT_RESPONSE);
		response.setAutomaticName(true);
		
		// The returned message's XML content is filled in place with an envelope built from the
		// WSDL operation's return definition.
		XmlContent content = MessageUtil.getXmlContentIfExist(response.getReturned());

		try {
			WsdlOperation wsdlOp = LTestUtils.GetWsdlOperation(stubOp);
			content.setXmlElement(EnvelopeCreationUtil.createEnveloppeForMethodReturn(wsdlOp));
		}
		catch (Throwable t) {
			StubCase defaultCase = StubUtils.getDefaultCase(stubOp);
			if (defaultCase != null) {
				if (defaultCase.getElements().size() > 0) {
					StubResponse srsp = (StubResponse) defaultCase.getElements().get(0);
					response = (StubResponse)srsp.doClone();
				}
			}
		}
		
		return response;
	}

}
