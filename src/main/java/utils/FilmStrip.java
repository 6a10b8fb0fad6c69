package utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture region cut into a grid of equally sized animation frames.
 * 
 * Frames are numbered row by row, left to right, starting at the top left.
 * The region always shows the current frame.
 */
public class FilmStrip extends TextureRegion {
	/** Number of columns in the strip */
	private int cols;
	/** Number of frames in the strip */
	private int size;
	/** Width of a single frame in pixels */
	private int width;
	/** Height of a single frame in pixels */
	private int height;
	/** The current frame */
	private int frame;

	/**
	 * Creates a film strip from the given texture, showing frame 0.
	 * @param texture The texture holding the frames
	 * @param rows Number of rows of frames
	 * @param cols Number of columns of frames
	 */
	public FilmStrip(Texture texture, int rows, int cols) {
		super(texture);
		this.cols = cols;
		size = rows * cols;
		width = texture.getWidth() / cols;
		height = texture.getHeight() / rows;
		setFrame(0);
	}

	/**
	 * Returns the number of frames in this strip.
	 * @return the number of frames
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Returns the index of the current frame.
	 * @return the current frame
	 */
	public int getFrame() {
		return frame;
	}

	/**
	 * Sets the current frame and moves the region onto it.
	 * @param frame Index of the frame, from 0 to getSize()-1
	 */
	public void setFrame(int frame) {
		if (frame < 0 || frame >= size) {
			throw new IllegalArgumentException("Frame " + frame + " out of range 0.." + (size - 1));
		}
		this.frame = frame;
		setRegion((frame % cols) * width, (frame / cols) * height, width, height);
	}
}
