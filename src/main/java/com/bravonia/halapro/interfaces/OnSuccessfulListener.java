/*
 * Result callback with empty default bodies; subclasses override only the overload they need.
 */
package com.bravonia.halapro.interfaces;

public abstract class OnSuccessfulListener<T> {
    public void OnSuccessful(boolean isSuccessful , T object) {
    }

    public void OnSuccessful(boolean isSuccessful) {
    }

}
