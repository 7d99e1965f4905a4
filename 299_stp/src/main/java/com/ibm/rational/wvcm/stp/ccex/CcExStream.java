/*
 * Extends the stream interface with one more property, a list of task provider configurations,
 * exposed through a typed property name plus a getter and setter that both declare WvcmException.
 */
package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcStream;
import com.ibm.rational.wvcm.stp.cc.CcTaskProviderConfiguration;

import java.util.List;

import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

public interface CcExStream extends CcStream
{
	/**
	 * Typed key pairing a namespace with a local name; its type argument fixes the property's
	 * value as a list of configurations.
	 */
	PropertyNameList.PropertyName<List<CcTaskProviderConfiguration>> TASK_PROVIDER_CONFIGURATION_LIST
		= new PropertyNameList.PropertyName<List<CcTaskProviderConfiguration>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "task-provider-configuration-list");

	List<CcTaskProviderConfiguration> getTaskProviderConfigurationList() throws WvcmException;
	void setTaskProviderConfigurationList(List<CcTaskProviderConfiguration> taskProviderConfigurationList) throws WvcmException;
}
