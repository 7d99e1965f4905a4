package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPUseCase;

/**
 * An activity found from a selection (the activity, its diagram, or an action in it), with the
 * use case and the package that hold it. activity is null when the selection leads to none.
 */
public class ActivityDiagramWrapper {
	public IRPFlowchart activity;
	public String name = "";
	/** The name with every character that a file name can't hold replaced by '_'. */
	public String validName = "";
	public IRPUseCase owningUseCase;
	public IRPPackage owningPkg;

	public ActivityDiagramWrapper(IRPModelElement e) {
		activity = RPBasicTools.getFlowchart(e);
		if (activity == null) {
			return;
		}
		name = activity.getName();
		validName = name.replaceAll("[^a-zA-Z0-9_\\-]", "_");
		for (IRPModelElement o = activity.getOwner(); o != null; o = o.getOwner()) {
			if (owningUseCase == null && o.getMetaClass().equals("UseCase")) {
				owningUseCase = (IRPUseCase) o;
			}
			if (o instanceof IRPPackage) {
				owningPkg = (IRPPackage) o;
				break;
			}
		}
	}
}
