// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener (com.crystal.crystalrangeseekbar, not served here).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
