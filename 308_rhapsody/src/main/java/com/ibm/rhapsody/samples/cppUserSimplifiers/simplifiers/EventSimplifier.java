package com.ibm.rhapsody.samples.cppUserSimplifiers.simplifiers;

import com.ibm.rhapsody.fmu.Utils;
import com.ibm.rhapsody.samples.cppUserSimplifiers.utils.Reporter;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.RPClass;

public class EventSimplifier extends AbstractSimplifier {

	// ~ Constants 
	private static final String EVENT_PACKAGE_LABEL = "$(Event_package)";

    @Override
    protected boolean doesApplyFor(IRPModelElement element) {
        // The unchecked casts in the hooks below rely on this check.
        return (element instanceof IRPEvent);
    }

	@Override
	protected void onAbortSimplification() {
		
	}

	@Override
	protected void onBeginSimplification() {
		
	}

	@Override
	protected void onEndSimplification() {
		
	}

	@Override
	protected void onExitSimplification() {
		
	}

	@Override
	protected void onSimplify(IRPModelElement source, IRPModelElement clone,
			String text) {
		// If the event's owner is not a package, the cast throws; the base class reports it and
		// code generation goes on.
		IRPEvent evt = (IRPEvent)source;

		// add an operation to the generated class in-order to set the event's id:
		IRPOperation setIdOp = ((RPClass)clone).addOperation("setId");
		
		// get the package and generate evt id:
		IRPPackage pkg = (IRPPackage)evt.getOwner();
		
		// set the events id via the id setter:
		setIdOp.setBody("setId(" + evt.getName() + "_" + pkg.getName() + "_id);");
	}

	@Override
	protected void onPostSimplification(IRPModelElement source, IRPModelElement clone,
			String text) {
        Reporter.report("Element " + source.getName() + " of type " + source.getMetaClass());

        // add operation 'setEventId' to the generated class
        RPClass rpc = (RPClass)clone;

        IRPPackage pkg = (IRPPackage)(source.getOwner());
        
        // event id is built from the event name and its inverted path
        String evtId = source.getName() + "_" + Utils.generateInvertedPath(source) + "_id";

         IRPEvent evt = (IRPEvent)source;

        // The operation is added to the generated clone, not to the model event, and its id name
        // uses the inverted path rather than the package name.
        IRPOperation setIdOp = rpc.addOperation("setEventId");
		
		setIdOp.setBody("setId(" + evtId + ");");
	}
}
