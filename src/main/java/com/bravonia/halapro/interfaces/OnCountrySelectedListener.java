/*
 * Callback invoked with the Country a user picked from a selection.
 */
package com.bravonia.halapro.interfaces;

import com.bravonia.halapro.Model.Country;

public interface OnCountrySelectedListener {
    void onSelected(Country country);
}
