package com.ellavia.memsvc.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the membership service's servlet helper (com.ellavia.memsvc), which this project
 * can't have.
 */
public class ServletUtil
{

//----------------------------------------
	/**
	 * The login of the request's user, as the servlet container authenticated it.
	 */
	public static String getUserLogin(HttpServletRequest aRequest)
	{
		return aRequest.getRemoteUser();
	}

}
