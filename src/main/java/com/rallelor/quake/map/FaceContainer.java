package com.rallelor.quake.map;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered faces of one brush; there is no remove.
 */
public class FaceContainer
{
	//list for holding the contained objects
	private ArrayList items;
	
	//the brush wrapper
	private Brush parent;
	
	//returns the item with the specified ID
	public Face get(int index)
	{
		return (Face)items.get(index);
	}
	
	//inserts a item into the list
	//returns the inserted item
	public final Face add(Face face)
	{
		items.add(face);
		return face;
	}
	
	//returns the current size of the list
	public final int size()
	{
		return items.size();
	}
	
	//sets up the container
	public FaceContainer(Brush parent)
	{
		this.parent = parent;
		items = new ArrayList();
	}
	
	//removes the contained objects from memory
	protected final void finalize()
	{
		Iterator it = items.iterator();
		while (it.hasNext())
		{
			//remove the object
			it.next();
			it.remove();
	  }
	}
}
