// Stand-in for the cocos2d engine: a node of the scene graph
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private CCNode parent;
	private int z, tag = -1;
	private float x, y, scaleX = 1, scaleY = 1;
	private boolean visible = true, running;
	private CGSize size = new CGSize(0, 0);

	public void addChild(CCNode node) {
		addChild(node, 0);
	}

	public void addChild(CCNode node, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z)
			i--;
		node.z = z;
		node.parent = this;
		children.add(i, node);
		if (running)
			node.onEnter();
	}

	public void removeChild(CCNode node, boolean cleanup) {
		if (node == null || node.parent != this)
			return;
		children.remove(node);
		node.parent = null;
		if (running)
			node.onExit();
		if (cleanup)
			node.actions.clear();
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(x, y);
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public CGSize getContentSize() {
		return size;
	}

	protected void setContentSize(CGSize s) {
		size = s;
	}

	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	public boolean isRunning() {
		return running;
	}

	public void onEnter() {
		running = true;
		for (CCNode c : new ArrayList<CCNode>(children))
			c.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode c : new ArrayList<CCNode>(children))
			c.onExit();
	}

	public void draw(GL10 gl) {
	}

	/**
	 * Subtracts positions only; cocos2d applies each node's full transform, with scale, rotation
	 * and anchor point.
	 */
	public CGPoint convertToNodeSpace(CGPoint p) {
		CGPoint q = CGPoint.ccp(p.x, p.y);
		for (CCNode n = this; n != null; n = n.parent) {
			q.x -= n.x;
			q.y -= n.y;
		}
		return q;
	}

	// Steps the actions of this node and of the nodes still under it; a finished action is dropped.
	void tick(float dt) {
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this)
				c.tick(dt);
	}

	/**
	 * Nothing is drawn: visit passes a null GL and ignores position and scale, unlike cocos2d,
	 * which transforms and renders each node.
	 */
	void visit() {
		if (!visible)
			return;
		draw(null);
		for (CCNode c : new ArrayList<CCNode>(children))
			c.visit();
	}
}
