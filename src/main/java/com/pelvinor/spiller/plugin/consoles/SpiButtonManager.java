package com.pelvinor.spiller.plugin.consoles;

import com.badlogic.gdx.utils.Array;
import com.pelvinor.spiller.SpiBasic;
import com.pelvinor.spiller.event.ISpiButton;

/**
 * Keeps an ordered list of console buttons and a cursor index. Moving the cursor unselects every
 * button, then selects the one at the cursor.
 */
public class SpiButtonManager extends SpiBasic {
	
	private Array<ButtonInfo> _buttons;
	private int _currentButton;
	
	/**
	 * Creates a Button Manager Instance
	 */
	public SpiButtonManager() {
		_buttons = new Array<ButtonInfo>();
		// Keeps insertion order, so next and previous walk the buttons in the order they were
		// placed.
		_buttons.ordered = true;
		_currentButton = 0;
	}
	
	/**
	 * Method for kill elements and free memory
	 */
	@Override
	public void destroy() {
		super.destroy();
		_buttons.clear();
		_buttons = null;
	}
	
	/**
	 * The buttons Array size
	 * @return int Array size
	 */
	public int getTotalButtons() {
		return _buttons.size;
	}
	
	/**
	 * Inserting a Button in the manager
	 * @param button -> The button to insert
	 * @param callback -> Button press callback
	 * @param position -> Button position in the array
	 */
	public void insertButton(ISpiConsoleButton button, ISpiButton callback, int position) {
		// Skips the insert if this same button instance is already held. Position must lie within
		// 0 to size, or the Array insert throws.
		boolean added = false;
		for (int i = 0; i < _buttons.size; i++) {
			ButtonInfo info = _buttons.get(i);
			if (info.button == button)
				added = true;
		}
		
		if (!added) {
			_buttons.insert(position, new ButtonInfo(button, callback));
			// The first button held is selected at once, matching the cursor's starting index of
			// 0. An insert at or before the cursor moves it on with the selected button.
			if (_buttons.size == 1)
				_buttons.get(0).button.select();
			else if (position <= _currentButton)
				_currentButton++;
		}
	}
	
	/**
	 * Inserting a button in the manager
	 * @param button -> The button to insert
	 * @param callback -> Button press callback
	 */
	public void addButton(ISpiConsoleButton button, ISpiButton callback) {
		// Unlike insertButton, this makes no check for a button already held.
		_buttons.add(new ButtonInfo(button, callback));
		if (_buttons.size == 1)
			_buttons.get(0).button.select();
	}
	
	/**
	 * Next button selecting
	 */
	public void nextButton() {
		_currentButton++;
		// Wraps past the end to 0. With 3 buttons, index 2 moves to 0.
		if (_currentButton >= _buttons.size)
			_currentButton = 0;
		updateButtons();
	}
	
	/**
	 * Previous button selecting
	 */
	public void previousButton() {
		_currentButton--;
		// Wraps below 0 to the last index. With 3 buttons, index 0 moves to 2.
		if (_currentButton < 0)
			_currentButton = _buttons.size - 1;
		updateButtons();
	}
	
	private void updateButtons() {
		for (int i = 0; i < _buttons.size; i++)
			_buttons.get(i).button.unSelect();
		// The size check keeps an empty list from being indexed.
		if (_buttons.size > 0 && _buttons.get(_currentButton) != null)
			_buttons.get(_currentButton).button.select();
	}
	
	/**
	 * Calls the actual button callback
	 */
	public void executeButton() {
		if (_buttons.size > 0 && _buttons.get(_currentButton) != null && _buttons.get(_currentButton).callback != null)
			_buttons.get(_currentButton).callback.callback();
	}
	
	/**
	 * Checks if the passed button is the selected one
	 * @param button -> The button to check
	 * @return boolean True if is selected, False if not
	 */
	public boolean isSelected(ISpiConsoleButton button) {
		return _buttons.size > 0 && _buttons.get(_currentButton).button == button;
	}
	
	/**
	 * Resets the buttons and selects always the first one
	 */
	public void reset() {
		for (int i = 0; i < _buttons.size; i++)
			_buttons.get(i).button.unSelect();
		
		_currentButton = 0;
		if (_buttons.size > 0 && _buttons.get(_currentButton) != null)
			_buttons.get(_currentButton).button.select();
	}
	
	private static class ButtonInfo {
		
		/** The button to be handled */
		public ISpiConsoleButton button;
		/** Button press callback */
		public ISpiButton callback;
		
		/**
		 * Constructor
		 * @param button
		 * @param callback
		 */
		public ButtonInfo(ISpiConsoleButton button, ISpiButton callback) {
			this.button = button;
			this.callback = callback;
		}
	}

	public interface ISpiConsoleButton {
		
		public void select();
		public void unSelect();
		
	}
}
