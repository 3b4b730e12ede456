/*
 * Holds the data of one cell of a layout map, with a setter per field and a printable form. The
 * owning map's ID is fixed at construction, and every other field starts unset (null or -1) until
 * its setter is called. The example and EllaviaUtilitiesTest set the cell, layout, service and
 * child map ID one by one before adding the entry to a map.
 */
package com.ellavia.infrastructure.presentation;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One cell of a LayoutArtifactMap: the layout, the domain, the service context and the resource
 * of the artifact shown in that cell, and optionally the ID of a child map. A child map ID of -1
 * means the cell has no child map.
 */
public class LayoutArtifactMapEntry
  implements Serializable
{
	/**
	 * There is no setter for the map ID, so an entry stays tied to the ID it was built with;
	 * EllaviaUtilitiesTest builds each entry with the same ID as the map that receives it.
	 */
	protected long mapID = -1l;
	protected String cellIdentifier = null;
	protected long layoutID = -1l;
	protected long domainID = -1l;
	protected BigDecimal resourceID = null;
	protected String serviceName = null;
	protected String serviceSpecificID = null;
	/**
	 * Stays -1 unless setChildMapID is called; the example sets 2 on the header entry so that it
	 * points at the child map added to map 1.
	 */
	protected long childMapID = -1l;

//----------------------------------------
public LayoutArtifactMapEntry(long aMapID)
{
	mapID = aMapID;
}

//----------------------------------------
public long getMapID()
{
	return mapID;
}

//----------------------------------------
public String getCellIdentifier()
{
	return cellIdentifier;
}

//----------------------------------------
public void setCellIdentifier(String aCellIdentifier)
{
	cellIdentifier = aCellIdentifier;
}

//----------------------------------------
public long getLayoutID()
{
	return layoutID;
}

//----------------------------------------
public void setLayoutID(long aLayoutID)
{
	layoutID = aLayoutID;
}

//----------------------------------------
public long getDomainID()
{
	return domainID;
}

//----------------------------------------
public void setDomainID(long aDomainID)
{
	domainID = aDomainID;
}

//----------------------------------------
public BigDecimal getResourceID()
{
	return resourceID;
}

//----------------------------------------
public void setResourceID(BigDecimal aResourceID)
{
	resourceID = aResourceID;
}

//----------------------------------------
public String getServiceName()
{
	return serviceName;
}

//----------------------------------------
public void setServiceName(String aServiceName)
{
	serviceName = aServiceName;
}

//----------------------------------------
public String getServiceSpecificID()
{
	return serviceSpecificID;
}

//----------------------------------------
public void setServiceSpecificID(String aServiceSpecificID)
{
	serviceSpecificID = aServiceSpecificID;
}

//----------------------------------------
public long getChildMapID()
{
	return childMapID;
}

//----------------------------------------
public void setChildMapID(long aChildMapID)
{
	childMapID = aChildMapID;
}

//----------------------------------------
public String toString()
{
	// Labels such as "cell = " are the text EllaviaUtilitiesTest searches for in
	// childMapTreeToString's output, so renaming them changes what that test finds.
	return new StringBuffer("LayoutArtifactMapEntry (map ID = ").append(mapID)
		.append(", cell = ").append(cellIdentifier)
		.append(", layout ID = ").append(layoutID)
		.append(", domain ID = ").append(domainID)
		.append(", resource ID = ").append(resourceID)
		.append(", service name = ").append(serviceName)
		.append(", service specific ID = ").append(serviceSpecificID)
		.append(", child map ID = ").append(childMapID).append(")").toString();
}

}
