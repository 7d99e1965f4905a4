// Stand-in for the Hyades/TPTP timed event (EMF object): an event that lasts until its end time.
package org.eclipse.hyades.models.common.testprofile;

public interface TPFTimedEvent extends TPFExecutionEvent {
	long getEndTimestamp();

	void setEndTimestamp(long endTimestamp);
}
