/*
 * Lets a user choose a country and city for their profile, shows the chosen place as a marker on a
 * map, and saves the choice through the presenter. Most state lives in static fields: the selected
 * country and city, the address text, the marker and the map-updated flag. These outlive any one
 * instance, are reachable through static accessors, and are handed to
 * DetermineAddressCoordinatesFragment when the map is tapped. Building the view runs in a fixed
 * order: bind views, build the country dialog, configure controls and load countries, attach
 * listeners, then position the marker, which the map callback later draws. Picking a country
 * geocodes it, moves the marker and reloads the cities, while Next validates both selections,
 * updates the person and sends the edit. The Paper store holds the "isUpdated" mode string and the
 * "country", "city", "lat", "lng" and "addressUpdated" values.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.Presenter.CompleteProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.CountryPickerAdapter;
import com.bravonia.halapro.UI.CustomView.CountriesAdapter;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.DetermineAddressCoordinatesFragment;
import com.bravonia.halapro.interfaces.OnCountrySelectedListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.services.LocationTrack;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.reginald.editspinner.EditSpinner;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own click listener for Next, the country field and the back image, and as the
 * country picker's selection listener through onSelected.
 */
public class PlaceSettingsFragment extends FragmentHalaPro implements View.OnClickListener, OnCountrySelectedListener {

    /*
     * Global
     *
     * */
    final private static String ARG_IS_UPDATED = "isUpdated";
    /*
     *Declare
     * */
    private static Context context;
    /**
     * Static and reassigned by every instance's InitialView, so it refers to the most recently
     * built view's map.
     */
    private static MapView addressMapView;
    /**
     * Shared selection read by the save path and passed to DetermineAddressCoordinatesFragment;
     * being static, it survives across instances.
     */
    private static Country countrySelected;
    private static Country citySelected;
    private static String addressPlace;
    /**
     * True when the place was set through the map screen; it switches getPersonLocation and the
     * save path to stored values, and a successful save in update mode sets it back to false.
     */
    private static boolean locUpdated;
    TextView country;
    Dialog countryDialog;
    LocationTrack locationTrack;
    /**
     * Replaced by a fresh object on each view build and on country selection, positioned by
     * getPersonLocation or onSelected, and drawn by onAddCity.
     */
    private static MarkerOptions placeMarker;
    /** The fixed point the marker falls back to (Riyadh) when the profile gives no usable place. */
    private static final LatLng FALLBACK_PLACE = new LatLng(24.7255553, 46.5423398);
    private static boolean isMapClicked;
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private ArrayList permissionsToRequest;
    private ArrayList permissionsRejected = new ArrayList<>();
    private CompleteProfileFragmentPresenter completeProfileFragmentPresenter;
    private boolean isUpdated;
    private TextView closeBtn;
    private EditText searchTxt;
    private RecyclerView countryList;
    private CountryPickerAdapter countryPickerAdapter;
    /**
     * Guards onCreateView so the view is built once per instance: set true at construction and
     * cleared on the first build.
     */
    private boolean isInitial;
    private TextView address;
    private Button next;
    private View placeSettingsView;
    private ArrayList permissions = new ArrayList();
    private EditSpinner city;
    private TextView txtTotalPageNo;
    /**
     * Backs the city spinner; filled by GetCitiesList once a country id is known, and read by
     * index in the selection handlers.
     */
    private CountriesAdapter cityAdapter;
    private LinearLayout layTitle;
    private RelativeLayout layHeader;
    private ImageView imgBackButton;

    /**
     * Runs checkPerson at construction, before any view exists, so a missing person already resets
     * the shared marker and address.
     */
    public PlaceSettingsFragment() {
        completeProfileFragmentPresenter = new CompleteProfileFragmentPresenter();
        checkPerson();
    }

    public static PlaceSettingsFragment newInstance() {
        PlaceSettingsFragment fragment = new PlaceSettingsFragment();
        return fragment;
    }

    public static Country getCitySelected() {
        return citySelected;
    }

    public static void setCitySelected(Country citySelected) {
        Log.e("Country", String.valueOf(citySelected));
        PlaceSettingsFragment.citySelected = citySelected;
    }

    /**
     * The flag goes into the arguments bundle so onCreate reads it back, also when the fragment is
     * recreated from saved state.
     */
    public static PlaceSettingsFragment newInstance(boolean isUpdated) {
        PlaceSettingsFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_UPDATED, isUpdated);
        fragment.setArguments(args);
        return fragment;
    }

    public static Country getCountrySelected() {
        return countrySelected;
    }

    public static void setCountrySelected(Country countrySelected) {
        Log.e("Country", String.valueOf(countrySelected));
        PlaceSettingsFragment.countrySelected = countrySelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the no-argument newInstance there are no arguments, and isUpdated stays false.
        if (getArguments() != null) {
            isUpdated = getArguments().getBoolean(ARG_IS_UPDATED);
        }
    }

    public static void setMapUpdated(boolean locUpdated) {
        PlaceSettingsFragment.locUpdated = locUpdated;
    }

    /**
     * The static context is set from outside; Paper.init, the geocoder and the presenter calls all
     * depend on it being set before onCreateView.
     */
    public static void setContext(Context context) {
        PlaceSettingsFragment.context = context;
    }

    public static String getAddressPlace() {
        return addressPlace;
    }

    public static void setAddressPlace(String addressPlace) {
        Log.e("GetAddress", addressPlace);
        PlaceSettingsFragment.addressPlace = addressPlace;
    }

    public static MarkerOptions getPlaceMarker() {
        return placeMarker;
    }

    /**
     * Reads the position for logging, so the marker passed in must already have a position.
     */
    public static void setPlaceMarker(MarkerOptions placeMarker) {
        Log.e("GETPlaceMarker", placeMarker.getPosition().latitude + " " + placeMarker.getPosition().longitude);

        PlaceSettingsFragment.placeMarker = placeMarker;

    }

    /**
     * Positions placeMarker and fills the fields from one of three sources: stored map
     * coordinates, a geocode of the profile country, or a fixed fallback point. Any exception is
     * only printed and leaves the fields as they were.
     */
    private void getPersonLocation() {

        try {
            // Map-updated branch: coordinates and address come from the store, the country from
            // DetermineAddressCoordinatesFragment and the city from the shared static field.
            if (locUpdated) {
                Log.e("Fetch", "true");
                Log.e("FetchLat", "" + Paper.book().read("lat"));
                Log.e("FetchLat", "" + Paper.book().read("lng"));
                Log.e("FetchAddress", "::" + Paper.book().read("addressUpdated"));

                // The stored values are unboxed, so a missing "lat" or "lng" throws and ends in
                // the catch with nothing updated past this point.
                double latitude = Paper.book().read("lat");
                double longitude = Paper.book().read("lng");

                countrySelected = DetermineAddressCoordinatesFragment.getCountrySelected();
                citySelected = getCitySelected();
                Log.e("country", "::" + getCountrySelected().getName());
                Log.e("city", "::" + getCitySelected().getName());

                setAddressPlace(Paper.book().read("addressUpdated"));
                setCountrySelected(countrySelected);
                setCitySelected(citySelected);
                // placeMarker here is the fresh object InitialView just created, so only its
                // position is set.
                placeMarker.position(new LatLng(latitude, longitude));
                country.setText(countrySelected.getName());
                Log.e("city name", "::" + countrySelected.getName());
                Log.e("country name", "::" + citySelected.getName());

                city.setText(citySelected.getName());
                addressPlace = getAddressPlace();
                Log.e("debugUpdated", citySelected.getName());
            } else if (ConstantsOfApp.GetPerson().getCountry() != null && !ConstantsOfApp.GetPerson().getCountry().getName().equals("")) {

                // Profile branch: taken only when the person has a country whose name is
                // non-empty.
                Log.e("Fetch", "false");

                Log.e("Country", "-" + ConstantsOfApp.GetPerson().getCountry().getName() + "-");

                final String personCountry = ConstantsOfApp.GetPerson().getCountry().getName();
                if (personCountry != null) {
                    placeMarker = new MarkerOptions();
                    // A blocking geocoder lookup, which also overwrites addressPlace with the
                    // match's country name. A lookup with no match falls back to the fixed point.
                    LatLng personLatLng = getLocationFromAddress(personCountry, context);
                    if (personLatLng == null) {
                        personLatLng = FALLBACK_PLACE;
                    }
                    placeMarker.position(personLatLng);
                } else {
                    placeMarker = new MarkerOptions();
                    placeMarker.position(FALLBACK_PLACE);

                }

                // The profile's saved address replaces the country name that the geocoder lookup
                // wrote, so the address field shows the profile address.
                addressPlace = ConstantsOfApp.GetPerson().getAddress();

                setPlaceMarker(placeMarker);
                setAddressPlace(addressPlace);
            } else {
                // With no usable profile country only the marker is reset; addressPlace keeps
                // whatever it held.
                placeMarker = new MarkerOptions();
                placeMarker.position(FALLBACK_PLACE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Either way isInitial becomes true so the next onCreateView builds the view; only a missing
     * person also resets the marker to the fallback point and clears the address.
     */
    private void checkPerson() {
        if (ConstantsOfApp.GetPerson() != null) {
            isInitial = true;
        } else {

            placeMarker = new MarkerOptions();
            placeMarker.position(FALLBACK_PLACE);

            addressPlace = null;
            isInitial = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Paper must be initialised before the store reads in SetParameter and getPersonLocation.
        Paper.init(context);
        if (isInitial) {
            isInitial = false;
            // Must run first: the later steps use the views it binds. It also resets placeMarker,
            // which getPersonLocation then positions.
            InitialView(inflater, container);
            setCountryDialog();
            SetParameter(savedInstanceState);
            SetAction();
            getPersonLocation();
        }
        // On later calls isInitial is false and the view built earlier is returned unchanged.
        return placeSettingsView;
    }

    /**
     * Builds the picker dialog for this view; the adapter starts empty and is filled by
     * getCountryDialog. The dialog is not cancelable, so only the close button or a country choice
     * dismisses it.
     */
    private void setCountryDialog() {
        countryDialog = new Dialog(requireContext(), R.style.DialogTheme);

        countryDialog.setContentView(R.layout.dialog_country_picker);
        countryDialog.setCancelable(false);

        searchTxt = countryDialog.findViewById(R.id.searchTxt);

        closeBtn = countryDialog.findViewById(R.id.closeDialog);
        countryList = countryDialog.findViewById(R.id.countryList);
        countryList.setLayoutManager(new LinearLayoutManager(PlaceSettingsFragment.context));

        countryPickerAdapter = new CountryPickerAdapter(true, getActivity(), new SearchOfTrainer(), new ArrayList<>(), new ArrayList<>());

        countryList.setAdapter(countryPickerAdapter);
        // The listener is set on the adapter class itself, so the fragment that built its dialog
        // most recently receives onSelected.
        CountryPickerAdapter.setListener(this);

        setActionDialog();
    }

    private void setActionDialog() {

        // Filtering runs in both onTextChanged and afterTextChanged, so each edit filters twice
        // with the same text.
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countryPickerAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                countryPickerAdapter.getFilter().filter(s);
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard after closing, since the search field may still hold focus.
                countryDialog.dismiss();
                ConstantsOfApp.hideKeyboard(getContentActivity());
            }
        });
    }

    /**
     * Resets the shared placeMarker to an empty MarkerOptions on every view build.
     */
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        placeMarker = new MarkerOptions();
        placeSettingsView = inflater.inflate(R.layout.fragment_place_settings_new, container, false);

        addressMapView = placeSettingsView.findViewById(R.id.address_MapView_PlaceSettingsFragment);
        next = placeSettingsView.findViewById(R.id.next_Button_PlaceSettingsFragment);
        country = placeSettingsView.findViewById(R.id.country_EditSpinner_PlaceSettingsFragment);
        city = placeSettingsView.findViewById(R.id.city_EditSpinner_PlaceSettingsFragment);
        address = placeSettingsView.findViewById(R.id.address_TextView_PlaceSettingsFragment);
        layHeader = placeSettingsView.findViewById(R.id.layHeader);
        imgBackButton = placeSettingsView.findViewById(R.id.imgBackButton);
        layTitle = placeSettingsView.findViewById(R.id.layTitle);
        txtTotalPageNo = placeSettingsView.findViewById(R.id.txtTotalPageNo);
        // Starts empty; the city list is loaded only after a country is chosen or taken from the
        // profile.
        cityAdapter = new CountriesAdapter(context, new ArrayList<Country>());
    }

    /**
     * Loads countries into the picker, then, if the person has a country, shows it and loads its
     * cities. The city text follows the profile city unless locUpdated is set, in which case the
     * text from getPersonLocation is kept.
     */
    private void getCountryDialog() {
        completeProfileFragmentPresenter.GetCountriesListDialog(context, countryPickerAdapter, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                if (isSuccessful) {
                    // A non-empty country list and a known person are both needed before the
                    // profile's country is applied.
                    if (countryPickerAdapter.getItemCount() > 0 && ConstantsOfApp.GetPerson() != null) {
                        if (ConstantsOfApp.GetPerson().getCountry() != null) {
                            countrySelected = ConstantsOfApp.GetPerson().getCountry();
                            country.setText(ConstantsOfApp.GetPerson().getCountry().getName());
                            cityAdapter.clear();
                            if (!locUpdated) city.setText("");
                            completeProfileFragmentPresenter.GetCitiesList(context, countrySelected.getId(), cityAdapter, new OnSuccessfulListener() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful) {
                                    if (cityAdapter.getCount() > 0 && isSuccessful) {
                                        if (ConstantsOfApp.GetPerson().getCity() != null && !ConstantsOfApp.GetPerson().getCity().getName().isEmpty()) {
                                            citySelected = ConstantsOfApp.GetPerson().getCity();
                                            Log.e("fetch", "" + locUpdated);
                                            if (!locUpdated) {
                                                city.setText(citySelected.getName());
                                                Log.e("debugFromApi", citySelected.getName());
                                            }

                                        } else {
                                            // With no profile city, the first loaded city becomes
                                            // the selection and its name is always shown, even
                                            // when locUpdated is set.
                                            citySelected = cityAdapter.getItem(0);
                                            city.setText(citySelected.getName());
                                            Log.e("debugFromAdapter", citySelected.getName());

                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * Sets back-key handling, the header and the toolbar by the stored "isUpdated" string, starts
     * the country load, and drives the MapView through create and resume before requesting the
     * map.
     */
    private void SetParameter(final Bundle savedInstanceState) {

        // The view needs focus for its key listener to receive the back key.
        placeSettingsView.setFocusableInTouchMode(true);
        placeSettingsView.requestFocus();
        placeSettingsView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Key-down is consumed without action so the navigation runs once, on key-up.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    Paper.init(context);
                    // With no "isUpdated" value stored, the back key is still consumed but does
                    // nothing.
                    if (Paper.book().read("isUpdated") != null) {
                        // "false" returns to step 0 of CompleteProfileFragment; any other stored
                        // value detaches this view and goes back through the activity.
                        if (Paper.book().read("isUpdated").equals("false")) {
                            LoadCategoryFragment(CompleteProfileFragment.newInstance(0));
                        } else {
                            // Detaches the view before going back, because this instance keeps the
                            // same view object and returns it from onCreateView.
                            if (placeSettingsView.getParent() != null)
                                ((ViewGroup) placeSettingsView.getParent()).removeView(placeSettingsView);
                            getContentActivity().onBackPressed();
                        }
                    }
                    return true;
                } else
                    return false;
            }
        });

        if (!ContentActivity.isTrainer) {
            // Users who are not trainers see "03" as the page total.
            txtTotalPageNo.setText("03");
        }
        // SetAction runs later and replaces this listener, routing the back image through onClick
        // instead.
        imgBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadCategoryFragment(CompleteProfileFragment.newInstance());
            }
        });

        // The back arrow keeps its drawn orientation for Arabic and is turned 180 degrees for any
        // other language.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR))
            imgBackButton.setRotation(0);
        else
            imgBackButton.setRotation(180);
        city.setAdapter(cityAdapter);
        Paper.init(context);
        if (Paper.book().read("isUpdated") != null) {
            // Update mode: the toolbar shows, Next reads as Save and the step header is hidden;
            // onClick later uses the Save label to tell the modes apart.
            if (Paper.book().read("isUpdated").equals("true")) {
                getContentActivity().ShowToolbar();
                next.setText(R.string.save);
                layHeader.setVisibility(View.GONE);
                layTitle.setVisibility(View.GONE);
            } else {
                getContentActivity().HideToolbar();
            }
        } else {
            getContentActivity().HideToolbar();
        }
        getCountryDialog();
        // MapView lifecycle calls are forwarded by hand here, and MapsInitializer runs before the
        // map is requested.
        addressMapView.onCreate(savedInstanceState);
        addressMapView.onResume();
        try {
            MapsInitializer.initialize(requireContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getMapAsync();

    }

    private void SetAction() {
        next.setOnClickListener(this);
        country.setOnClickListener(this);
        imgBackButton.setOnClickListener(this);
        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Persists the picked city under "city", which the save path reads back when
                // locUpdated is true.
                citySelected = cityAdapter.getItem(position);
                city.setText(citySelected.getName());
                Paper.book().write("city", citySelected);
                Log.e("debugItemClick", citySelected.getName());

            }
        });
    }

    /**
     * Returns the first of up to five geocoder matches as a LatLng, or null on no match or an
     * IOException. As a side effect a match sets addressPlace to its country name. The lookup
     * blocks the calling thread.
     */
    private LatLng getLocationFromAddress(String strAddress, Context context) {
        Log.e("Encode", "::" + strAddress);
        Geocoder coder = new Geocoder(context);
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
            setAddressPlace(location.getCountryName());

            p1 = new LatLng(location.getLatitude(), location.getLongitude());


        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return p1;
    }


    @Override
    public void onClick(View v) {
        // The back image goes to step 0 of CompleteProfileFragment.
        if (v == imgBackButton) LoadCategoryFragment(CompleteProfileFragment.newInstance(0));
        if (v == country) {
            ConstantsOfApp.hideKeyboard(getContentActivity());
            countryDialog.show();
        }
        if (v == next) {

            try {
                boolean isValidate = true;
                country.setError(null);
                country.setError(null);
                address.setError(null);

                // Both checks always run, so both fields can show errors at once; each needs a
                // selection and non-empty visible text.
                if (countrySelected == null || country.getText().toString().isEmpty()) {
                    isValidate = false;
                    country.setError(getString(R.string.the_field_should_not_be_left_empty));
                }

                if (citySelected == null || city.getText().toString().isEmpty()) {
                    isValidate = false;
                    city.setError(getString(R.string.the_field_should_not_be_left_empty));
                }

                if (isValidate) {
                    // Without a map update, ids come from the in-memory selection. Otherwise they
                    // come from the persisted "country" and "city" values. If those
                    // were never written, the read yields null and the outer catch stops the save.
                    if (!locUpdated) {

                        Person person = ConstantsOfApp.GetPerson();
                        person.setCountryId(countrySelected.getId());
                        person.setCityId(citySelected.getId());
                        Log.e("CountrySave", new Gson().toJson(getCountrySelected()));
                        // The saved address comes from the address text view, not from
                        // addressPlace.
                        person.setAddress(address.getText().toString());
                        Log.e("Address", " " + address + " Place " + addressPlace);
                        ConstantsOfApp.UpdatePerson(person);

                        Log.e("UpdatePersonalData", "UpdatePersonalData");
                    } else {

                        countrySelected = Paper.book().read("country");
                        citySelected = Paper.book().read("city");
                        Log.e("debugSave", citySelected.getName());

                        Person person = ConstantsOfApp.GetPerson();
                        person.setCountryId(countrySelected.getId());
                        person.setCityId(citySelected.getId());
                        person.setAddress(address.getText().toString());
                        ConstantsOfApp.UpdatePerson(person);

                    }

                    // Called only after validation passed and the person was updated in
                    // ConstantsOfApp.
                    completeProfileFragmentPresenter.EditPlaceSettings(context, true, null, new OnSuccessfulListener() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful) {
                            if (isSuccessful) {
                                Paper.init(context);
                                if (Paper.book().read("isUpdated") != null) {
                                    // With the Save label, only a stored "true" shows the toast
                                    // and clears locUpdated; with any other label, or with no
                                    // stored flag, the flow advances to step 2 of
                                    // CompleteProfileFragment.
                                    if (next.getText().toString().equals(getString(R.string.save))) {
                                        if (Paper.book().read("isUpdated").equals("true")) {
                                            Toast.makeText(context, R.string.your_information_has_been_successfully_updated, Toast.LENGTH_SHORT).show();
                                            setMapUpdated(false);
                                        }
                                    } else LoadCategoryFragment(CompleteProfileFragment.newInstance(2));
                                }else {
                                    LoadCategoryFragment(CompleteProfileFragment.newInstance(2));
                                }

                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the content container with the given fragment; null or an already visible fragment
     * is ignored, and commit schedules the change rather than running it at once.
     */
    public void LoadCategoryFragment(FragmentHalaPro currentFragment) {
        if (currentFragment != null) {


            if (!currentFragment.isVisible()) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, currentFragment);
                transaction.commit();
            }
        }
    }

    /**
     * Redraws the map from shared state: clears it, adds placeMarker with the custom icon, zooms
     * to it at level 10, fills the address text from addressPlace and sets the tap handler.
     */
    public void onAddCity(GoogleMap googleMap) {
        Log.e("onAddCity", "::::::::::::::::::::");
        try {

            // Clearing first keeps repeated map callbacks from stacking markers.
            googleMap.clear();
            if (placeMarker != null) {
                placeMarker.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_icon));

                googleMap.addMarker(placeMarker);
                Log.e("riyadPlace", "::::::::::::::::::::");

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(placeMarker.getPosition(), 10));
            } else {


                // With no marker the camera goes to this fixed point at the same zoom.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.3374973, 51.7118315), 10));
                Log.e("riyadPlaceNull", "::::::::::::::::::::");
            }
            // A null address is shown as empty text.
            if (addressPlace != null) {
                address.setText(addressPlace);

            } else {
                address.setText("");
            }
            // A tap passes the current marker, country and city to
            // DetermineAddressCoordinatesFragment through its static setters, then opens that
            // screen.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    try {
                        DetermineAddressCoordinatesFragment.setMapLocation(placeMarker);
                        // With no country selected this throws, the catch swallows it, and the
                        // screen is not opened.
                        if (countrySelected.getName() != null) {
                            DetermineAddressCoordinatesFragment.setCountrySelected(countrySelected);
                            DetermineAddressCoordinatesFragment.setCitySelected(citySelected);
                            Log.e("City", citySelected.getName());
                            Log.e("Country", countrySelected.getName());
                        }

                        ((ContentActivity) Objects.requireNonNull(context)).LoadFragment(DetermineAddressCoordinatesFragment.newInstance(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Each call requests the map again and onAddCity redraws everything, so callers invoke it
     * after changing the marker or address.
     */
    private void getMapAsync() {
        Log.e("mapasync", "::::::::::::::::::::");
        addressMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                onAddCity(googleMap);
            }
        });
    }


    private void getLocation() {
    }


    @Override
    public void onResume() {
        super.onResume();


        // Looks the MapView up in this instance's own view, because the static field is reassigned
        // by every instance that builds a view.
        MapView ownMap = ownMapView();
        if (ownMap != null) ownMap.onResume();
        // Requests the map again, so onAddCity re-adds the marker at the current placeMarker
        // position and re-registers the click listener.
        getMapAsync();

    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause.
        MapView ownMap = ownMapView();
        if (ownMap != null) ownMap.onPause();
        super.onPause();
    }

    /**
     * Null until the view has been built.
     */
    private MapView ownMapView() {
        return placeSettingsView == null ? null
                : (MapView) placeSettingsView.findViewById(R.id.address_MapView_PlaceSettingsFragment);
    }

    /**
     * Called by the picker with the chosen country: closes the dialog, geocodes the name to move
     * the marker and redraw, resets and reloads cities, and publishes the choice through static
     * setters and the Paper store.
     */
    @Override
    public void onSelected(Country Country) {
        try {
            countryDialog.dismiss();


            countrySelected = Country;

            country.setText(Country.getName());


            String country = countrySelected.getName();
            Log.e("Location SEL", "::" + country);

            // One geocoder lookup; with no match the marker is left as it was.
            LatLng countryLatLng = getLocationFromAddress(country, context);
            if (countryLatLng != null) {
                double lat = countryLatLng.latitude;
                double lng = countryLatLng.longitude;
                Log.e("Location latlng", "::" + lat + ":" + lng);

                placeMarker = new MarkerOptions();

                placeMarker.position(new LatLng(lat, lng));

                setPlaceMarker(placeMarker);

                getMapAsync();
            }
            // The address text is set to the country name whether or not geocoding found a match.
            address.setText(countrySelected.getName());


            // Stored so the save path can read it back when locUpdated is true.
            Paper.book().write("country", countrySelected);


            setCountrySelected(countrySelected);
            DetermineAddressCoordinatesFragment.setCountrySelected(countrySelected);
            // The old list and text are cleared before loading, so a city of the previous country
            // does not stay shown.
            cityAdapter.clear();
            city.setText("");
            Log.e("Country", new Gson().toJson(countrySelected));


            completeProfileFragmentPresenter.GetCitiesList(context, countrySelected.getId(), cityAdapter, new OnSuccessfulListener() {
                @Override
                public void OnSuccessful(boolean isSuccessful) {
                    if (cityAdapter.getCount() > 0 && isSuccessful) {

                        // The first returned city becomes the default selection, is stored under
                        // "city" and is shared with DetermineAddressCoordinatesFragment.
                        citySelected = cityAdapter.getItem(0);
                        city.setText(citySelected.getName());

                        Log.e("debugCountry", citySelected.getName());

                        setCitySelected(citySelected);

                        Paper.book().write("city", getCitySelected());
                        DetermineAddressCoordinatesFragment.setCitySelected(citySelected);


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog so it does not outlive the view it was built for.
        if (countryDialog != null)
            countryDialog.dismiss();
        super.onDestroyView();
    }
}
