/*
 * Holds one log event's result state, element type, custom properties and start and end times,
 * with a getter and setter for each that reads or overwrites the stored field. The actual result,
 * description and expected result are not stored, so their getters always return null.
 */
package com.ibm.rational.test.lt.rqm.adapter.log;

import com.ibm.rqm.adapter.library.data.CustomProperty;
import com.ibm.rqm.adapter.library.data.ElementTypeEnum;
import com.ibm.rqm.adapter.library.data.ILogEvent;
import com.ibm.rqm.adapter.library.data.ResultStateEnum;

public class RPTLogEvent implements ILogEvent {

	protected ResultStateEnum result;
	protected ElementTypeEnum type;
	protected CustomProperty[] properties;
	protected long endTime;
	protected long startTime;

	/**
	 * Only the result and type are set here; properties stay null and both times stay at zero
	 * until their setters are called.
	 */
	public RPTLogEvent(ResultStateEnum result, ElementTypeEnum type) {
		this.result = result;
		this.type = type;
	}

	@Override
	public ResultStateEnum getResult() {
		return result;
	}

	@Override
	public void setResult(ResultStateEnum result) {
		this.result = result;
	}

	@Override
	public ElementTypeEnum getType() {
		return type;
	}

	@Override
	public void setType(ElementTypeEnum type) {
		this.type = type;
	}

	@Override
	public CustomProperty[] getProperties() {
		return properties;
	}

	@Override
	public void setProperties(CustomProperty[] properties) {
		this.properties = properties;
	}
	
	@Override
	public long getEndTime() {
		return endTime;
	}

	@Override
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public void setStartTime(long startTime) {
		this.startTime = startTime; 		
	}
	
	/**
	 * These three text getters have no backing field and return null whatever has been set on the
	 * event.
	 */
	@Override
	public String getActualResult() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getExpectedResult() {
		return null;
	}
}
