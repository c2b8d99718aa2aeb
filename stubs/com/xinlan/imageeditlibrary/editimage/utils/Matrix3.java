package com.xinlan.imageeditlibrary.editimage.utils;

/**
 * Stand-in for the image-edit library's 3x3 matrix helper: row-major values as android.graphics.Matrix
 * gives them, and their inverse.
 */
public class Matrix3 {
    private final float[] m;

    public Matrix3(float[] values) {
        m = values.clone();
    }

    public float[] getValues() {
        return m.clone();
    }

    /**
     * The inverse by cofactors; the matrix must not be singular.
     */
    public Matrix3 inverseMatrix() {
        float a = m[4] * m[8] - m[5] * m[7], b = m[5] * m[6] - m[3] * m[8], c = m[3] * m[7] - m[4] * m[6];
        float det = m[0] * a + m[1] * b + m[2] * c;
        return new Matrix3(new float[]{
                a / det, (m[2] * m[7] - m[1] * m[8]) / det, (m[1] * m[5] - m[2] * m[4]) / det,
                b / det, (m[0] * m[8] - m[2] * m[6]) / det, (m[2] * m[3] - m[0] * m[5]) / det,
                c / det, (m[1] * m[6] - m[0] * m[7]) / det, (m[0] * m[4] - m[1] * m[3]) / det});
    }
}
