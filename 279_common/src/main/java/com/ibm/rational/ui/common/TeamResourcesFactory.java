/*
 * Holds one shared ITeamResources; getDefault calls its initialize on every call, and returns null
 * until it is set.
 */
package com.ibm.rational.ui.common;

public class TeamResourcesFactory
{
	private static ITeamResources m_instance = null;
	public static void initTeamResources(ITeamResources resource){
	  m_instance = resource;
  }
	public static ITeamResources getDefault(){
	  if( m_instance!=null )
			m_instance.initialize();
	  return m_instance;
  }
}
