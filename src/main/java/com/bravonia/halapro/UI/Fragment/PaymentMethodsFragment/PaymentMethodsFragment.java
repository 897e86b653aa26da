/*
 * Builds a tabbed payment-method screen whose pager holds a credit-card page and a PayPal page,
 * each a child fragment. onCreateView inflates the layout and creates the adapter, then fills the
 * adapter, attaches it to the pager and tab strip, and replaces each tab's label with a custom
 * inflated view. Page order depends on whether the app default language matches the Arabic
 * constant.
 */
package com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.DepthPageTransformer;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.CustomView.FragmentPagerAdapterHalaPro;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class PaymentMethodsFragment extends FragmentHalaPro {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String PAYMENT_METHODS_FRAGMENT = "paymentMethodsFragment";

    private View paymentMethodsView;
    private ViewPager paymentMethodsViewPager;
    private FragmentPagerAdapterHalaPro fragmentPagerAdapterHalaPro;
    private TabLayout paymentMethodsTabLayoutLayout;

    /**
     * Tag and title are set at construction, so every instance, including those made by either
     * newInstance, carries them before it is attached.
     */
    public PaymentMethodsFragment() {
        setTagHalaProFragment(PAYMENT_METHODS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.payment_methods);
    }

    /**
     * Stores both strings in the argument bundle under the param1 and param2 keys; a null string
     * is stored as null.
     */
    public static PaymentMethodsFragment newInstance(String param1, String param2) {
        PaymentMethodsFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static PaymentMethodsFragment newInstance() {
        return new PaymentMethodsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // InitialView must run first because SetParameter reads the pager, tab layout and adapter
        // fields it assigns.
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return paymentMethodsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        paymentMethodsView = inflater.inflate(R.layout.fragment_payment_methods,
                container, false);
        paymentMethodsViewPager = paymentMethodsView.findViewById(R.id.payment_methods_ViewPager_PaymentMethodsFragment);
        paymentMethodsTabLayoutLayout = paymentMethodsView.findViewById(R.id.payment_methods_TabLayout_PaymentMethodsFragment);
        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // hosting activity.
        fragmentPagerAdapterHalaPro = new FragmentPagerAdapterHalaPro(getChildFragmentManager(), getContext());
    }

    private void SetParameter() {
        CreditCardFragment creditCardFragment = CreditCardFragment.newInstance();
        PayPalFragment payPalFragment = PayPalFragment.newInstance();
        // With the Arabic default, credit card is page 0 and PayPal page 1; otherwise the order is
        // swapped.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            fragmentPagerAdapterHalaPro.addFragment(creditCardFragment, creditCardFragment.getTitleHalaProFragment());
            fragmentPagerAdapterHalaPro.addFragment(payPalFragment, payPalFragment.getTitleHalaProFragment());
        } else {
            fragmentPagerAdapterHalaPro.addFragment(payPalFragment, payPalFragment.getTitleHalaProFragment());
            fragmentPagerAdapterHalaPro.addFragment(creditCardFragment, creditCardFragment.getTitleHalaProFragment());
        }
        paymentMethodsViewPager.setPageTransformer(false,new DepthPageTransformer());
        paymentMethodsViewPager.setAdapter(fragmentPagerAdapterHalaPro);
        // setupWithViewPager creates one tab per adapter page from its page title, so the custom
        // views can only be applied after this call.
        paymentMethodsTabLayoutLayout.setupWithViewPager(paymentMethodsViewPager);
        SetCustomTextViewToTabs();
        paymentMethodsTabLayoutLayout.setScrollPosition(1, 0.0f, true);
        // In the Arabic ordering this opens the pager on PayPal at index 1; other languages keep
        // the default page 0, which is also PayPal.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            paymentMethodsViewPager.setCurrentItem(1);
        }
    }

    private void SetCustomTextViewToTabs() {
        for (int i = 0; i < paymentMethodsTabLayoutLayout.getTabCount(); i++) {
            // Inflated with a null parent because setCustomView attaches it to the tab; the lint
            // warning about the missing root is suppressed.
            @SuppressLint("InflateParams") LinearLayout header = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.text_view_details_tab, null);
            TextView textViewTab = header.findViewById(R.id.text_view_details_tab);
            textViewTab.setText(fragmentPagerAdapterHalaPro.getPageTitle(i));
            // i stays below getTabCount, so getTabAt never returns null here; requireNonNull only
            // satisfies the nullability check.
            Objects.requireNonNull(paymentMethodsTabLayoutLayout.getTabAt(i)).setCustomView(header);
        }
    }

    private void SetAction() {
    }
}
