/*
 * Keeps track of connected gamepads. Each one is wrapped in a handler paired with a button mapping
 * chosen by its name, and the handlers go into four fixed static slots or, after those are full,
 * an extra list. The constructor builds the mapping list, attaches a listener to the controllers
 * library and to the stage, and then creates handlers for the controllers already present. Stage
 * connect and disconnect events lead to create and disconnect, and each of these re-dispatches one
 * shared ControllerEvent on the stage. update and reset reach every handler, but the query
 * shortcuts combine results with OR over the four fixed slots only.
 */
package com.pelvinor.spiller.plugin.controllers;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiBasic;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiObject;
import com.pelvinor.spiller.plugin.controllers.mappings.OuyaController;
import com.pelvinor.spiller.plugin.controllers.mappings.PS3Controller;
import com.pelvinor.spiller.plugin.controllers.mappings.SpiMapping;
import com.pelvinor.spiller.system.flash.event.Event;
import com.pelvinor.spiller.system.flash.event.Listener;

import java.util.Iterator;

public class SpiController extends SpiBasic {

	/**
	 * One event object is reused for every dispatch, and each dispatch overwrites its handler and
	 * type, so a listener that keeps the object sees the values of a later dispatch.
	 */
	private static ControllerEvent _event;
	/**
	 * This list is ordered, and create falls back to the entry at index 0 when no name matches, so
	 * it must not be empty when create runs.
	 */
	private static Array<SpiMapping> _mappings;

	/**
	 * create fills the fixed slots in order, always taking the lowest empty one, and these are the
	 * positions 1 to 4 of getControllerPosition.
	 */
	public static SpiControllerHandler controller1;
	public static SpiControllerHandler controller2;
	public static SpiControllerHandler controller3;
	public static SpiControllerHandler controller4;

	/**
	 * Handlers beyond the four fixed slots go here; their list index plus 5 gives their position.
	 */
	private static Array<SpiControllerHandler> _members = new Array<SpiControllerHandler>();

	/**
	 * Sends internal stage events to create or disconnect, casting the event to
	 * InternalControllerEvent to read its controller.
	 */
	Listener _listener = new Listener() {

		public void onEvent(Event e) {
			if (e.type.equals(InternalControllerEvent.CONTROLLER_CONNECTED))
				SpiController
						.create(((InternalControllerEvent) e).controller);
			else if (e.type.equals(InternalControllerEvent.CONTROLLER_DISCONNECTED))
				disconnect(((InternalControllerEvent) e).controller);
		}

	};

	/**
	 * Kept in a field so destroy can remove the same listener instance it registered.
	 */
	private SpiControllerListener _cListener;

	public SpiController() {
		// The fields are static, so building a second instance replaces the mapping list and the
		// shared event for every caller; the first mapping added here is the fallback used by
		// create.
		_mappings = new Array<SpiMapping>();

		_mappings.add(new OuyaController());
		_mappings.add(new PS3Controller());

		_cListener = new SpiControllerListener();
		Controllers.addListener(_cListener);

		// With no stage, the internal connect and disconnect events are not heard here, and create
		// and disconnect dispatch nothing.
		if (SpiG.getStage() != null) {
			SpiG.getStage().addEventListener(
					InternalControllerEvent.CONTROLLER_DISCONNECTED, _listener);
			SpiG.getStage().addEventListener(
					InternalControllerEvent.CONTROLLER_CONNECTED, _listener);
		}

		// This has to be assigned before the loop below, because create writes into the shared
		// event.
		_event = new ControllerEvent("", null);

		// Picks up the controllers that are connected at construction time and gives each one a
		// handler and a slot.
		Array<Controller> controllers = Controllers.getControllers();
		for (int i = 0; i < controllers.size; i++) {
			Controller controller = controllers.get(i);
			create(controller);
		}
	}

	/**
	 * Updates the fixed slots first and then the extras in list order; empty fixed slots are
	 * skipped.
	 */
	public void update() {
		if (controller1 != null)
			controller1.update();
		if (controller2 != null)
			controller2.update();
		if (controller3 != null)
			controller3.update();
		if (controller4 != null)
			controller4.update();

		for (int i = 0; i < _members.size; i++) {
			SpiControllerHandler handler = _members.get(i);
			handler.update();
		}
	}

	/**
	 * Static, and resets handlers in the same order as update.
	 */
	public static void reset() {
		if (controller1 != null)
			controller1.reset();
		if (controller2 != null)
			controller2.reset();
		if (controller3 != null)
			controller3.reset();
		if (controller4 != null)
			controller4.reset();

		for (int i = 0; i < _members.size; i++) {
			SpiControllerHandler handler = _members.get(i);
			handler.reset();
		}
	}

	/**
	 * Only the two listeners are detached; the static slots and the extra list keep their
	 * handlers.
	 */
	public void destroy() {
		Controllers.removeListener(_cListener);
		if (SpiG.getStage() != null) {
			SpiG.getStage().removeEventListener(
					InternalControllerEvent.CONTROLLER_DISCONNECTED, _listener);
			SpiG.getStage().removeEventListener(
					InternalControllerEvent.CONTROLLER_CONNECTED, _listener);
		}
		super.destroy();
	}

	/**
	 * The controller name is compared with each mapping ignoring case. A non-null ID that matches
	 * stops the search. A non-null ID that does not match skips that mapping's IDs array because
	 * of the else-if. A match through IDs leaves only the inner loop, so a later mapping that also
	 * matches replaces it. For example, name "Pad X" matches ID "pad x".
	 */
	public static SpiControllerHandler create(Controller controller) {
		SpiMapping mapping = null;
		SpiMapping mappingAux;
		for (int i = 0; i < _mappings.size; i++) {
			if (_mappings.get(i).ID != null
					&& controller.getName().toLowerCase()
							.equals(_mappings.get(i).ID.toLowerCase())) {
				mapping = _mappings.get(i);
				break;
			} else if (_mappings.get(i).IDs != null) {
				mappingAux = _mappings.get(i);
				for (int ii = 0; ii < mappingAux.IDs.length; ii++) {
					String mappingName = mappingAux.IDs[ii].toLowerCase();
					if (controller.getName().toLowerCase().equals(mappingName)) {
						mapping = mappingAux;
						break;
					}
				}
			}
		}
		// An unknown controller still gets a handler, using the first mapping, and the fallback is
		// logged.
		if (mapping == null) {
			mapping = _mappings.get(0);
			SpiG.log("SpiController",
					"No mappings found for " + controller.getName());
		}

		SpiControllerHandler handler = new SpiControllerHandler(controller,
				mapping);
		// After slot 2 is freed, the next controller goes into slot 2 even if extras exist,
		// because extras are never moved up into a freed fixed slot.
		if (controller1 == null)
			controller1 = handler;
		else if (controller2 == null)
			controller2 = handler;
		else if (controller3 == null)
			controller3 = handler;
		else if (controller4 == null)
			controller4 = handler;
		else {
			_members.add(handler);
		}

		// The handler is placed in its slot before the event is dispatched, so a listener can
		// already find it through getHandler.
		_event.handler = handler;
		_event.type = ControllerEvent.CONTROLLER_CONNECTED;
		if (SpiG.getStage() != null)
			SpiG.getStage().dispatchEvent(_event);
		return handler;
	}

	/**
	 * A controller with no handler still causes an onControllerDisconnected dispatch, with a null
	 * handler.
	 */
	public static void disconnect(Controller controller) {
		SpiControllerHandler handler = getHandler(controller);
		// Free the slot the handler occupies, fixed or extra
		if (handler != null) {
			if (handler == controller1)
				controller1 = null;
			else if (handler == controller2)
				controller2 = null;
			else if (handler == controller3)
				controller3 = null;
			else if (handler == controller4)
				controller4 = null;
			else {
				// indexOf with false compares using equals; removing the entry shifts the later
				// extras down, so each of their positions drops by one.
				int index = _members.indexOf(handler, false);
				if (index >= 0)
					_members.removeIndex(index);
			}
		}

		// The dispatch is not inside the null check above, which is why an unknown controller
		// produces the null-handler event.
		_event.handler = handler;
		_event.type = ControllerEvent.CONTROLLER_DISCONNECTED;
		if (SpiG.getStage() != null)
			SpiG.getStage().dispatchEvent(_event);
	}

	/**
	 * Returns 1 to 4 for the fixed slots, 5 plus the list index for an extra, and 0 when no
	 * handler wraps the controller; for example, the second extra returns 6.
	 */
	public static int getControllerPosition(Controller controller) {
		if (controller1 != null && controller1.getController().equals(controller)) {
			return 1;
		}
		
		if (controller2 != null && controller2.getController().equals(controller)) {
			return 2;
		}
		
		if (controller3 != null && controller3.getController().equals(controller)) {
			return 3;
		}
		
		if (controller4 != null && controller4.getController().equals(controller)) {
			return 4;
		}
		
		int member = 0;
		for (SpiControllerHandler handler : _members) {
			if (handler != null && handler.getController().equals(controller)) {
				return (member + 5);
			}
			member++;
		}
		
		return 0;
	}
	
	/**
	 * Counts the filled fixed slots plus every extra, so with slots 1 and 3 filled and two extras
	 * the result is 4.
	 */
	public static int getTotalControllers() {
		int total = 0;
		if (controller1 != null)
			total++;
		if (controller2 != null)
			total++;
		if (controller3 != null)
			total++;
		if (controller4 != null)
			total++;

		total += _members.size;

		return total;
	}
	/**
	 * Searches in the same order as getControllerPosition and returns null when no handler wraps
	 * the controller.
	 */
	public static SpiControllerHandler getHandler(Controller controller) {
		SpiControllerHandler handler;

		if (controller1 != null
				&& controller1.getController().equals(controller))
			return controller1;

		if (controller2 != null
				&& controller2.getController().equals(controller))
			return controller2;

		if (controller3 != null
				&& controller3.getController().equals(controller))
			return controller3;

		if (controller4 != null
				&& controller4.getController().equals(controller))
			return controller4;

		for (Iterator<SpiControllerHandler> iterator = _members.iterator(); iterator
				.hasNext();) {
			handler = iterator.next();
			if (handler != null && handler.getController().equals(controller))
				return handler;
		}

		return null;
	}

	/**
	 * Reverses getControllerPosition for positions 1 and up. An empty fixed slot returns null. Any
	 * id that is not 1 to 4, including 0 and negatives, falls to the default and reads the extra
	 * list at id minus 5, which throws when that index is out of range.
	 */
	public static SpiControllerHandler getHandler(int id) {
		SpiControllerHandler handler;
		switch (id) {
		case 1:
			handler = controller1;
			break;
		case 2:
			handler = controller2;
			break;
		case 3:
			handler = controller3;
			break;
		case 4:
			handler = controller4;
			break;
		default:
			handler = _members.get(id - 5);
		}

		return handler;
	}

	// Shortcuts
	public static boolean justPressedAny(String Key) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;
		if (controller1 != null)
			con1 = controller1.justPressed(Key);
		if (controller2 != null)
			con2 = controller2.justPressed(Key);
		if (controller3 != null)
			con3 = controller3.justPressed(Key);
		if (controller4 != null)
			con4 = controller4.justPressed(Key);

		return (con1 || con2 || con3 || con4);
	}

	/**
	 * The same as the String version, with the key passed as an int.
	 */
	public static boolean justPressedAny(int Key) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;
		if (controller1 != null)
			con1 = controller1.justPressed(Key);
		if (controller2 != null)
			con2 = controller2.justPressed(Key);
		if (controller3 != null)
			con3 = controller3.justPressed(Key);
		if (controller4 != null)
			con4 = controller4.justPressed(Key);

		return (con1 || con2 || con3 || con4);
	}

	/**
	 * True when any filled fixed slot reports the key as just released.
	 */
	public static boolean justReleasedAny(String Key) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;
		if (controller1 != null)
			con1 = controller1.justReleased(Key);
		if (controller2 != null)
			con2 = controller2.justReleased(Key);
		if (controller3 != null)
			con3 = controller3.justReleased(Key);
		if (controller4 != null)
			con4 = controller4.justReleased(Key);

		return (con1 || con2 || con3 || con4);
	}

	public static boolean justReleasedAny(int Key) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;
		if (controller1 != null)
			con1 = controller1.justReleased(Key);
		if (controller2 != null)
			con2 = controller2.justReleased(Key);
		if (controller3 != null)
			con3 = controller3.justReleased(Key);
		if (controller4 != null)
			con4 = controller4.justReleased(Key);

		return (con1 || con2 || con3 || con4);
	}

	/**
	 * True while the key is held on any filled fixed slot.
	 */
	public static boolean pressedAny(String Key) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;
		if (controller1 != null)
			con1 = controller1.pressed(Key);
		if (controller2 != null)
			con2 = controller2.pressed(Key);
		if (controller3 != null)
			con3 = controller3.pressed(Key);
		if (controller4 != null)
			con4 = controller4.pressed(Key);

		return (con1 || con2 || con3 || con4);
	}

	public static boolean pressedAny(int Key) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;
		if (controller1 != null)
			con1 = controller1.pressed(Key);
		if (controller2 != null)
			con2 = controller2.pressed(Key);
		if (controller3 != null)
			con3 = controller3.pressed(Key);
		if (controller4 != null)
			con4 = controller4.pressed(Key);

		return (con1 || con2 || con3 || con4);
	}

	/**
	 * Delegates to each filled fixed slot's any and returns true if one of them does.
	 */
	public static boolean any() {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;

		if (controller1 != null)
			con1 = controller1.any();
		if (controller2 != null)
			con2 = controller2.any();
		if (controller3 != null)
			con3 = controller3.any();
		if (controller4 != null)
			con4 = controller4.any();

		return (con1 || con2 || con3 || con4);
	}

	/**
	 * Compares each fixed slot's current left-stick direction with dir, so this holds while the
	 * stick stays in that direction.
	 */
	public static boolean isAxisLOnDirection(int dir) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;

		if (controller1 != null)
			con1 = (controller1.getAxisLDirection() == dir) ? true : false;
		if (controller2 != null)
			con2 = (controller2.getAxisLDirection() == dir) ? true : false;
		if (controller3 != null)
			con3 = (controller3.getAxisLDirection() == dir) ? true : false;
		if (controller4 != null)
			con4 = (controller4.getAxisLDirection() == dir) ? true : false;

		return (con1 || con2 || con3 || con4);
	}

	/**
	 * An unknown direction string becomes -1, so the result depends on whether a handler reports
	 * -1 as its direction.
	 */
	public static boolean isAxisLOnDirection(String dir) {
		int dirInt = getIntDirection(dir);

		return isAxisLOnDirection(dirInt);
	}

	/**
	 * Needs both the matching direction and a just-pressed state on either left-axis check key, so
	 * this is true only on the step where the stick enters a direction.
	 */
	public static boolean justPressedAxisLOnDirection(int dir) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;

		if (controller1 != null) {
			con1 = (controller1.getAxisLDirection() == dir
					&& (controller1.justPressed("AXIS_LEFT_X_CHECK") || controller1
							.justPressed("AXIS_LEFT_Y_CHECK"))) ? true : false;
		}
		if (controller2 != null) {
			con2 = (controller2.getAxisLDirection() == dir
					&& (controller2.justPressed("AXIS_LEFT_X_CHECK") || controller2
							.justPressed("AXIS_LEFT_Y_CHECK"))) ? true : false;
		}
		if (controller3 != null) {
			con3 = (controller3.getAxisLDirection() == dir
					&& (controller3.justPressed("AXIS_LEFT_X_CHECK") || controller3
							.justPressed("AXIS_LEFT_Y_CHECK"))) ? true : false;
		}
		if (controller4 != null) {
			con4 = (controller4.getAxisLDirection() == dir
					&& (controller4.justPressed("AXIS_LEFT_X_CHECK") || controller4
							.justPressed("AXIS_LEFT_Y_CHECK"))) ? true : false;
		}

		return (con1 || con2 || con3 || con4);
	}

	public static boolean justPressedAxisLOnDirection(String dir) {
		int dirInt = getIntDirection(dir);

		return justPressedAxisLOnDirection(dirInt);
	}

	/**
	 * The direction is the one the handler reports on the release step, not the one held before
	 * it, so this is true only when both agree on that step.
	 */
	public static boolean justReleasedAxisLOnDirection(int dir) {
		boolean con1 = false;
		boolean con2 = false;
		boolean con3 = false;
		boolean con4 = false;

		if (controller1 != null)
			con1 = (controller1.getAxisLDirection() == dir
					&& (controller1.justReleased("AXIS_LEFT_X_CHECK") || controller1
							.justReleased("AXIS_LEFT_Y_CHECK"))) ? true : false;
		if (controller2 != null)
			con2 = (controller2.getAxisLDirection() == dir
					&& (controller2.justReleased("AXIS_LEFT_X_CHECK") || controller2
							.justReleased("AXIS_LEFT_Y_CHECK"))) ? true : false;
		if (controller3 != null)
			con3 = (controller3.getAxisLDirection() == dir
					&& (controller3.justReleased("AXIS_LEFT_X_CHECK") || controller3
							.justReleased("AXIS_LEFT_Y_CHECK"))) ? true : false;
		if (controller4 != null)
			con4 = (controller4.getAxisLDirection() == dir
					&& (controller4.justReleased("AXIS_LEFT_X_CHECK") || controller4
							.justReleased("AXIS_LEFT_Y_CHECK"))) ? true : false;

		return (con1 || con2 || con3 || con4);
	}

	/**
	 * Converts the string with getIntDirection, so case does not matter and unknown strings become
	 * -1.
	 */
	public static boolean justReleasedAxisLOnDirection(String dir) {
		int dirInt = getIntDirection(dir);

		return justReleasedAxisLOnDirection(dirInt);
	}

	/**
	 * Matching ignores case, so "left" and "Left" both give SpiObject.LEFT; any other text returns
	 * -1, and a null dir throws on toUpperCase.
	 */
	private static int getIntDirection(String dir) {
		int dirInt = -1;
		if (dir.toUpperCase().equals("LEFT"))
			dirInt = SpiObject.LEFT;
		else if (dir.toUpperCase().equals("RIGHT"))
			dirInt = SpiObject.RIGHT;
		else if (dir.toUpperCase().equals("UP"))
			dirInt = SpiObject.UP;
		else if (dir.toUpperCase().equals("DOWN"))
			dirInt = SpiObject.DOWN;

		return dirInt;
	}
}
