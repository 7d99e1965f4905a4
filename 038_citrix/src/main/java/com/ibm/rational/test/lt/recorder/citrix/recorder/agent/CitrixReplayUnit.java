/*
 * Connects a script replay to the recorder agent's state reporting. At start, the data processor
 * and the recorder window both move to the replaying state. At the end, the unit finds the
 * script's current Citrix session, switches it out of replay mode on its host thread, and reports
 * one of three outcomes.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixTestScript;
import com.ibm.rational.test.lt.execution.citrix.core.CXExecutionSession;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualUserEnvironment;
import com.ibm.rational.test.lt.execution.citrix.standalone.IExecutionUnit;
import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;

public class CitrixReplayUnit implements IExecutionUnit
{
	private CitrixRecorderAgent	agent;
	
	// //////////////////////////////////////////////////////////////
	// Construction
	// //////////////////////////////////////////////////////////////

	public CitrixReplayUnit(CitrixRecorderAgent agent)
	{
		this.agent = agent;
	}

	// //////////////////////////////////////////////////////////////
	// IExecutionUnit interface
	// //////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.execution.citrix.standalone.IExecutionUnit#aboutToStart()
	 */
	public void aboutToStart(LTTestScript ts)
	{
		// The data processor and the recorder window each track state separately, so both must be
		// told.
		agent.sendStateChangeToDataProcessor(IRecorderState.CONNECTED_REPLAYING);
		agent.getWindow().recorderStateChanged(RecorderState.CONNECTED_REPLAYING);
		agent.sendCitrixUiMessage("REPLAY_REPLAYING");
	}

	public void done(LTTestScript ts)
	{
		CitrixTestScript cts = (CitrixTestScript) ts;
		// if the session is no longer valid, can't do much...
		CXExecutionSession session = getSession(cts);
		// A null session means either no virtual user environment or no current session. It
		// completes the whole agent and skips re-enabling input, which needs the session's host.
		if(session == null)
		{
			agent.sendCitrixUiMessage("RECORDER_REPLAY_SESSION_FAILED");
			// replay aborted...
			agent.complete();
			return;
		}
		// re-enable user input
		enableUserInput(session);
		
		// report the end state...
		if(cts.isSynchronizationLost())
		{
			// Sync loss is checked before a stop request, so if both hold, the timeout message is
			// the one sent.
			agent.sendCitrixUiMessage("REPLAY_SYNC_TIMEOUT");
			agent.sendCitrixUiMessage("REPLAY_ADVANCE_INVITE");
			agent.sendStateChangeToDataProcessor(IRecorderState.CONNECTED_IDLE);
			agent.getWindow().recorderStateChanged(RecorderState.CONNECTED_IDLE);
		}
		else if(cts.isStopRequested())
		{
			agent.sendCitrixUiMessage("REPLAY_STOPPED");
			agent.sendCitrixUiMessage("REPLAY_ADVANCE_INVITE");
			agent.sendStateChangeToDataProcessor(IRecorderState.CONNECTED_IDLE);
			agent.getWindow().recorderStateChanged(RecorderState.CONNECTED_IDLE);
		}
		else
		{
			// A clean finish sends no state change from here; it re-enables recording so the user
			// can record again.
			agent.sendCitrixUiMessage("REPLAY_COMPLETED");
			agent.sendCitrixUiMessage("REPLAY_RECORD_INVITE");
			// recording can now be restarted...
			agent.setRecorderEnabled(true);
		}
	}
	
	private CXExecutionSession getSession(CitrixTestScript testScript)
	{
		VirtualUser vu = testScript.getVirtualUser();
		CXVirtualUserEnvironment env = CXVirtualUserEnvironment.getVirtualUserEnvironment(vu);
		if(env == null) return null;
		return env.getCurrentSession();
	}
	
	private void enableUserInput(final CXExecutionSession session)
	{
		// Replay mode is switched off on the session's host through its run method, not on the
		// calling thread.
		session.getHost().run(new Runnable() {
			public void run()
			{
				// leave replay mode if the client is still usable
				ICitrixClient client = session.getClient();
				// The disposed check comes first, so a disposed client is never asked whether it
				// is connected.
				if(client.isDisposed()) return;
				if(!client.isConnected()) return;
				client.getSession().setReplayMode(false);
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.execution.citrix.standalone.IExecutionUnit#getScriptClassName()
	 */
	public String getScriptClassName()
	{
		// The class name is read from the agent's options on each call rather than stored in this
		// unit.
		return agent.getOptions().getCitrixTestReplayClass();
	}
}
