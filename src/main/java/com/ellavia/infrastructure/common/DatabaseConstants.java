package com.ellavia.infrastructure.common;

/**
 * Database constants shared by the infrastructure classes that implement this interface.
 */
public interface DatabaseConstants
{
}
