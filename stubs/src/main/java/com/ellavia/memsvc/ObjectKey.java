package com.ellavia.memsvc;

import java.math.BigDecimal;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state. Every object of the service is known by a key: two
 * keys are equal when they are of the same class and hold the same id.
 */
public class ObjectKey
{
	private BigDecimal id = null;

//----------------------------------------
	public ObjectKey(BigDecimal anID)
	{
		id = anID;
	}

//----------------------------------------
	public BigDecimal getId()
	{
		return id;
	}

//----------------------------------------
	public boolean equals(Object anObject)
	{
		return (anObject != null) && (anObject.getClass() == getClass())
			&& id.equals(((ObjectKey) anObject).getId());
	}

//----------------------------------------
	public int hashCode()
	{
		return id.hashCode();
	}

//----------------------------------------
	public String toString()
	{
		return new StringBuffer(getClass().getName()).append("#").append(id).toString();
	}

}
