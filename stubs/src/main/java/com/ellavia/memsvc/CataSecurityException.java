package com.ellavia.memsvc;

import java.rmi.RemoteException;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state. The service's failures reach its callers as remote
 * ones, each carrying in detail the service-side exception that caused it.
 */
public class CataSecurityException extends RemoteException
{

public CataSecurityException(String aMessage)
{
	super(aMessage);
}

public CataSecurityException(String aMessage, Throwable aCause)
{
	super(aMessage, aCause);
}

}
