package com.ellavia.memsvc;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state.
 */
public class Organization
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
