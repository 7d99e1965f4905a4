// Stand-in for the Hyades/TPTP verdict event: an execution event with a verdict
// (1 pass, 2 fail, 3 error, other inconclusive).
package org.eclipse.hyades.test.common.event;

public class VerdictEvent extends ExecutionEvent {
	private int verdict;

	public int getVerdict() { return verdict; }
	public void setVerdict(int verdict) { this.verdict = verdict; }
}
