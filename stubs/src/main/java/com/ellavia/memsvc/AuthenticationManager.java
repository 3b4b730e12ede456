package com.ellavia.memsvc;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state.
 */
public interface AuthenticationManager
{

public UserSession getUserSession(String aUserName) throws CataSecurityException;

}
