/*
 * Tests the hexagonal tilemap inside a running game. map() writes a 13 x 10 CSV grid with walls at
 * the given cells and loads it with odd rows shifted; the tests then check path finding around
 * walls, overlap callbacks and filters, and where tiles are drawn. Cells sit on a pitch of the
 * tile size minus the overlap, with odd rows moved half a pitch right, and the expected pixel
 * coordinates are worked out from that rule. draw() swaps SpiG.batch for a recording batch for one
 * draw and then puts the game's batch back.
 */
package com.pelvinor.spiller.plugin.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;
import com.pelvinor.host.ConsoleHost;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiPath;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiSprite;
import com.pelvinor.spiller.system.SpiTile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A hexagonal tilemap loaded, overlapped, drawn and searched for paths in the running game. */
@RunWith(RobolectricTestRunner.class)
public class SpiHexTilemapTest {
	/** 128 x 128 tiles cut from a 512 x 288 region: indices 0 to 7. */
	private static final String TILES = "atlas/atlas1.txt:level1_1";

	@Before
	public void launch() {
		new ConsoleHost();
	}

	/** 13 x 10 cells (a map larger than the camera), open (0) but for the walls (1) at the given cells. */
	private static SpiHexTilemap map(SpiPoint overlap, int... walls) {
		int[] cells = new int[13 * 10];
		// walls come as column, row pairs, and a cell's index is row * 13 + column.
		for (int i = 0; i < walls.length; i += 2)
			cells[walls[i + 1] * 13 + walls[i]] = 1;
		StringBuilder data = new StringBuilder();
		// Thirteen values per line: a newline after every 13th value, commas between the others.
		for (int i = 0; i < cells.length; i++)
			data.append(cells[i]).append((i % 13 == 12) ? "\n" : ",");
		SpiHexTilemap map = new SpiHexTilemap();
		map.oddRowOffset = true;
		map.loadMap(data.toString(), TILES, 128, 128, 0, 0, 1, 1, overlap);
		return map;
	}

	@Test
	public void findsAPathAroundAWall() {
		// A wall down column 3 from row 0 to row 3; the rows overlap by 32 pixels (a pitch of 96).
		SpiHexTilemap map = map(new SpiPoint(0, 32), 3, 0, 3, 1, 3, 2, 3, 3);
		map.x = 200;
		map.y = 100;
		SpiPath path = map.findPath(new SpiPoint(1, 1), new SpiPoint(5, 1), false, false, true, false, false);
		assertNotNull(path);
		// Down three rows, four columns across, up three rows: ten steps, eleven points.
		assertEquals(11, path.nodes.size);
		float deepest = 0;
		// Each node is turned back into a cell so the wall and depth checks work on cells.
		for (SpiPoint node : path.nodes) {
			// A cell's centre is at the map's (200, 100) plus (column * 128 + 64, row * 96 + 16), odd
			// rows half a tile right.
			int row = Math.round((node.y - 100 - 16) / 96);
			// The row is recovered first because an odd row's shift changes the column formula;
			// for the first node, y 212 gives row (212 - 116) / 96 = 1 and x 456 gives column (456
			// - 264 - 64) / 128 = 1.
			float column = (node.x - 200 - 64 - (row % 2) * 64) / 128;
			// A column that is not a whole number would mean a node off a cell centre.
			assertEquals(Math.round(column), column, 0.001f);
			assertFalse("through the wall at " + column + "," + row, column == 3 && row <= 3);
			deepest = Math.max(deepest, row);
		}
		// Row 4 is the first row below the wall's rows 0 to 3, so the path must reach it and go no
		// deeper.
		assertEquals(4, deepest, 0);
		// Start cell (1, 1) is on an odd row, hence the extra 64 across: 200 + 128 + 64 + 64 =
		// 456.
		assertEquals(200 + 1 * 128 + 64 + 64, path.nodes.first().x, 0.001f);
		assertEquals(100 + 1 * 96 + 16, path.nodes.first().y, 0.001f);
		// End cell (5, 1) is on the same odd row.
		assertEquals(200 + 5 * 128 + 64 + 64, path.nodes.peek().x, 0.001f);
	}

	@Test
	public void noPathFromOrToAWall() {
		SpiHexTilemap map = map(new SpiPoint(0, 32), 3, 0, 3, 1, 3, 2, 3, 3);
		// End cell (3, 1) and start cell (3, 2) are both walls, so each search returns null.
		assertNull(map.findPath(new SpiPoint(1, 1), new SpiPoint(3, 1), false, false, true, false, false));
		assertNull(map.findPath(new SpiPoint(3, 2), new SpiPoint(5, 1), false, false, true, false, false));
	}

	@Test
	public void overlapCallbacksReportTheCell() {
		// Walls at (0, 1) and (2, 2).
		SpiHexTilemap map = map(new SpiPoint(0, 32), 0, 1, 2, 2);
		final SpiSprite sprite = new SpiSprite(100, 100);
		sprite.makeGraphic(10, 10, 0xffffffff);
		// (100, 100) lies in row 1, whose cell 0 spans 64 to 192 across. The callback decides, and
		// gets the tile first unless flipped.
		final SpiObject[] seen = new SpiObject[2];
		assertFalse(map.overlapsWithCallback(sprite, (a, b) -> {
			seen[0] = a;
			seen[1] = b;
			return false;
		}, true, null));
		assertSame(sprite, seen[0]);
		SpiTile wall = (SpiTile) seen[1];
		// The wall hit is (0, 1); its row is odd, so its left edge is 0 * 128 + 64 = 64.
		assertEquals(64, wall.x, 0.001f);
		// The tile's own callback learns the cell.
		final int[] cell = { -1 };
		wall.callback = (tile, object) -> {
			cell[0] = ((SpiTile) tile).mapIndex;
			return true;
		};
		// With no callback given to the map, the overlap is reported through the tile's own
		// callback, whose true result stands.
		assertTrue(map.overlapsWithCallback(sprite, null, false, null));
		// Cell (0, 1) has mapIndex 1 * 13 + 0 = 13.
		assertEquals(13, cell[0]);
		// A filter that the sprite does not pass keeps it silent.
		cell[0] = -1;
		wall.filter = SpiHexTilemap.class;
		// The overlap is still reported; only the tile's callback goes unheard.
		assertTrue(map.overlapsWithCallback(sprite, null, false, null));
		assertEquals(-1, cell[0]);
		// Moved clear of the walls.
		sprite.x = 500;
		// The sprite now spans x 500 to 510, past the only wall in its rows, (0, 1) at 64 to 192.
		assertFalse(map.overlapsWithCallback(sprite, null, false, null));
	}

	@Test
	public void oddRowsSitHalfAPitchRightInDrawingAndCollision() {
		// Walls at (0, 0) and (0, 1); tiles overlap 16 across and 32 down: a pitch of 112 x 96.
		SpiHexTilemap map = map(new SpiPoint(16, 32), 0, 0, 0, 1);
		SpiSprite sprite = new SpiSprite(30, 100);
		sprite.makeGraphic(10, 10, 0xffffffff);
		// Cell (0, 1) starts at 56 across: the sprite at 30 misses it, until odd rows are not shifted.
		final float[] wallX = { -1, -1 };
		map.overlapsWithCallback(sprite, (a, b) -> {
			wallX[0] = a.x;
			// last holds the tile's previous position.
			wallX[1] = a.last.x;
			return false;
		}, false, null);
		// 56 is half the 112 pitch: odd rows shift by half a pitch, not half a tile.
		assertEquals(56, wallX[0], 0.001f);
		// The map has not moved, so neither has the tile.
		assertEquals(56, wallX[1], 0.001f);
		assertFalse(map.overlapsWithCallback(sprite, null, false, null));
		map.oddRowOffset = false;
		assertTrue(map.overlapsWithCallback(sprite, null, false, null));
		map.oddRowOffset = true;

		// Drawn: the odd row's tile sits as far right of the even row's as in collision.
		FloatArray drawn = draw(map);
		// Only the two wall cells are drawn, giving two x, y pairs.
		assertEquals(4, drawn.size);
		// The odd-row tile is drawn 56 right of the even-row tile and one 96 pitch away, the same
		// offset collision uses.
		assertEquals(56, drawn.get(2) - drawn.get(0), 0.001f);
		assertEquals(96, drawn.get(3) - drawn.get(1), 0.001f);
	}

	@Test
	public void aMapNoLargerThanTheViewDrawsAndFindsPathsOnIt() {
		// 3 x 2 cells, a pitch of 128 x 96, walls (drawn) at (0, 0) and (2, 1): all of it fits in the
		// 1280 x 720 view.
		SpiHexTilemap map = new SpiHexTilemap();
		map.oddRowOffset = true;
		map.loadMap("1,0,0\n0,0,1\n", TILES, 128, 128, 0, 0, 1, 1, new SpiPoint(0, 32));
		FloatArray drawn = draw(map);
		assertEquals(4, drawn.size);
		assertEquals(0, drawn.get(0), 0.001f);
		// The second drawn tile is cell (2, 1): 2 * 128 plus the odd row's 64 = 320.
		assertEquals(2 * 128 + 64, drawn.get(2), 0.001f);
		SpiPath path = map.findPath(new SpiPoint(1, 0), new SpiPoint(1, 1), false, false, true, false, false);
		// The map is at 0, 0, so the node is the bare centre formula for cell (1, 0): 1 * 128 + 64
		// across, 0 * 96 + 16 down.
		assertEquals(128 + 64, path.nodes.first().x, 0.001f);
		assertEquals(16, path.nodes.first().y, 0.001f);
		// End cell (1, 1) is on an odd row: 64 more across and one 96 pitch further down.
		assertEquals(128 + 64 + 64, path.nodes.peek().x, 0.001f);
		assertEquals(96 + 16, path.nodes.peek().y, 0.001f);
	}

	/** Draws the map through a batch that records where each tile goes: x, y pairs. */
	private static FloatArray draw(SpiHexTilemap map) {
		final FloatArray drawn = new FloatArray();
		SpriteBatch game = SpiG.batch;
		// Records each position and then draws through super, so the tiles still reach a real
		// batch.
		SpiG.batch = new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y) {
				drawn.add(x);
				drawn.add(y);
				super.draw(region, x, y);
			}
		};
		// The recording batch is begun and ended around map.draw() just as the game's batch would
		// be.
		try {
			SpiG.batch.begin();
			map.draw();
			SpiG.batch.end();
		} finally {
			// The finally block disposes the recording batch and puts the game's batch back in
			// SpiG.batch, even when drawing throws, so later frames keep using the game's batch.
			SpiG.batch.dispose();
			SpiG.batch = game;
		}
		return drawn;
	}
}
