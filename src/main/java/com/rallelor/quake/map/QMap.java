/*
 * Holds a map's entities in an EntityContainer and moves them between disk, text and summary
 * counts. loadFromFile reads the whole file into one buffer and passes that text, with this map,
 * to a MapParser. saveToFile writes the output of getString, which joins each entity's own text
 * for the chosen format. The four count methods sum the per-entity counts, so an empty map reports
 * zero for each. Any read, parse or write failure prints a message and ends the process with
 * status 1.
 */
package com.rallelor.quake.map;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 *  Class for storing map objects.<br>
 *  The root class of the package for accessing it's contained objects.<br>
 *  @see Entity
 *  @see Key
 *  @see Brush
 *  @see Face
 */

public class QMap 
{

	/**
	 * Format codes passed to getString and saveToFile, which forward them unchanged to each
	 * entity's getString.
	 */
	public static final int MAP_FORMAT_Q1 = 1;
	public static final int MAP_FORMAT_Q2 = 2;

	/**
	 * The container is built with a reference to this map.
	 */
	public EntityContainer entities = new EntityContainer(this);

	/**
	 *  Prints out statistics about the entities within the map
	 */

	public final void printStats()
	{
		System.out.println();
		System.out.println("====== Stats ======");
		System.out.println("Total entities: " + entityCount());
		System.out.println("Total brushes : " + brushCount());
		System.out.println("Total faces   : " + faceCount());
		System.out.println("Total keys    : " + keyCount());
		System.out.println();
	}

	
	public final int entityCount()
	{
		return entities.size();
	}
	
	
	public final int brushCount()
	{
		int i;		
		int bcount;

		bcount = 0;
		for (i = 0; i < entities.size(); i++)
		{
			bcount += entities.get(i).brushCount();
		}

		return bcount;
	}
	
	
	public final int faceCount()
	{
		int i;
		int fcount;
		
		fcount = 0;
		for (i = 0; i < entities.size(); i++)
		{
			fcount += entities.get(i).faceCount();
		}
		
		return fcount;
	}
	
	
	public final int keyCount()
	{
		int i;
		int kcount;

		kcount = 0;
		for (i = 0; i < entities.size(); i++)
		{
			kcount += entities.get(i).keyCount();
		}
		
		return kcount;
	}
	

	public final String getString(int format)
	{
		StringBuffer mapBuffer = new StringBuffer();
		
		// Entities are written in container order, with no separator added between them.
		for (int i = 0; i < entities.size(); i++)
			mapBuffer.append(entities.get(i).getString(format)); 

		return mapBuffer.toString();
	}
	

	public final void loadFromFile(String file)
	{
		String tempLine;
		
		// Entire map stream is copied into this string buffer so it can be parsed.
		StringBuffer mapStream = new StringBuffer(10000);

		System.out.println("Loading map file...");

		// Try-with-resources closes the reader whether reading finishes or throws.
		try (BufferedReader mapFile = new BufferedReader(new FileReader(file))) {
			while ((tempLine = mapFile.readLine()) != null)
			{
				// readLine strips line terminators, so a newline is re-added after every line;
				// CRLF input therefore comes back with LF endings only.
				mapStream.append(tempLine);
				mapStream.append("\n");
			}
		} catch (IOException e) {
			System.out.println("Error reading file " + file);
			System.exit(1);
		}
		
		// Parse the map!!
		try {
			// The parser is built with this map, and the constructed object itself is not kept.
			new MapParser(mapStream.toString(), this);
		} catch (Exception e) {
			// Any exception from parsing, not only I/O errors, ends the process.
			System.out.println("Error parsing file " + file + ": " + e);
			System.exit(1);
		}
	}

	
	public final void saveToFile(String file, int mapFormat)
	{
		System.out.println("Saving map file...");
		
		try (BufferedWriter mapFile = new BufferedWriter(new FileWriter(file))) {
 			// The whole map is built into one string before any of it is written.
 			mapFile.write(getString(mapFormat));
		} catch (IOException e) {
			System.out.println("Error writing file " + file);
			System.exit(1);
		}
	}
}
