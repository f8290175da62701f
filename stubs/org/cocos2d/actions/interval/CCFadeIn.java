// Stand-in for the cocos2d engine: fades a sprite in to full opacity
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCAction {
	protected CCFadeIn(float duration) {
		super(duration);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}

	@Override
	protected void update(float t) {
		((CCSprite) target).setOpacity((int) (255 * t));
	}
}
