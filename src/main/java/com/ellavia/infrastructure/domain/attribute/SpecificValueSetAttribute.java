package com.ellavia.infrastructure.domain.attribute;

import com.ellavia.infrastructure.domain.Domain;
import com.ellavia.infrastructure.domain.DomainMember;

import java.util.HashSet;
import java.util.Iterator;

/**
 * A domain attribute that only takes values from a specific set. DomainAttributeFactory fills the
 * set from the ValidValues table.
 */
public class SpecificValueSetAttribute extends DomainMember
{
	protected HashSet acceptableValues = new HashSet();

//----------------------------------------
public SpecificValueSetAttribute(long anID, String aName, String aDescription, Domain aDomain)
{
	super(anID, aName, aDescription, aDomain);
}

//----------------------------------------
public void addAcceptableValues(Iterator someValues)
{
	while (someValues.hasNext())
	{
		acceptableValues.add(someValues.next());
	}
}

//----------------------------------------
public Iterator getAcceptableValues()
{
	return acceptableValues.iterator();
}

}
