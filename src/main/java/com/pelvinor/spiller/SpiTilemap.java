/*
 * Keeps a map as a flat row-major IntArray of tile indices, one shared SpiTile per index that
 * holds collision sides, offset and callback, and a precomputed image region (or null) per cell.
 * loadMap() fills all three. draw() creates a SpiTilemapBuffer per camera on demand and draws the
 * visible cells through it. overlapsWithCallback() moves the shared SpiTile onto each cell under
 * an object before testing it. findPath() fills distances breadth-first, walks back from the end
 * and can thin the points. Everywhere, a cell's index is row * widthInTiles + column.
 */
package com.pelvinor.spiller;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelvinor.spiller.event.ISpiObject;
import com.pelvinor.spiller.system.SpiAssetManager;
import com.pelvinor.spiller.system.SpiTile;
import com.pelvinor.spiller.system.SpiTilemapBuffer;
import com.pelvinor.spiller.system.flash.Graphics;

/**
 * A grid of tiles loaded from a map string (tile indices separated by commas, one row a line) and
 * a tile graphic (an atlas region cut into tiles left to right, then row by row). Draws the cells
 * the camera sees, reports the objects that overlap its tiles, and finds paths over the tiles that
 * do not collide.
 */
public class SpiTilemap extends SpiObject
{
	/** The auto-tile mode of loadMap() that keeps the indices as they are. */
	private static final int			OFF	= 0;

	/** Neighbours as (column, row) steps, in the order walkPath() tries them. */
	private static final int[]			INVERSE_STEPS	= { 0, -1, 1, 0, 0, 1, -1, 0, 1, -1, 1, 1, -1, 1, -1, -1 };
	/**
	 * Same pairs in another order: down, left, up, right, then up-left, down-left, up-right,
	 * down-right.
	 */
	private static final int[]			STEPS			= { 0, 1, -1, 0, 0, -1, 1, 0, -1, -1, -1, 1, 1, -1, 1, 1 };

	public int							widthInTiles;
	public int							heightInTiles;

	protected int						_tileWidth;
	protected int						_tileHeight;
	/** The tile index of each map cell, row by row. */
	protected IntArray					_data;
	/** One tile object per tile index. */
	protected Array<SpiTile>			_tileObjects;
	/** The image of each map cell; null where the cell shows none. */
	protected Array<TextureRegion>		_regions;
	protected TextureRegion				_textureRegion;
	/** One buffer per camera, in the order of SpiG.cameras. */
	protected Array<SpiTilemapBuffer>	_buffers;
	/**
	 * Scratch point for the buffer's screen position, reused on every draw.
	 */
	protected SpiPoint					_flashPoint;

	public SpiTilemap()
	{
		_data = new IntArray();
		_tileObjects = new Array<SpiTile>();
		_regions = new Array<TextureRegion>();
		_buffers = new Array<SpiTilemapBuffer>();
		_flashPoint = new SpiPoint();
	}

	@Override
	public void destroy()
	{
		for (int i = 0; i < _tileObjects.size; i++)
			_tileObjects.get(i).destroy();
		_tileObjects.clear();
		_regions.clear();
		_buffers.clear();
		_data.clear();
		super.destroy();
	}

	/**
	 * @param MapData		Tile indices separated by commas, one row a line.
	 * @param TileGraphic	The tiles' atlas region ("atlas/file.txt:region").
	 * @param TileWidth		The width of a tile; 0 takes the region's height.
	 * @param TileHeight	The height of a tile; 0 takes the tile width.
	 * @param AutoTile		0 keeps the indices. 1 auto-tiles: each nonzero cell becomes 1 plus its
	 *						nonzero neighbours (up 1, right 2, down 4, left 8; the map's edge counts),
	 *						drawn from a graphic of 16 tiles.
	 * @param StartingIndex	The index drawn with the graphic's first tile.
	 * @param DrawIndex		Indices below this are not drawn.
	 * @param CollideIndex	Indices below this do not collide.
	 * @param offsetX		Where each tile's collision box starts within its cell, across.
	 * @param offsetY		Where each tile's collision box starts within its cell, down.
	 * @return	This tilemap.
	 */
	public SpiTilemap loadMap(String MapData, String TileGraphic, int TileWidth, int TileHeight, int AutoTile, int StartingIndex, int DrawIndex, int CollideIndex, int offsetX, int offsetY)
	{
		// Clearing first means a second call replaces the map instead of adding to it.
		_data.clear();
		widthInTiles = 0;
		heightInTiles = 0;
		for (String line : MapData.split("\n"))
		{
			// Blank lines, such as a trailing newline, are skipped and do not count as rows.
			if (line.trim().isEmpty()) continue;
			String[] columns = line.split(",");
			// The first row fixes the width: longer rows are cut, a shorter row throws
			// ArrayIndexOutOfBounds, and a value that is not a number throws
			// NumberFormatException.
			if (widthInTiles == 0) widthInTiles = columns.length;
			for (int column = 0; column < widthInTiles; column++)
				_data.add(Integer.parseInt(columns[column].trim()));
			heightInTiles++;
		}
		if (AutoTile != OFF)
		{
			// Auto-tiled values run from 1 to 16 with 0 empty, so index 1 draws the graphic's
			// first tile and 0 is neither drawn nor colliding.
			StartingIndex = 1;
			DrawIndex = 1;
			CollideIndex = 1;
			// Rewriting in place is harmless: autoTile only tests whether neighbours are above 0,
			// and a nonzero cell stays nonzero.
			for (int i = 0; i < _data.size; i++)
				autoTile(i);
		}

		int colon = TileGraphic.lastIndexOf(':');
		TextureRegion graphic = SpiAssetManager.getInstance().get(TileGraphic.substring(0, colon), TextureAtlas.class).findRegion(TileGraphic.substring(colon + 1));
		if (graphic == null) throw new IllegalArgumentException("No region " + TileGraphic);
		// Example: a 64x16 region with TileWidth 0 gives 16x16 tiles in 4 columns and 1 row, so
		// images 0 to 3.
		_tileWidth = (TileWidth == 0) ? graphic.getRegionHeight() : TileWidth;
		_tileHeight = (TileHeight == 0) ? _tileWidth : TileHeight;
		int graphicColumns = graphic.getRegionWidth() / _tileWidth;
		TextureRegion[] images = new TextureRegion[graphicColumns * (graphic.getRegionHeight() / _tileHeight)];
		for (int i = 0; i < images.length; i++)
		{
			images[i] = new TextureRegion(graphic, (i % graphicColumns) * _tileWidth, (i / graphicColumns) * _tileHeight, _tileWidth, _tileHeight);
			// The cameras have y pointing down.
			images[i].flip(false, true);
		}

		// Auto-tiled indices run from 1 to 16, one more than the graphic's tiles.
		int tiles = images.length + ((AutoTile != OFF) ? 1 : 0);
		_tileObjects.clear();
		// Map indices must stay below this count, because the overlap and path code look tiles up
		// by index.
		for (int i = 0; i < tiles; i++)
		{
			// The box shrinks by the offset so it still ends at the cell's far edge, and only
			// indices at or above CollideIndex take the map's allowCollisions. Example: 16-pixel
			// tiles with offsetY 8 give 16x8 boxes in the lower half of each cell.
			SpiTile tile = new SpiTile(_tileWidth - offsetX, _tileHeight - offsetY, i >= DrawIndex, (i >= CollideIndex) ? allowCollisions : 0);
			tile.offset.set(offsetX, offsetY);
			_tileObjects.add(tile);
		}

		width = widthInTiles * _tileWidth;
		height = heightInTiles * _tileHeight;
		_regions.clear();
		for (int i = 0; i < _data.size; i++)
		{
			int index = _data.get(i);
			int image = index - StartingIndex;
			// A cell gets an image only when its tile is visible (index at or above DrawIndex) and
			// index - StartingIndex names a real image. Example: with StartingIndex 1 and
			// DrawIndex 1, index 0 gets none and index 3 gets image 2.
			boolean shown = index < _tileObjects.size && _tileObjects.get(index).visible && image >= 0 && image < images.length;
			_regions.add(shown ? images[image] : null);
		}
		// Tile and map sizes may have changed, so the buffers are dropped; draw() rebuilds them.
		_buffers.clear();
		return this;
	}

	private void autoTile(int index)
	{
		if (_data.get(index) == 0) return;
		int walls = 0;
		// An index below widthInTiles is in the top row, where the missing neighbour counts as
		// filled.
		if (index < widthInTiles || _data.get(index - widthInTiles) > 0) walls += 1;
		// Tested by column, so the last cell of a row never reads the first cell of the next row.
		if (index % widthInTiles == widthInTiles - 1 || _data.get(index + 1) > 0) walls += 2;
		if (index + widthInTiles >= _data.size || _data.get(index + widthInTiles) > 0) walls += 4;
		if (index % widthInTiles == 0 || _data.get(index - 1) > 0) walls += 8;
		// Example: a cell with filled cells only above and to the left has walls 1 + 8 = 9 and is
		// stored as 10.
		_data.set(index, walls + 1);
	}

	/**
	 * Whether the object overlaps a colliding tile with the map at position (its own when null).
	 * With a callback, the callback decides, taking (tile, object), or (object, tile) when flipped.
	 * A tile's own callback runs for each cell it overlaps (for cells of tiles that do not collide,
	 * for each cell in the object's reach), with the tile's mapIndex set to the cell.
	 */
	@Override
	public boolean overlapsWithCallback(SpiObject Object, ISpiObject Callback, boolean FlipCallbackParams, SpiPoint Position)
	{
		boolean results = false;
		float X = (Position != null) ? Position.x : x;
		float Y = (Position != null) ? Position.y : y;
		// The selection starts at the cell under the object's top-left, clamped to 0. Its end
		// (exclusive) adds the object's size in tiles plus one for a box that straddles cell
		// edges. Example: 16-pixel tiles, map at 0, object at x 20 with width 10 gives columns 1
		// up to 1 + 1 + 1 = 3, that is columns 1 and 2. An object wholly left of or above the map
		// gives an end at or below 0, so no cell is tested.
		int selectionX = Math.max(SpiU.floor((Object.x - X) / _tileWidth), 0);
		int selectionY = Math.max(SpiU.floor((Object.y - Y) / _tileHeight), 0);
		int selectionWidth = Math.min(SpiU.floor((Object.x - X) / _tileWidth) + SpiU.ceil(Object.width / _tileWidth) + 1, widthInTiles);
		int selectionHeight = Math.min(SpiU.floor((Object.y - Y) / _tileHeight) + SpiU.ceil(Object.height / _tileHeight) + 1, heightInTiles);
		// How far the map moved since the last step: each tile seems to have moved as far.
		float deltaX = X - last.x;
		float deltaY = Y - last.y;
		for (int row = selectionY; row < selectionHeight; row++)
			for (int column = selectionX; column < selectionWidth; column++)
			{
				int index = row * widthInTiles + column;
				// All cells with the same index share one SpiTile, so its position is rewritten
				// for each cell; a reference kept by a callback sees the last cell tested.
				SpiTile tile = _tileObjects.get(_data.get(index));
				boolean overlap = false;
				if (tile.allowCollisions != 0)
				{
					tile.x = X + column * _tileWidth + tile.offset.x;
					tile.y = Y + row * _tileHeight + tile.offset.y;
					tile.last.x = tile.x - deltaX;
					tile.last.y = tile.y - deltaY;
					// A callback's answer replaces the box test; without one, the object must
					// strictly overlap the tile's offset box.
					if (Callback != null)
						overlap = FlipCallbackParams ? Callback.callback(Object, tile) : Callback.callback(tile, Object);
					else
						overlap = Object.x + Object.width > tile.x && Object.x < tile.x + tile.width && Object.y + Object.height > tile.y && Object.y < tile.y + tile.height;
					// Testing goes on after a hit, so every selected cell's tile callback still
					// runs.
					results |= overlap;
				}
				// A filter limits tile callbacks to objects of that class; a null filter accepts
				// any object.
				if ((overlap || tile.allowCollisions == 0) && tile.callback != null && (tile.filter == null || tile.filter.isInstance(Object)))
				{
					tile.mapIndex = index;
					tile.callback.callback(tile, Object);
				}
			}
		return results;
	}

	@Override
	public void draw()
	{
		// While flickering, every other draw call is skipped.
		if (_flickerTimer != 0)
		{
			_flicker = !_flicker;
			if (_flicker) return;
		}
		SpiCamera camera = SpiG.getActiveCamera();
		// The first draw adopts the global list itself, so cameras added to SpiG.cameras later
		// count here too.
		if (cameras == null) cameras = SpiG.cameras;
		if (!cameras.contains(camera, true)) return;
		int z = SpiG.cameras.indexOf(camera, true);
		// Buffers are created on demand up to this camera's position, so buffer z always pairs
		// with camera z in SpiG.cameras.
		while (_buffers.size <= z)
			_buffers.add(new SpiTilemapBuffer(_tileWidth, _tileHeight, widthInTiles, heightInTiles, SpiG.cameras.get(_buffers.size)));
		SpiTilemapBuffer buffer = _buffers.get(z);
		// The screen is cleared every frame, so the tiles are drawn every frame.
		drawTilemap(buffer, camera);
		// The scroll is truncated to whole pixels just as in drawTilemap, so the tiles and the
		// buffer stay aligned; buffer.x and buffer.y add back where the drawn window starts.
		_flashPoint.x = x - (int) (camera.scroll.x * scrollFactor.x) + buffer.x;
		_flashPoint.y = y - (int) (camera.scroll.y * scrollFactor.y) + buffer.y;
		buffer.draw(camera, _flashPoint);
		VISIBLECOUNT++;
	}

	/**
	 * Draws the cells the camera sees, and with SpiG.visualDebug the outline of each drawn tile's
	 * collision box through SpiG.flashGfx: blue for no collision, green for every side, pink for
	 * some sides.
	 */
	protected void drawTilemap(SpiTilemapBuffer Buffer, SpiCamera Camera)
	{
		Buffer.begin();
		// One more column and row than the camera spans, for the cells partly on screen.
		int screenColumns = Math.min(Buffer.columns + 1, widthInTiles);
		int screenRows = Math.min(Buffer.rows + 1, heightInTiles);
		// Example: 16-pixel tiles, map at 0 and a scroll of 40 with factor 1 start at column 40 /
		// 16 rounded down, 2, so drawing starts at screen x 0 - 40 + 32 = -8.
		int screenXInTiles = MathUtils.clamp(SpiU.floor(((int) (Camera.scroll.x * scrollFactor.x) - x) / _tileWidth), 0, widthInTiles - screenColumns);
		// Clamping keeps the window inside the map, so a camera scrolled past an edge still draws
		// the edge cells.
		int screenYInTiles = MathUtils.clamp(SpiU.floor(((int) (Camera.scroll.y * scrollFactor.y) - y) / _tileHeight), 0, heightInTiles - screenRows);
		_point.x = x - (int) (Camera.scroll.x * scrollFactor.x) + screenXInTiles * _tileWidth;
		_point.y = y - (int) (Camera.scroll.y * scrollFactor.y) + screenYInTiles * _tileHeight;
		Graphics gfx = SpiG.flashGfx;
		for (int row = 0; row < screenRows; row++)
			for (int column = 0; column < screenColumns; column++)
			{
				int index = (screenYInTiles + row) * widthInTiles + screenXInTiles + column;
				_textureRegion = _regions.get(index);
				if (_textureRegion == null) continue;
				float tileX = _point.x + column * _tileWidth;
				float tileY = _point.y + row * _tileHeight;
				SpiG.batch.draw(_textureRegion, tileX, tileY);
				if (SpiG.visualDebug && !ignoreDrawDebug)
				{
					SpiTile tile = _tileObjects.get(_data.get(index));
					gfx.lineStyle(1, (tile.allowCollisions <= 0) ? 0xff0090e9 : (tile.allowCollisions != 0x1111) ? 0xfff01eff : 0xff00f225, 1);
					gfx.drawRect(tileX + tile.offset.x, tileY + tile.offset.y, tile.width, tile.height);
				}
			}
		// Saved for draw(), which adds it to the map's on-screen origin.
		Buffer.x = screenXInTiles * _tileWidth;
		Buffer.y = screenYInTiles * _tileHeight;
		Buffer.end();
	}

	/**
	 * The steps from the start cell to every cell reached over tiles that do not collide, until the
	 * end cell is reached; -1 for walls and for cells not reached. Null when the end cannot be
	 * reached.
	 * 
	 * @param WideDiagonal	A diagonal step needs both cells beside it free of walls.
	 * @param allowDiagonal	Whether diagonal steps are taken.
	 */
	public IntArray computePathDistance(int StartIndex, int EndIndex, boolean WideDiagonal, boolean allowDiagonal)
	{
		int mapSize = widthInTiles * heightInTiles;
		// While searching, walls are -2 and cells not reached yet -1.
		IntArray distances = new IntArray(mapSize);
		for (int i = 0; i < mapSize; i++)
			distances.add((_tileObjects.get(_data.get(i)).allowCollisions != 0) ? -2 : -1);
		// The start is marked 0 even when it collides; findPath rejects that case before calling.
		distances.set(StartIndex, 0);
		IntArray current = new IntArray();
		IntArray neighbors = new IntArray();
		neighbors.add(StartIndex);
		boolean foundEnd = false;
		// Breadth-first in rings: current holds the cells at distance - 1, neighbors gathers those
		// at distance, and the two arrays swap each round so their storage is reused.
		for (int distance = 1; neighbors.size > 0 && !foundEnd; distance++)
		{
			IntArray swap = current;
			current = neighbors;
			neighbors = swap;
			neighbors.clear();
			for (int n = 0; n < current.size && !foundEnd; n++)
			{
				int index = current.get(n);
				// The end is found when it is taken from its ring, not when it is first marked, so
				// its neighbours are still marked one step farther before the search stops. A
				// start equal to the end is found at once with distance 0.
				foundEnd = (index == EndIndex);
				// These edge flags keep left and right steps from wrapping into the next row.
				boolean left = index % widthInTiles > 0;
				boolean right = index % widthInTiles < widthInTiles - 1;
				boolean up = index >= widthInTiles;
				boolean down = index < mapSize - widthInTiles;
				if (up) visit(distances, neighbors, index - widthInTiles, distance);
				if (right) visit(distances, neighbors, index + 1, distance);
				if (down) visit(distances, neighbors, index + widthInTiles, distance);
				if (left) visit(distances, neighbors, index - 1, distance);
				if (!allowDiagonal) continue;
				// With WideDiagonal off, a diagonal may pass between two walls that touch at a
				// corner; with it on, both side cells must be free of walls.
				if (up && right && clearSides(distances, index - widthInTiles, index + 1, WideDiagonal)) visit(distances, neighbors, index - widthInTiles + 1, distance);
				if (right && down && clearSides(distances, index + 1, index + widthInTiles, WideDiagonal)) visit(distances, neighbors, index + widthInTiles + 1, distance);
				if (down && left && clearSides(distances, index + widthInTiles, index - 1, WideDiagonal)) visit(distances, neighbors, index + widthInTiles - 1, distance);
				if (left && up && clearSides(distances, index - 1, index - widthInTiles, WideDiagonal)) visit(distances, neighbors, index - widthInTiles - 1, distance);
			}
		}
		// Null when the fill runs out of reachable cells before it takes the end.
		if (!foundEnd) return null;
		for (int i = 0; i < mapSize; i++)
			if (distances.get(i) == -2) distances.set(i, -1);
		return distances;
	}

	private static void visit(IntArray distances, IntArray neighbors, int index, int distance)
	{
		if (distances.get(index) != -1) return;
		distances.set(index, distance);
		neighbors.add(index);
	}

	private static boolean clearSides(IntArray distances, int side1, int side2, boolean wideDiagonal)
	{
		return !wideDiagonal || (distances.get(side1) != -2 && distances.get(side2) != -2);
	}

	/**
	 * A path over the tiles that do not collide, from the cell tileStart to the cell tileEnd
	 * (column, row), through the centres of the cells on the way. Null when either cell collides or
	 * no way joins them.
	 * 
	 * @param Simplify			Drops the points in line with the points around them.
	 * @param RaySimplify		Drops the points that a straight line clear of walls can skip.
	 * @param WideDiagonal		A diagonal step needs both cells beside it free of walls.
	 * @param inverseDirection	The order the neighbours are tried in, which picks between equal ways.
	 * @param allowDiagonal		Whether diagonal steps are taken.
	 */
	public SpiPath findPath(SpiPoint tileStart, SpiPoint tileEnd, boolean Simplify, boolean RaySimplify, boolean WideDiagonal, boolean inverseDirection, boolean allowDiagonal)
	{
		// Coordinates are in cells and truncated, so (2.7, 1.2) means column 2, row 1.
		int startIndex = (int) tileStart.y * widthInTiles + (int) tileStart.x;
		int endIndex = (int) tileEnd.y * widthInTiles + (int) tileEnd.x;
		if (_tileObjects.get(_data.get(startIndex)).allowCollisions != 0 || _tileObjects.get(_data.get(endIndex)).allowCollisions != 0) return null;
		IntArray distances = computePathDistance(startIndex, endIndex, WideDiagonal, allowDiagonal);
		if (distances == null) return null;
		Array<SpiPoint> points = new Array<SpiPoint>();
		// Walking back from the end always finds a closer neighbour until it reaches distance 0 at
		// the start.
		walkPath(distances, endIndex, points, inverseDirection);
		// Simplify runs first, so the ray pass only sees the corner points.
		if (Simplify) simplifyPath(points);
		if (RaySimplify) raySimplifyPath(points);
		// The points run from the end to the start.
		SpiPath path = new SpiPath();
		for (int i = points.size - 1; i >= 0; i--)
			path.addPoint(points.get(i), true);
		return path;
	}

	/**
	 * Adds the centre of the cell Start, then walks down the distances to the cell at distance 0,
	 * adding each cell's centre. Each step goes to the first neighbour closer to the start: with
	 * inverseDirection up, right, down, left, otherwise down, left, up, right; diagonals after.
	 */
	protected void walkPath(IntArray Data, int Start, Array<SpiPoint> Points, boolean inverseDirection)
	{
		// Example: cell (2, 1) with 16-pixel tiles and the map at 0 has its centre at (40, 24).
		Points.add(new SpiPoint(x + (Start % widthInTiles) * _tileWidth + _tileWidth / 2f, y + (Start / widthInTiles) * _tileHeight + _tileHeight / 2f));
		int current = Data.get(Start);
		if (current == 0) return;
		int[] steps = inverseDirection ? INVERSE_STEPS : STEPS;
		for (int i = 0; i < steps.length; i += 2)
		{
			int column = Start % widthInTiles + steps[i];
			int row = Start / widthInTiles + steps[i + 1];
			if (column < 0 || column >= widthInTiles || row < 0 || row >= heightInTiles) continue;
			int next = row * widthInTiles + column;
			// Any smaller non-negative distance is accepted; walls and unreached cells hold -1, so
			// the walk never steps onto them.
			if (Data.get(next) >= 0 && Data.get(next) < current)
			{
				// One level of recursion per step, so the call depth equals the path length.
				walkPath(Data, next, Points, inverseDirection);
				return;
			}
		}
	}

	/** Drops each point (but the first and the last) that lies in line with the kept point before it and the point after it. */
	protected void simplifyPath(Array<SpiPoint> Points)
	{
		SpiPoint last = Points.get(0);
		int i = 1;
		while (i < Points.size - 1)
		{
			SpiPoint node = Points.get(i);
			SpiPoint next = Points.get(i + 1);
			// A cross-product test for points in line: (8, 8), (24, 8), (40, 8) give 16 * 0 == 0 *
			// 16, so the middle point goes.
			if ((node.x - last.x) * (next.y - node.y) == (node.y - last.y) * (next.x - node.x))
				Points.removeIndex(i);
			else
			{
				// last only moves to points that are kept, so a long straight run shrinks to its
				// two ends.
				last = node;
				i++;
			}
		}
	}

	/** From the first point on, drops each point that a straight line clear of colliding tiles can skip. */
	protected void raySimplifyPath(Array<SpiPoint> Points)
	{
		int source = 0;
		while (source + 2 < Points.size)
		{
			// source stays put while its line can skip the next point, so one clear line can
			// remove many points in a row.
			if (clearLine(Points.get(source), Points.get(source + 2)))
				Points.removeIndex(source + 1);
			else
				source++;
		}
	}

	/** Whether the line between the two points (map pixels) crosses no colliding tile inside the map. */
	private boolean clearLine(SpiPoint start, SpiPoint end)
	{
		float deltaX = end.x - start.x;
		float deltaY = end.y - start.y;
		// Samples a quarter of a tile apart.
		int steps = Math.max(1, SpiU.ceil((float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) * 4 / Math.min(_tileWidth, _tileHeight)));
		for (int i = 0; i <= steps; i++)
		{
			// Subtracting the map position makes each sample map-relative, since path points are
			// world pixels.
			float pointX = start.x + deltaX * i / steps - x;
			float pointY = start.y + deltaY * i / steps - y;
			if (pointX < 0 || pointY < 0 || pointX >= width || pointY >= height) continue;
			if (_tileObjects.get(_data.get((int) (pointY / _tileHeight) * widthInTiles + (int) (pointX / _tileWidth))).allowCollisions != 0) return false;
		}
		return true;
	}
}
