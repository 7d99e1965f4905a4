/*
 * Limits the test editor's exception UI to the error types that apply to WebSocket elements.
 * getDefaultErrors takes the parent's default error host, keeps only connect, server-timeout,
 * substitution, end-of-datapool, reference and test-verdict-fail errors, and returns clones of
 * them in a new block. getExceptionDefinitions keeps those parent definitions whose type matches
 * any of these filtered errors, so the defaults and the offered definitions cover the same set.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.layout;

import com.ibm.rational.common.test.editor.framework.extensions.ExceptionDefinition;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeConnect;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeEndOfDatapool;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeReference;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeServerTimeout;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeSubstitution;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeTestVerdictFail;
import com.ibm.rational.test.lt.testeditor.main.exceptions.TestExceptionsUI;

import java.util.ArrayList;
import java.util.List;

public class WebSocketExceptionsUI extends TestExceptionsUI 
{

	public WebSocketExceptionsUI(ExtLayoutProvider extLayoutProvider) {
		super(extLayoutProvider);
	}
	
	@Override
	public CBErrorHost getDefaultErrors() {
		// A new block holds the result, so the parent's error host is not changed.
		CBBlock block = BehaviorFactory.eINSTANCE.createCBBlock();
		CBErrorHost exceptions = super.getDefaultErrors();					
		for (CBError cbError : exceptions.getCBErrors())
		{
			CBErrorType type = cbError.getErrorType();
			if (type instanceof CBErrorTypeConnect || 
					type instanceof CBErrorTypeServerTimeout ||	
					type instanceof CBErrorTypeSubstitution ||
					type instanceof CBErrorTypeEndOfDatapool ||
					type instanceof CBErrorTypeReference ||
					type instanceof CBErrorTypeTestVerdictFail) {
						// Clones are added rather than the originals, so the parent's host keeps
						// its own errors.
						block.getCBErrors().add((CBError ) cbError.doClone());
					}
		}
		return block;
	}
	
	@Override
	protected ExceptionDefinition[] getExceptionDefinitions() {
		List<ExceptionDefinition> websocketExceptionDefinitions= new ArrayList<ExceptionDefinition>(); 
		for (ExceptionDefinition exceptionDefinition : super.getExceptionDefinitions()) {
			// getDefaultErrors builds a new block on each call, so it is rebuilt for every parent
			// definition.
			for (CBError cbError : getDefaultErrors().getCBErrors())
			{
				if (exceptionDefinition.isMyType(cbError.getErrorType()))
					websocketExceptionDefinitions.add(exceptionDefinition);
			}
			
		}
		
		// Order follows the parent's definitions.
		return websocketExceptionDefinitions.toArray(new ExceptionDefinition[0]);
	}

}
