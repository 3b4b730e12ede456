package com.ellavia.infrastructure.domain;

import com.ellavia.infrastructure.domain.attribute.DomainAttributeFactory;

import java.util.Hashtable;

/**
 * Holds one Domain per domain ID. A domain is created on its first request and filled with its
 * members by DomainAttributeFactory. There is one shared instance, reached through getInstance.
 */
public class DomainFactory
{
	private static DomainFactory theDomainFactory = null;
	protected Hashtable domains = new Hashtable();

//----------------------------------------
private DomainFactory()
{
}

//----------------------------------------
public static synchronized DomainFactory getInstance()
{
	if (theDomainFactory == null)
	{
		theDomainFactory = new DomainFactory();
	}
	return theDomainFactory;
}

//----------------------------------------
public synchronized Domain getDomain(long aDomainID) throws Exception
{
	Domain aDomain = (Domain) domains.get(new Long(aDomainID));
	if (aDomain == null)
	{
		aDomain = new Domain(aDomainID);
		DomainAttributeFactory.getInstance().loadDomainAttributes(aDomain);
		domains.put(new Long(aDomainID), aDomain);
	}
	return aDomain;
}

}
