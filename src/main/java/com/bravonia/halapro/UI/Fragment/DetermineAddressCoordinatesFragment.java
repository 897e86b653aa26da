/*
 * Lets the user pick a point on a map, looks up its street address in the background and hands the
 * point, address text and stored city and country to PlaceSettingsFragment before leaving the
 * screen. onCreateView inflates the views and starts the MapView. If a location permission is
 * already held, getMapAsync leads to onAddCity, which centres on the static placeMarker and wires
 * click and camera-idle listeners to AddMarkerOptions. Each marker change starts a GetAddressTask
 * whose result fills the address field. placeMarker, citySelected and countrySelected are static
 * and shared by every instance: onAddCity needs placeMarker set through setMapLocation first, and
 * the select button needs city and country set. Both the back key and the select button read the
 * Paper entry "isUpdated" to choose between CompleteProfileFragment.newInstance(1) and
 * UpdateProfileTrainerFragment for "place".
 */
package com.bravonia.halapro.UI.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.CompleteProfileFragment;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.PlaceSettingsFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DetermineAddressCoordinatesFragment extends FragmentHalaPro {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String DETERMINE_ADDRESS_COORDINATES_FRAGMENT = "determineAddressCoordinatesFragment";
    /**
     * Points at the most recently constructed instance, since every constructor overwrites it.
     */
    public static DetermineAddressCoordinatesFragment determineAddressCoordinatesFragment;
    /**
     * Seeded through setMapLocation for the first camera position, then replaced with a new
     * MarkerOptions each time AddMarkerOptions runs; the select button reads its position.
     */
    private static MarkerOptions placeMarker;
    private static Country citySelected, countrySelected;
    private View determineAddressCoordinatesView;

    private MapView mapAddress;
    private TextView addressTextView;
    private Button selectLocation;

    /**
     * Empty until the first GetAddressTask finishes, so pressing select before then passes "" on
     * and writes it to Paper.
     */
    private String address = "";
    private GetAddressTask getAddressTask;
    /**
     * Guards the one-time map setup in onAddCity so that later map callbacks only re-register the
     * listeners.
     */
    private boolean isInitialView;
    /**
     * Set true by the constructor and false at the start of onDestroy.
     */
    private boolean isWork;

    public DetermineAddressCoordinatesFragment() {
        setTagHalaProFragment(DETERMINE_ADDRESS_COORDINATES_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.determine_address_coordinates);

        determineAddressCoordinatesFragment = this;
        isWork=true;

    }

    /**
     * Builds through the no-argument factory, then attaches both strings as arguments under
     * ARG_PARAM1 and ARG_PARAM2.
     */
    public static DetermineAddressCoordinatesFragment newInstance(String param1, String param2) {
        DetermineAddressCoordinatesFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static DetermineAddressCoordinatesFragment newInstance() {
        DetermineAddressCoordinatesFragment fragment = new DetermineAddressCoordinatesFragment();
        return fragment;

    }

    public static MarkerOptions getMapLocation() {
        return placeMarker;
    }

    public static void setMapLocation(MarkerOptions placeMarker) {
        DetermineAddressCoordinatesFragment.placeMarker = placeMarker;
    }

    public static void setAddress(Context context, double lat, double lng) {
        try {
            Geocoder geocoder;

            List<Address> addresses;
            geocoder = new Geocoder(context, Locale.getDefault());

            addresses = geocoder.getFromLocation(lat, lng, 1);

            String addressText = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static Country getCitySelected() {
        return citySelected;
    }

    /**
     * Logs the value at error level before storing it; null is accepted here, but the select
     * button later calls getName on it, so it must be non-null by then.
     */
    public static void setCitySelected(Country citySelected) {
        Log.e("Country", "" + citySelected);
        DetermineAddressCoordinatesFragment.citySelected = citySelected;
    }

    public static Country getCountrySelected() {
        return countrySelected;
    }

    /**
     * Same as setCitySelected: logged at error level, stored, and read by the select button, which
     * needs it non-null.
     */
    public static void setCountrySelected(Country countrySelected) {
        Log.e("Country", "" + countrySelected);
        DetermineAddressCoordinatesFragment.countrySelected = countrySelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: SetParameter and SetAction both use the views that InitialView looks up.
        InitialView(inflater, container);
        SetParameter(savedInstanceState);
        SetAction();
        return determineAddressCoordinatesView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs the fragment's lifecycle forwarded to it: resumed after the fragment
        // here, paused before it in onPause.
        if (mapAddress != null) {
            mapAddress.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapAddress != null) {
            mapAddress.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared before the MapView is torn down.
        isWork = false;
        if (mapAddress != null) {
            mapAddress.onDestroy();
        }
        super.onDestroy();
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        // Paper must be initialised before the Paper.book() reads and writes in the key and click
        // listeners.
        Paper.init(getContext());

        determineAddressCoordinatesView = inflater.inflate(R.layout.fragment_determine_address_coordinates, container, false);
        mapAddress = determineAddressCoordinatesView.findViewById(R.id.map_address_MapView_DetermineAddressCoordinatesFragment);
        addressTextView = determineAddressCoordinatesView.findViewById(R.id.address_TextView_DetermineAddressCoordinatesFragment);
        selectLocation = determineAddressCoordinatesView.findViewById(R.id.select_location_Button_DetermineAddressCoordinatesFragment);
    }

    private void SetParameter(Bundle savedInstanceState) {
        // The MapView is created with the fragment's saved state and resumed at once, so the map
        // runs even before the fragment's own onResume.
        mapAddress.onCreate(savedInstanceState);
        mapAddress.onResume();
        try {
            // A failure to initialise the maps library is only logged, and setup continues.
            MapsInitializer.initialize(Objects.requireNonNull(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A request with code 100 is made only when neither fine nor coarse location is granted;
        // in that branch nothing here loads the map, so it stays unloaded until getMapAsync is
        // called.
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    getContentActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    100);
        } else {
            getMapAsync();
        }
    }

    /**
     * Replaces the content container only when the given fragment is non-null and not already
     * visible; any exception is printed and ignored, leaving the current screen in place.
     */
    public void LoadCategoryFragment(FragmentHalaPro fragmentHalaPro) {
        try {
            if (fragmentHalaPro != null && !fragmentHalaPro.isVisible()) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.content, fragmentHalaPro);
                ft.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SetAction() {

        // The root view needs focus in touch mode to receive the back key through its
        // OnKeyListener.
        determineAddressCoordinatesView.setFocusableInTouchMode(true);
        determineAddressCoordinatesView.requestFocus();
        determineAddressCoordinatesView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Key-down and repeat events of back are consumed without acting, so
                    // navigation happens once, on key-up.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    // Leaving by back marks the map as not updated, the opposite of what the
                    // select button does.
                    PlaceSettingsFragment.setMapUpdated(false);
                    // The "isUpdated" entry must exist, since equals is called on the value read;
                    // "false" returns to CompleteProfileFragment.newInstance(1), and any other
                    // value opens UpdateProfileTrainerFragment for "place".
                    if (Paper.book().read("isUpdated").equals("false")) {

                        LoadCategoryFragment(CompleteProfileFragment.newInstance(1));
                    } else {
                        // In this branch the view is detached from its parent before
                        // ContentActivity loads the next fragment.
                        if (determineAddressCoordinatesView.getParent() != null) {
                            ((ViewGroup) determineAddressCoordinatesView.getParent()).removeView(determineAddressCoordinatesView);
                        }
                        ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(UpdateProfileTrainerFragment.newInstance("place"), true);
                    }

                    return true;
                }

                return false;
            }
        });

        selectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaches the root view first, as the back-key branch does.
                if (determineAddressCoordinatesView.getParent() != null) {
                    ((ViewGroup) determineAddressCoordinatesView.getParent()).removeView(determineAddressCoordinatesView);
                }
                Context context = v.getContext();


                // Copies the marker, address text, city and country into PlaceSettingsFragment;
                // city and country are set twice with the same values.
                PlaceSettingsFragment.setPlaceMarker(placeMarker);
                PlaceSettingsFragment.setAddressPlace(address);
                PlaceSettingsFragment.setCitySelected(getCitySelected());
                PlaceSettingsFragment.setCountrySelected(getCountrySelected());
                Log.e("AddressClick", address);
                // Persists the chosen point and address in Paper under "lat", "lng" and
                // "addressUpdated"; placeMarker is non-null here once AddMarkerOptions has run.
                Paper.book().write("lat", placeMarker.getPosition().latitude);
                Paper.book().write("lng", placeMarker.getPosition().longitude);
                Paper.book().write("addressUpdated", address);
                PlaceSettingsFragment.setCitySelected(getCitySelected());
                PlaceSettingsFragment.setCountrySelected(getCountrySelected());
                // getName is called on both selections, so country and city must be set before any
                // click.
                Log.e("CountryLoc::", new Gson().toJson(getCountrySelected().getName()));
                Log.e("CityLoc::", new Gson().toJson(getCitySelected().getName()));
                PlaceSettingsFragment.setContext(getActivity());
                  // Marks the map as updated, unlike the back key, which clears the flag.
                  PlaceSettingsFragment.setMapUpdated(true);
                // Same "isUpdated" branch as the back key: "false" returns to
                // CompleteProfileFragment.newInstance(1), any other value opens
                // UpdateProfileTrainerFragment for "place".
                if (Paper.book().read("isUpdated").equals("false")) {
                    LoadCategoryFragment(CompleteProfileFragment.newInstance(1));
                    Log.e("LocationClick", "false");
                    Log.e("LocationClick", placeMarker.getPosition().latitude + " " + placeMarker.getPosition().longitude);

                } else {
                    Log.e("LocationClick", "true");
                    Log.e("LocationClick", placeMarker.getPosition().latitude + " " + placeMarker.getPosition().longitude);

                    ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(UpdateProfileTrainerFragment.newInstance("place"), true);
                }
            }
        });
    }

    /**
     * Does the one-time setup the first time a GoogleMap arrives, and registers the click and
     * camera-idle listeners on every call.
     */
    public void onAddCity(final GoogleMap googleMap) {

        if (!isInitialView) {


            // Side and top padding share PaddingListItem and the bottom uses DP88; both are pixel
            // values truncated by the int cast.
            int Padding = (int) getResources().getDimension(R.dimen.PaddingListItem);
            int BottomPadding = (int) getResources().getDimension(R.dimen.DP88);
            googleMap.setPadding(Padding, Padding, Padding, BottomPadding);
            // Starts at the stored marker at zoom 10; getMapLocation() must be non-null here, so
            // setMapLocation has to run before the map is ready.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getMapLocation().getPosition(), 10));

            // The first marker goes at the camera target, which equals the position just moved to,
            // so AddMarkerOptions does not move the camera again.
            AddMarkerOptions(googleMap, googleMap.getCameraPosition().target);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setTiltGesturesEnabled(true);
            // The my-location layer is turned on only if either location permission is held,
            // matching the check in SetParameter.
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
            // Set after setup so that a later onAddCity call skips it.
            isInitialView = true;
        }


        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap re-centres on the tapped point at zoom 10 and starts a lookup there.
                AddMarkerOptions(googleMap, latLng);
            }
        });

        // When camera movement ends, the marker is placed at the camera centre as it is at that
        // moment.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LatLng latLng = googleMap.getCameraPosition().target;
                AddMarkerOptions(googleMap, latLng);
            }
        });

    }

    /**
     * Keeps exactly one marker. It clears the map, places the new point and, unless it is already
     * the camera centre, moves there at zoom level 10, then starts a fresh address lookup for that
     * point.
     */
    private void AddMarkerOptions(GoogleMap googleMap, LatLng latLng) {

        // Clears the previously touched position
        googleMap.clear();


        // Placing a marker on the touched position and moving to it
        placeMarker = new MarkerOptions();
        placeMarker.position(latLng);
        placeMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon));
        googleMap.addMarker(placeMarker);
        // Skipped when the point is already the camera centre, as in the camera-idle and
        // first-setup calls, so a pan keeps the user's zoom instead of resetting it to 10.
        if (!latLng.equals(googleMap.getCameraPosition().target)) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        }

        // A still-running lookup is cancelled; AsyncTask then skips onPostExecute for it, so an
        // older result cannot overwrite the newer address.
        if (getAddressTask != null) {
            if (getAddressTask.getStatus() == AsyncTask.Status.RUNNING) {
                getAddressTask.cancel(true);
            }
        }

        // Each AsyncTask runs only once, so a new task is built for every marker, with the
        // marker's coordinates.
        getAddressTask = new GetAddressTask(placeMarker.getPosition().latitude, placeMarker.getPosition().longitude);
        getAddressTask.execute();
    }


    public void getMapAsync() {
        // onAddCity runs once the GoogleMap is ready.
        mapAddress.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                onAddCity(googleMap);
            }
        });
    }

    /**
     * Reverse-geocodes one coordinate pair off the main thread; the result is shown in
     * addressTextView and stored in address.
     */
    private class GetAddressTask extends AsyncTask<Void, Void, String> {
        private Geocoder geocoder;
        private List<Address> addresses;
        private double lat, lng;

        public GetAddressTask(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
            addresses = new ArrayList<Address>();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays "" when the geocoder throws or finds nothing.
            String myTeacherAddress = "";

            try {
                geocoder = new Geocoder(getContext(), Locale.getDefault());
                addresses = geocoder.getFromLocation(lat, lng, 1);
                // Checked after the blocking lookup, so a cancelled task returns "" without
                // reading the results.
                if (isCancelled()) {
                    return "";
                } else if (addresses != null && addresses.size() != 0) {
                    Address address = addresses.get(0);
                    // Example: address line "1 Main Street, Town" and country "Country" become "1
                    // Main Street, Town\nCountry", shown on two lines.
                    myTeacherAddress = address.getAddressLine(0) + "\n" + address.getCountryName();

                }
            } catch (Exception e) {
                // Any exception is logged, and the empty string is returned.
                e.printStackTrace();

            }

            return myTeacherAddress;
        }

        @Override
        protected void onPostExecute(String s) {
            // doInBackground never returns null, so this branch always runs, and a failed lookup
            // blanks both the field and address.
            if (s != null) {
                address = s;

                addressTextView.setText(s);
            }

        }
    }


    /**
     * Forward-geocodes free text, asking for up to five matches and using the first; returns null
     * when nothing matches or the lookup throws an IOException.
     */
    public LatLng getLocationFromAddress(String strAddress) {

        Geocoder coder = new Geocoder(getContext());
        List<Address> address;

        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }


}
