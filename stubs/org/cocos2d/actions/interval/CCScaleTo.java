// Stand-in for the cocos2d engine: scales a node to a scale on both axes
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
	private final float end;
	private float fromX, fromY;

	protected CCScaleTo(float duration, float end) {
		super(duration);
		this.end = end;
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		fromX = target.getScaleX();
		fromY = target.getScaleY();
	}

	@Override
	protected void update(float t) {
		target.setScaleX(t >= 1 ? end : fromX + (end - fromX) * t);
		target.setScaleY(t >= 1 ? end : fromY + (end - fromY) * t);
	}
}
