package com.ellavia.infrastructure.domain;

import java.util.Iterator;
import java.util.Vector;

/**
 * A domain and the members that belong to it, known by the domain ID of the DomainMemberTypes
 * table.
 */
public class Domain
{
	protected long id = -1l;
	protected Vector members = new Vector();

//----------------------------------------
public Domain(long anID)
{
	id = anID;
}

//----------------------------------------
public long getID()
{
	return id;
}

//----------------------------------------
public void addMember(DomainMember aDomainMember)
{
	members.add(aDomainMember);
}

//----------------------------------------
public Iterator getMembers()
{
	return members.iterator();
}

}
