/*
 * Callback that ExplosionField calls once a view's shrink-and-fade ends.
 */
package com.elneza.lili.util.explosion;

public interface OnExplosionListener {
    void explosionDone();
}
