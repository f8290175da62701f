// Stand-in for the cocos2d engine: a menu item that calls target.selector(sender)
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean enabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	boolean isEnabled() {
		return enabled;
	}

	/**
	 * Ignores the enabled flag, while cocos2d's activate does nothing for a disabled item.
	 */
	void activate() {
		if (target != null)
			CCCallFunc.call(target, selector, this);
	}
}
