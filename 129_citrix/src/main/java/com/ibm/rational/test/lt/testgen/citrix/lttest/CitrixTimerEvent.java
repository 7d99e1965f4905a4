/*
 * Links a Citrix event to the response times it starts and stops. Each link is saved as an integer
 * UID property, with -1 meaning none, and cached in a field. The getters resolve a UID lazily
 * through the test's CitrixOptions. getRTCustomCode and write turn the event and its timers into
 * custom-code text for export.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class CitrixTimerEvent extends CitrixGenericEvent implements IExportElement
{
	public static final String P_STARTED_RT_UID = "startedResponseTimeUID";
	public static final String P_STOPPED_RT_UID = "stoppedResponseTimeUID";	

	/**
	 * Null means either no link or a UID not yet resolved.
	 */
	private CitrixResponseTime started_response_time_ ;
	private CitrixResponseTime stopped_response_time_ ;	
	
	public CitrixTimerEvent()
	{
		super(null);
		// -1 marks no link; the getters look up only UIDs of 0 or more.
		setProperty(P_STOPPED_RT_UID, -1);
		setProperty(P_STARTED_RT_UID, -1);
		started_response_time_ = null;
		stopped_response_time_ = null;
	}

	public CitrixTimerEvent(CitrixWindow thisWin)
	{
		super(thisWin);
		setProperty(P_STOPPED_RT_UID, -1);
		setProperty(P_STARTED_RT_UID, -1);
		started_response_time_ = null;
		stopped_response_time_ = null;
	}

	public int getStoppedResponseTimeUID()
	{
		return getIntProperty(P_STOPPED_RT_UID, -1);
	}


	/**
	 * When the options cannot be found, the error is logged and null is returned. The cache stays
	 * null, so the next call tries the lookup again.
	 */
	public CitrixResponseTime getStoppedResponseTime()
	{
		if(stopped_response_time_ == null)
		{
			int rtuid = getIntProperty(P_STOPPED_RT_UID, -1);
			if(rtuid >= 0)
			{
				CitrixOptions opt = CitrixBlock.GetCitrixOptions(this);
				if(opt != null)
				{
					stopped_response_time_ = opt.getResponseTime(rtuid);
				}
				else
				{
					Log.log(CitrixPlugin.getDefault(), "RPIG0010E_UNEXPECTED_EXCEPTION");
				}
			}
		}			
		return stopped_response_time_;
	}	
	public void setStoppedResponseTime(CitrixResponseTime crt)
	{
		// Passing the already cached non-null object returns early. Passing null always rewrites
		// the UID to -1.
		if(crt == stopped_response_time_ && crt != null)
			return;
		stopped_response_time_ = crt;
		if(stopped_response_time_ != null)
		{
			setProperty(P_STOPPED_RT_UID, stopped_response_time_.getUniqueId());
		}
		else
		{
			setProperty(P_STOPPED_RT_UID, -1);
		}
	}	

	public int getStartedResponseTimeUID()
	{
		return getIntProperty(P_STARTED_RT_UID, -1);
	}


	public CitrixResponseTime getStartedResponseTime()
	{
		if(started_response_time_ == null)
		{
			int rtuid = getIntProperty(P_STARTED_RT_UID, -1);
			if(rtuid >= 0)
			{
				CitrixOptions opt = CitrixBlock.GetCitrixOptions(this);
				if(opt != null)
				{
					started_response_time_ = opt.getResponseTime(rtuid);
				}
				else
				{
					Log.log(CitrixPlugin.getDefault(), "RPIG0010E_UNEXPECTED_EXCEPTION");
				}
			}
		}			
		return started_response_time_;
	}	
	
	public void setStartedResponseTime(CitrixResponseTime crt)
	{
		if(crt == started_response_time_ && crt != null)
			return;
		started_response_time_ = crt;
		if(started_response_time_ != null)
		{
			setProperty(P_STARTED_RT_UID, started_response_time_.getUniqueId());
		}
		else
		{
			setProperty(P_STARTED_RT_UID, -1);
		}
	}	

	/**
	 * Clears the back-pointer on each linked response time, then resets both UIDs to -1. After
	 * this call both getters return null.
	 */
	public void freesParentResponseTime()
	{
		CitrixResponseTime crt ;
		crt = getStartedResponseTime();
		if(crt != null)
		{
			crt.setResponseTimeStarter(null);
		}
		setStartedResponseTime(null);
		crt = getStoppedResponseTime();
		if(crt != null)
		{
			crt.setResponseTimeStopper(null);
		}
		setStoppedResponseTime(null);
	}
	
	/**
	 * For example, a started timer "Login" that honours timeouts and a stopped timer "Login" give
	 * cc.startTimer("Login");cc.stopTimer("Login"); with no separator. A started timer that
	 * ignores timeouts uses startEffortTimeTimer instead. The result is "" when there is no timer.
	 */
	public String getRTCustomCode()
	{
		StringBuffer ret = new StringBuffer();
		CitrixResponseTime srt = getStartedResponseTime();
		if(srt != null)
		{
			if(srt.isTimeoutTakenIntoAccount())
			{
				ret.append("cc.startTimer("+ '"'+ srt.getResponseTimeUserName() + '"'+ ");");
			}
			else
			{
				ret.append("cc.startEffortTimeTimer("+ '"'+ srt.getResponseTimeUserName() + '"'+ ");");
			}
		}
		CitrixResponseTime stp = getStoppedResponseTime();
		if(stp != null)
		{
			ret.append("cc.stopTimer("+ '"'+ stp.getResponseTimeUserName() + '"'+ ");");
		}
		return ret.toString();
	}
	
	/**
	 * Only elements implementing ICustomCodeTranslator write anything. The output is a "// name"
	 * line, then the element's code, then a newline and the timer code when there is any. getBytes
	 * uses the platform default charset.
	 */
	public void write(BufferedOutputStream os, int indentLevel) throws IOException
	{
		try
		{
			if(this instanceof ICustomCodeTranslator)
			{
				os.write(("// " + this.getName() + "\n").getBytes());
				String cc = ((ICustomCodeTranslator)this).getCitrixCustomCode();
				os.write(cc.getBytes());
				String rtCC = getRTCustomCode();
				if(rtCC != null && rtCC.length()>0 )
				{
					rtCC = '\n' + rtCC;
					os.write(rtCC.getBytes());
				}
			}
		}
		catch(Exception e)
		{
			// On failure, the exception message is written into the stream in place of the code.
			os.write(e.getLocalizedMessage().getBytes());
		}
	}

}
