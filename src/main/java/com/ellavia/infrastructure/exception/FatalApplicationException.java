package com.ellavia.infrastructure.exception;

/**
 * This exception is thrown when the application can't go on, for example when a service it
 * depends on can't be reached. It is unchecked, so methods throw it without declaring it.
 */
public class FatalApplicationException extends RuntimeException
{

public FatalApplicationException(String aMessage)
{
	super(aMessage);
}

}
