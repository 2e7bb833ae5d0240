/*
 * Generates a numeric code of the requested length with SecureRandom and stores it under the name
 * given by "code" before continuing the flow.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.security.SecureRandom;
import java.util.Random;

public class CheckCode extends FlowPoint {
	static final String key_size = "size";
	static final String key_code = "code";

	/**
	 * Each of the size digits is 0-9 appended as text, so size 6 can give "048217"; a size of 0 or
	 * less gives an empty string.
	 */
	private String get0_9(int size){
		Random random = new SecureRandom();
		String value = "";
		for (int i = 0 ; i < size ; i++){
			int v = random.nextInt(10);
			value += v;
		}
		return value;
	}

	/**
	 * Values 10-35 become 'A'-'Z' (v - 10 + 65) and are lowercased at the end, so 10 becomes "a".
	 */
	private String get0_Z(int size){
		Random random = new Random(System.currentTimeMillis());
		String value = "";
		for (int i = 0 ; i < size ; i++){
			int v = random.nextInt(36);
			if(v < 10){
				value += v;
			}else{
				v = v - 10;
				value += (char)(v + 65);
			}

		}
		return value.toLowerCase();
	}

	@Override
	public void run(final FlowBox box) throws Exception {
		String key = params.get(key_code);
		String size = this.params.get(key_size);
		// size names a box variable whose text must parse as an int, otherwise
		// NumberFormatException is thrown.
		size = box.getVarString(size);
		String value = get0_9(Integer.parseInt(size));
		box.setValue(key, value);
		box.notifyFlowContinue();

	}
}
