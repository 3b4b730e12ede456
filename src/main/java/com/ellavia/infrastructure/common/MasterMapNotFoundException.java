package com.ellavia.infrastructure.common;

/**
 * This exception is thrown when a layout has no master LayoutArtifactMap. EllaviaUtilities.getMasterLayoutArtifactMap puts the layout ID in this message.
 */
public class MasterMapNotFoundException extends Exception
{

public MasterMapNotFoundException(String aMessage)
{
	super(aMessage);
}

}
