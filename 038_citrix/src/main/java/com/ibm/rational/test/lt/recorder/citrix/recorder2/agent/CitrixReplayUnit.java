/*
 * Drives the recorder agent through a Citrix script replay. aboutToStart switches the agent window
 * to the replaying state and announces it. done then finds the virtual user's current execution
 * session, turns off the client's replay mode on the session host, and reports one of three
 * outcomes to the agent: sync lost, stopped or completed. The agent delegate is the only shared
 * state, and getScriptClassName supplies the script class to run from the agent's options.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.execution.citrix.actions.CitrixTestScript;
import com.ibm.rational.test.lt.execution.citrix.core.CXExecutionSession;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualUserEnvironment;
import com.ibm.rational.test.lt.execution.citrix.standalone.IExecutionUnit;
import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;

public class CitrixReplayUnit implements IExecutionUnit
{

	private CitrixClientDelegate agent;

	public CitrixReplayUnit(CitrixClientDelegate agent)
	{
		this.agent = agent;
	}

	public void aboutToStart(LTTestScript script)
	{
		agent.getWindow().recorderStateChanged(RecorderState.CONNECTED_REPLAYING);
		agent.sendTrMessage("REPLAY_REPLAYING");
	}

	public void done(LTTestScript script)
	{
		// The script passed in is assumed to be a CitrixTestScript; any other type makes this cast
		// throw ClassCastException.
		CitrixTestScript cts = (CitrixTestScript) (Object) script;
		CXExecutionSession session = getSession(cts);
		// getSession returns null when the virtual user has no environment, so no session exists
		// to restore and replay is reported as failed.
		if(session == null)
		{
			agent.sendTrMessage("RECORDER_REPLAY_SESSION_FAILED");
			agent.citrixScriptReplayTerminated(false);
		}
		else
		{
			enableUserInput(session);
			// Lost synchronization is tested before a stop request, so a script with both flags
			// set reports the sync timeout; only the success branch passes true and leaves the
			// window state unchanged.
			if(cts.isSynchronizationLost())
			{
				agent.sendTrMessage("REPLAY_SYNC_TIMEOUT");
				agent.sendTrMessage("REPLAY_ADVANCE_INVITE");
				agent.getWindow().recorderStateChanged(RecorderState.CONNECTED_IDLE);
				agent.citrixScriptReplayTerminated(false);
			}
			else if(cts.isStopRequested())
			{
				agent.sendTrMessage("REPLAY_STOPPED");
				agent.sendTrMessage("REPLAY_ADVANCE_INVITE");
				agent.getWindow().recorderStateChanged(RecorderState.CONNECTED_IDLE);
				agent.citrixScriptReplayTerminated(false);
			}
			else
			{
				agent.sendTrMessage("REPLAY_COMPLETED");
				agent.sendTrMessage("REPLAY_RECORD_INVITE");
				agent.citrixScriptReplayTerminated(true);
			}
		}
	}

	private CXExecutionSession getSession(CitrixTestScript testScript)
	{
		// Each VU script is encapsulated within a session
		VirtualUser vu = testScript.getVirtualUser();
		CXVirtualUserEnvironment env = CXVirtualUserEnvironment.getVirtualUserEnvironment(vu);
		if(env == null)
		{
			return null;
		}
		return env.getCurrentSession();
	}

	private void enableUserInput(final CXExecutionSession session)
	{
		// The client is checked and updated inside the host's run call, not on the calling thread.
		session.getHost().run(new Runnable() {

			@Override
			public void run()
			{
				// Re-enable inputs
				ICitrixClient client = session.getClient();
				// A disposed or disconnected client is left alone, since it has no live session to
				// take out of replay mode.
				if(!client.isDisposed() && client.isConnected())
				{
					client.getSession().setReplayMode(false);
				}
			}
		});
	}

	public String getScriptClassName()
	{
		return agent.getOptions().getCitrixTestReplayClass();
	}
}
