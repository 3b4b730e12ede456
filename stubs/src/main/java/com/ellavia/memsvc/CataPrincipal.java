package com.ellavia.memsvc;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state. A signed-in person.
 */
public class CataPrincipal
{
	private PersonKey personKey = null;

//----------------------------------------
	public CataPrincipal(PersonKey aPersonKey)
	{
		personKey = aPersonKey;
	}

//----------------------------------------
	public PersonKey getPersonKey()
	{
		return personKey;
	}

}
