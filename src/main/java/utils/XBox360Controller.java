package utils;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.utils.Array;

/**
 * An Xbox 360 style gamepad, chosen by its index among the connected controllers.
 * 
 * Buttons and sticks are read through the controller's mapping. With no
 * gamepad at the index, isConnected() is false and every input reads as
 * released.
 */
public class XBox360Controller {
	/** Stick values smaller than this are read as 0 */
	private static final float DEADZONE = 0.15f;
	/** Axis of the right trigger: the mapping has none, SDL puts it after the sticks */
	private static final int AXIS_RIGHT_TRIGGER = 5;

	/** Index of the gamepad among the connected controllers */
	private int index;

	/**
	 * Creates an accessor for the gamepad at the given index.
	 * @param index Index among the connected controllers, starting at 0
	 */
	public XBox360Controller(int index) {
		this.index = index;
	}

	/**
	 * Returns the gamepad at this index, or null if none is connected.
	 * @return the controller or null
	 */
	private Controller get() {
		Array<Controller> all = Controllers.getControllers();
		if (index >= all.size) return null;
		Controller c = all.get(index);
		return c.isConnected() ? c : null;
	}

	/**
	 * Returns whether a gamepad is connected at this index.
	 * @return true if connected
	 */
	public boolean isConnected() {
		return get() != null;
	}

	/**
	 * Returns whether the given mapped button is pressed.
	 * @param c The controller
	 * @param code Button code from the mapping
	 * @return true if pressed
	 */
	private static boolean button(Controller c, int code) {
		return code != ControllerMapping.UNDEFINED && c.getButton(code);
	}

	/**
	 * Returns the given mapped axis, with small values read as 0.
	 * @param c The controller
	 * @param code Axis code from the mapping
	 * @return the axis value in [-1, 1]
	 */
	private static float axis(Controller c, int code) {
		if (code == ControllerMapping.UNDEFINED) return 0;
		float value = c.getAxis(code);
		return Math.abs(value) < DEADZONE ? 0 : value;
	}

	/**
	 * Returns whether the A button is pressed.
	 * @return true if pressed
	 */
	public boolean getA() {
		Controller c = get();
		return c != null && button(c, c.getMapping().buttonA);
	}

	/**
	 * Returns whether the Y button is pressed.
	 * @return true if pressed
	 */
	public boolean getY() {
		Controller c = get();
		return c != null && button(c, c.getMapping().buttonY);
	}

	/**
	 * Returns whether the Start button is pressed.
	 * @return true if pressed
	 */
	public boolean getStart() {
		Controller c = get();
		return c != null && button(c, c.getMapping().buttonStart);
	}

	/**
	 * Returns whether the Back button is pressed.
	 * @return true if pressed
	 */
	public boolean getBack() {
		Controller c = get();
		return c != null && button(c, c.getMapping().buttonBack);
	}

	/**
	 * Returns the left stick's horizontal position.
	 * @return -1 for full left to 1 for full right
	 */
	public float getLeftX() {
		Controller c = get();
		return c == null ? 0 : axis(c, c.getMapping().axisLeftX);
	}

	/**
	 * Returns the left stick's vertical position.
	 * @return -1 for full down to 1 for full up
	 */
	public float getLeftY() {
		Controller c = get();
		return c == null ? 0 : -axis(c, c.getMapping().axisLeftY);
	}

	/**
	 * Returns how far the right trigger is pulled.
	 * @return 0 for released to 1 for fully pulled
	 */
	public float getRightTrigger() {
		Controller c = get();
		if (c == null) return 0;
		int r2 = c.getMapping().buttonR2;
		if (r2 != ControllerMapping.UNDEFINED) return c.getButton(r2) ? 1 : 0;
		return AXIS_RIGHT_TRIGGER < c.getAxisCount() ? Math.max(0, c.getAxis(AXIS_RIGHT_TRIGGER)) : 0;
	}
}
