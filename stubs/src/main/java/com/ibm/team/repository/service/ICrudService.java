// Stand-in for the team server (the repository that the user service runs in; no server here):
// its item service for create, read, update, delete (asked for, nothing called on it).
package com.ibm.team.repository.service;

public interface ICrudService {
}
