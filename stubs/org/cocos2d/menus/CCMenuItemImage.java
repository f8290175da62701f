// Stand-in for the cocos2d engine: a menu item shown by images, sized from its normal image
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	/**
	 * These sprites are only kept, never drawn or swapped; cocos2d draws the selected image while
	 * the item is pressed.
	 */
	private CCSprite normal, selected, disabled;

	protected CCMenuItemImage(String normal, String selected, String disabled, Object target, String selector) {
		super(target, selector);
		setNormalImage(CCSprite.sprite(normal));
		setSelectedImage(CCSprite.sprite(selected));
		if (disabled != null)
			this.disabled = CCSprite.sprite(disabled);
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, selected, null, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, disabled, target, selector);
	}

	public void setNormalImage(CCSprite sprite) {
		normal = sprite;
		setContentSize(sprite.getContentSize());
	}

	public CCSprite getNormalImage() {
		return normal;
	}

	public void setSelectedImage(CCSprite sprite) {
		selected = sprite;
	}

	public CCSprite getSelectedImage() {
		return selected;
	}
}
