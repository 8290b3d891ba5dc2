package com.rallelor.quake.map;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered brushes of one entity; after remove, later indices shift down by one.
 */
public class BrushContainer
{
	//list for holding the brush objects
	private ArrayList items;
	
	//the entity wrapper
	private Entity parent;
	
	//returns the item with the specified ID
	public Brush get(int index)
	{
		return (Brush)items.get(index);
	}
	
	//inserts a item into the list
	//returns the inserted item
	public final Brush add(Brush brush)
	{
		items.add(brush);
		return brush;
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
	
	//sets up the object
	public BrushContainer(Entity parent)
	{
		this.parent = parent;
		items = new ArrayList();
	}
	
	//removes the items from memory
	protected final void finalize()
	{
		Iterator it = items.iterator();
		while (it.hasNext())
		{
			//remove the brush
			it.next();
			it.remove();
		}
	}
}
