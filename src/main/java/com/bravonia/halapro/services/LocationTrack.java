package com.bravonia.halapro.services;

/**
 * Location tracker held by PlaceSettingsFragment. No member of it is used yet.
 */
public class LocationTrack {
}
