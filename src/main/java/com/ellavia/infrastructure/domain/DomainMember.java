package com.ellavia.infrastructure.domain;

/**
 * A member of a Domain, as described by a row of the DomainMemberTypes table. Subclasses are built
 * by DomainAttributeFactory through their (long, String, String, Domain) constructor.
 */
public abstract class DomainMember
{
	protected long id = -1l;
	protected String name = null;
	protected String description = null;
	protected Domain domain = null;

//----------------------------------------
public DomainMember(long anID, String aName, String aDescription, Domain aDomain)
{
	id = anID;
	name = aName;
	description = aDescription;
	domain = aDomain;
}

//----------------------------------------
public long getID()
{
	return id;
}

//----------------------------------------
public String getName()
{
	return name;
}

}
