/*
 * Keeps a resource's name, type, organization key and infra-service name and id as plain fields
 * with getters and setters; key and parentKey are package-private with no setters, so a new
 * Resource returns null from getKey until code in this package assigns it.
 */
package com.ellavia.memsvc;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state. A resource in the service's resource tree;
 * createResource gives it its key and its parent.
 */
public class Resource
{
	ResourceKey key = null;
	ResourceKey parentKey = null;
	private OrganizationKey orgKey = null;
	private String name = null;
	private String type = null;
	private String infraServiceName = null;
	private String infraServiceId = null;

//----------------------------------------
	public Resource(String aName)
	{
		name = aName;
	}

//----------------------------------------
	public Resource(OrganizationKey anOrgKey, String aName)
	{
		orgKey = anOrgKey;
		name = aName;
	}

//----------------------------------------
	public ResourceKey getKey()
	{
		return key;
	}

//----------------------------------------
	public String getName()
	{
		return name;
	}

//----------------------------------------
	public void setName(String aName)
	{
		name = aName;
	}

//----------------------------------------
	public String getType()
	{
		return type;
	}

//----------------------------------------
	public void setType(String aType)
	{
		type = aType;
	}

//----------------------------------------
	public OrganizationKey getOrgKey()
	{
		return orgKey;
	}

//----------------------------------------
	public String getInfraServiceName()
	{
		return infraServiceName;
	}

//----------------------------------------
	public void setInfraServiceName(String anInfraServiceName)
	{
		infraServiceName = anInfraServiceName;
	}

//----------------------------------------
	public String getInfraServiceId()
	{
		return infraServiceId;
	}

//----------------------------------------
	public void setInfraServiceId(String anInfraServiceId)
	{
		infraServiceId = anInfraServiceId;
	}

}
