/*
 * Holds an artifact's identity as given. The constructor stores the resource ID, service name and
 * service ID, the getters return them, and toString joins them for console output such as the
 * example's "Registered" line.
 */
package com.ellavia.infrastructure.artifact;

import java.math.BigDecimal;

/**
 * An ArtifactIdentifier that holds its resource ID, service name and service ID as given.
 */
public class SimpleArtifactIdentifier implements ArtifactIdentifier
{
	/**
	 * None of the three fields is checked, so each may be null if passed so, and toString then
	 * prints "null" for it.
	 */
	protected BigDecimal resourceID = null;
	protected String serviceName = null;
	protected String serviceID = null;

//----------------------------------------
public SimpleArtifactIdentifier(BigDecimal aResourceID, String aServiceName, String aServiceID)
{
	resourceID = aResourceID;
	serviceName = aServiceName;
	serviceID = aServiceID;
}

//----------------------------------------
public BigDecimal getResourceID()
{
	return resourceID;
}

//----------------------------------------
public String getServiceName()
{
	return serviceName;
}

//----------------------------------------
public String getServiceID()
{
	return serviceID;
}

//----------------------------------------
public String toString()
{
	return new StringBuffer("SimpleArtifactIdentifier (resource ID = ").append(resourceID)
		.append(", service name = ").append(serviceName)
		.append(", service ID = ").append(serviceID).append(")").toString();
}

}
