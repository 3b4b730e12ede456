package com.ellavia.memsvc;

import java.math.BigDecimal;

/**
 * Stand-in for the membership service (com.ellavia.memsvc), a security server this project can't
 * have; InMemoryMembershipService holds its state.
 */
public class PersonKey extends ObjectKey
{

public PersonKey(BigDecimal anID)
{
	super(anID);
}

}
