// Stand-in for the cocos2d engine: an action run on a node, advanced by the frame time
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected final float duration;
	private float elapsed;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public void start(CCNode target) {
		this.target = target;
		elapsed = 0;
	}

	// Advances by dt, ending exactly at the duration; returns the time left past the end.
	public float step(float dt) {
		elapsed += dt;
		float left = elapsed - duration;
		if (left >= 0)
			elapsed = duration;
		update(duration > 0 ? elapsed / duration : 1);
		return left > 0 ? left : 0;
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	// t runs from 0 to 1 over the duration.
	protected abstract void update(float t);
}
