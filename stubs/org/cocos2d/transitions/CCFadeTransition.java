// Stand-in for the cocos2d engine: a fade between scenes; the director shows its scene at once
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
	public final CCScene scene;

	public CCFadeTransition(float duration, CCScene scene) {
		this.scene = scene;
	}
}
