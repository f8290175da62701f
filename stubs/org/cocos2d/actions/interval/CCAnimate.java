// Stand-in for the cocos2d engine: steps a sprite's display frame through an animation
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCAction {
	private final List<CCSpriteFrame> frames;

	protected CCAnimate(CCAnimation animation) {
		super(animation.frames.size() * animation.delay);
		frames = animation.frames;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	/**
	 * Keeps the last frame shown, while cocos2d's action(animation) restores the sprite's original
	 * frame when it stops.
	 */
	@Override
	protected void update(float t) {
		int n = frames.size();
		if (n > 0)
			((CCSprite) target).setDisplayFrame(frames.get(Math.min(n - 1, (int) (t * n))));
	}
}
