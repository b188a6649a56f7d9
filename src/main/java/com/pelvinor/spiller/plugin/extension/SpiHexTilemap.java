package com.pelvinor.spiller.plugin.extension;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelvinor.spiller.SpiCamera;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.SpiPath;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiTilemap;
import com.pelvinor.spiller.SpiU;
import com.pelvinor.spiller.event.ISpiObject;
import com.pelvinor.spiller.system.SpiTile;
import com.pelvinor.spiller.system.SpiTilemapBuffer;
import com.pelvinor.spiller.system.flash.Graphics;

/**
 * A tilemap display and collision class for hexagonal tilemaps.
 * Tiles can overlap their neighbours and odd rows can be shifted by half a tile.
 */
public class SpiHexTilemap extends SpiTilemap {

	/**
	 * How much two neighboring tiles overlap.
	 */
	public SpiPoint tileOverlap;

	/**
	 * Whether odd rows are shifted by half a tile (used for drawing, collision and pathfinding).
	 */
	public boolean oddRowOffset;

	/**
	 * Draw the debug outline of the tiles as a polygon built from <code>overlapPoints</code>.
	 */
	public boolean specialDrawDebug;

	/**
	 * Polygon points, relative to a tile, used by the special debug drawing.
	 */
	public float[] overlapPoints;

	/**
	 * Creates an empty hexagonal tilemap.
	 */
	public SpiHexTilemap () {
		// Overlap starts at zero, so a new map behaves like a square grid until loadMap sets it.
		super();
		tileOverlap = new SpiPoint();
		oddRowOffset = false;
		overlapPoints = new float[] {0f,0f};
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void destroy()
	{
		super.destroy();
		// After this, tileOverlap is null, and any drawing, collision or path call would fail.
		tileOverlap = null;
	}

	/**
	 * Initialize a hexagonal tile map with a custom overlap between hexagons.
	 * 
	 * @param MapData			A string of comma and line-return delineated indices.
	 * @param TileGraphic		All the tiles you want to use, arranged in a strip corresponding to the numeric indices you use in <code>MapData</code>.
	 * @param TileWidth			The width of your tiles (e.g. 8).
	 * @param TileHeight		The height of your tiles (e.g. 8).
	 * @param AutoTile			Whether to load the map using the auto-tile feature.
	 * @param StartingIndex		Used to sort of cheat and change the way tiles collide with walls and floors.
	 * @param DrawIndex			Used to sort of cheat and change the way tiles collide with walls and floors.
	 * @param CollideIndex		Used to sort of cheat and change the way tiles collide with walls and floors.
	 * @param tileOffset		The tile overlap. Sometimes in hexagonal maps tiles overlap and need extra configuration
	 * @param offsetX			The width offset for the tilemap.
	 * @param offsetY			The height offset for the tilemap.
	 * 
	 * @return	A reference to this instance of SpiTilemap, for chaining as usual :)
	 */
	public SpiTilemap loadMap(String MapData, String TileGraphic, int TileWidth, int TileHeight, int AutoTile, int StartingIndex, int DrawIndex, int CollideIndex, SpiPoint tileOffset, int offsetX, int offsetY)
	{
		super.loadMap(MapData, TileGraphic, TileWidth, TileHeight, AutoTile, StartingIndex, DrawIndex, CollideIndex, offsetX, offsetY);
		// The overlap must stay below the tile size. Otherwise the pitch used in every division
		// here is zero or negative.
		tileOverlap.set(tileOffset);
		return this;
	}
	
	/* Initialize a hexagonal tile map without a map offset
	 */
	public SpiTilemap loadMap(String MapData, String TileGraphic, int TileWidth, int TileHeight, int AutoTile, int StartingIndex, int DrawIndex, int CollideIndex, SpiPoint tileOffset)
	{
		return loadMap(MapData, TileGraphic, TileWidth, TileHeight, AutoTile, StartingIndex, DrawIndex, CollideIndex, tileOffset, 0, 0);
	}

	/*
	 * @see com.pelvinor.spiller.SpiObject#overlapsWithCallback(com.pelvinor.spiller.SpiObject, ISpiObject, boolean, com.pelvinor.spiller.SpiPoint)
	 */
	@Override
	public boolean overlapsWithCallback(SpiObject Object, ISpiObject Callback, boolean FlipCallbackParams, SpiPoint Position)
	{
		boolean results = false;
		
		float X = x;
		float Y = y;
		if(Position != null)
		{
			X = Position.x;
			Y = Position.y;
		}
		
		// Tiles sit one pitch apart, where the pitch is the tile size minus the overlap. With
		// 32-pixel tiles and an 8-pixel overlap the pitch is 24, so an object 50 pixels right of
		// the map starts in column 2.
		int selectionX = SpiU.floor((Object.x - X) / (_tileWidth - tileOverlap.x));
		int selectionY = SpiU.floor((Object.y - Y) / (_tileHeight - tileOverlap.y));
		// These are exclusive end indices, not sizes. The extra 1 covers an object that starts
		// partway into a tile and so spills into one more column or row.
		int selectionWidth = selectionX + SpiU.ceil(Object.width / (_tileWidth - tileOverlap.x)) + 1;
		int selectionHeight = selectionY + SpiU.ceil(Object.height / (_tileHeight - tileOverlap.y)) + 1;
		if(selectionX < 0)
			selectionX = 0;
		if(selectionY < 0)
			selectionY = 0;
		if(selectionWidth > widthInTiles)
			selectionWidth = widthInTiles;
		if(selectionHeight > heightInTiles)
			selectionHeight = heightInTiles;
		
		SpiTile t;
		int column;
		int columnIndex;
		int row = selectionY;
		int rowIndex = selectionY * widthInTiles;
		
		// This is how far the map moved since the last frame. Each tile's last position is shifted
		// by the same amount, so a moving map looks like moving tiles to the collision code.
		float noX = X - last.x;
		float noY = Y - last.y;
		while(row < selectionHeight) {
			column = selectionX;
			columnIndex = rowIndex + selectionX;
			while(column < selectionWidth)
			{
				t = _tileObjects.get(_data.get(columnIndex));
				if(t.allowCollisions!=0)
				{
					t.x = X + column * (_tileWidth - tileOverlap.x) + t.offset.x;
					t.y = Y + row * (_tileHeight - tileOverlap.y) + t.offset.y;
					if(oddRowOffset && row % 2 == 1) {
						t.x += (_tileWidth - tileOverlap.x) / 2f;
					}
					t.last.x = t.x - noX;
					t.last.y = t.y - noY;
					boolean overlap;
					// FlipCallbackParams only swaps the argument order, so the callback can always
					// take the object and the tile in the order it expects.
					if(Callback != null) {
						if(FlipCallbackParams) {
							overlap = Callback.callback(Object, t);
						} else {
							overlap = Callback.callback(t, Object);
						}
					} else {
						overlap = 
							Object.x + Object.width  > t.x && 
							Object.x < t.x + t.width  && 
							Object.y + Object.height > t.y && 
							Object.y < t.y + t.height;
					}
					if(overlap)
					{
						// The cell index is stored on the shared tile object just before the
						// callback, because one SpiTile serves every cell with the same index.
						if(t.callback!=null && ( t.filter==null || t.filter.isInstance(Object) ) ) {
							t.mapIndex = columnIndex;
							t.callback.callback(t,Object);
						}
						results = true;
					}
				} 
				else if(t.callback!=null && ( t.filter==null || t.filter.isInstance(Object) ) ) 
				{
					t.mapIndex = columnIndex;
					t.callback.callback(t,Object);
				}
				column++;
				columnIndex++;
			}
			row++;
			rowIndex += widthInTiles;
		}
		return results;
	}

	@Override
	public void draw()
	{
		// While the flicker timer is nonzero, every other draw call returns early.
		if(_flickerTimer!=0){
			_flicker = !_flicker;
			if(_flicker) {
				return;
			}
		}
	
		int z;
		
		//Set up default variables
		SpiCamera cam = SpiG.getActiveCamera();
		// With no cameras assigned, the map draws to all global cameras.
		if(cameras == null) {
			cameras = SpiG.cameras;
		}
		if(!cameras.contains(cam, true)) {
			return;
		}
		//First make sure we have a tile buffer for the current camera
		z = SpiG.cameras.indexOf(cam, true);//Index tells us which buffer to use
		if(z >= _buffers.size)
		{
			//If we don't have a tmap buffer ready for this cam, make one now
			_buffers.add(new SpiTilemapBuffer(
					_tileWidth - tileOverlap.x, _tileHeight - tileOverlap.y,
					widthInTiles, heightInTiles, cam));
		}
		SpiTilemapBuffer currentBuffer = _buffers.get(z);
		
		// The buffer ends up marked dirty on every call, so the tiles are copied into it each
		// frame.
		if(!currentBuffer.dirty)
		{	
			//Mark the buffer for redrawing
			_point.x = x - (int)(cam.scroll.x * scrollFactor.x) + currentBuffer.x;
			_point.y = y - (int)(cam.scroll.y * scrollFactor.y) + currentBuffer.y;
			
			currentBuffer.dirty = true;
		}	

		if(currentBuffer.dirty) {
			drawTilemap(currentBuffer,cam);
			currentBuffer.dirty = false;
		}
	
		_flashPoint.x = this.x - (int)(cam.scroll.x * scrollFactor.x) + currentBuffer.x; //copy tile offset to flashpoint transfer
		_flashPoint.y = y - (int)(cam.scroll.y * scrollFactor.y) + currentBuffer.y;
		_flashPoint.x  += _flashPoint.x  > 0 ? 0.0000001f : -0.0000001f; // Round the number
		_flashPoint.y  += _flashPoint.y  > 0 ? 0.0000001f : -0.0000001f; // Round the number
		currentBuffer.draw(cam,_flashPoint);

		VISIBLECOUNT++;
	}
		
	/**
	 * @inheritDoc
	 * OVERRIDE: Apply tileOverlap and draw the extended grid. Will draw the data received by camera in his buffer
	 */
	@Override
	protected void drawTilemap(SpiTilemapBuffer Buffer, SpiCamera Camera)
	{
		
		Buffer.begin();
		
		_point.x = (int) (Camera.scroll.x * scrollFactor.x) - this.x;
		_point.y = (int) (Camera.scroll.y * scrollFactor.y) - this.y;

		_point.x  += _point.x  > 0 ? 0.0000001f : -0.0000001f; // Round the number
		_point.y  += _point.y  > 0 ? 0.0000001f : -0.0000001f; // Round the number
		// The integer cast truncates toward zero. Negative values are caught by the bounds checks
		// below.
		int screenXInTiles = (int)((_point.x ) / (_tileWidth - tileOverlap.x));
		int screenYInTiles = (int)((_point.y ) / (_tileHeight - tileOverlap.y));
		// One extra row and column cover tiles that are only partly on screen, within the map.
		int screenRows = Math.min(Buffer.rows + 1, heightInTiles);
		int screenColumns = Math.min(Buffer.columns + 1, widthInTiles);
		
		//Bound the upper left corner
		if(screenXInTiles < 0)
			screenXInTiles = 0;
		if(screenXInTiles > widthInTiles - screenColumns)
			screenXInTiles = widthInTiles - screenColumns;
		if(screenYInTiles < 0)
			screenYInTiles = 0;
		if(screenYInTiles > heightInTiles - screenRows)
			screenYInTiles = heightInTiles - screenRows;

		// From here on, _point is the screen position of the first drawn cell. The loop adds pitch
		// multiples to it.
		_point.x = this.x - (int)(Camera.scroll.x * scrollFactor.x) + screenXInTiles * (_tileWidth - tileOverlap.x);
		_point.y = this.y - (int)(Camera.scroll.y * scrollFactor.y) + screenYInTiles * (_tileHeight - tileOverlap.y);
		_point.x  += _point.x  > 0 ? 0.0000001 : -0.0000001; // Round the number
		_point.y  += _point.y  > 0 ? 0.0000001 : -0.0000001; // Round the number
		
		int columnIndex;
		int rowIndex = screenYInTiles * widthInTiles + screenXInTiles;
		
		//Copy tile images into the tile buffer
		_flashPoint.y = 0f - tileOverlap.y;
		int row = 0;
		Graphics gfx = SpiG.flashGfx;
		int lineColor;
		
		while(row < screenRows) {
			columnIndex = rowIndex;
			
			_flashPoint.x = 0f - tileOverlap.x;
			
			int column = 0;
			// Odd rows are counted in map rows, which are screenYInTiles plus row. A row is
			// shifted when the two parities differ.
			if(oddRowOffset) {
				if(screenYInTiles % 2 == 0 && row % 2 == 1) {
					_flashPoint.x += (_tileWidth - tileOverlap.x) / 2f;
				} else if(screenYInTiles % 2 == 1 && row % 2 == 0) {
					_flashPoint.x += (_tileWidth - tileOverlap.x) / 2f;
				}
			}
			
			while(column < screenColumns) {
				// _regions is indexed by map cell, and a null entry means the cell has no image.
				_textureRegion = _regions.get(columnIndex);
				if(_textureRegion != null) {
					SpiG.batch.draw(_textureRegion, _flashPoint.x + _point.x, _flashPoint.y + _point.y);
					if(SpiG.visualDebug && !ignoreDrawDebug) {
						SpiTile tile = _tileObjects.get(_data.get(columnIndex));
						if(tile != null) {
							// Tiles with no collision, tiles with any other collision value, and
							// exactly 0x111100 each get their own outline colour.
							if(tile.allowCollisions <= 0) {
								lineColor = 0xff0090e9; 
							} else if(tile.allowCollisions != 0x111100) {
								lineColor = 0xfff01eff;
							} else {//Special Semi-collide debug color
								lineColor = 0xff00f225;
							}
							gfx.lineStyle(1,lineColor,1);
							if (specialDrawDebug) {
								// add changes _flashPoint in place, so sub must undo it before the
								// column step below, or later tiles would drift.
								gfx.polygon(preparePoints(_flashPoint.add(_point)));
								_flashPoint.sub(_point);
							} else {
								gfx.drawRect(
									_flashPoint.x + _point.x + tile.offset.x,
									_flashPoint.y + _point.y + tile.offset.y, 
									_tileWidth - tile.offset.x - tileOverlap.x,
									_tileHeight - tile.offset.y - tileOverlap.y
								);
							}
						}
					}
				}
				_flashPoint.x += _tileWidth - tileOverlap.x;
				column++;
				columnIndex++;
			}
			rowIndex += widthInTiles;
			_flashPoint.y += _tileHeight - tileOverlap.y;
			row++;
		}
		
		//Remember the buffer position
		Buffer.x = _tileWidth*screenXInTiles;
		Buffer.y = _tileHeight*screenYInTiles;
		Buffer.end();
	}

	/**
	 * Builds the polygon coordinates for the hex debug drawing by moving
	 * <code>overlapPoints</code> to the given position.
	 * 
	 * @param point The position of the tile.
	 */
	private float[] preparePoints(SpiPoint point)
	{
		// Coordinates are offset in x,y pairs. With an odd length, the last slot stays 0. The
		// default overlapPoints is a single point at the tile origin.
		float[] points = new float[overlapPoints.length];
		for(int i = 0; i + 1 < points.length; i = i + 2)
		{
			points[i] = (overlapPoints[i] + point.x);
			points[i+1] = (overlapPoints[i+1] + point.y) ; 
		}
		
		return points;
    }

	/**
	 * @inheritDoc
	 * 
	 * @param inverseDirection OVERRIDE: You can pass the direction to compute the path
	 * @param allowDiagonal OVERRIDE: decide if allow se diagonal walking or not
	 * 
	 * @see com.pelvinor.spiller.SpiTilemap#findPath(com.pelvinor.spiller.SpiPoint, com.pelvinor.spiller.SpiPoint, boolean, boolean, boolean, boolean, boolean)
	 */
	@Override
	public SpiPath findPath(SpiPoint tileStart, SpiPoint tileEnd, boolean Simplify, boolean RaySimplify, boolean WideDiagonal, boolean inverseDirection, boolean allowDiagonal) {
		// The search window is the camera size in whole tiles plus one, limited to the map size.
		int iwt = SpiU.ceil(SpiG.camera.width/(_tileWidth));
		int cwt = iwt + 1;
		if(cwt > widthInTiles) {
			cwt = widthInTiles;
		}
		int iht = SpiU.ceil(SpiG.camera.height/(_tileHeight));
		int cht = iht + 1;
		if(cht > heightInTiles) {
			cht = heightInTiles;
		}
		
		_point.x = (int) (SpiG.camera.scroll.x * scrollFactor.x) - this.x;
		_point.y = (int) (SpiG.camera.scroll.y * scrollFactor.y) - this.y;
		_point.x += _point.x > 0 ? 0.0000001f : -0.0000001f; // Round the number
		_point.y += _point.y > 0 ? 0.0000001f : -0.0000001f; // Round the number
		int screenXInTiles = (int)((_point.x ) / (_tileWidth - tileOverlap.x));
		int screenYInTiles = (int)((_point.y ) / (_tileHeight - tileOverlap.y));
		int screenRows = Math.min(cht + 1, heightInTiles);
		int screenColumns = Math.min(cwt + 1, widthInTiles);
		
		//Bound the upper left corner
		if(screenXInTiles < 0)
			screenXInTiles = 0;
		if(screenXInTiles > widthInTiles - screenColumns)
			screenXInTiles = widthInTiles - screenColumns;
		if(screenYInTiles < 0)
			screenYInTiles = 0;
		if(screenYInTiles > heightInTiles - screenRows)
			screenYInTiles = heightInTiles - screenRows;
		
		_point.x = this.x - (int)(SpiG.camera.scroll.x * scrollFactor.x) + screenXInTiles*(_tileWidth - tileOverlap.x); 
		_point.y = this.y - (int)(SpiG.camera.scroll.y * scrollFactor.y) + screenYInTiles*(_tileHeight - tileOverlap.y);
		_point.x += _point.x > 0 ? 0.0000001 : -0.0000001; // Round the number
		_point.y += _point.y > 0 ? 0.0000001 : -0.0000001; // Round the number
		
		//figure out the desired path start and end points in grid space
		//This is kind of a hack to prevent points from going "off the grid"
		SpiPoint Start = new SpiPoint();
		SpiPoint End = new SpiPoint();
		// tileStart and tileEnd are given in cells. They become pixel centres: column times pitch,
		// plus half a pitch, minus the overlap, plus the screen offset in _point.
		Start.x = tileStart.x * (_tileWidth - tileOverlap.x) + (_tileWidth - tileOverlap.x) / 2f - tileOverlap.x;
		Start.y = tileStart.y * (_tileHeight - tileOverlap.y) + (_tileHeight - tileOverlap.y) / 2f - tileOverlap.y;
		End.x = tileEnd.x * (_tileWidth - tileOverlap.x) + (_tileWidth - tileOverlap.x) / 2f - tileOverlap.x;
		End.y = tileEnd.y * (_tileHeight - tileOverlap.y) + (_tileHeight - tileOverlap.y) / 2f - tileOverlap.y;
		Start.add(_point);
		End.add(_point);
		if(((int)tileStart.y % 2 == 1) && oddRowOffset) {
			Start.x += (_tileWidth - tileOverlap.x) / 2f;
		}
		if(((int)tileEnd.y % 2 == 1) && oddRowOffset) {
			End.x += (_tileWidth - tileOverlap.x) / 2f;
		}
		// The odd-row shift added above is taken off again before the pixel points are turned back
		// into map indices.
		int fixStart = (int) (((int)tileStart.y % 2 == 1) && oddRowOffset ? (_tileWidth - tileOverlap.x) / 2f : 0f);
		int fixEnd = (int) (((int)tileEnd.y % 2 == 1) && oddRowOffset ? (_tileWidth - tileOverlap.x) / 2f : 0f);
		int startIndex = SpiU.round((Start.y - this.y) / (_tileHeight - tileOverlap.y)) * widthInTiles + SpiU.round((Start.x - this.x - fixStart) / (_tileWidth - tileOverlap.x)) - 1;
		int endIndex = SpiU.round((End.y - this.y) / (_tileHeight - tileOverlap.y)) * widthInTiles + SpiU.round((End.x - this.x - fixEnd) / (_tileWidth - tileOverlap.x)) - 1;
		
		//special case for when the start or end point is in a wall
		if(_tileObjects.get(_data.get(startIndex)).allowCollisions > 0) {
			SpiG.log("Start not clear");
			return null;
		}
		if(_tileObjects.get(_data.get(endIndex)).allowCollisions > 0) {
			SpiG.log("End not clear");
			return null;
		}
		
		//then do the Dijkstra's map algorithm and smooth the result
		IntArray mapData = computePathDistance(startIndex, endIndex, WideDiagonal, allowDiagonal);
		if(mapData == null) {
			SpiG.log("Null distances");
			return null;
		}
		Array<SpiPoint> points = new Array<SpiPoint>();
			// walkPath starts at endIndex and runs down the distances, so the list goes from the
			// end to the start.
			walkPath(mapData, endIndex, points, inverseDirection);
		// The first and last entries get the exact pixel end points. The loop below converts only
		// the cells in between.
		SpiPoint node = points.get(points.size -  1);
		node.x = Start.x;
		node.y = Start.y;
		node = points.get(0);
		node.x = End.x;
		node.y = End.y;
		if(Simplify) {
			this.simplifyPath(points);
		}
		if(RaySimplify) {
			this.raySimplifyPath(points);
		}
		
		//finally load the remaining points into a new path object and return it
		for(int i = 1; i < points.size - 1; i++) {
			node = points.get(i);
			// The row is kept before conversion because node.y becomes pixels, and the odd-row
			// test needs the cell row.
			int y = (int) node.y;
			node.x = node.x * (_tileWidth - tileOverlap.x) + (_tileWidth - tileOverlap.x) / 2f - tileOverlap.x;
			node.y = node.y * (_tileHeight - tileOverlap.y) + (_tileHeight - tileOverlap.y) / 2f - tileOverlap.y;
			node.add(_point);
			if((y % 2 == 1) && oddRowOffset) {
				node.x += (_tileWidth - tileOverlap.x) / 2f;
			}
		}
		SpiPath path = new SpiPath();
		// The list is read backwards so the path runs from start to end.
		int i = points.size - 1;
		while(i >= 0)
		{
			node = points.get(i--);
			if(node != null) {
				path.addPoint(node, true);
			}
		}
		return path;
	}
	
	/**
	 * OVERRIDE: Walks the distance map, optionally checking the neighbours in inverse order.
	 * 
	 * @param Data The distance map.
	 * @param Start The starting index of the path.
	 * @param Points An array of points to fill out like a path.
	 * @param inverseDirection Decide if u are walking inverse 
	 */
	@Override
	protected void walkPath(IntArray Data, int Start, Array<SpiPoint> Points, boolean inverseDirection) {
		// The point holds the cell coordinates. findPath converts them to
		// pixels later.
		SpiPoint point = new SpiPoint(SpiU.round(Start % widthInTiles), SpiU.round(Start / widthInTiles));
		Points.add(point);
		// A distance of 0 marks the cell where the distance map was started, so the walk ends
		// there.
		if(Data.get(Start) == 0) {
			return;
		}
		// These flags stop neighbour indices from wrapping to the other side of a row or running
		// off the map.
		boolean left = (Start % widthInTiles > 0);
		boolean right = (Start % widthInTiles < widthInTiles - 1);
		boolean up = (Start / widthInTiles > 0);
		boolean down = (Start / widthInTiles < heightInTiles - 1);
		// The walk is greedy. It steps to the first neighbour, in the fixed order below, whose
		// distance is non-negative and smaller. Negative distances are cells that cannot be
		// walked. Each step recurses once, so the stack depth equals the path length.
		int currentDistance = Data.get(Start);
		// The neighbour order breaks ties between equal routes. Inverse order tries up, right,
		// down, left; the other order tries down, left, up, right. Diagonals are tried only after
		// all four straight neighbours fail.
		if(inverseDirection) {
			if(up) {
				int i = Start - widthInTiles;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk up
					return;
				}
			}
			if(right) {
				int i = Start + 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk right
					return;
				}
			}
			if(down) {
				int i = Start + widthInTiles;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk down
					return;
				}
			}
			if(left) {
				int i = Start - 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk left
					return;
				}
			}
			if(up && right) {
				int i = Start - widthInTiles + 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk up right
					return;
				}
			}
			if(right && down) {
				int i = Start + widthInTiles + 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk down right
					return;
				}
			}
			if(left && down) {
				int i = Start + widthInTiles - 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk down left
					return;
				}
			}
			if(up && left) {
				int i = Start - widthInTiles - 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk up left
					return;
				}
			}
		} else {	
			if(down) {
				int i = Start + widthInTiles;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points , inverseDirection); //walk down
					return;
				}
			}
			if(left) {
				int i = Start - 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i,  Points, inverseDirection); //walk left
					return;
				}
			}
			if(up) {
				int i = Start - widthInTiles;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i,  Points, inverseDirection); //walk up
					return;
				}
			}
			if(right) {
				int i = Start + 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i,  Points, inverseDirection); //walk right
					return;
				}
			}
			if(up && left) {
				int i = Start - widthInTiles - 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i,  Points, inverseDirection); //walk up left
					return;
				}
			}
			if(left && down) {
				int i = Start + widthInTiles - 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i,  Points, inverseDirection); //walk down left
					return;
				}
			}
			if(up && right) {
				int i = Start - widthInTiles + 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i,  Points, inverseDirection); //walk up right
					return;
				}
			}
			if(right && down) {
				int i = Start + widthInTiles + 1;
				if((Data.get(i) >= 0) && (Data.get(i) < currentDistance)) {
					walkPath(Data, i, Points, inverseDirection); //walk down right
					return;
				}
			}
		}
	}
}
