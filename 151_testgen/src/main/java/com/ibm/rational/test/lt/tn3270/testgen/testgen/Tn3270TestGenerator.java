package com.ibm.rational.test.lt.tn3270.testgen.testgen;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.socket.testgen.AbstractSckTestgenFactory;
import com.ibm.rational.test.lt.testgen.socket.testgen.SckTestGenerator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;

import java.util.Stack;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Test generator that accepts proxy, fragment and annotation packets, and turns start and end
 * transaction annotations into nested transactions.
 */
public class Tn3270TestGenerator extends SckTestGenerator {

	//////////////////////////////////////////////////
	// 	Internal fields
	//////////////////////////////////////////////////
	private Stack<CBTransaction> transactionStack;
	
	@Override
	protected AbstractSckTestgenFactory createTestGenFactory() {
		// The transaction stack is recreated with each factory, so no open transactions carry
		// over.
		transactionStack = new Stack<CBTransaction>();
		return new TestGenFactoryTn3270(getContext().getTimeReference(), getContext().getStack());
	}
	
	/**
	 * Proxy data and fragments go to the socket generator. Annotations are handled here, and every
	 * other packet is refused.
	 */
	@Override
	public boolean process(IRecorderPacket packet) throws CoreException {
		// Allow all proxy data packets
		if (packet instanceof IProxyBasicPacket) {
			return super.process(packet);
		}
		
		// Allow aggregated packets
		if (packet instanceof RecorderFragment) {
			return super.process(packet);
		}
		
		if (packet instanceof IRecorderAnnotationPacket) {
			IRecorderAnnotationPacket annotationPacket = (IRecorderAnnotationPacket)packet;
			return processAnnotation(annotationPacket);
		}
		
		// Others are not expected
		return false;
	}
	
	/**
	 * Process the annotations packets
	 * 
	 * @param annotationPacket
	 * @return
	 */
	protected boolean processAnnotation(IRecorderAnnotationPacket annotationPacket) {
		RecorderAnnotation annotation = getContext().resolveAnnotation(annotationPacket);
		
		// An annotation that cannot be resolved is refused.
		if(annotation == null)
			return false;
		
		if("com.ibm.rational.test.lt.recorder.core.startTransaction".equals(annotation.getType())){ //$NON-NLS-1$
			// Create a CBTransaction on the stack
			ITestStack testStack = getContext().getStack();
			
			CBTransaction transaction = BehaviorFactory.eINSTANCE.createCBTransaction();
			transaction.setName(annotation.getString("name")); //$NON-NLS-1$
			
			// The current screen is popped from the stack, the transaction is pushed,
			// then the screen is pushed again inside the transaction for the next children actions.
			
			CBElementHost currentHost = testStack.peek();
			
			// The screen is taken off and then pushed back above the transaction, so the actions
			// that follow sit inside the transaction.
			if(currentHost instanceof Tn3270Screen)
				testStack.pop();
			
			testStack.push(transaction, annotationPacket.getEndTimestamp(), false);
			transactionStack.push(transaction);
			
			if(currentHost instanceof Tn3270Screen)
				testStack.push(currentHost, annotationPacket.getEndTimestamp(), false);
			
			return true;
		}
		
		if("com.ibm.rational.test.lt.recorder.core.endTransaction".equals(annotation.getType())){ //$NON-NLS-1$
			// Pop the latest transaction
			ITestStack testStack = getContext().getStack();
			
			// An end with no matching start is refused, and the test stack is left untouched.
			CBTransaction transactionToPop = transactionStack.isEmpty() ? null : transactionStack.pop();
			if(transactionToPop == null)
				return false;
			
			CBElementHost currentHost = testStack.peek();
			if(currentHost instanceof Tn3270Screen)
				testStack.pop();
			
			CBElementHost element;
			// Pops everything pushed after the transaction, and the transaction itself. This
			// assumes the transaction is still on the test stack.
			do{
				element = testStack.pop();
			}while(element != transactionToPop);
			
			if(currentHost instanceof Tn3270Screen)
				testStack.push(currentHost, annotationPacket.getEndTimestamp(), false);
			
			return true;
		}
		
		return false;
	}

	/**
	 * Called at end of generation: closes the still opened connections
	 * and ensures that the test has an RPT3270TestSuite.
	 */
	@Override
	public void complete(IProgressMonitor monitor) throws CoreException {
		// Open connections must get their closes before the test suite check and the final
		// super.complete.
		LTTest test = getContext().getStack().getTest();
		
		// Compute close for all still opened connections if possible
		factory.closeAllOpenConnections(test, currentTimestamp);
		
		// Ensure that this test has at least one RPT3270TestScript
		ModelTn3270LookupUtils.ensureRpt3270TestSuite(test);
		
		// Finalize
		super.complete(monitor);
	}
}
