// Stand-in for the cocos2d engine: runs actions one after another
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int i;
	private boolean started;

	protected CCSequence(CCAction[] actions) {
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		i = 0;
		started = false;
	}

	// Time left over by one action goes on to the next.
	@Override
	public float step(float dt) {
		for (; i < actions.length; i++, started = false) {
			if (!started) {
				actions[i].start(target);
				started = true;
			}
			dt = actions[i].step(dt);
			if (!actions[i].isDone())
				return 0;
		}
		return dt;
	}

	@Override
	public boolean isDone() {
		return i >= actions.length;
	}

	@Override
	protected void update(float t) {
	}
}
