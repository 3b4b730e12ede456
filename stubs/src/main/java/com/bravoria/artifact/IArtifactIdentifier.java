package com.bravoria.artifact;

import java.math.BigDecimal;

/**
 * Stand-in for the outside com.bravoria artifact API, which this project can't have: an artifact
 * is known by its resource ID in the membership service and by the service that owns it.
 */
public interface IArtifactIdentifier
{

public BigDecimal getResourceID();

public String getServiceName();

public String getServiceID();

}
