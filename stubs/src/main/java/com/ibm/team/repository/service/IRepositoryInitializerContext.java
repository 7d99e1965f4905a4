// Stand-in for the team server (the repository that the user service runs in; no server here):
// what it hands a component that primes a new repository.
package com.ibm.team.repository.service;

public interface IRepositoryInitializerContext {
}
