/*
 * Tests the mapcon command-line tool end to end. Each test builds map text with the face, brush
 * and entity helpers and writes it to in.map in a temporary folder. It then starts a separate java
 * process running the mapcon class and either compares out.map with the expected text or checks
 * the exit status and printed output. run stores the combined output in printed, which later
 * assertions use as their failure message. convert requires exit status 0 before it reads the
 * target, and it always appends the source and target after the switches.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs mapcon as its users do, in a java process of its own on the built classes, on a small map
 * written to a temporary folder.
 */
public class MapconTest
{
	/**
	 * Each test gets a fresh folder, so the checks that out.map is absent only see files from that
	 * test's own runs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	//what the last run printed
	private String printed;

	//returns one face in the writer's own layout
	private static final String face(String texture, String extra)
	{
		// The fixed part is three points, the texture, then five numbers; extra is either three
		// more numbers or empty, and those are the only parts the tests vary. The non-integer 64.5
		// coming back unchanged shows the coordinates are written out as they were read.
		return "( 0 0 0 ) ( 64.5 0 0 ) ( 0 64 0 ) " + texture + " 0 0 0 1 1" + extra + "\n";
	}

	private static final String brush(String faces)
	{
		return "{\n" + faces + "}\n";
	}

	private static final String entity(String className, String rest)
	{
		return "{\n\"classname\" \"" + className + "\"\n" + rest + "}\n";
	}

	private static final String WALL = brush(face("wall", " 0 0 0"));
	/**
	 * One hint face beside a plain floor face is enough for -hint to drop the whole brush, as the
	 * hint test shows.
	 */
	private static final String HINT = brush(face("floor", " 0 0 0") + face("hint", " 0 256 0"));
	private static final String SKIP = brush(face("skip", " 0 512 0"));

	private final String source()
	{
		return new File(folder.getRoot(), "in.map").getPath();
	}

	private final File target()
	{
		return new File(folder.getRoot(), "out.map");
	}

	//writes the map as the source file, runs mapcon with the given arguments and returns its exit status
	private final int run(String map, String... args) throws Exception
	{
		// The source is rewritten on every run, so loop iterations can reuse the same path with
		// different map text.
		Files.write(new File(source()).toPath(), map.getBytes());
		List<String> command = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "mapcon"));
		command.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so printed holds both; reading it all
		// before waitFor keeps the child from blocking on a full pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		printed = new String(process.getInputStream().readAllBytes());
		return process.waitFor();
	}

	//runs mapcon on the map with the source and target appended, and returns the saved map
	private final String convert(String map, String... args) throws Exception
	{
		List<String> all = new ArrayList<String>(Arrays.asList(args));
		all.add(source());
		all.add(target().getPath());
		assertEquals(printed, 0, run(map, all.toArray(new String[0])));
		return new String(Files.readAllBytes(target().toPath()));
	}

	@Test
	public void q2ToQ1StripsPathsAndExtraNumbers() throws Exception
	{
		String map = entity("worldspawn", brush(face("e1u1/floor", " 1 2 3") + face("_trans/textures/x", " 0 0 0")));
		// -q1 drops the text up to the first slash ("e1u1/floor" becomes "floor",
		// "_trans/textures/x" becomes "textures/x") and drops the extra numbers; the single key
		// counted is classname.
		assertEquals(entity("worldspawn", brush(face("floor", "") + face("textures/x", ""))), convert(map, "-q1"));
		assertTrue(printed, printed.contains("Total entities: 1\nTotal brushes : 1\nTotal faces   : 2\nTotal keys    : 1"));
	}

	@Test
	public void q1ToQ2AddsExtraNumbers() throws Exception
	{
		String map = entity("worldspawn", "\"message\" \"hello\"\n" + brush(face("floor", "") + face("wall", "")));
		assertEquals(entity("worldspawn", "\"message\" \"hello\"\n" + brush(face("floor", " 0 0 0") + face("wall", " 0 0 0"))),
			convert(map, "-q2"));
	}

	@Test
	public void hintRemovesHintBrushesOnly() throws Exception
	{
		// The other brushes stay in their input order, SKIP before WALL.
		assertEquals(entity("worldspawn", SKIP + WALL), convert(entity("worldspawn", HINT + SKIP + WALL), "-q2", "-hint"));
	}

	@Test
	public void skipRemovesSkipBrushesOnly() throws Exception
	{
		assertEquals(entity("worldspawn", HINT + WALL), convert(entity("worldspawn", HINT + SKIP + WALL), "-q2", "-skip"));
	}

	@Test
	public void portalsRemovesAreaPortals() throws Exception
	{
		String map = entity("worldspawn", WALL) + entity("func_areaportal", "\"style\" \"1\"\n" + WALL) + entity("light", "");
		// The areaportal entity goes away with its style key and brush, while the entities around
		// it keep their order.
		assertEquals(entity("worldspawn", WALL) + entity("light", ""), convert(map, "-q2", "-portals"));
	}

	@Test
	public void groupsMovesGroupBrushesToWorldspawn() throws Exception
	{
		String map = entity("func_group", SKIP + HINT) + entity("worldspawn", WALL) + entity("light", "");
		// The group's brushes land after worldspawn's own WALL, and the emptied func_group entity
		// is not written.
		assertEquals(entity("worldspawn", WALL + SKIP + HINT) + entity("light", ""), convert(map, "-q2", "-groups"));
	}

	@Test
	public void charsConvertsSpecialCharacters() throws Exception
	{
		String map = entity("worldspawn", brush(face("#water", " 0 0 0") + face("%lava", " 0 0 0")));
		// Both "#" and "%" become "*".
		assertEquals(entity("worldspawn", brush(face("*water", " 0 0 0") + face("*lava", " 0 0 0"))), convert(map, "-q2", "-chars"));
	}

	@Test
	public void addpathPrecedesTexturesAfterTheStrip() throws Exception
	{
		String map = entity("worldspawn", brush(face("e1u1/wall", " 0 0 0") + face("floor", " 0 0 0")));
		// The path is added after -q1 strips the directory, so "e1u1/wall" becomes "wall" and then
		// "base/wall".
		assertEquals(entity("worldspawn", brush(face("base/wall", "") + face("base/floor", ""))),
			convert(map, "-q1", "-addpath", "base"));
	}

	@Test
	public void wadinfoRemovesTheWadKey() throws Exception
	{
		String map = entity("worldspawn", "\"wad\" \"base.wad\"\n\"message\" \"hello\"\n" + WALL);
		assertEquals(entity("worldspawn", "\"message\" \"hello\"\n" + WALL), convert(map, "-q2", "-wadinfo"));
	}

	@Test
	public void argumentErrorsExitWithTheirMessage() throws Exception
	{
		String map = entity("worldspawn", WALL);
		// The calls cover a missing target, a bad mode, a bad switch and a missing source, matched
		// by index to messages.
		String[][] calls = {
			{"-q1", source()},
			{"-q3", source(), target().getPath()},
			{"-q1", "-fast", source(), target().getPath()},
			{"-q1", source() + ".none", target().getPath()}};
		String[] messages = {"Too few arguments", "-q3 is not a valid mode", "-fast is not a valid switch", "Source file does not exist"};
		for (int i = 0; i < calls.length; i++)
		{
			assertEquals(printed, 1, run(map, calls[i]));
			assertTrue(printed, printed.contains("====== Error ======\n" + messages[i] + "\n"));
			assertFalse(target().exists());
		}
	}

	@Test
	public void parseErrorPrintsTheLine() throws Exception
	{
		String map = "{\n\"classname\" \"worldspawn\"\n{\n( 0 0 0 ) ( 64 0 0 ) floor 0 0 0 1 1\n}\n}\n";
		assertEquals(1, run(map, "-q1", source(), target().getPath()));
		assertTrue(printed, printed.contains("====== Error ======\nExpecting \"(\"\nLine  : 4\n"));
		assertFalse(target().exists());
	}

	@Test
	public void loadAndSaveFailuresExitWithTheirMessage() throws Exception
	{
		String map = entity("worldspawn", WALL);
		String root = folder.getRoot().getPath();
		String[][] calls = {
			{"-q1", source(), target().getPath()},
			{"-q1", root, target().getPath()},
			{"-q1", source(), root}};
		String[] messages = {"Error parsing file", "Error reading file", "Error writing file"};
		for (int i = 0; i < calls.length; i++)
		{
			// Iteration 0 turns "64.5" into "1-2" to break a number, iteration 1 passes the folder
			// as the source, and iteration 2 passes the folder as the target.
			assertEquals(printed, 1, run(i == 0 ? map.replace("64.5", "1-2") : map, calls[i]));
			assertTrue(printed, printed.contains(messages[i]));
			assertFalse(target().exists());
		}
	}

	@Test
	public void parserSkipsCommentsAndKeepsEmptyValuesBrushlessEntitiesAndFlags() throws Exception
	{
		String map = "// Game: Quake 2\n" + entity("worldspawn", "\"wad\" \"\"\n// brush 0\n" + brush(face("wall", " 1 2 3")))
			+ entity("info_null", "");
		// The expected output is the input minus its "// " comment lines, so the empty wad value,
		// the brushless info_null and the numbers "1 2 3" all survive.
		assertEquals(map.replaceAll("// .*\n", ""), convert(map, "-q2"));
	}

	@Test
	public void groupsAndWadinfoLeaveAMapWithoutWorldspawn() throws Exception
	{
		String map = entity("func_group", "\"wad\" \"base.wad\"\n" + WALL);
		// With no worldspawn, -groups leaves func_group in place and -wadinfo keeps its wad key,
		// so the output equals the input.
		assertEquals(map, convert(map, "-q2", "-groups", "-wadinfo"));
	}
}
