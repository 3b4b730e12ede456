package com.ellavia.infrastructure.domain.attribute;

/**
 * A named value of a domain attribute, saved by EllaviaUtilities.saveAttributes. The data type is
 * one of 1 String, 2 Timestamp, 3 Byte, 4 Short, 5 Integer, 6 Character, 7 Long, 8 Float,
 * 9 Double, 10 BigDecimal.
 */
public class DomainAttributeValue
{
	protected String name = null;
	protected int dataType = 1;
	protected Object value = null;

//----------------------------------------
public DomainAttributeValue(String aName, int aDataType, Object aValue)
{
	name = aName;
	dataType = aDataType;
	value = aValue;
}

//----------------------------------------
public String getName()
{
	return name;
}

//----------------------------------------
public int getDataType()
{
	return dataType;
}

//----------------------------------------
public Object getValue()
{
	return value;
}

}
