package com.rallelor.quake.map;

/**
 * One "key" "value" pair of an entity, written the same way in both formats.
 */
public class Key
{
	private String name;
	private String value;
	
	//key name
	public final String getName()
	{
		return name;
	}
	
	public final void setName(String value)
	{
		name = value;
	}
	
	//key value
	public final String getValue()
	{
		return value;
	}
	
	public final void setValue(String value)
	{
		this.value = value;
	}
	
	//returns the string for the key
	public final String getString(int format)
	{
		StringBuffer keyStream = new StringBuffer();
		
		keyStream.append("\"");
		keyStream.append(getName());
		keyStream.append("\" \"");
		keyStream.append(getValue());
		keyStream.append("\"\n");
		
		return keyStream.toString();
	}
	
	//creates a new key
	public Key()
	{
		name = "";
		value = "";
	}
}
