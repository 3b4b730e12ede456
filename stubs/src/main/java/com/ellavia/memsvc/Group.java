package com.ellavia.memsvc;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state. A group of persons within an organization.
 */
public class Group
{
	private GroupKey key = null;
	String name = null;
	OrganizationKey orgKey = null;
	Set members = new HashSet();

//----------------------------------------
	public Group(GroupKey aKey, OrganizationKey anOrgKey, String aName)
	{
		key = aKey;
		orgKey = anOrgKey;
		name = aName;
	}

//----------------------------------------
	public GroupKey getKey()
	{
		return key;
	}

}
