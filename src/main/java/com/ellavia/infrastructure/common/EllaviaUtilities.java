package com.ellavia.infrastructure.common;

import com.ellavia.infrastructure.common.appserver.AppServerServicesManager;
import com.ellavia.infrastructure.domain.attribute.DomainAttributeValue;
import com.ellavia.infrastructure.presentation.LayoutArtifactMap;
import com.ellavia.infrastructure.presentation.LayoutArtifactMapEntry;
import com.ellavia.infrastructure.presentation.LayoutArtifactMapFactory;
import com.ellavia.infrastructure.service.MainServiceController;
import com.ellavia.memsvc.AuthenticationManager;
import com.ellavia.memsvc.CataPrincipal;
import com.ellavia.memsvc.SecurityContext;
import com.ellavia.memsvc.UserSession;
import com.ellavia.memsvc.util.ServletUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class EllaviaUtilities implements EllaviaConstants,
	DatabaseConstants {

    public static final long MAX_DYNAMIC_MAPID = 299;
    public static final long MIN_DYNAMIC_MAPID = 200;

    /**
     * Inserts "<br>" into the convertString whenever a line-breaking
     * whitespace character is encountered.
     * 
     * @param convertString
     * @return
     */
    public static String asciiToHtml(String convertString) {
	StringBuffer strBuffer = new StringBuffer(convertString);
	int lastBreak = -2, brcounter = 0;
	for (int i = 0; i < convertString.length(); i++) {
	    char c = convertString.charAt(i);
	    if (Character.isWhitespace(c) && !Character.isSpaceChar(c) && c != '\t') {
		if (((i - lastBreak) != 1)) {
		    // skip a break that directly follows the previous one
		    strBuffer.insert(i + brcounter * 4, "<br>");
		    brcounter++;
		    lastBreak = i;
		}
	    }
	}
	return strBuffer.toString();

    }

    /**
     * Method childMapTreeToString.
     * 
     * @param aLayoutArtifactMap
     * @return String
     */
    public static String childMapTreeToString(LayoutArtifactMap aLayoutArtifactMap) {
	StringBuffer aStringBuffer = new StringBuffer();
	if (aLayoutArtifactMap != null) {
	    aStringBuffer.append(aLayoutArtifactMap.toString());
	    Iterator children = aLayoutArtifactMap.getChildMaps();
	    while (children.hasNext()) {
		LayoutArtifactMap childMap = (LayoutArtifactMap) children.next();
		aStringBuffer.append(childMapTreeToString(childMap));
	    }
	}
	return aStringBuffer.toString();
    }

    /**
     * Method deleteMap.
     * 
     * @param aConnection
     * @param aLayoutArtifactMap
     * @throws Exception
     */
    public static void deleteMap(Connection aConnection,
	    LayoutArtifactMap aLayoutArtifactMap) throws Exception {
	if (aConnection == null) {
	    throw new IllegalArgumentException("aConnection can't be null");
	}
	if (aLayoutArtifactMap == null) {
	    throw new IllegalArgumentException(
		    "aLayoutArtifactMap can't be null");
	}

	Statement aStatement = null;
	try {
	    long mapID = aLayoutArtifactMap.getMapID();
	    aStatement = aConnection.createStatement();
	    aStatement.executeUpdate("DELETE FROM LayoutArtifactMap WHERE MapID = "
		    + mapID);
	    // A deleted map must not be loaded again from the cache
	    LayoutArtifactMapFactory.getInstance().removeFromCache(mapID);

	} catch (Exception e) {
	    throw e;
	} finally {
	    try {
		aStatement.close();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Method deleteMapTree.
     * 
     * @param aLayoutArtifactMap
     * @throws Exception
     */
    public static void deleteMapTree(LayoutArtifactMap aLayoutArtifactMap)
	    throws Exception {
	Connection aConnection = null;
	try {
	    aConnection = getConnection();
	    deleteMapTree(aConnection, aLayoutArtifactMap);
	    aConnection.commit();

	} catch (Exception e) {
	    try {
		aConnection.rollback();
	    } catch (Exception ex) {
	    }
	    throw e;
	} finally {
	    try {
		returnConnection(aConnection);
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Method deleteMapTree.
     * 
     * @param aConnection
     * @param aLayoutArtifactMap
     * @throws Exception
     */
    private static void deleteMapTree(Connection aConnection,
	    LayoutArtifactMap aLayoutArtifactMap) throws Exception {
	Iterator children = aLayoutArtifactMap.getChildMaps();
	while (children.hasNext()) {
	    LayoutArtifactMap childMap = (LayoutArtifactMap) children.next();
	    deleteMapTree(aConnection, childMap);
	}
	deleteMap(aConnection, aLayoutArtifactMap);
    }

    /**
     * Method formatMilliSeconds.
     * 
     * @param milliSeconds
     * @return String
     */
    public static String formatMilliSeconds(long milliSeconds) {
	int sec = (int) (milliSeconds / 1000);
	int milli = (int) (milliSeconds - sec * 1000);
	int min = sec / 60;
	sec = sec % 60;
	int hr = min / 60;
	min = min % 60;
	// the milliseconds take three digits, so 1005 reads 0:0:1.005
	return (new StringBuffer(String.valueOf(hr))).append(":").append(min)
		.append(":").append(sec).append(".").append(String.valueOf(milli + 1000).substring(1)).toString();
    }

    /**
     * Method getCataPrincipal.
     * 
     * @param aRequest
     * @return CataPrincipal
     * @throws Exception
     */
    public static CataPrincipal getCataPrincipal(HttpServletRequest aRequest)
	    throws Exception {
	CataPrincipal returnCataPrincipal = null;
	Object userSession = null;
	// 1. Check if the request already holds a user session
	userSession = aRequest.getAttribute("MEMSVC_USER_SESSION");
	if (userSession != null) {
	    return ((UserSession) userSession).getPrincipal();
	}
	try {

	    MainServiceController aMainServiceController = MainServiceController
		    .getInstance();
	    AuthenticationManager authMgr = aMainServiceController
		    .getAuthenticationManager();
	    String aUserName = ServletUtil.getUserLogin(aRequest);
	    aUserName = aUserName.trim();
	    Debug.showStateDetailMessage(null,
		    "EllaviaUtilities.getCataPrincipal(HttpServletRequest aRequest)",
		    "Detected user name : " + aUserName);
	    UserSession aSession = (UserSession) authMgr
		    .getUserSession(aUserName);
	    returnCataPrincipal = ((SecurityContext) aSession)
		    .getPrincipal();
	    aRequest.setAttribute("MEMSVC_USER_SESSION", aSession);
	    if (returnCataPrincipal == null) {
		throw new IllegalStateException("CataPrincipal is null");
	    }
	    return returnCataPrincipal;

	} catch (Exception e) {
	    Debug
		    .showErrorMessage(
			    null,
			    "EllaviaUtilities.getCataPrincipal(HttpServletRequest aRequest)",
			    "An error occurred while attempting to retrieve a CataPrincipal object from the session",
			    e);
	    throw e;
	}
    }

    /**
     * Method getClassName. Utility method that works like
     * anObject.getClass().getName(); but if anObject is null, it throws a
     * NullPointerException
     * 
     * @param anObject
     * @return String
     * @throws NullPointerException
     */
    public static String getClassName(Object anObject)
	    throws NullPointerException {
	if (anObject != null) {
	    return anObject.getClass().getName();
	} else {
	    throw new NullPointerException();
	}
    }

    /**
     * Method getConnection.
     * 
     * @return Connection
     * @throws Exception
     */
    public static Connection getConnection() throws Exception, Error {

	return EllaviaConnectionServer.getInstance().getConnection();
    }

    /**
     * Method getLayoutArtifactMap.
     * 
     * @param aMapID
     * @return LayoutArtifactMap
     * @throws Exception
     */
    public static LayoutArtifactMap getLayoutArtifactMap(long aMapID)
	    throws Exception {
	Connection aConnection = null;
	LayoutArtifactMap returnLayoutArtifactMap = null;
	try {
	    aConnection = getConnection();
	    returnLayoutArtifactMap = getLayoutArtifactMap(aConnection, aMapID);
	} catch (Exception e) {
	    throw e;
	} finally {
	    returnConnection(aConnection);
	}
	return returnLayoutArtifactMap;
    }

    /**
     * This method simulates factory pattern for a LayoutArtifactMap object.
     * First a check is made to see if a map exists in cache, if there isn't one
     * then a one is loaded from the database and it is initialized with
     * LayoutArtifactMapEntry objects from the DB as well . Finally it is added
     * to the repository and that instance is returned.
     * 
     * @param aConnection
     * @param aMapID
     * @return LayoutArtifactMap
     * @throws Exception
     */
    public static LayoutArtifactMap getLayoutArtifactMap(
	    Connection aConnection, long aMapID) throws Exception {

	if (isDynamicMap(aMapID)) {
	    return null;
	}
	boolean foundMap = false;
	LayoutArtifactMap returnLayoutArtifactMap = LayoutArtifactMapFactory
		.getInstance().getMap(aMapID);
	if (returnLayoutArtifactMap != null) {
	    // the instance already exists, return it back
	    return returnLayoutArtifactMap;
	} else {
	    // the instance doesn't exist, so create a new one and initialize
	    // its entries from database
	    returnLayoutArtifactMap = new LayoutArtifactMap(aMapID);
	}

	// load the entries from the database
	Statement aStatement = null;
	ResultSet aResultSet = null;
	try {
	    aStatement = aConnection.createStatement();
	    aResultSet = aStatement
		    .executeQuery("SELECT * FROM LayoutArtifactMap WHERE MapID = "
			    + aMapID);
	    while (aResultSet.next()) {
		foundMap = true;
		LayoutArtifactMapEntry aLayoutArtifactMapEntry = new LayoutArtifactMapEntry(
			aResultSet.getLong("MapID"));
		aLayoutArtifactMapEntry.setLayoutID(aResultSet
			.getLong("LayoutID"));
		aLayoutArtifactMapEntry.setCellIdentifier(aResultSet
			.getString("CELL"));
		aLayoutArtifactMapEntry.setServiceName(aResultSet
			.getString("ServiceName"));
		aLayoutArtifactMapEntry.setServiceSpecificID(aResultSet
			.getString("ServiceSpecificID"));
		aLayoutArtifactMapEntry.setDomainID(aResultSet
			.getLong("DomainID"));
		aLayoutArtifactMapEntry.setChildMapID(aResultSet
			.getLong("ChildLayoutArtifactMapID"));
		// Read the resource id as a long and convert it to a BigDecimal
		long longResult = aResultSet.getLong("ResourceID");
		BigDecimal aBigDecimal = new BigDecimal(String
			.valueOf(longResult));
		aLayoutArtifactMapEntry.setResourceID(aBigDecimal);
		returnLayoutArtifactMap.addEntry(aLayoutArtifactMapEntry);
	    }

	    if (foundMap) {
		LayoutArtifactMapFactory.getInstance().putMap(returnLayoutArtifactMap);
		return returnLayoutArtifactMap;
	    } else {
		String error = "Unable to load LayoutArtifactMap #" + aMapID
			+ ". Returning null.";
		Debug
			.showErrorMessage(
				null,
				"EllaviaUtilities.getLayoutArtifactMap(Connection aConnection, long aMapID)",
				error);
		return null;
	    }
	} catch (Exception e) {
	    String error = "Unable to load LayoutArtifactMap #" + aMapID;
	    Debug
		    .showErrorMessage(
			    null,
			    "EllaviaUtilities.getLayoutArtifactMap(Connection aConnection, long aMapID)",
			    error, e);
	    throw e;
	} finally {
	    try {
		aResultSet.close();
	    } catch (Exception e) {
	    }
	    try {
		aStatement.close();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Method getMasterLayoutArtifactMap returns the master LayoutArtifactMap
     * for layoutID
     * 
     * @param layoutId
     * @return LayoutArtifactMap
     * @throws Exception
     */
    public static LayoutArtifactMap getMasterLayoutArtifactMap(long layoutId)
	    throws Exception {
	Connection aConnection = null;
	Statement aStatement = null;
	ResultSet aResultSet = null;
	LayoutArtifactMap aMap = null;
	long mapId = -1;

	try {
	    aConnection = getConnection();

	    aStatement = aConnection.createStatement();
	    String statementString = "SELECT mastermapid FROM layouts WHERE layoutid = "
		    + layoutId;
	    aResultSet = aStatement.executeQuery(statementString);

	    if (aResultSet.next()) {
		mapId = aResultSet.getLong(1);
	    }
	} catch (Exception e) {
	    Debug.showErrorMessage(null,
		    "EllaviaUtilities.getMasterLayoutArtifactMap("
			    + layoutId + ")", e.getMessage(), e);
	    throw e;
	} finally {
	    try {
		aResultSet.close();
	    } catch (Exception e) {
	    }
	    try {
		aStatement.close();
	    } catch (Exception e) {
	    }
	    try {
		returnConnection(aConnection);
	    } catch (Exception e) {
	    }
	}
	if (mapId != -1) {
	    aMap = getLayoutArtifactMap(mapId);
	    return aMap;
	}
	throw new MasterMapNotFoundException(Long.toString(layoutId));
    }

    /**
     * Method getNextID.
     * 
     * @param idName
     * @return long
     * @throws Exception
     */
    public static long getNextID(String idName) throws Exception {
	Debug.showStateDetailMessage(null,
		"EllaviaUtilities.getNextID(String idName)",
		"Attempting to find the next value of sequence '" + idName
			+ "'");
	return AppServerServicesManager.getInstance().getNextLongSeqID(idName);
    }

    /**
     * @param tableName
     * @param anID
     * @return
     * @throws Exception
     */
    public static Map getProperties(String tableName, long anID)
	    throws Exception {

	Connection aConnection = null;
	Map returnMap = null;
	try {
	    aConnection = getConnection();
	    returnMap = getProperties(aConnection, tableName, anID);
	} catch (Exception e) {
	    throw e;
	} finally {
	    returnConnection(aConnection);
	}
	return returnMap;

    }

    /**
     * Returns properties of objects that match query in clause e.g.
     * getProperties("ResourceProperties", "SOURCEID=20");
     * 
     * @param tableName
     * @param clause
     * @return
     * @throws Exception
     */
    public static Iterator getProperties(String tableName, String clause)
	    throws Exception {
	Connection aConnection = null;
	Iterator returnIterator = null;
	try {
	    aConnection = getConnection();
	    returnIterator = getProperties(aConnection, tableName, clause);
	} catch (Exception e) {
	    throw e;
	} finally {
	    returnConnection(aConnection);
	}
	return returnIterator;
    }

    /**
     * @param tableName
     * @param anID
     * @return
     * @throws Exception
     */
    public static Map getProperties(String tableName, BigDecimal anID)
	    throws Exception {

	Connection aConnection = null;
	Map returnMap = null;
	try {
	    aConnection = getConnection();
	    returnMap = getProperties(aConnection, tableName, anID);
	} catch (Exception e) {
	    throw e;
	} finally {
	    returnConnection(aConnection);
	}
	return returnMap;

    }

    /**
     * @param tableName
     * @param anArray
     * @return
     * @throws Exception
     */
    public static Iterator getProperties(String tableName, BigDecimal[] anArray)
	    throws Exception {

	Connection aConnection = null;
	Iterator returnMap = null;
	try {
	    aConnection = getConnection();
	    returnMap = getProperties(aConnection, tableName, anArray);
	} catch (Exception e) {
	    throw e;
	} finally {
	    returnConnection(aConnection);
	}
	return returnMap;

    }

    /**
     * @param aConnection
     * @param tableName
     * @param anID
     * @return
     * @throws Exception
     */
    public static Map getProperties(Connection aConnection, String tableName,
	    long anID) throws Exception {

	Iterator iterator = getProperties(aConnection, tableName, "Key = "
		+ anID);
	if (iterator.hasNext()) {
	    Map returnMap = (Map) iterator.next();
	    return returnMap;
	} else {
	    // Nothing was found return an empty map
	    return new HashMap();
	}
    }

    /**
     * Returns properties of objects that match query in clause e.g.
     * getProperties("ResourceProperties", "SOURCEID=20");
     * 
     * @param tableName
     * @param clause
     * @return
     * @throws Exception
     */
    public static Iterator getProperties(Connection aConnection,
	    String tableName, String clause) throws Exception {

	HashMap aMap = new HashMap();
	HashMap propertySet = new HashMap();
	Statement aStatement = null;
	ResultSet aResultSet = null;
	Iterator anIterator = null;

	BigDecimal keyValue = new BigDecimal(0);
	// do all the find logic here and return a map

	try {
	    String iterSql = "select * from " + tableName + " where " + clause;
	    PreparedStatement aPreparedStatement = aConnection
		    .prepareStatement(iterSql);
	    aStatement = aPreparedStatement;
	    aResultSet = aPreparedStatement.executeQuery();

	    while (aResultSet.next()) {
		String propertyName = aResultSet.getString("PROPERTYNAME");
		int propertyType = aResultSet.getInt("PROPERTYTYPE");
		keyValue = new BigDecimal(String.valueOf(aResultSet
			.getObject("KEY").toString()));
		Object propertyValue;

		switch (propertyType) {
		case 1: {
		    propertyValue = aResultSet.getString("PropertyStringValue");
		    break;
		}
		case 2: {
		    propertyValue = aResultSet.getTimestamp("PropertyDateValue");
		    break;
		}
		case 3: {
		    propertyValue = new Byte(aResultSet.getBigDecimal(
			    "PropertyNumberValue").byteValue());
		    break;
		}
		case 4: {
		    propertyValue = new Short(aResultSet.getBigDecimal(
			    "PropertyNumberValue").shortValue());
		    break;
		}
		case 5: {
		    propertyValue = new Integer(aResultSet
			    .getInt("PropertyNumberValue"));
		    break;
		}
		case 6: {
		    propertyValue = new Character((char) aResultSet
			    .getInt("PropertyNumberValue"));
		    break;
		}
		case 7: {
		    propertyValue = new Long(aResultSet
			    .getLong("PropertyNumberValue"));
		    break;
		}
		case 8: {
		    propertyValue = new Float(aResultSet
			    .getFloat("PropertyNumberValue"));
		    break;
		}
		case 9: {
		    propertyValue = new Double(aResultSet
			    .getDouble("PropertyNumberValue"));
		    break;
		}
		case 10: {
		    propertyValue = new BigDecimal(String
			    .valueOf(aResultSet.getObject("PropertyNumberValue")));
		    break;
		}
		default: {
		    propertyValue = "unknown";
		}
		}

		if (aMap.containsKey(keyValue)) {
		    propertySet = (HashMap) aMap.get(keyValue);
		} else {
		    propertySet = new HashMap();
		    aMap.put(keyValue, propertySet);
		}

		propertySet.put(propertyName, propertyValue);

	    }

	    anIterator = aMap.values().iterator();

	} catch (Exception e) {
	    throw e;
	} finally {
	    try {
		aResultSet.close();
	    } catch (Exception e) {
	    }
	    try {
		aStatement.close();
	    } catch (Exception e) {
	    }
	}
	return anIterator;

    }

    /**
     * @param aConnection
     * @param tableName
     * @param anID
     * @return
     * @throws Exception
     */
    public static Map getProperties(Connection aConnection, String tableName,
	    BigDecimal anID) throws Exception {

	Iterator iterator = getProperties(aConnection, tableName, "Key = "
		+ anID);
	if (iterator.hasNext()) {
	    Map returnMap = (Map) iterator.next();
	    return returnMap;
	} else {
	    // Nothing was found return an empty map
	    return new HashMap();
	}
    }

    /**
     * @param aConnection
     * @param tableName
     * @param anArray
     * @return
     * @throws Exception
     */
    public static Iterator getProperties(Connection aConnection,
	    String tableName, BigDecimal[] anArray) throws Exception {

	Iterator iter = null;

	StringBuffer sbQuery = new StringBuffer("Key in (");
	int arrayLength = anArray.length;
	if (arrayLength > 0) {
	    sbQuery.append(anArray[0]);
	    for (int count = 1; count < arrayLength; count++) {
		sbQuery.append(", " + anArray[count]);
	    }
	    sbQuery.append(")");

	    iter = getProperties(aConnection, tableName, sbQuery.toString());
	} else {
	    iter = (new Vector()).iterator();
	}
	return iter;
    }

    private static boolean isDynamicMap(long aMapId) {
	if (aMapId >= MIN_DYNAMIC_MAPID && aMapId <= MAX_DYNAMIC_MAPID) {
	    return true;
	}
	return false;
    }

    /**
     * This method replaces all occurence of string 'delimiter' in the
     * string'source' with the string 'replaceWith.' This method is case
     * sensitive.
     * 
     * @param delimiter
     * @param source
     * @param replaceWith
     * @return
     */
    public static String replaceAll(String delimiter, String source,
	    String replaceWith)

    {
	return replaceAll(delimiter, source, replaceWith, true);
    }

    /**
     * This method replaces all occurence of string 'delimiter' in the
     * string'source' with the string 'replaceWith.' Set the last parameter to
     * 'true' if a case sensitive match is desired.
     * 
     * @param delimiter
     * @param source
     * @param replaceWith
     * @return
     */
    public static String replaceAll(String delimiter, String source,
	    String replaceWith, boolean isCaseSensitive)

    {
	int delimiterLen = delimiter.length();
	StringBuffer result = new StringBuffer();
	int pos = 0;

	// Find the first occurrence of the delimiter
	if (isCaseSensitive) {
	    pos = source.indexOf(delimiter);
	} else {
	    pos = source.toUpperCase().indexOf(delimiter.toUpperCase());
	}

	if (pos >= 0)

	{
	    int prev = 0;
	    while (pos >= 0)

	    {
		result.append(source.substring(prev, pos));
		result.append(replaceWith);
		prev = pos + delimiterLen;

		// Find the next occurrence of the delimiter
		if (isCaseSensitive) {
		    pos = source.indexOf(delimiter, prev);
		} else {
		    pos = source.toUpperCase().indexOf(delimiter.toUpperCase(),
			    prev);
		}
	    }
	    result.append(source.substring(prev));
	} else

	{
	    // no match
	    result.append(source);
	}
	return result.toString();
    }

    /**
     * Method returnConnection.
     * 
     * @param aConnection
     * @throws Exception
     */
    public static void returnConnection(Connection aConnection)
	    throws Exception {
	EllaviaConnectionServer.getInstance().returnConnection(aConnection);
    }

    /**
     * Saves property values (key, property value) to the given tableName.
     * 
     * @param key
     * @param listOfDomainAttributeValues
     * @param tableName
     * @exception Exception
     */
    public static void saveAttributes(BigDecimal key,
	    Iterator listOfDomainAttributeValues, String tableName)
	    throws Exception {

	Connection aConnection = null;
	boolean autoCommitSetting = true;
	try {
	    aConnection = getConnection();
	    autoCommitSetting = aConnection.getAutoCommit();
	    aConnection.setAutoCommit(false);
	    saveAttributes(aConnection, key, listOfDomainAttributeValues,
		    tableName);
	    aConnection.commit();
	} catch (Exception e) {
	    try {
		aConnection.rollback();
	    } catch (Exception ee) {
	    }
	    throw e;
	} finally {
	    try {
		aConnection.setAutoCommit(autoCommitSetting);
	    } catch (Exception ee) {
	    }
	    returnConnection(aConnection);
	}

    }

    /**
     * Saves property values (key, property value) to the given tableName.
     * 
     * @param key
     * @param listOfDomainAttributeValues
     * @param tableName
     * @exception Exception
     */
    public static void saveAttributes(BigDecimal key, List listOfDomainAttributeValues, String tableName)
	    throws Exception {

	saveAttributes(key, listOfDomainAttributeValues.iterator(), tableName);
    }

    /**
     * Saves property values (key, property value) to the given tableName.
     * 
     * @param aConnection
     * @param key
     * @param listOfDomainAttributeValues
     * @param tableName
     * @exception Exception
     */
    public static void saveAttributes(Connection aConnection, BigDecimal key,
	    Iterator listOfDomainAttributeValues, String tableName)
	    throws Exception {
	// Create an array of prepared statements
	// the first one saves strings
	// the second one saves dates
	// the third one saves all other kinds of numbers
	final int STRING_SQL = 0;
	final int DATE_SQL = 1;
	final int NUMBER_SQL = 2;
	boolean autoCommitSetting = false;

	PreparedStatement[] sqlStatements = { null, null, null };
	PreparedStatement runMe = null;
	Statement aStatement = null;

	String insertStringPropertySQL = "INSERT INTO " + tableName + " (Key, PropertyName, PropertyType, "
		+ "PropertyStringValue) VALUES (?, ?, ?, ?)";

	String insertDatePropertySQL = "INSERT INTO " + tableName + " (Key, PropertyName, PropertyType, "
		+ "PropertyDateValue) VALUES (?, ?, ?, ?)";

	String insertNumberPropertySQL = "INSERT INTO " + tableName + " (Key, PropertyName, PropertyType, "
		+ "PropertyNumberValue) VALUES (?, ?, ?, ?)";

	String deleteSQL = "DELETE FROM " + tableName + " WHERE Key = " + key;

	try {

	    // Create the statements
	    sqlStatements[STRING_SQL] = aConnection
		    .prepareStatement(insertStringPropertySQL);
	    sqlStatements[DATE_SQL] = aConnection
		    .prepareStatement(insertDatePropertySQL);
	    sqlStatements[NUMBER_SQL] = aConnection
		    .prepareStatement(insertNumberPropertySQL);

	    // set the key values in each sql statement
	    sqlStatements[STRING_SQL].setBigDecimal(1, key);
	    sqlStatements[DATE_SQL].setBigDecimal(1, key);
	    sqlStatements[NUMBER_SQL].setBigDecimal(1, key);

	    // create a new sql statement , execute it ( which should delete all
	    // property values) and close it
	    aStatement = aConnection.createStatement();
	    aStatement.executeUpdate(deleteSQL);

	    // add all the properties to our prepared statements
	    while (listOfDomainAttributeValues.hasNext()) {
		DomainAttributeValue aDomainAttributeValue = (DomainAttributeValue) listOfDomainAttributeValues
			.next();
		Object value = aDomainAttributeValue.getValue();
		if (value != null) {
		    int propertyType = aDomainAttributeValue.getDataType();
		    // check the type of each attribute and use
		    // appropriate SQL statements
		    switch (propertyType) {
		    case 1:
			runMe = sqlStatements[STRING_SQL];
			runMe.setString(4, String.valueOf(value));
			break;
		    case 2:
			runMe = sqlStatements[DATE_SQL];
			runMe.setTimestamp(4, (Timestamp) value);
			break;
		    case 3:
			runMe = sqlStatements[NUMBER_SQL];
			runMe.setByte(4, ((Byte) value).byteValue());
			break;
		    case 4:
			runMe = sqlStatements[NUMBER_SQL];
			runMe.setShort(4, ((Short) value).shortValue());
			break;
		    case 5:
			runMe = sqlStatements[NUMBER_SQL];
			runMe.setInt(4, ((Integer) value).intValue());
			break;
		    case 6:
			runMe = sqlStatements[NUMBER_SQL];
			runMe.setInt(4, ((Character) value).charValue());
			break;
		    case 7:
			runMe = sqlStatements[NUMBER_SQL];
			runMe.setLong(4, ((Long) value).longValue());
			break;
		    case 8:
			runMe = sqlStatements[NUMBER_SQL];
			runMe.setFloat(4, ((Float) value).floatValue());
			break;
		    case 9:
			runMe = sqlStatements[NUMBER_SQL];
			runMe.setDouble(4, ((Double) value).doubleValue());
			break;
		    case 10:
			runMe = sqlStatements[NUMBER_SQL];
			runMe.setBigDecimal(4, (BigDecimal) value);
			break;
		    default: // treat it like a string
			runMe = sqlStatements[STRING_SQL];
			runMe.setString(4, String.valueOf(value));
		    }
		    // set the name of the property and the propertytype
		    runMe.setString(2, aDomainAttributeValue.getName());
		    runMe.setInt(3, propertyType);
		    runMe.execute();
		}
	    }

	} catch (Exception e) {
	    Debug
		    .showErrorMessage(
			    null,
			    "EllaviaUtilities.saveAttributes(Connection aConnection, BigDecimal key, Iterator listOfDomainAttributeValues, String tableName)",
			    "Error has occurred while attempting to save attributes",
			    e);
	    throw e;
	} finally {
	    // Close all active statements
	    for (int i = STRING_SQL; i <= NUMBER_SQL; i++) {
		try {
		    sqlStatements[i].close();
		} catch (Exception e) {
		}
	    }
	    try {
		aStatement.close();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Saves property values (key, property value) to the given tableName.
     * 
     * @param aConnection
     * @param key
     * @param listOfDomainAttributeValues
     * @param tableName
     * @exception Exception
     */
    public static void saveAttributes(Connection aConnection, BigDecimal key,
	    List listOfDomainAttributeValues, String tableName)
	    throws Exception {

	saveAttributes(aConnection, key, listOfDomainAttributeValues
		.iterator(), tableName);
    }

    /**
     * Saves a map to database. This method does not additionally save any child
     * objects. Deletes all DB records corresponding to the LayoutArtifactMap
     * and creates new records as per the map's contents. The
     * LayoutArtifactMapFactory is notified by calling its removeFromCache()
     * method.
     * 
     * @param aLayoutArtifactMap
     * @throws Exception
     */
    public static void saveMap(LayoutArtifactMap aLayoutArtifactMap)
	    throws Exception {
	Connection aConnection = null;
	try {
	    aConnection = getConnection();
	    saveMap(aConnection, aLayoutArtifactMap);
	    aConnection.commit();

	} catch (Exception e) {
	    try {
		aConnection.rollback();
	    } catch (Exception ex) {
	    }
	    throw e;
	} finally {
	    try {
		returnConnection(aConnection);
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Method saveMap. Saves a map to database. This method does not
     * additionally save any child objects.
     * 
     * @param aConnection
     * @param aLayoutArtifactMap
     * @throws Exception
     */
    public static void saveMap(Connection aConnection,
	    LayoutArtifactMap aLayoutArtifactMap) throws Exception {

	if (aConnection == null) {
	    throw new IllegalArgumentException("aConnection can't be null");
	}
	if (aLayoutArtifactMap == null) {
	    throw new IllegalArgumentException(
		    "aLayoutArtifactMap can't be null");
	}
	PreparedStatement saveLayoutArtifactMapEntry = aConnection
		.prepareStatement("INSERT INTO LayoutArtifactMap (MapID, "
			+ "LayoutID, Cell, ServiceName, SERVICESPECIFICID, "
			+ "DOMAINID, CHILDLAYOUTARTIFACTMAPID, RESOURCEID) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)");

	long mapID = aLayoutArtifactMap.getMapID();
	Statement aStatement = null;

	try {

	    // The map entries in the database are replaced by the map entries
	    // of this object, not just added to.
	    saveLayoutArtifactMapEntry.setLong(1, mapID);

	    // Delete every entry in LayoutArtifactMap that for this MapID.
	    aStatement = aConnection.createStatement();
	    aStatement
		    .executeUpdate("DELETE FROM LayoutArtifactMap WHERE MapID = "
			    + mapID);

	    // Now save each of the new objects to the database
	    Iterator entries = aLayoutArtifactMap.getEntries();
	    Hashtable newMapEntrySet = new Hashtable();
	    while (entries.hasNext()) {
		LayoutArtifactMapEntry aLayoutArtifactMapEntry = (LayoutArtifactMapEntry) entries
			.next();
		newMapEntrySet.put(aLayoutArtifactMapEntry
			.getCellIdentifier(), aLayoutArtifactMapEntry);
		saveLayoutArtifactMapEntry.setLong(2, aLayoutArtifactMapEntry
			.getLayoutID());
		saveLayoutArtifactMapEntry.setString(3,
			aLayoutArtifactMapEntry.getCellIdentifier());
		saveLayoutArtifactMapEntry.setString(4,
			aLayoutArtifactMapEntry.getServiceName());
		saveLayoutArtifactMapEntry.setString(5,
			aLayoutArtifactMapEntry.getServiceSpecificID());
		saveLayoutArtifactMapEntry.setLong(6,
			aLayoutArtifactMapEntry.getDomainID());
		saveLayoutArtifactMapEntry.setLong(7,
			aLayoutArtifactMapEntry.getChildMapID());

		// Set the Resource ID
		saveLayoutArtifactMapEntry.setBigDecimal(8,
			aLayoutArtifactMapEntry.getResourceID());

		saveLayoutArtifactMapEntry.execute();
	    }
	    try {
		// Make sure this map is not held in memory
		LayoutArtifactMapFactory.getInstance().removeFromCache(mapID);
	    } catch (Exception e) {
		// failures to remove the map from the cache are ignored
	    }

	} catch (Exception e) {
	    throw e;
	} finally {
	    try {
		saveLayoutArtifactMapEntry.close();
	    } catch (Exception e) {
	    }
	    try {
		aStatement.close();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Method saveMapTree. Saves a map to database. This method recurses up the
     * map object structure until it hits a master map and saves it to the
     * database.
     * 
     * @param aLayoutArtifactMap
     * @throws Exception
     */
    public static void saveMapTree(LayoutArtifactMap aLayoutArtifactMap)
	    throws Exception {
	Connection aConnection = null;
	try {
	    aConnection = getConnection();
	    saveMapTree(aConnection, aLayoutArtifactMap);
	    aConnection.commit();

	} catch (Exception e) {
	    try {
		aConnection.rollback();
	    } catch (Exception ex) {
	    }
	    throw e;
	} finally {
	    returnConnection(aConnection);
	}
    }

    /**
     * Method saveMapTree. Saves a map to database. This method recurses up the
     * map object structure until it hits a master map and saves it to the
     * database.
     * 
     * @param aConnection
     * @param aLayoutArtifactMap
     * @throws Exception
     */
    public static void saveMapTree(Connection aConnection,
	    LayoutArtifactMap aLayoutArtifactMap) throws Exception {
	LayoutArtifactMap topMap = aLayoutArtifactMap;
	while (topMap.getParent() != null) {
	    topMap = topMap.getParent();
	}
	saveMapTreeChildren(aConnection, topMap);
    }

    /**
     * Method saveMapTreeChildren. Saves a map to database. This method recurses
     * down from a given map structure and saves all the child maps to the
     * database.
     * 
     * @param aConnection
     * @param aLayoutArtifactMap
     * @throws Exception
     */
    private static void saveMapTreeChildren(Connection aConnection,
	    LayoutArtifactMap aLayoutArtifactMap) throws Exception {
	saveMap(aConnection, aLayoutArtifactMap);
	Iterator children = aLayoutArtifactMap.getChildMaps();
	while (children.hasNext()) {
	    LayoutArtifactMap childMap = (LayoutArtifactMap) children.next();
	    saveMapTreeChildren(aConnection, childMap);
	}
    }

    /**
     * Method setCataPrincipal.
     * 
     * @param aRequest
     * @param userName
     * @throws Exception
     */
    public static void setCataPrincipal(HttpServletRequest aRequest,
	    String userName) throws Exception {
	CataPrincipal aPrincipal = null;
	try {

	    MainServiceController aMainServiceController = MainServiceController
		    .getInstance();
	    AuthenticationManager authMgr = aMainServiceController
		    .getAuthenticationManager();
	    // 1. Obtain the end user name
	    userName = userName.trim();
	    Debug.showStateDetailMessage(null,
		    "EllaviaUtilities.setCataPrincipal(HttpServletRequest aRequest, String userName)",
		    "Detected user name : " + userName);
	    // 2. Obtain the user session from the authentication manager
	    UserSession aSession = (UserSession) authMgr.getUserSession(userName);
	    // 3. Get the CataPrincipal object from the user session
	    aPrincipal = ((SecurityContext) aSession)
		    .getPrincipal();
	    // 4. Store the user session object in the request.
	    aRequest.setAttribute("MEMSVC_USER_SESSION", aSession);
	    if (aPrincipal == null) {
		throw new IllegalStateException("CataPrincipal is null");
	    }

	} catch (Exception e) {
	    Debug
		    .showErrorMessage(
			    null,
			    "EllaviaUtilities.getCataPrincipal(HttpServletRequest aRequest)",
			    "An error occurred while attempting to retrieve a CataPrincipal object from the session",
			    e);
	    throw e;
	}
    }

    /**
     * This method returns a String representing the elements returned by the
     * iterator. The elements are separated by a carriage return.
     * 
     * @param anIterator
     * @return String
     */
    public static String showIterator(Iterator anIterator) {
	StringBuffer aStringBuffer = new StringBuffer();
	while (anIterator.hasNext()) {
	    Object object = anIterator.next();
	    aStringBuffer.append("   ").append(String.valueOf(object));
	    if (object != null) {
		aStringBuffer.append("(Type = ").append(
			object.getClass().getName()).append(")");
	    } else {
		aStringBuffer.append("(Type = null)");
	    }
	    aStringBuffer.append("\n");
	}
	return aStringBuffer.toString();
    }

    /**
     * Method updateMapChildID. This method will change the ChildLayoutMapID for
     * the specified map in a specified cell.
     * 
     * @param aConnection
     * @param aParentMapID
     * @param aCell
     * @param aChildMapID
     * @throws Exception
     */
    public static void updateMapChildID(Connection aConnection,
	    long aParentMapID, String aCell, long aChildMapID) throws Exception {

	if (aConnection == null) {
	    throw new IllegalArgumentException("aConnection can't be null");
	}

	PreparedStatement saveLayoutArtifactMapEntry = null;

	try {

	    // Point the cell's entry at the new child map
	    saveLayoutArtifactMapEntry = aConnection
		    .prepareStatement("UPDATE LayoutArtifactMap SET CHILDLAYOUTARTIFACTMAPID"
			    + " = ? WHERE MapID = ? AND Cell = ?");

	    saveLayoutArtifactMapEntry.setLong(1, aChildMapID);
	    saveLayoutArtifactMapEntry.setLong(2, aParentMapID);
	    saveLayoutArtifactMapEntry.setString(3, aCell);
	    saveLayoutArtifactMapEntry.executeUpdate();

	} catch (Exception e) {
	    throw e;
	} finally {

	    try {
		saveLayoutArtifactMapEntry.close();
	    } catch (Exception e) {
	    }

	}

    }
}
