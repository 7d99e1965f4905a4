// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// what checks the certificates of a server that a client calls (none: the JDK's checks apply).
package com.ibm.team.repository.common.transport;

public interface ICertificateValidator {
}
