package com.ellavia.memsvc;

import java.io.Serializable;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state.
 */
public class Organization implements Serializable
{
	private String name = null;

//----------------------------------------
	public Organization(String aName)
	{
		name = aName;
	}

//----------------------------------------
	public String getName()
	{
		return name;
	}

}
