package com.ellavia.infrastructure.service;

import com.ellavia.memsvc.AccessControlManager;
import com.ellavia.memsvc.AuthenticationManager;
import com.ellavia.memsvc.AuthorizationManager;
import com.ellavia.memsvc.InMemoryMembershipService;

/**
 * Connects to the membership service and hands out its managers. The service here is the
 * in-memory stand-in from stubs/. There is one shared instance, reached through getInstance.
 */
public class MainServiceController
{
	private static MainServiceController theMainServiceController = null;
	private InMemoryMembershipService membershipService = null;

//----------------------------------------
private MainServiceController()
{
	membershipService = new InMemoryMembershipService();
}

//----------------------------------------
public static synchronized MainServiceController getInstance()
{
	if (theMainServiceController == null)
	{
		theMainServiceController = new MainServiceController();
	}
	return theMainServiceController;
}

//----------------------------------------
public AccessControlManager getAccessControlManager()
{
	return membershipService;
}

//----------------------------------------
public AuthorizationManager getAuthorizationManager()
{
	return membershipService;
}

//----------------------------------------
public AuthenticationManager getAuthenticationManager()
{
	return membershipService;
}

}
