// Stand-in for the cocos2d engine: a menu, a layer that activates the item touched
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu m = new CCMenu();
		m.setIsTouchEnabled(true);
		for (CCMenuItem i : items)
			m.addChild(i);
		return m;
	}

	/**
	 * Activates on release alone; cocos2d selects an item on touch down and activates it on
	 * release.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint p = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
		for (CCNode n : getChildren()) {
			if (!(n instanceof CCMenuItem))
				continue;
			CCMenuItem item = (CCMenuItem) n;
			CGPoint c = item.getPosition();
			CGSize s = item.getContentSize();
			if (item.isEnabled() && item.getVisible()
					&& Math.abs(p.x - c.x) <= s.width * item.getScaleX() / 2
					&& Math.abs(p.y - c.y) <= s.height * item.getScaleY() / 2) {
				item.activate();
				return true;
			}
		}
		return false;
	}
}
