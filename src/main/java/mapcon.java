/*
 * Command-line entry point that converts one map file. checkArguments validates the arguments and
 * fills the static fields: source and target File, mode, switch flags and the -addpath path. main
 * then loads the source into a QMap, applies the MapTools passes those fields select, saves to the
 * target in the chosen mode and prints statistics. main relies on checkArguments running first,
 * since every later step reads those fields. An argument error prints a message and ends the
 * process with exit status 1 before any map is loaded.
 */
import com.rallelor.quake.map.MapTools;
import com.rallelor.quake.map.QMap;

import java.io.File;

public class mapcon
{
	//the program's version
	private static final String version = "1.3.0";
	
	//the valid modes
	private static final String[] validModes = {"-q1", "-q2"};
	
	//the valid switches
	private static final String[] validSwitches = {"-hint", "-skip", "-portals", "-groups", "-chars", "-addpath", "-wadinfo"};
	
	//the current mode
	//0 = none
	//1 = Q2 > Q1
	//2 = Q1 > Q2
	private static int mode = 0;

	//files
	private static File sourceFile, targetFile;
		
	//the current switches
	private static boolean removeHintBrushes = false;
	private static boolean removeSkipBrushes = false;
	private static boolean removeAreaPortals = false;
	private static boolean resolveGroups = false;
	private static boolean convertChars = false;
	private static boolean addPath = false;
	private static String path = "";
	private static boolean removeWadInfo = false;
	
	private static final void printHeader()
	{
		//print program info
		System.out.println();
		System.out.println("===== Map File Converter =====");
		System.out.println("Version " + version);
		System.out.println("Written by Alex Sample");
		System.out.println("Email: author@mapcon.example");
		System.out.println("www  : http://www.mapcon.example/");
		System.out.println("==============================");
		System.out.println();
	}
	
	

	private static final void printFooter()
	{
		//not in use
	}

	private static final void printUsage()
	{
		System.out.println("Usage:");
		System.out.println("mapcon <mode> [<switches>] <source file> <target file>");
		
		System.out.println();
		System.out.println("Valid modes:");
		System.out.println("-q1 - convert a Quake 2 map into a Quake 1 map");
		System.out.println("-q2 - convert a Quake 1 map into a Quake 2 map");
		
		System.out.println();
		System.out.println("Valid switches:");
		System.out.println("-hint - remove hint brushes from the map");
		System.out.println("-skip - remove skip brushes from the map");
		System.out.println("-groups - resolve func_group entities");
		System.out.println("-portals - remove area portals from the map");
		System.out.println("-wadinfo - remove \"wad\" key from worldspawn");
		System.out.println("-chars - convert \"%\" and \"#\" characters to \"*\" characters");
		System.out.println("-addpath <path> - precede all textures with <path>"); 
	}
	
	private static final void printError(String errorMessage)
	{
		System.out.println("====== Error ======");
		System.out.println(errorMessage);
		System.out.println();
	}
	
	/**
	 * Returns the index of the first exact, case-sensitive match, or -1. It is used both on the
	 * tables of valid values and on args itself.
	 */
	private static final int inArray(String[] array, String value)
	{
		for (int i = 0; i < array.length; i++)
		{
			if (array[i].equals(value)) return i;		
		}
		return -1;
	}
	
	private static final void checkArguments(String[] args)
	{
		//check the arguments
		if (args.length < 3)
		{
			// At least a mode, a source and a target are required, so the mode is always args[0]
			// and the last two arguments are always the files.
			printError("Too few arguments");
			printUsage();
			printFooter();
			System.exit(1);
		}
		if (inArray(validModes, args[0]) == -1)
		{
			printError(args[0] + " is not a valid mode");
			printUsage();
			printFooter();
			System.exit(1);
		}
		
		// Only arguments between the mode and the two file names are checked. A word is accepted
		// after -addpath as its path: for "-q1 -addpath base a.map b.map", i runs over 1 and 2,
		// and "base" passes because args[1] is "-addpath".
		for (int i = 1; i < args.length - 2; i++)
		{
			if (inArray(validSwitches, args[i]) == -1 && args[i-1].equals("-addpath") == false)
			{
				printError(args[i] + " is not a valid switch");
				printUsage();
				printFooter();
				System.exit(1);
			}
		}
		
		//get the file names
		sourceFile = new File(args[args.length-2]);
		// The target is not checked for existence, so a missing target file is allowed.
		if (!sourceFile.exists())
		{
			printError("Source file does not exist");
			printFooter();
			System.exit(1);
		}
		targetFile = new File(args[args.length-1]);
		
		//get mode
		if (args[0].equals("-q1")) 
		{
			mode = QMap.MAP_FORMAT_Q1;
			System.out.println("Using mode Q2 > Q1");
		}
		if (args[0].equals("-q2")) 
		{
			mode = QMap.MAP_FORMAT_Q2;
			System.out.println("Using mode Q1 > Q2");
		}
		
		//check switches
		removeHintBrushes = (inArray(args, "-hint") != -1);
		removeSkipBrushes = (inArray(args, "-skip") != -1);
		removeAreaPortals = (inArray(args, "-portals") != -1);
		convertChars = (inArray(args, "-chars") != -1);
		resolveGroups = (inArray(args, "-groups") != -1);
		removeWadInfo = (inArray(args, "-wadinfo") != -1);
		int index;
		if ((index = inArray(args, "-addpath")) != -1)
		{
			// The path must sit before the two file names. For "-q1 -addpath a.map b.map" the
			// length is 4 and index is 1, so 2 >= 2 triggers this error.
			if (index + 1 >= args.length - 2)
			{
				printError("-addpath needs a path");
				printUsage();
				printFooter();
				System.exit(1);
			}
			addPath = true;
			path = args[index+1];
		}
	}
	
	//convert the map file
	public static final void main(String[] args)
	{
		printHeader();
		checkArguments(args);

		//do the work
		QMap map;
		map = new QMap();
		map.loadFromFile(sourceFile.getPath());
		// In -q1 mode removeTexturePath runs before every switch pass, including addTexturePath.
		if (mode == QMap.MAP_FORMAT_Q1)
		{
			System.out.println("Removing texture path...");
			MapTools.removeTexturePath(map);
		}
		if (removeHintBrushes) 
		{
			System.out.println("Removing hint brushes...");
			MapTools.removeHintBrushes(map);
		}
		if (removeSkipBrushes)
		{
			System.out.println("Removing skip brushes...");
			MapTools.removeSkipBrushes(map);
		}
		if (removeAreaPortals)
		{
			System.out.println("Removing area portals...");
			MapTools.removeAreaPortals(map);
		}
		if (convertChars)
		{
				System.out.println("Converting special characters...");
				MapTools.convertSpecialCharacters(map);
		}
		if (addPath)
		{
				System.out.println("Adding texture path \"" + path + "\"...");
				MapTools.addTexturePath(map, path);
		}
		if (removeWadInfo)
		{
				System.out.println("Removing wad key...");
				MapTools.removeWadInfo(map);
		}
		// Group resolution runs after all other passes, so it sees the map those passes have
		// already changed.
		if (resolveGroups)
		{
			System.out.println("Resolving groups...");
			MapTools.resolveGroups(map);
		}
		// The map is written in the mode chosen by -q1 or -q2, which selects the output format.
		map.saveToFile(targetFile.getPath(), mode);
		map.printStats();
		
		//everything's alright
		printFooter();
	}
}
