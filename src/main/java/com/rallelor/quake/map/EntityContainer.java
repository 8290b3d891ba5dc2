package com.rallelor.quake.map;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered entities of a map, kept in file order by the parser; indices shift down after remove.
 */
public class EntityContainer
{
	//list for holding the entity objects
	private ArrayList items;
	
	//the map wrapper
	private QMap parent;
	
	//returns the item with the specified ID
	public final Entity get(int index)
	{
		return (Entity)items.get(index);
	}
	
	//inserts a item into the list
	//returns the inserted item
	public final Entity add(Entity entity)
	{
		items.add(entity);
		return entity;
	}
	
	//removes a item from the list
	//index is the ID of the item
	public final void remove(int index)
	{
		items.remove(index);
	}
	
	//returns the current size of the list
	public final int size()
	{
		return items.size();
	}
	
	
	//sets up the container
	public EntityContainer(QMap parent)
	{
		items = new ArrayList();
	}
	
	//removes the items from memory
	protected void finalize()
	{
		Iterator it = items.iterator();
		while (it.hasNext())
		{
			//remove the item
			it.next();
			it.remove();
		}
	}
}
