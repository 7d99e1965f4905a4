/*
 * Contract keeping two kinds of team resource names, hidden and ignored, each queried by name;
 * only ignored names have a remove method.
 */
package com.ibm.rational.ui.common;

public interface ITeamResources 
{
  public void initialize();
 
  public void addHiddenResource( String team_resource_name );
  public boolean shouldBeHidden( String team_resource_name );
  
  public void addIgnoredResource( String team_resource_name );
  public void removeIgnoredResource( String team_resource_name );
  public boolean shouldBeIgnored( String team_resource_name );
}
