package com.rallelor.quake.map;

public class Entity
{
	public KeyContainer keys;
	public BrushContainer brushes;

	
	//returns the entity's classname
	//if there is no classname, an empty string is returned
	public final String className()
	{
		for (int i = 0; i < keys.size(); i++)
		{
			if (keys.get(i).getName().equalsIgnoreCase("classname"))
				return keys.get(i).getValue();
		}
		return "";
	}

	//brush count
	public final int brushCount()
	{
		return brushes.size();
	}

	//face count
	public final int faceCount()
	{
		int fcount = 0;
		for (int i = 0; i < brushes.size(); i++)
		{
			fcount += brushes.get(i).faceCount();
		}
		return fcount;
	}

	//key count
	public final int keyCount()
	{
		return keys.size();
	}
	
	//returns the string for this entity
	public final String getString(int format)
	{
		StringBuffer entityStream = new StringBuffer();
		
		entityStream.append("{\n");
		
		int i;
		for (i = 0; i < keys.size(); i++)
			entityStream.append(keys.get(i).getString(format));
			
		for (i = 0; i < brushes.size(); i++)
			entityStream.append(brushes.get(i).getString(format));
		
		entityStream.append("}\n");
		
		return entityStream.toString();
	}
	
	
	//constructor
	public Entity()
	{
		keys = new KeyContainer(this);
		brushes = new BrushContainer(this);
	}
}
