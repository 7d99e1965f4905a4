package com.ibm.rational.test.lt.kernel.sample;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IIfCondition;
import com.ibm.rational.test.lt.kernel.action.impl.Condition;
import com.ibm.rational.test.lt.kernel.action.impl.Container;
import com.ibm.rational.test.lt.kernel.action.impl.For;
import com.ibm.rational.test.lt.kernel.action.impl.If;
import com.ibm.rational.test.lt.kernel.action.impl.KDelay;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;

/**
 * A small test made of the kernel's own actions, as the test generator writes one: a delay, a loop
 * of three iterations with a delay in each, and a condition whose true branch holds a delay. The
 * kernel loads it by class name and makes one instance per virtual user.
 */
public class SmallTest extends KScript {

	public SmallTest(IContainer parent, String name) {
		super(parent, name);
		add(new KDelay(this, "Think", "think1", 100));
		add(new Repeat(this));
		If check = new If(this, "Check");
		check.setCondition(new Equals(check, "3", "3"));
		Container then = new Container(check, "Then");
		then.add(new KDelay(then, "Confirm", "confirm1", 30));
		check.setThen(then);
		add(check);
	}

	/**
	 * The loop of three iterations. The kernel removes each child from its container once it has
	 * finished, so the loop adds its body anew for each iteration.
	 */
	public static class Repeat extends For {
		public Repeat(IContainer parent) {
			super(parent, "Repeat", 0, 3, 1, true);
		}

		@Override
		public void executeLoop() {
			add(new KDelay(this, "Pause", "pause1", 20));
			super.executeLoop();
		}
	}

	/** A test of one loop that runs for 200 ms, its count giving one iteration. */
	public static class Timed extends KScript {
		public Timed(IContainer parent, String name) {
			super(parent, name);
			add(new For(this, "Timed", "timed1", 200, 0, 1, 1, true) {
				@Override
				public void executeLoop() {
					add(new KDelay(this, "Pause", "pause1", 20));
					super.executeLoop();
				}
			});
		}
	}

	/** The condition: the two operands are the same text. */
	public static class Equals extends Condition implements IIfCondition {
		private final String left;
		private final String right;

		public Equals(IContainer parent, String left, String right) {
			super(parent, "Equals");
			this.left = left;
			this.right = right;
		}

		@Override
		public void execute() {
			setResultBoolean(left.equals(right));
			finish();
		}

		public String getLeft() {
			return left;
		}

		public String getRight() {
			return right;
		}

		public boolean isInt() {
			return false;
		}
	}
}
