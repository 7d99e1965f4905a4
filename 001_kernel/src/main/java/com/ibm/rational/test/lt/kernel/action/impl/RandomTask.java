package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.ActionException;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.Generator;

import java.util.Random;

/**
 * Container action where one child block is executed, chosen with a
 * probability proportional to its weight. Some blocks can have zero weight.
 */
public class RandomTask extends Container {

	/**
	 * Creates the block.
	 * @param parent
	 * @param name
	 * @param id
	 * @param iterations
	 */
	public RandomTask(IContainer parent, String name, String id, int iterations) {
		// iterations is only logged, not stored.
		super(parent, name, id);
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXI2001I", 15, new int[] {iterations}, this.getClass().getName() + "@" + Integer.toHexString(this.hashCode()));
		}
	}
	
	/**
	 * Creates the block.
	 * 
	 * Iterations not specified.
	 * 
	 * @param parent
	 * @param name
	 * @param id
	 */
	public RandomTask(IContainer parent, String name, String id) {
		this(parent, name, id, 1);
	}
	
	public RandomTask(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}

	public RandomTask(IContainer parent) {
		this(parent, "");
	}

	public void preFinish() {
		rewind();
		super.preFinish();
	}

	protected void dispatch() {
		IKAction[] children = getActionsArray();
		// launch one child, chosen by iterative weighting scheme
		int indexBound = children.length>0?children.length-1:0;
		IKAction action = null;
		// index = last index to choose a block.
		int index = indexBound;

		// Builds running sums of the weights. For example, weights 2, 0, 3 give mySum 2, 2, 5; the
		// last sum is the total weight.
		for (int i = 0; i < children.length; i++) {
			if (i > 0) {
				// Append the new sum to the previous one contained in block (i-1).
				((WeightedBlock) children[i]).setMySum(((WeightedBlock) children[i - 1]).getMySum()	+ ((WeightedBlock) children[i]).getWeight());
			} else {
				// First weight is stand-alone.
				((WeightedBlock) children[i]).setMySum(((WeightedBlock) children[i]).getWeight());
			}
		}
		// index = total weight
		index = ((WeightedBlock) children[indexBound]).getMySum();
		Integer totalSum = new Integer(index);
		if (totalSum.intValue() == 0) {
			// here if all block weights were zero - nothing to do if all are zero
			// uderstand that this is NOT the same behavior as probability 0.
			incrementChildrenFinished();
			finish();
			return;
		}
		VirtualUser vu = getVirtualUser();
		Random r = null;
		double randDouble;
		// Draws from the virtual user's Random when there is one, otherwise from Math.random.
		if (vu != null) {
			r = vu.getRandom();
			randDouble = r.nextDouble();
		} else {
			randDouble = Math.random();		          
		}
		// Scale chooser by the total weight
		double indexChooser = totalSum.doubleValue() * randDouble;
		index = 0;
		for (int i = 0; i < children.length; i++) {
			if (indexChooser <= ((WeightedBlock) children[i]).getMySum())
				break;
			index++;
		}
		// index = random block selected with probability (weight/sumOfweights).
		action = children[index];
		// end weighting algorithm
		if (action == null)
			throw new ActionException(Messages.getString("Container.kernel_action_current_action_null_in_execute")); //$NON-NLS-1$
		// tell dispatcher not to return our next action forever
		((KAction) action).getDispatchList().add(this);
		// and dispatch the child to any engine
		Kernel.getDispatcher().dispatch(action);
	}

	/**
	 * All activities are 'finished' except the selected one.
	 */
	public void finish(IKAction child) {
		// first finish extra children - force them to be 'finished'
		// which they are not, since the weighting algorithm only runs one at time.
		while (getChildrenFinished() < getChildCount() - 1)
			incrementChildrenFinished();
		// remove all children from the 'remaining tasks'. They are not 'remaining' 
		// since the weighting algorithm only runs one.
		IKAction[] kids = getActionsArray();
		for (int i = 0; i < kids.length; i++) {
			remove(kids[i]);
		}
		// Parent method finishes self, now.
		super.finish(child);
	}

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

}
