package com.rallelor.quake.map;

//* Static methods used as tools when working with a map object. */
public class MapTools
{
	//* Returns the worldspawn entity object within the given map file */
	private static final Entity getWorldSpawn(QMap map)
	{
		Entity worldSpawn = null;
		int i = 0;
		boolean found = false;

		// The counter is bumped past the match before the loop stops, so the match sits at i-1.
		// Only the first worldspawn is returned; null when there is none.
		while (i < map.entities.size() && found == false)
			if (map.entities.get(i++).className().equals("worldspawn"))
				found = true;
	
		if (found)
			worldSpawn = map.entities.get(i-1);

		return worldSpawn;
	}

	//* Scans through all brushes and removes hint brushes */
	public static final void removeHintBrushes(QMap map)
	{
		int i, j, k;

		// Brushes are walked from the end so removing brush j leaves the indices still to visit
		// unchanged. One face carrying the flag is enough to drop the whole brush.
		for (i = 0; i < map.entities.size(); i++)
			for (j = map.entities.get(i).brushes.size() - 1; j >= 0; j--)
				for (k = 0; k < map.entities.get(i).brushes.get(j).faces.size(); k++)
					if ((map.entities.get(i).brushes.get(j).faces.get(k).getSurfaceFlags() & 0x100) == 0x100)
					{
						map.entities.get(i).brushes.remove(j);
						// Brush j is gone, so the face loop must stop before it reads another
						// brush at index j.
						break;
					}
	}

	//* Converts brushes of func_group entity classes to worldspawn class */
	public static final void resolveGroups(QMap map)
	{
		int i, j;
		// First we have to find the worldspawn object within the given map object
		Entity worldSpawn;

		worldSpawn = getWorldSpawn(map);
		// Without a worldspawn there is nowhere to move the brushes, so the groups are left as
		// they are.
		if (worldSpawn == null)
			return;

		// Walks backwards so removing entity i leaves the lower indices valid. Group brushes are
		// appended to the end of worldspawn in their original order. A group with no brushes is
		// removed as well.
		for (i = map.entities.size() - 1; i >= 0; i--)
			if (map.entities.get(i).className().equals("func_group"))
			{
				for (j = 0; j < map.entities.get(i).brushes.size(); j++)
					worldSpawn.brushes.add(map.entities.get(i).brushes.get(j));

				map.entities.remove(i);				
			}
	}

	//* Removes brushes with surface flags of SKIP */
	public static final void removeSkipBrushes(QMap map)
	{
		int i, j, k;

		for (i = 0; i < map.entities.size(); i++)
			for (j = map.entities.get(i).brushes.size() - 1; j >= 0; j--)
				for (k = 0; k < map.entities.get(i).brushes.get(j).faces.size(); k++)
					if ((map.entities.get(i).brushes.get(j).faces.get(k).getSurfaceFlags() & 0x200) == 0x200)
					{
						map.entities.get(i).brushes.remove(j);
						break;
					}		
	}

	//* Removes all areaportal entities */
	//* from the entity array see entity class */
	public static final void removeAreaPortals(QMap map)
	{
		int i;
		for (i = map.entities.size() - 1; i >= 0; i--)
			if (map.entities.get(i).className().equals("func_areaportal"))
				map.entities.remove(i);
	}

	//* Converts ill-formatted characters in texture names into proper characters */
	public static final void convertSpecialCharacters(QMap map)
	{
		int i, j, k;
		String texName;

		for (i = 0; i < map.entities.size(); i++)
			for (j = 0; j < map.entities.get(i).brushes.size(); j++)
				for (k = 0; k < map.entities.get(i).brushes.get(j).faces.size(); k++)
				{
					texName = map.entities.get(i).brushes.get(j).faces.get(k).getTexture();
					// Both '#' and '%' become '*', so "#water" and "%water" both end up as
					// "*water".
					texName = texName.replace('#', '*');
					texName = texName.replace('%', '*');
					map.entities.get(i).brushes.get(j).faces.get(k).setTexture(texName);
				}
	}

	//* Scans worldspawn entity for wad entries and removes them */
	public static final void removeWadInfo(QMap map)
	{
		Entity worldSpawn;
		int i;

		worldSpawn = getWorldSpawn(map);
		if (worldSpawn == null)
			return;

		// Remove all wad entries from worldspawn
		for (i = worldSpawn.keyCount() - 1; i >= 0; i--)
			if (worldSpawn.keys.get(i).getName().equals("wad"))
				worldSpawn.keys.remove(i);
	}

	//* Removes any translation of texture paths like '_trans/textures/' to 'textures/' */
	public static final void removeTexturePath(QMap map)
	{
		int i, j, k;
		String texName;

		for (i = 0; i < map.entities.size(); i++)
			for (j = 0; j < map.entities.get(i).brushes.size(); j++)
				for (k = 0; k < map.entities.get(i).brushes.get(j).faces.size(); k++)
				{
					texName = map.entities.get(i).brushes.get(j).faces.get(k).getTexture();
					// Only the text up to the first '/' is dropped: "_trans/textures/x" becomes
					// "textures/x". A name with no '/' gives indexOf -1 and stays unchanged.
					texName = texName.substring(texName.indexOf('/') + 1);
					map.entities.get(i).brushes.get(j).faces.get(k).setTexture(texName);
				}	
	}

	//* Add the given path to each texture in the map in the form Path/Textures. */
	public static final void addTexturePath(QMap map, String path)
	{
		int i, j, k;
		String texName;

		for (i = 0; i < map.entities.size(); i++)
			for (j = 0; j < map.entities.get(i).brushes.size(); j++)
				for (k = 0; k < map.entities.get(i).brushes.get(j).faces.size(); k++)
				{
					texName = map.entities.get(i).brushes.get(j).faces.get(k).getTexture();
					// With path "base", "wall" becomes "base/wall". Each call adds another prefix.
					texName = path + '/' + texName;
					map.entities.get(i).brushes.get(j).faces.get(k).setTexture(texName);
				}
	}	
}
