// Stand-in for the cocos2d engine: calls target.selector() by reflection
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.cocos2d.actions.base.CCAction;

public class CCCallFunc extends CCAction {
	private final Object receiver;
	private final String selector;

	protected CCCallFunc(Object receiver, String selector) {
		super(0);
		this.receiver = receiver;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	protected void update(float t) {
		call(receiver, selector);
	}

	// Calls the public method name(Object...) of target, one Object parameter per argument.
	public static void call(Object target, String name, Object... args) {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, Object.class);
		try {
			Method m = target.getClass().getMethod(name, types);
			m.setAccessible(true);
			m.invoke(target, args);
		} catch (Exception e) {
			throw new RuntimeException(name, e);
		}
	}
}
