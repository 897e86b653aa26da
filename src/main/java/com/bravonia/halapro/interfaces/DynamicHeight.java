/*
 * Callback reporting a new height for the item at a given position.
 */
package com.bravonia.halapro.interfaces;

public interface DynamicHeight {
    void HeightChange(int position,int height);
}
