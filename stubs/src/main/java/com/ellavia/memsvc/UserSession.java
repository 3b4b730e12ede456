package com.ellavia.memsvc;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state. The session of a signed-in person.
 */
public class UserSession implements SecurityContext
{
	private CataPrincipal principal = null;

//----------------------------------------
	public UserSession(CataPrincipal aPrincipal)
	{
		principal = aPrincipal;
	}

//----------------------------------------
	public CataPrincipal getPrincipal()
	{
		return principal;
	}

}
