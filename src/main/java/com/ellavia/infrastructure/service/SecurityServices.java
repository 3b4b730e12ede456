/*
 * Wraps the membership service's access control and authorization managers, which are fetched from
 * the MainServiceController singleton on every call, so that other code can work in terms of
 * artifact identifiers instead of resource keys. Artifacts are registered as resources, either
 * under the root resource or under a parent. Groups and principals are attached to and removed
 * from them, and permission checks run against them. Resources can be found, moved, renamed and
 * deleted. The securityOn flag is the one piece of state the permission checks share: while it is
 * false, they grant access without contacting any manager. Remote failures are either wrapped in a
 * new Exception with a message or unwrapped to the Exception they carry in their detail field.
 */
package com.ellavia.infrastructure.service;

import com.ellavia.infrastructure.artifact.ArtifactIdentifier;
import com.ellavia.infrastructure.artifact.SimpleArtifactIdentifier;
import com.ellavia.infrastructure.common.Debug;
import com.ellavia.infrastructure.exception.FatalApplicationException;
import com.ellavia.memsvc.AccessControlManager;
import com.ellavia.memsvc.AuthorizationManager;
import com.ellavia.memsvc.CataDuplicateException;
import com.ellavia.memsvc.CataPrincipal;
import com.ellavia.memsvc.CataSecurityException;
import com.ellavia.memsvc.Group;
import com.ellavia.memsvc.GroupKey;
import com.ellavia.memsvc.ObjectKey;
import com.ellavia.memsvc.Organization;
import com.ellavia.memsvc.OrganizationKey;
import com.ellavia.memsvc.PersonKey;
import com.ellavia.memsvc.Resource;
import com.ellavia.memsvc.ResourceKey;
import com.bravoria.logging.Logger;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Most helpers are protected, so they are reached from subclasses or the same package. Only a few
 * permission checks, lookups and registration methods are public.
 */
public class SecurityServices  {

	//member variables
	protected boolean securityOn = true;  
	/**
	 * This must stay declared above isProfileLoggingEnabled, whose initializer calls
	 * logger.isProfileEnabled(). Field initializers run in textual order, so moving this line
	 * below that field would leave logger null when it is read.
	 */
	protected Logger logger = Logger.getLogger("HDS.Infrastructure");

	// Special Infrastructure Groups
	public static final String ELLAVIA_ADMIN = "Ellavia Administrator";
	/**
	 * Group names are public constants for callers. This class itself looks groups up only by the
	 * names passed into its methods.
	 */
	public static final String ELLAVIA_MEMBER = "Ellavia Member";
	/**
	 * Organization names are kept exactly as spelled here, because lookups by name compare them
	 * character for character.
	 */
	public static final String ELLAVIA_SYSTEM_ORGNIZATION = "Ellavia System";
	public static final String UNKNOWN_ORGINIZATION = "unknown";


	/**
	 * Names of the well-known root resources. They pair with the root resource type constants
	 * below.
	 */
	public static final String PUBLIC_DISCUSSION_ROOT = "PUBLIC_DISCUSSIONS";
	public static final String PROJECTS_ROOT = "PROJECTS";
	public static final String ORG_DISCUSSION_ROOT = "DISCUSSIONS";
	public static final String PROJECT_DISCUSSION_ROOT = "PROJECT_DISCUSSIONS";
	public static final String SDM_ROOT = "SDM_ROOT";

	//Debug member variable
	protected boolean isProfileLoggingEnabled = logger.isProfileEnabled();

	// Root Resource types
	public static final String PUBLIC_DISCUSSION_ROOT_TYPE = "public_discussion_root";
	/**
	 * Resource type strings. They are stored with setType when a resource is registered, and they
	 * come back as the service name of identifiers built from a resource's type.
	 */
	public static final String ORG_DISCUSSION_ROOT_TYPE = "org_discussion_root";
	public static final String ORG_DISCUSSION_TYPE = "org_discussion";
	public static final String PROJECT_DISCUSSION_ROOT_TYPE = "proj_discussion_root";
	public static final String ORGANIZATION_TYPE = "organization";
	public static final String PROJECT_ROOT_TYPE = "project_root";
	public static final String PROJECT_TYPE = "project";
	public static final String SDM_ROOT_TYPE = "SDM";

	/**
	 * Name and type of the content root resource.
	 */
	public static final String CONTENT_ROOT = "ContentRoot";
	public static final String CONTENT_ROOT_TYPE = "Vignette";
	

	/**
	 * Type string for discussion resources.
	 */
	public static final String DISCUSSION_TYPE = "DISCUSSION";

	public SecurityServices() {
		super();
	}

	/**
	 * @param anArtifactID com.bravoria.artifact.IArtifactIdentifier
	 * @param aGroupName java.lang.String
	 */
	protected void addGroupToArtifact(SimpleArtifactIdentifier anArtifactID, String aGroupName) throws Exception {
		// Resolves the group in the root organization through getGroupKey(String). It then
		// attaches the group with null privileges and null status, and the final argument 0 is
		// used by every add and remove call in this class. Exceptions propagate unchanged.
		AccessControlManager acm = null;
		try {
			acm = getAccessControlManager();
			ResourceKey aResourceKey = new ResourceKey(anArtifactID.getResourceID());
			// Group of the root organization, as resolved by getGroupKey(String). It is null
			// when the group is missing.
			GroupKey aGroupKey = getGroupKey(aGroupName);
			acm.addGroupToResource(aResourceKey, aGroupKey, null, null, 0);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Unlike the two-argument overload, this one looks the group up in the named organization
	 * rather than the root one, and it passes the given privileges and status through.
	 */
	protected void addGroupToArtifact(SimpleArtifactIdentifier anArtifactID, String aGroupName, String anOrgName, String somePrivileges, String aStatus) throws Exception {
		AccessControlManager acm = null;
		try {
			acm = getAccessControlManager();
			ResourceKey aResourceKey = new ResourceKey(anArtifactID.getResourceID());
			// A missing group yields a null key, which is handed to addGroupToResource unchecked.
			GroupKey aGroupKey = getGroupKey(aGroupName, anOrgName);

			acm.addGroupToResource(aResourceKey, aGroupKey, somePrivileges, aStatus, 0);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Calls the addGroupToArtifact with null for status.
	 * @param anArtifactID com.bravoria.artifact.IArtifactIdentifier
	 * @param aGroupID java.math.BigDecimal
	 */
	protected void addGroupToArtifact(SimpleArtifactIdentifier anArtifactID, BigDecimal aGroupID, String somePrivileges) throws Exception {
		// The status argument is null.
		this.addGroupToArtifact(anArtifactID, aGroupID, somePrivileges, null);
	}

	/**
	 * @param anArtifactID com.bravoria.artifact.IArtifactIdentifier
	 * @param aGroupID java.math.BigDecimal
	 */
	protected void addGroupToArtifact(SimpleArtifactIdentifier anArtifactID, BigDecimal aGroupID, String somePrivileges, String aStatus) throws Exception {
		AccessControlManager acm = null;
		try {
			acm = getAccessControlManager();
			ResourceKey aResourceKey = new ResourceKey(anArtifactID.getResourceID());
			// The key is built straight from the ID, so the group's existence is not checked
			// before the manager is called.
			GroupKey aGroupKey = new GroupKey(aGroupID);
			acm.addGroupToResource(aResourceKey, aGroupKey, somePrivileges, aStatus, 0);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Grants a single person access to the resource within the context of a group. The person key
	 * comes from the principal, and the group is resolved by its name and organization name.
	 */
	protected void addPrincipalToArtifact(SimpleArtifactIdentifier anArtifactID, CataPrincipal aPrincipal, String aGroupName, String anOrgName, String somePrivileges, String aStatus) throws Exception {
		AccessControlManager acm = null;
		try {
			acm = getAccessControlManager();
			ResourceKey aResourceKey = new ResourceKey(anArtifactID.getResourceID());
			//the following should be policy
			GroupKey aGroupKey = getGroupKey(aGroupName, anOrgName);
			PersonKey aPersonKey = aPrincipal.getPersonKey();

			acm.addPrincipalToResource(aResourceKey, aPersonKey, aGroupKey, somePrivileges, aStatus, 0);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * @param aids a list of artifcat id for display
	 * @param aPrincipal current user
	 * @param priv privilege required for dispaly including "D","C","W","R" eg: "R"
	 * @return a list of artifact id which should display
	 * @throw Exception
	 */
	public List checkBatchSecurity(CataPrincipal aPrincipal,List aIds, String priv) throws Exception {
        // Filters the identifiers down to those on which the principal holds priv, using one batch
        // call instead of one call per artifact. For example, if the batch result is {A:"RW",
        // B:"R", C:null} and priv is "W", only A is returned; if priv is null, A, B and C are all
        // returned. With security off, the input list object itself is returned.
        if (isSecurityOn()) {
            AccessControlManager manager = null;
            try
			{
				Set resKeySet= new HashSet();
				Map hmap=new HashMap();
				manager = getAccessControlManager();

				// Each identifier is indexed by its ResourceKey so the batch result can be mapped
				// back. Identifiers whose keys are equal share one entry, and the later identifier
				// wins in hmap.
				for(int i=0;i<aIds.size();i++)
				{
					ArtifactIdentifier anIdentifier=(ArtifactIdentifier)aIds.get(i);
					ResourceKey aResourceKey = new ResourceKey(anIdentifier.getResourceID());
					resKeySet.add(aResourceKey);
					hmap.put(aResourceKey,anIdentifier);
				}

              // The manager returns one privilege string per resource key. Resources missing from
              // its map are dropped from the result.
              Map   resourceACLMap= manager.getPrivilegesBatch(aPrincipal,resKeySet);

				ArrayList aidACLList =new ArrayList();
				Set keySet=resourceACLMap.keySet();
				// The result follows the iteration order of the returned map, not the order of
				// aIds.
				Iterator it= keySet.iterator();

				while (it.hasNext())
				{
					ResourceKey res= (ResourceKey)it.next();
					String acl= (String)resourceACLMap.get(res);
					if(priv == null)
					{
						ArtifactIdentifier aidValid=(ArtifactIdentifier)hmap.get(res);
						aidACLList.add(aidValid);
						continue;
					}
					// The test is a substring match. For "RWC", priv "W" matches and "RW" matches,
					// but "RC" does not, because its letters are not adjacent. A null ACL never
					// matches.
					if (acl != null && acl.indexOf(priv) !=-1)
					{
						ArtifactIdentifier aidValid=(ArtifactIdentifier)hmap.get(res);
						aidACLList.add(aidValid);
					}
				}
				return aidACLList;
			} catch (RemoteException re) {
				// Only RemoteException is wrapped; any other exception propagates as it is.
				throw new Exception("Unable to complete security access verification on artifact: " + re.toString());
			}
		}
		else
			return aIds;
	}

	/**
	 * Checks the principal's access to the resource without naming a privilege. While security is
	 * off, hasAccess keeps its initial true.
	 */
	public boolean checkSecurity(ArtifactIdentifier anId, CataPrincipal aPrincipal) throws Exception {
		boolean hasAccess = true;
        if (isSecurityOn()) {
            AuthorizationManager manager = null;
			try 
			{
			  Date startTime = null;
			  // startTime is set only under the same flag that guards its use in the profile line
			  // below.
			  if (isProfileLoggingEnabled) startTime = new Date();
                    
			  manager = getAuthorizationManager();
			  ResourceKey resourceKey = new ResourceKey(anId.getResourceID());
			  hasAccess = manager.checkPermission(resourceKey, aPrincipal);

			  if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurity(ArtifactIdentifier anId, CataPrincipal aPrincipal)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");
			} 
			catch (RemoteException re) 
			{
				throw new Exception("Unable to complete security access verification on artifact: " + re.toString());
			}
		}
		return hasAccess;
	}


	/**
	 * Same as the two-argument check, but it asks for a specific privilege string. It returns true
	 * without a call while security is off.
	 */
	protected boolean checkSecurity(ArtifactIdentifier anIdentifier, CataPrincipal aPrincipal, String privilages) throws Exception {
		boolean returnValue = true;
        if (isSecurityOn()) {
            AuthorizationManager anAuthorizationManager = null;
			try 
			{
			  Date startTime = null;
			  if (isProfileLoggingEnabled) startTime = new Date();

			  anAuthorizationManager = this.getAuthorizationManager();
			  ResourceKey aResourceKey = new ResourceKey(anIdentifier.getResourceID());
			  returnValue = anAuthorizationManager.checkPermission(aResourceKey, aPrincipal, privilages);

			  if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurity(ArtifactIdentifier anIdentifier, CataPrincipal aPrincipal, String privilages)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");
			} 
			catch (RemoteException re) 
			{
				// Rethrows the wrapped cause instead of wrapping the RemoteException as the
				// sibling overloads do. Without a wrapped Exception, the RemoteException itself is
				// thrown.
				throw (re.detail instanceof Exception) ? (Exception)re.detail : re;
			}
		}
		return returnValue;
	}

	/**
	 * Access requires two things: the principal must belong to the group, and the group itself
	 * must be permitted on the resource. A non-member gets false without the resource being
	 * checked. With security off the result is true.
	 */
	protected boolean checkSecurity(ArtifactIdentifier anId, GroupKey aGroupKey, CataPrincipal aPrincipal) throws Exception {
        if (isSecurityOn()) {
            AuthorizationManager manager = null;
			try 
			{
                Date startTime = null;
                if (isProfileLoggingEnabled) startTime = new Date();

		  manager = getAuthorizationManager();
		  // The membership check does not consult securityOn. It is only reached here because of
		  // the guard above.
		  boolean isGroupMember = checkSecurityGroupMembership(aGroupKey, aPrincipal);
		  if (isGroupMember) {
                    ResourceKey resourceKey = new ResourceKey(anId.getResourceID());
                    // The permission is tested for the group key, not the principal, so the
                    // group's own access to the resource decides the result.
                    boolean hasAccess = manager.checkPermission(resourceKey, aGroupKey);
				if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurity(ArtifactIdentifier anId, GroupKey aGroupKey, CataPrincipal aPrincipal)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");
                    return hasAccess;
                } else {
				if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurity(ArtifactIdentifier anId, GroupKey aGroupKey, CataPrincipal aPrincipal)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");
                    return isGroupMember;
			}
			} 
			catch (RemoteException re) 
			{
				throw new Exception("Unable to complete security access verification on artifact: " + re.toString());
			}
		}
		return true;
	}

	/**
	 * Uses the caller's manager instead of fetching one, which allows a single manager to serve
	 * several checks.
	 */
	protected boolean checkSecurity(AuthorizationManager manager,ArtifactIdentifier anId, CataPrincipal aPrincipal) throws Exception {
        if (isSecurityOn()) {
			try 
			{
                Date startTime = null;
                if (isProfileLoggingEnabled) startTime = new Date();

                    ResourceKey resourceKey = new ResourceKey(anId.getResourceID());
                    boolean hasAccess = manager.checkPermission(resourceKey, aPrincipal);

				if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurity(AuthorizationManager manager,ArtifactIdentifier anId, CataPrincipal aPrincipal)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");

                    return hasAccess;
			} 
			catch (Exception re) 
			{
				// Any exception, including runtime ones, is replaced by a new Exception. Its
				// message carries the original's toString, and no cause is attached.
				throw new Exception("Unable to complete security access verification on artifact: " + re.toString());
			}
		}
		return true;
	}


	/**
	 * returnValue starts at false and is always overwritten: it takes the manager's answer while
	 * security is on and true while it is off.
	 */
	public boolean checkSecurity(BigDecimal aResourceID, CataPrincipal aPrincipal, String privileges) throws Exception, RemoteException 
	{
		boolean returnValue = false;
		AuthorizationManager manager = null;
        if (isSecurityOn()) 
		{
			try 
			{
			  Date startTime = null;
			  if (isProfileLoggingEnabled) startTime = new Date();

			  ResourceKey aResourceKey = new ResourceKey(aResourceID);
			  manager = getAuthorizationManager();
			  returnValue = manager.checkPermission(aResourceKey, aPrincipal, privileges);

			  if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurity(BigDecimal aResourceID, CataPrincipal aPrincipal, String privileges)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");
			} 
			catch (RemoteException re) 
			{
				// The message includes the resource ID so the failing check can be identified.
				throw new Exception("Error occurred while attempting to check the security on Resource ID # " + aResourceID + "(Error = " + re.toString() + ")");
			}
		} else 
		{
			returnValue = true;
        }
		
		return returnValue;
	}


	/**
	 * This overload reads the securityOn field directly instead of isSecurityOn(), so an override
	 * of isSecurityOn() in a subclass does not affect it.
	 */
	protected boolean checkSecurity(BigDecimal resourceID, GroupKey aGroupKey, CataPrincipal aPrincipal, String privilages) throws RemoteException, Exception 
	{
		AuthorizationManager manager = null;
		boolean returnValue = false;
		if (securityOn) {
			try {

                Date startTime = null;
                if (isProfileLoggingEnabled) startTime = new Date();

                    manager = getAuthorizationManager();
				ResourceKey aResourceKey = new ResourceKey(resourceID);
				// The manager receives the resource, group, principal and privilege together and
				// decides from all four.
				returnValue = manager.checkPermission(aResourceKey, aGroupKey, aPrincipal, privilages);

				if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurity(BigDecimal resourceID, GroupKey aGroupKey, CataPrincipal aPrincipal, String privilages)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");
			} catch (RemoteException re) {
				throw new Exception("Error occurred while attempting to check the security on resourceID # " + resourceID + "(Error = " + re.toString() + ")");
			}
		} else {
			returnValue = true;
		}
			
        return returnValue;
	}

	/**
	 * Asks the authorization manager whether the principal's person key belongs to the group. This
	 * is the one place membership is tested: the name-based overloads resolve a key and then call
	 * this. It runs whether or not security is on.
	 */
	protected boolean checkSecurityGroupMembership(GroupKey aGroupKey, CataPrincipal aPrincipal) throws Exception {
        AuthorizationManager manager = null;
        try {
            Date startTime = null;

            if (isProfileLoggingEnabled) startTime = new Date();

                manager = getAuthorizationManager();
 		boolean accessAllowed = manager.isPrincipalInGroup(aPrincipal.getPersonKey(), aGroupKey);

		if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurityGroupMembership(GroupKey aGroupKey, CataPrincipal aPrincipal)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");

            return accessAllowed;
		} catch (RemoteException re) { 
			throw new Exception("Unable to complete security access verification on artifact: " + re.toString());
		}
	}


	/**
	 * The group is resolved in the organization with the fixed name given below, not the root
	 * organization looked up by getGroupKey(String). If no group is found, a null key goes on to
	 * the membership check.
	 */
	protected boolean checkSecurityGroupMembership(String aGroupName, CataPrincipal aPrincipal) throws Exception {
        AuthorizationManager manager = null;
		try 
		{
            Date startTime = null;
            if (isProfileLoggingEnabled) startTime = new Date();

		  manager = getAuthorizationManager();
		  GroupKey groupKey = getGroupKey(aGroupName, "Ellavia Inc.");
			boolean accessAllowed = checkSecurityGroupMembership(groupKey, aPrincipal);

		if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurity(ArtifactIdentifier anIdentifier, CataPrincipal aPrincipal, String privilages)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");

			return accessAllowed;
		} 
		catch (RemoteException re) 
		{
			throw new Exception("Unable to complete security access verification on artifact: " + re.toString());
		}
	}

	/**
	 * Resolves the group by name within the named organization, then reuses the key-based
	 * membership check.
	 */
	protected boolean checkSecurityGroupMembership(String anOrgName, String aGroupName, CataPrincipal aPrincipal) throws Exception {
		AuthorizationManager manager = null;
        try {
            Date startTime = null;
            if (isProfileLoggingEnabled) startTime = new Date();

            manager = getAuthorizationManager();
            GroupKey groupKey = getGroupKey(aGroupName, anOrgName);
			boolean accessAllowed = checkSecurityGroupMembership(groupKey, aPrincipal);

		if (isProfileLoggingEnabled) logger.profile("SecurityServices", "checkSecurityGroupMembership(String anOrgName, String aGroupName, CataPrincipal aPrincipal)", "Security check took " + ((new Date().getTime()) - startTime.getTime()) + " ms");

            return accessAllowed;
		} catch (RemoteException re) { 
			throw new Exception("Unable to complete security access verification on artifact: " + re.toString());
		}
	}


	/**
	 * Removes the artifact's resource from the access control manager. Exceptions propagate
	 * unchanged.
	 */
	public void deleteResource(ArtifactIdentifier anId) throws Exception {
        AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
			ResourceKey resourceKey = new ResourceKey(anId.getResourceID());
			manager.removeResource(resourceKey);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}


	/**
	 * Delegates to deleteResource(anId) without consulting the principal.
	 */
	protected void deleteResource(CataPrincipal aPrincipal, ArtifactIdentifier anId) throws Exception {
		this.deleteResource(anId);
	}


	/**
	 * Fetched anew on every call; this class holds no reference to the manager.
	 */
	private AccessControlManager getAccessControlManager() throws Exception {
		return MainServiceController.getInstance().getAccessControlManager();
	}


	/**
	 * Method to get the ArtifactIdentifier where info = (name = resourceID.toString(), infraServiceName, infraServiceID = (ArtifactIdentifier)resourceID.toString())
	 * @parm resourceID java.bigdecimal
	 * @exception exceptions.
	 */
	public ArtifactIdentifier getArtifactIdentifier(BigDecimal resourceID)
	{
		// Builds the identifier from the resource's stored infrastructure service name and ID. Any
		// failure, including a resource the manager does not find, is logged and turned into a
		// null return instead of an exception.
		AccessControlManager manager = null;
		ArtifactIdentifier aIdentifier = null;
		try 
		{
			manager = getAccessControlManager();
			Resource resource = manager.getResource(new ResourceKey(resourceID));
			aIdentifier = new SimpleArtifactIdentifier(resourceID , resource.getInfraServiceName(), resource.getInfraServiceId());
		} 
		catch (Exception e) 
		{
			Debug.showErrorMessage(this, "getArtifactIdentifier", "Failed to return ArtifactIdentifier");
		}
		return aIdentifier;
	}


	/**
	 * Fetched anew on every call, like the access control manager.
	 */
	private AuthorizationManager getAuthorizationManager() throws Exception {
		return MainServiceController.getInstance().getAuthorizationManager();
	}

	/**
	 * Method to call SecurityServer and return the direct child of the resource identified by parentId
	 * (or of the root resource when parentId is null) with the given name, if it exists
	 * @param parentId com.bravoria.artifact.IArtifactIdentifier
	 * @param name java.lang.String
	 * @return IArtifactIdentifier
	 * @exception RemoteException from the Security Server.
	 */
	public ArtifactIdentifier getChildArtifactId(ArtifactIdentifier parentId, String name) throws Exception 
	{
		// A null name returns null before any manager call.
		if(name ==null)
		return null;
		AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
			Resource aResource = null;
			// A null parent means the lookup runs among the children of the root resource.
			if(parentId == null)
			{
				ResourceKey rootkey = manager.getRootResourceKey();			
				aResource = manager.getResource(rootkey, name);			
			}
			else
			{
				ResourceKey rkey =  new ResourceKey(parentId.getResourceID());
				aResource = manager.getResource(rkey, name);										
			}
			// No child by that name gives null rather than an exception.
			if(aResource == null)
			return null;
			
			// The resource ID serves as both the numeric ID and the service ID string, with the
			// resource type as the service name. For example, ID 42 with type "project" gives (42,
			// "project", "42").
			SimpleArtifactIdentifier anId = new SimpleArtifactIdentifier(((ObjectKey)aResource.getKey()).getId(), aResource.getType(), ((ObjectKey)aResource.getKey()).getId().toString()); //get ObjectKey
			return anId;

		} catch (RemoteException re) {
			// RemoteException is caught first because it is a subclass of Exception. It is logged
			// and unwrapped to its detail when that is an Exception, and other exceptions are
			// logged and rethrown.
			Debug.showErrorMessage(this, "getChildArtifactIds", "Failed to retrieve child artifacts for " + parentId, re);
			throw (re.detail instanceof Exception) ? (Exception)re.detail : re;
		} 
		catch (Exception e) 
		{
			Debug.showErrorMessage(this, "getChildArtifactId", "Failed to retrieve child artifact for " + parentId, e);
			throw e;
		}

	}


	/**
	 * Returns an iterator over a Vector filled from the manager's enumeration of the parent's
	 * children. If the manager returns a null enumeration, the iterator is empty. parentId must be
	 * non-null, since it is dereferenced directly.
	 */
	public Iterator getChildArtifactIds(ArtifactIdentifier parentId) throws Exception {
		AccessControlManager manager = null;
		try {
			Vector artifactList = new Vector();

			manager = getAccessControlManager();
			Enumeration resourceList = manager.getResourceList(new ResourceKey(parentId.getResourceID()));
			if (resourceList == null) {
				return artifactList.iterator();
			}
			while (resourceList.hasMoreElements()) {
				Resource aResource = (Resource)resourceList.nextElement();
				// Identifiers are built the same way as in getChildArtifactId: resource ID, type,
				// and the ID as a string.
				SimpleArtifactIdentifier anId = new SimpleArtifactIdentifier(((ObjectKey)aResource.getKey()).getId(), aResource.getType(), ((ObjectKey)aResource.getKey()).getId().toString()); //get ObjectKey
				artifactList.add(anId);
			}

			return artifactList.iterator();
		} catch (RemoteException re) { 
			Debug.showErrorMessage(this, "getChildArtifactIds", "Failed to retrieve child artifacts for " + parentId.toString(), re);
			throw (re.detail instanceof Exception) ? (Exception)re.detail : re;
		} 
	}

	/**
	 * Method to get the group key where org = default organization
	 * @param aGroupName java.lang.String
	 * @return GroupKey
	 * @exception exceptions.
	 */
	protected GroupKey getGroupKey(String aGroupName) throws Exception{
		// Failures from the root organization lookup propagate unchanged.
		AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
			OrganizationKey ok = (OrganizationKey)manager.getRootOrganizationKey();
			// Uses the root organization's name, so callers of this overload always get groups of
			// the default organization. A missing group returns null; a failed lookup is thrown.
			return getGroupKey(aGroupName, manager.getOrganization(ok).getName());
		} catch (Exception e) 
		{
			throw e;
		}
	}

	/**
	 * Resolves the organization key to its name, then looks the group up by group name and
	 * organization name. A missing group yields null. Failures are logged with both inputs and
	 * then rethrown.
	 */
	public GroupKey getGroupKey(String aGroupName, OrganizationKey orgKey) throws Exception
	{	
		Organization anOrganization = null;
		String orgName = null;
		Group aGroup = null;
		GroupKey aGroupKey = null;
		AccessControlManager manager = null;
		try
		{
			manager = getAccessControlManager();
			anOrganization = (Organization)manager.getOrganization(orgKey);
			orgName = anOrganization.getName();
			aGroup = manager.getGroup(aGroupName, orgName);
			Debug.showStateDetailMessage(this, "getGroupKey(String, OrganizationKey)", "Group name is null");
			
			if(aGroup!=null)
			aGroupKey = (GroupKey)aGroup.getKey();

			return aGroupKey;
		}catch (Exception e)
		{
			Debug.showErrorMessage(this, "getGroupKey(String aGroupName, OrganizationKey orgKey)", "Error occurred while attempting to retrieve the group key where group name = " + aGroupName + " and org key = " + orgKey, e);
			throw e;
		}
	}


	/**
	 * Looks the group up directly by group name and organization name.
	 */
	protected GroupKey getGroupKey(String aGroupName, String anOrgName) throws Exception {
		AccessControlManager manager = null;
        try {
			manager = getAccessControlManager();
			Group group = manager.getGroup(aGroupName, anOrgName);
			
			// A missing group returns null; a failed lookup is thrown.
			if (group == null)
				return null;
			return (GroupKey)group.getKey();

		} catch (Exception e) 
		{
			throw e;
		}
	}


	/**
	 * Any failure is logged and returned as null, so a null result cannot be told apart from a
	 * null list returned by the manager.
	 */
	protected List getGroupList(ResourceKey resKey) throws Exception{
		AccessControlManager manager = null;
		try
		{
			manager = getAccessControlManager();
			List groupList = manager.getGroupList(resKey);
			return groupList;
		}catch (Exception e)
		{
			Debug.showStateDetailMessage(this, "getGroupList(ResourceKey resKey)", "Exception occured while trying to get groupList of a resource");
			return null;
		}
	}

	/**
	 * Creates a resource with this name and type directly under the given parent, with no
	 * organization key and no group attached. It returns an identifier built from the new
	 * resource's ID. Every failure becomes a new Exception with only a message.
	 */
	protected SimpleArtifactIdentifier getNextArtifactIdFromSecurity(String aResourceName, ResourceKey aParentResourceKey, String aServiceName) throws Exception {
		AccessControlManager manager = null;
		try {
			manager = getAccessControlManager();

			Resource resource = new Resource(aResourceName);
			resource.setType(aServiceName);

			ResourceKey resourceKey = (ResourceKey)manager.createResource(aParentResourceKey, resource);
			return new SimpleArtifactIdentifier(((ObjectKey)resourceKey).getId(), aServiceName, ((ObjectKey)resourceKey).getId().toString());
		} catch (Exception ex) {
			throw new Exception("Unable to register the new artifact with Membership Services: " + ex.toString());
		}
	}

	/**
	 * Returns null on any failure instead of throwing.
	 */
	public Enumeration getOrganizationList() throws Exception {
		AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
			Enumeration organizationList = manager.getOrganizationList();
			return organizationList;
		} catch (Exception e) 
		{
			return null;
		}
	}

	/**
	 * Asks the manager for the parent of the child's resource and builds the identifier from the
	 * parent's ID, type and ID string. Only RemoteException is caught and unwrapped.
	 */
	protected ArtifactIdentifier getParentArtifactId(ArtifactIdentifier childId) throws Exception {
		AccessControlManager manager = null;
		try {
			manager = getAccessControlManager();
			//Get parent resource
			Resource parentResource = manager.getParentResource(new ResourceKey(childId.getResourceID()));
			BigDecimal parentResourceId = ((ObjectKey)parentResource.getKey()).getId();
			SimpleArtifactIdentifier parentArtifactId = new SimpleArtifactIdentifier(parentResourceId, parentResource.getType(), parentResourceId.toString());
			return parentArtifactId;
		} catch (RemoteException re) { 
			Debug.showErrorMessage(this, "getParentArtifactId", "Failed to retrieve parent artifact for " + childId.toString(), re);
			throw (re.detail instanceof Exception) ? (Exception)re.detail : re;
		}
	}


	/**
	 * Maps each identifier to the privilege string the manager reports for its resource. For
	 * example, a batch result of {kA:"RW"} gives {A:"RW"}. This method does not consult
	 * securityOn, so it always contacts the manager.
	 */
	public Map getPrivilegesBatch(ArrayList aIds, CataPrincipal aPrincipal)throws Exception
	{
		AccessControlManager manager = null;
        try
		{

			Set resKeySet= new HashSet();
			Map hmap=new HashMap();
			manager = getAccessControlManager();


			for(int i=0;i<aIds.size();i++)
			{
				ArtifactIdentifier anIdentifier=(ArtifactIdentifier)aIds.get(i);
				ResourceKey aResourceKey = new ResourceKey(anIdentifier.getResourceID());
				resKeySet.add(aResourceKey);
				hmap.put(aResourceKey,anIdentifier);
			}
        	Map   resourceACLMap= manager.getPrivilegesBatch(aPrincipal,resKeySet);

			Map aidACLMap =new HashMap();
			Set keySet=resourceACLMap.keySet();
			Iterator it= keySet.iterator();

			while (it.hasNext())
			{
				Object key=it.next();
				Object acl=resourceACLMap.get(key);
				// The identifier is recovered through the same ResourceKey that was used to build
				// the request set.
				Object aidValid=hmap.get(key);
				aidACLMap.put(aidValid,acl);
			}

			return aidACLMap;
        } catch (RemoteException re) {
            throw new Exception("Unable to complete security access verification on artifact: " + re.toString());
        }
	}

	/**
	 * Finds a resource by the owning service's name and that service's own ID. Exceptions from the
	 * manager propagate unchanged.
	 */
	protected Resource getResource(String serviceName, String serviceSpecificID) throws Exception
	{
		Resource resource = getAccessControlManager().getResource(serviceName, serviceSpecificID);

		return resource;

	}


	/**
	 * Method to call security service for the id of the default organization.
	 * @return BigDecimal
	 * @exception exceptions.
	 */
	protected BigDecimal getRootOrgID() throws Exception 
	{
		// Returns null on any failure, so callers must check for null before using the ID.
		AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
			BigDecimal id = ((ObjectKey)manager.getRootOrganizationKey()).getId();
			return id;
		} catch (Exception e) 
		{
			return null;
		}
	}

	/**
	 * Any failure returns false, including a null principal, so an error never grants admin
	 * status.
	 */
	protected boolean isEllaviaAdmin(CataPrincipal aCataPrincipal)
	{
		AuthorizationManager manager = null;
		boolean returnValue = false;

		try
		{
			manager = getAuthorizationManager();
			returnValue =  manager.isEllaviaAdmin(aCataPrincipal.getPersonKey());
        }catch (Exception e)
		{
			return false;
		}
		return returnValue;
	}

	/**
	 * Consulted by every checkSecurity overload except the last BigDecimal one, and by
	 * checkBatchSecurity.
	 */
	public boolean isSecurityOn() {
		return securityOn;
	}

	/**
	 * Method to move an artifact to a destination artifact
	 * @parm artifact com.bravoria.artifact.IArtifactIdentifier
	 */

	protected void moveArtifact(ArtifactIdentifier artifact, ArtifactIdentifier destination) throws Exception 
	{
		// Reparents the artifact's resource under the destination's resource. RemoteException is
		// unwrapped to its detail; other exceptions are logged and rethrown.
		AccessControlManager manager = null;
		try
		{
			manager = getAccessControlManager();
			manager.moveResource(new ResourceKey(artifact.getResourceID()), new ResourceKey(destination.getResourceID()));
		}
		catch (RemoteException re) {
			Debug.showErrorMessage(this, "moveArtifact(ArtifactIdentifier, ArtifactIdentifier)", "Failed to move artifact", re);
			throw (re.detail instanceof Exception) ? (Exception)re.detail : re;
		} 
		catch (Exception e) 
		{
			Debug.showErrorMessage(this, "moveArtifact(ArtifactIdentifier, ArtifactIdentifier)", "Failed to move artifact", e);
			throw e;
		}
	}


	/**
	 * Makes the set of groups attached to the resource equal to aGroupKeyList. For example, if G1
	 * and G2 are attached and the list is [G2, G3], G1 is removed and G3 is added. A null or empty
	 * list removes every attached group. Keys are compared with equals against each Group's key.
	 */
	public void registerGroupInfoWithSecurity(
		ArtifactIdentifier anArtifactIdentifier,
		List aGroupKeyList)
		throws Exception 
	{
		List aGroupList = null;
		AccessControlManager theAccessControlManager = null;
		int i=0, j=0;
		boolean found = false;
		GroupKey aGroupKey = null;
		Group aGroup = null;
		ResourceKey aResourceKey =	new ResourceKey(anArtifactIdentifier.getResourceID());
		// Fetches the manager straight from the controller instead of through
		// getAccessControlManager(); this is the same call.
		theAccessControlManager = MainServiceController.getInstance().getAccessControlManager();
		// The attached list is read once. Both passes compare against this snapshot, and because
		// removed groups are by definition absent from the desired list, the add pass is
		// unaffected by the removals.
		aGroupList = theAccessControlManager.getGroupList(aResourceKey);
		// Remove groups attached to the resource that are not in aGroupKeyList
		for (i = 0; (aGroupList != null && i < aGroupList.size()); i++) {
			aGroup = (Group)aGroupList.get(i);
			found = false;
			for (j = 0; ((aGroupKeyList != null) && j < aGroupKeyList.size()) && !found; j++) {
				aGroupKey = (GroupKey)aGroupKeyList.get(j);
				if (aGroup.getKey().equals(aGroupKey))
					found = true;
			}
			if (!found)
				theAccessControlManager.removeGroupFromResource(aResourceKey,aGroup.getKey(), 0);
		}
		// Add groups from aGroupKeyList that are not yet attached to the resource
		for (i = 0; (aGroupKeyList != null) && i < aGroupKeyList.size(); i++) {
			aGroupKey = (GroupKey)aGroupKeyList.get(i);
			found = false;
			for (j = 0; aGroupList != null && j < aGroupList.size() && !found; j++) {
				aGroup = (Group)aGroupList.get(j);
				if (aGroupKey.equals(aGroup.getKey()))
					found = true;
			}
			if (!found)
				theAccessControlManager.addGroupToResource(aResourceKey, aGroupKey, null, null, 0);
		}
	}


	/**
	 * Creates a resource under the parent, giving it the parent's organization key and the service
	 * name as its type. No group is attached.
	 */
	public SimpleArtifactIdentifier registerWithSecurity(ArtifactIdentifier parentId, String aServiceName, String anArtifactName) throws CataSecurityException 
	{
		AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
		} 
		catch (Exception e) 
		{
			Debug.showErrorMessage(this, "registerWithSecurity", "Failed to get Access Control Manager", e);
			// The original exception is logged but not chained to the one thrown.
			throw new FatalApplicationException("Failed to obtain an instance of the Access Control Manager");
		}
		  
		// Get the parent resource; the new resource is created under the parent's org
		Resource parentResource = manager.getResource(new ResourceKey(parentId.getResourceID()));
		         
		Resource resource = new Resource(parentResource.getOrgKey(), anArtifactName);                
		resource.setType(aServiceName);
		ResourceKey resourceKey = (ResourceKey)manager.createResource(parentResource.getKey(), resource);
		return new SimpleArtifactIdentifier(((ObjectKey)resourceKey).getId(), aServiceName,((ObjectKey)resourceKey).getId().toString());
	}

	/**
	 * Calls registerWithSecurity with empty strings for status and privilege.
	 * @exception Exception.
	 */
	protected ArtifactIdentifier registerWithSecurity(ArtifactIdentifier parentId, String aServiceName, String anArtifactName, String aGroupName) throws Exception {
		// Uses empty strings, not nulls, for privilege and status.
		return this.registerWithSecurity(parentId, aServiceName, anArtifactName, aGroupName, "", "");
	}

	/**
	 * @exception Exception.
	 */
	protected SimpleArtifactIdentifier registerWithSecurity(ArtifactIdentifier parentId, String aServiceName, String anArtifactName, String aGroupName, String aPrivilege, String aStatus) throws Exception {
		AccessControlManager manager = null;
		try {

			manager = getAccessControlManager();
			// The resource is created before the group lookup. If attaching the group then fails,
			// the resource already exists when the wrapped exception is thrown.
			SimpleArtifactIdentifier anId = registerWithSecurity(parentId, aServiceName, anArtifactName);

			// The group is resolved in the root organization, not the parent's.
			GroupKey groupKey = getGroupKey(aGroupName);
			manager.addGroupToResource(new ResourceKey(anId.getResourceID()), groupKey, aPrivilege, aStatus, 0);

			return anId;
		} catch (Exception ex) {
			throw new Exception("Unable to register the new artifact with Membership Services: " + ex.toString());
		}
	}

	/**
	 * Simply calls registerWithSecurity with empty strings for status and privilege.
	 * @exception Exception.
	 */
	protected SimpleArtifactIdentifier registerWithSecurity(String aServiceName, String anArtifactName, String aGroupName) throws Exception {
		// Chains to the five-argument overload, which then passes an empty service-specific ID.
		return registerWithSecurity(aServiceName, anArtifactName, aGroupName, "", "");
	}

	/**
	 * Simply calls registerWithSecurity with empty strings for status and privilege.
	 * @exception Exception..
	 */
	protected SimpleArtifactIdentifier registerWithSecurity(String aServiceName, String anArtifactName, String aGroupName, String aServiceSpecificId) throws Exception {
		// Empty privilege and status, with the service-specific ID passed through.
		return registerWithSecurity(aServiceName, anArtifactName, aGroupName, "", "", aServiceSpecificId);
	}

	/**
	 * Calls registerWithSecurity with an empty service specific id.
	 * @exception Exception.
	 */
	protected SimpleArtifactIdentifier registerWithSecurity(String aServiceName, String anArtifactName, String aGroupName, String aPrivilege, String aStatus) throws Exception {
		// An empty service-specific ID makes the returned identifier use the resource ID string
		// instead.
		return registerWithSecurity(aServiceName, anArtifactName, aGroupName, aPrivilege, aStatus, "");
	}
	/**
	 * @exception Exception.
	 */
	protected SimpleArtifactIdentifier registerWithSecurity(String aServiceName, String anArtifactName, String aGroupName, String aPrivilege, String aStatus, String aServiceSpecificId) throws Exception {
		// Creates the resource under the root resource, attaches the named group of the root
		// organization, and returns its identifier. The service-specific ID counts only when it is
		// non-null and non-blank after trimming.
		AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();

			Resource resource = new Resource(anArtifactName);
			resource.setType(aServiceName);					
			// For example, " " is treated as absent, while "A1" is stored as the infrastructure
			// service ID alongside the service name.
			if (aServiceSpecificId != null && aServiceSpecificId.trim().length() != 0) 
			{
				resource.setInfraServiceId(aServiceSpecificId);
				resource.setInfraServiceName(aServiceName);
			}
			
			ResourceKey rootKey = manager.getRootResourceKey();
			ResourceKey resourceKey = (ResourceKey)manager.createResource(rootKey, resource);			
			GroupKey groupKey = getGroupKey(aGroupName);
			manager.addGroupToResource(resourceKey, groupKey, aPrivilege, aStatus, 0);
			// Repeats the same test so that the returned service ID is the stored one when
			// present. For example, "A1" gives (id, service, "A1"); a blank value gives (id,
			// service, id as a string).
			if (aServiceSpecificId != null && aServiceSpecificId.trim().length() != 0) 
				return new SimpleArtifactIdentifier(((ObjectKey)resourceKey).getId(), aServiceName, aServiceSpecificId);
			else
				return new SimpleArtifactIdentifier(((ObjectKey)resourceKey).getId(), aServiceName, ((ObjectKey)resourceKey).getId().toString());

		} catch (Exception ex) {
			// All failures, including those from group attachment after creation, are re-wrapped
			// with only the message kept.
			throw new Exception("Unable to register the new artifact with Membership Services: " + ex.toString());
		}
	}




	/**
	 * Creates a root-level resource owned by the given organization, with no group attached.
	 */
	protected SimpleArtifactIdentifier registerWithSecurity(String aServiceName, String anArtifactName, BigDecimal anOrgID) throws Exception{
        AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
			OrganizationKey aKey = new OrganizationKey(anOrgID);
			Resource resource = new Resource(aKey, anArtifactName);
			resource.setType(aServiceName);

			ResourceKey rootKey = manager.getRootResourceKey();
			ResourceKey resourceKey = (ResourceKey)manager.createResource(rootKey, resource);
		
			return new SimpleArtifactIdentifier(((ObjectKey)resourceKey).getId(), aServiceName, ((ObjectKey)resourceKey).getId().toString());
			
		}
		catch (CataDuplicateException e)
		{
			// Catching this first keeps duplicates distinguishable from other failures: they are
			// rethrown as CataDuplicateException rather than plain Exception.
			throw new CataDuplicateException("Center Name already exists exception : " + e.toString());
		} 		
		catch (Exception ex) 
		{
			throw new Exception("Unable to register the new artifact with Membership Services: " + ex.toString());
		}
	}





	/**
	 * Detaches the group with this ID from the artifact's resource. Failures are logged and then
	 * rethrown unchanged.
	 */
	protected void removeGroupFromArtifact(SimpleArtifactIdentifier anArtifactID, BigDecimal aGroupID) throws Exception {
		AccessControlManager acm = null;
		try {
			acm = getAccessControlManager();
			ResourceKey aResourceKey = new ResourceKey(anArtifactID.getResourceID());
			GroupKey aGroupKey = new GroupKey(aGroupID);
			acm.removeGroupFromResource(aResourceKey, aGroupKey, 0);
		} catch (Exception e) {
			Debug.showStateDetailMessage(this, "removeGroupFromArtifact(SimpleArtifactIdentifier anArtifactID, BigDecimal groupId)", "Exception occured while trying to remove group from resource");
			throw e;
		}
	}




	/**
	 * Removes a person's direct entry from the resource. Exceptions propagate unchanged.
	 */
	protected void removePrincipalPermission(ResourceKey aResourceKey, PersonKey aPersonKey) throws RemoteException, Exception {
		AccessControlManager manager = null;
		try {
			manager = getAccessControlManager();
			manager.removePrincipalFromResource(aResourceKey, aPersonKey, 0);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Renames the resource identified by resourceID.
	 * @parm resourceID java.bigdecimal
	 * @exception exceptions.
	 */
	protected void renameResource(BigDecimal resourceID, String newName) throws Exception
	{
		// Reads the resource, changes its name, and writes it back with updateResource. Without
		// the update the rename would stay in the local object only. RemoteException is unwrapped
		// to its detail.
		AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
			ResourceKey aKey = new ResourceKey(resourceID);
			Resource resource = manager.getResource(aKey);
			resource.setName(newName);
			manager.updateResource(resource);
		} catch (RemoteException e){
			Debug.showErrorMessage(this, "renameResource(BigDecimal resourceID, String newName)", "Unable to set the resource name", e);
			throw (e.detail instanceof Exception) ? (Exception)e.detail : e;
		} 
	}



	

	/**
	 * While false, every checkSecurity overload and checkBatchSecurity grant access without
	 * contacting a manager. Membership checks, getPrivilegesBatch and isEllaviaAdmin still contact
	 * the manager.
	 */
	protected void setSecurityOn(boolean newSecurityOn) {
		securityOn = newSecurityOn;
	}



	/**
	 * Confirms whether resource exists or not and does it matches given id for infraserviceId and infraserviceName
	 * @param anID
	 * @return true if exists otherwise false
	 */
	public boolean resourceExists(ArtifactIdentifier anId) throws Exception{
		// Returns true only when the resource exists and both its infrastructure service name and
		// ID equal the identifier's service name and service ID. For example, for an identifier
		// (7, "docs", "A1"), a resource holding "docs" and "A1" gives true, while one holding
		// "docs" and "A2" gives false. A null stored value never matches.
		AccessControlManager manager = null;
		try 
		{
			manager = getAccessControlManager();
			
			Resource resource = manager.getResource(new ResourceKey(anId.getResourceID()));

			if(resource != null)
			{
				String serviceName = resource.getInfraServiceName();
				String servicespecificId = resource.getInfraServiceId();
	
				if(serviceName != null && serviceName.equals(anId.getServiceName()))
				{
					if(servicespecificId != null && servicespecificId.equals(anId.getServiceID()))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		} catch (RemoteException re) {
			// RemoteException is unwrapped to its detail when that is an Exception; otherwise it
			// is rethrown itself.
			throw (re.detail instanceof Exception) ? (Exception)re.detail : re;
		}
	}

	/**
	 * Confirms whether resource exists or not with the given artifact name
	 * @param parentId
	 * @param anArtifactName
	 * @return true if exists otherwise false
	 */
	public boolean resourceExists(ArtifactIdentifier parentId, String anArtifactName) throws Exception{
		// Checks whether the parent has a direct child with this name.
		AccessControlManager manager = null;
		try {
			manager = getAccessControlManager();

			Resource parentResource = manager.getResource(new ResourceKey(parentId.getResourceID()));
			
			// Looks only among the direct children of the parent, by name. A parent that the
			// manager does not find has no children.
			if (parentResource == null || manager.getResource(parentResource.getKey(), anArtifactName) == null)
			{
				return false;
			}
			else
			{
				return true;
			}
		} catch (RemoteException re) {
			throw (re.detail instanceof Exception) ? (Exception)re.detail : re;
		}
	}
}
