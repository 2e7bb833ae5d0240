/*
 * Sets fields by reflection on the object stored under the data parameter, or sets one field on
 * each element when that object is a List, then continues the flow.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 设置对象属性值
 */
public class SetObj extends FlowPoint {
	static final  String key_data = "data";
	static final  String key_field = "field";
	static final  String key_value = "value";

	@Override
	public void run(FlowBox box) throws Exception {
		Object obj = box.getValue(params.get(key_data));
		if (obj instanceof List) {
			Field field = null;
			for (Object obj2 : (List<?>) obj) {
				// The field is looked up once, from the first element's class, and then reused, so
				// every element needs that declared field; an empty list sets nothing.
				if (field == null) {
					field = obj2.getClass().getDeclaredField(params.get(key_field));
					field.setAccessible(true);
				}

				setValue(obj2, field, box.getValue(params.get(key_value)));
			}
		} else {
			// Field and value names pair by index: field "a,b" with value "x,y" sets a from x and
			// b from y.
			String[] fields = params.get(key_field).split(",");
			String[] values = params.get(key_value).split(",");
			for (int len = 0; len < fields.length; len++) {
				Field field = obj.getClass().getDeclaredField(fields[len]);
				field.setAccessible(true);
				setValue(obj, field, box.getValue(values[len]));
			}
		}

		box.notifyFlowContinue();
	}

	/**
	 * 设置具体值
	 * 
	 * @param instance
	 * @throws IllegalAccessException 
	 */
	public void setValue(Object instance, Field field, Object value) throws IllegalAccessException {
		field.set(instance, value);
	}
}
