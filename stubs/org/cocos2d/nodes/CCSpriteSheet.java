// Stand-in for the cocos2d engine: a sprite sheet, sized from its image in the assets
package org.cocos2d.nodes;

public class CCSpriteSheet extends CCNode {
	public static CCSpriteSheet spriteSheet(String file) {
		CCSpriteSheet s = new CCSpriteSheet();
		s.setContentSize(CCSprite.sizeOf(file));
		return s;
	}
}
