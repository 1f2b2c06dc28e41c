package com.norrinia.poppo;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

class MatrixEvaluator implements TypeEvaluator {
	float[] fromValues = new float[9];

	float[] toValues = new float[9];

	Matrix result = new Matrix();

	@Override
	public Object evaluate(float fraction, Object from, Object to) {
		return interpolate(fraction, (Matrix) from, (Matrix) to);
	}

	/**
	 * Each of the nine matrix values moves linearly. With fraction 0.25, a value going from 0 to 4
	 * gives 1. The result Matrix is reused, so it is overwritten on the next call.
	 */
	public Matrix interpolate(float fraction, Matrix from, Matrix to) {
		from.getValues(fromValues);
		to.getValues(toValues);
		for (int i = 0; i < 9; ++i) {
			final float diff = toValues[i] - fromValues[i];
			toValues[i] = fromValues[i] + (diff * fraction);
		}
		result.setValues(toValues);
		return result;
	}
}
