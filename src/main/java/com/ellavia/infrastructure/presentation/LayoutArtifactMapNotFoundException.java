package com.ellavia.infrastructure.presentation;

/**
 * This exception is thrown when a requested LayoutArtifactMap can't be found in a tree of LayoutArtifactMaps
 */
public class LayoutArtifactMapNotFoundException extends Exception
{

public LayoutArtifactMapNotFoundException()
{
}

/**
 * LayoutArtifactMap.getChildMap puts the missing map ID in this message.
 */
public LayoutArtifactMapNotFoundException(String aMessage)
{
	super(aMessage);
}

}
