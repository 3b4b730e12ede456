package com.ellavia.infrastructure.common;

/**
 * Constants shared by the infrastructure classes that implement this interface.
 */
public interface EllaviaConstants
{
}
