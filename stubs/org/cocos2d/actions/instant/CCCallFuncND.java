// Stand-in for the cocos2d engine: calls target.selector(sender, data) by reflection
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;

public class CCCallFuncND extends CCAction {
	private final Object receiver, data;
	private final String selector;

	protected CCCallFuncND(Object receiver, String selector, Object data) {
		super(0);
		this.receiver = receiver;
		this.selector = selector;
		this.data = data;
	}

	public static CCCallFuncND action(Object target, String selector, Object data) {
		return new CCCallFuncND(target, selector, data);
	}

	@Override
	protected void update(float t) {
		CCCallFunc.call(receiver, selector, target, data);
	}
}
