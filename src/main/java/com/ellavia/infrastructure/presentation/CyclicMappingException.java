package com.ellavia.infrastructure.presentation;

/**
 * This exception is thrown when attempting to add a LayoutArtifactMap as a child of another LayoutArtifactMap would cause an error due to the existence of a cyclic map hierarchy.
 */
public class CyclicMappingException extends Exception
{

public CyclicMappingException()
{
}

/**
 * LayoutArtifactMap.addMap throws this when the child's map ID is already present in the target
 * tree.
 */
public CyclicMappingException(String aMessage)
{
	super(aMessage);
}


}
