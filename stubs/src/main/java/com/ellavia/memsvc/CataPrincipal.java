package com.ellavia.memsvc;

import java.io.Serializable;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state. A signed-in person.
 */
public class CataPrincipal implements Serializable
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
