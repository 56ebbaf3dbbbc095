/* Stand-in for libGDX 0.9 (see README): a named rectangle of an atlas page. */
package com.badlogic.gdx.graphics.g2d;

public class TextureRegion {
	/** The atlas region's name, which the host prints for each region drawn. */
	String name;
	private int regionX;
	private int regionY;
	private int regionWidth;
	private int regionHeight;

	TextureRegion(String name, int x, int y, int width, int height) {
		this.name = name;
		regionX = x;
		regionY = y;
		regionWidth = width;
		regionHeight = height;
	}

	public TextureRegion(TextureRegion region) {
		this(region.name, region.regionX, region.regionY, region.regionWidth, region.regionHeight);
	}

	public int getRegionX() {
		return regionX;
	}

	public int getRegionY() {
		return regionY;
	}

	public int getRegionWidth() {
		return regionWidth;
	}

	public int getRegionHeight() {
		return regionHeight;
	}

	/** Cuts the region into rows of columns; each cell is named by the region's name and its index. */
	public TextureRegion[][] split(int tileWidth, int tileHeight) {
		int rows = regionHeight / tileHeight;
		int cols = regionWidth / tileWidth;
		TextureRegion[][] tiles = new TextureRegion[rows][cols];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				tiles[row][col] = new TextureRegion(name + "[" + (row * cols + col) + "]", regionX + col * tileWidth,
						regionY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return tiles;
	}
}
