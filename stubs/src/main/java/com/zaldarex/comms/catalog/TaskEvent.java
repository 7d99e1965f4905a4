// Stand-in for the integration server's communication library: a task was initialised, started
// or completed, and whether that passed.
package com.zaldarex.comms.catalog;

import com.zaldarex.comms.api.Message;

public class TaskEvent implements Message {
	private static final long serialVersionUID = 1L;

	public enum Phase { INITIALISED, STARTED, COMPLETE }

	public enum State { PASS, FAIL }

	private final Integer taskId;
	private final Phase phase;
	private final State state;

	public TaskEvent(Integer taskId, Phase phase, State state) {
		this.taskId = taskId;
		this.phase = phase;
		this.state = state;
	}

	public Integer getTaskId() { return taskId; }
	public Phase getPhase() { return phase; }
	public State getState() { return state; }
}
