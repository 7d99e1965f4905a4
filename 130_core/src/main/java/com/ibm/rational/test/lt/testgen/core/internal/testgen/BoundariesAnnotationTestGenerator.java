/*
 * Turns transaction start, transaction end and test split annotations into structure on the
 * context's generation stack. Each started transaction is pushed both there and on a local stack,
 * so that an end annotation can pop the context stack down to the matching transaction. A split
 * point clears the local stack. Annotations of other types, and packets that are not annotations,
 * are left for other generators by returning false.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;

import java.util.Stack;

import org.eclipse.core.runtime.CoreException;

public class BoundariesAnnotationTestGenerator extends BaseTestGenerator {

    public static final String ID = "com.ibm.rational.test.lt.testgen.core3.boundariesAnnotationGenerator";

    /**
     * Holds only the transactions this generator opened, innermost on top; it is recreated on each
     * initialize.
     */
    private Stack<CBTransaction> transactionStack;

    @Override
    public void initialize(ITestGeneratorContext context) throws CoreException {
        super.initialize(context);
        transactionStack = new Stack<CBTransaction>();
    }

    public boolean process(IRecorderPacket packet) throws CoreException {
        if (!(packet instanceof IRecorderAnnotationPacket)) {
            return false;
        }
        IRecorderAnnotationPacket p = (IRecorderAnnotationPacket) packet;
        RecorderAnnotation annotation = getContext().resolveAnnotation(p);
        // A suppressed annotation counts as handled, so no other generator sees it.
        if (annotation == null) {
            return true;
        }

        if ("com.ibm.rational.test.lt.recorder.core.startTransaction".equals(annotation.getType())) {
            CBTransaction transaction = BehaviorFactory.eINSTANCE.createCBTransaction();
            transaction.setName(annotation.getString("name"));
            // Uses the packet's end timestamp as the element's time position.
            getContext().getStack().push(transaction, packet.getEndTimestamp(), false);
            transactionStack.push(transaction);
            return true;
        } else if ("com.ibm.rational.test.lt.recorder.core.endTransaction".equals(annotation.getType())) {
            // An end with no open transaction is logged as a warning and left unhandled.
            if (transactionStack.isEmpty()) {
                getContext().logMessage(LogMessageSeverity.WARNING, Messages.ANNOTATION_TG_IGNORED_END_TRANSACTION0);
                return false;
            }
            CBTransaction transactionToPop = transactionStack.pop();
            CBElementHost element;
            // Also pops any elements opened after the transaction, ending with the transaction
            // itself; this relies on the transaction still being on the context stack.
            do {
                element = getContext().getStack().pop();
            } while (element != transactionToPop);
            return true;
        } else if ("com.ibm.rational.test.lt.recorder.core.splitTest".equals(annotation.getType())) {
            getContext().getStack().addSplitPoint(annotation.getString("name"), null,
                    packet.getEndTimestamp());
            // Transactions open before the split are no longer closed by later end annotations;
            // those ends hit the empty-stack warning.
            transactionStack.clear();
            return true;
        }

        return false;
    }

}
