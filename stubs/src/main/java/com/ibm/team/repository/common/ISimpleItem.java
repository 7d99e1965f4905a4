// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// an item that keeps no history of its states.
package com.ibm.team.repository.common;

public interface ISimpleItem extends IManagedItem, ISimpleItemHandle {
}
