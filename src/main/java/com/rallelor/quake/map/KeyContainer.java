package com.rallelor.quake.map;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered keys of one entity; duplicate names are kept.
 */
public class KeyContainer
{
	//list for holding the contained objects
	private ArrayList items;
	
	//the item's parent
	private Entity parent;
	
	//returns the key with the specified ID
	public Key get(int index)
	{
		return (Key)items.get(index);
	}

	//inserts a key into the list
	//returns the inserted key
	public final Key add(Key key)
	{
		items.add(key);
		return key;
	}
	
	//removes a key from the list
	//index is the ID of the key
	public final void remove(int index)
	{
		items.remove(index);
	}
	
	//removes the first key with the specified name from the list
	public final void remove(String name)
	{
		for (int i = 0; i < this.size(); i++)
		{
			if (this.get(i).getName().equals(name))
			{
				this.remove(i);
				break;
			}
		}
	}
	
	//returns the current size of the list
	public final int size()
	{
		return items.size();
	}
	
	//inits the list
	public KeyContainer(Entity parent)
	{
		this.parent = parent;
		items = new ArrayList();
	}
	
	//removes the list from memory
	protected final void finalize()
	{
	  Iterator it = items.iterator();
	  while (it.hasNext())
	  {
		//remove the key
		it.next();
	  	it.remove();
	  }
	}
}
