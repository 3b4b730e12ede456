package com.ellavia.infrastructure.presentation;

/**
 * This exception is thrown when an attempt is made to access a LayoutArtifactMapEntry that doesn't exist within a LayoutArtifactMap
 */
public class CellNotFoundException extends Exception
{

public CellNotFoundException()
{
}

/**
 * LayoutArtifactMap.getEntry puts the missing cell identifier in this message.
 */
public CellNotFoundException(String aMessage)
{
	super(aMessage);
}

}
