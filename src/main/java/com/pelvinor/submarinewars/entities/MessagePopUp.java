/*
 * A centered text box that fades itself out. showText sets the text and makes it visible. update
 * then adds up elapsed time, and once a hold time passes it lowers both alphas each frame. When
 * the box alpha reaches zero it hides the popup and restores the counter and alphas for the next
 * message.
 */
package com.pelvinor.submarinewars.entities;

import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiGroup;
import com.pelvinor.spiller.SpiText;
import com.pelvinor.submarinewars.Assets;

public class MessagePopUp extends SpiGroup {
	private Box _base;
	private SpiText _text;
	private float _counter;
	private boolean _donateBox;
	
	public MessagePopUp(boolean donateBox) {
		_donateBox = donateBox;
		int height;
		if(_donateBox)
			height = 300;
		else
			height = 80;
		int y;
		if(_donateBox)
			y = 210;
		else
			y = 320;
		
		// The donate box is taller (300) and placed higher (y 210) than the plain 80-high box at y
		// 320.
		_base = new Box(435,y,410,height);
		_base.scrollFactor.set(0, 0);
		_text = new SpiText(_base.x,_base.y+20,(int)_base.width,"0");
		_text.setFormat(Assets.font, 35,0xff6dd0f7,"center");
		visible = false;
		add(_base);
		add(_text);
	}
	
	public MessagePopUp() {
		this(false);
	}
	
	@Override
	public void update() {
		super.update();
		if(visible){
			_counter+=SpiG.elapsed;
			float time;
			if(_donateBox)
				time = 4;
			else
				time = 1;
			if(_counter>time){
				// Alpha falls by elapsed per frame from 1, so fading lasts about one more unit; a
				// plain popup is gone roughly 2 units after it appears.
				_base.setAlpha(_base.getAlpha() - SpiG.elapsed);
				_text.setAlpha(_text.getAlpha()- SpiG.elapsed);
				if(_base.getAlpha()<=0){
					visible = false;
					_counter = 0;
					_base.setAlpha(1);
					_text.setAlpha(1);
				}
			}
		}
	}
	
	/**
	 * The timer and alpha are not restarted here; call reset() first to give a new message its
	 * full hold time.
	 */
	public void showText(String text){
		_text.setText(text);
		visible = true;
	}
	
	public void reset(){
		visible = false;
		_counter = 0;
		_base.setAlpha(1);
		_text.setAlpha(1);
	}
}
