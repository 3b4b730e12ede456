package com.ellavia.memsvc;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state. Thrown when a name is already taken.
 */
public class CataDuplicateException extends CataSecurityException
{

public CataDuplicateException(String aMessage)
{
	super(aMessage);
}

public CataDuplicateException(String aMessage, Throwable aCause)
{
	super(aMessage, aCause);
}

}
