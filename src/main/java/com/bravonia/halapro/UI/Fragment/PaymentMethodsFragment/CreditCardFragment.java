/*
 * Provides the credit card payment screen. Its title comes from the credit_card string, and its
 * view is the layout_card_payment_new layout inflated as is, with no listeners or field bindings
 * set up here.
 */
package com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;

public class CreditCardFragment extends FragmentHalaPro
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private EditText amount;
    private ImageView increaseAmount , decreaseAmount;
    private LinearLayout payNow;
    private View creditCardView;

    /**
     * The title resource is set on the base fragment at construction, before any view exists.
     */
    public CreditCardFragment() {
        // Required empty public constructor
        setTitleResourcesIdHalaProFragment(R.string.credit_card);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CreditCardFragment.
     */
    public static CreditCardFragment newInstance(String param1, String param2) {
        // Builds the fragment through the no-argument factory, then stores both strings in the
        // arguments bundle under ARG_PARAM1 and ARG_PARAM2. setArguments must be called before the
        // fragment is attached.
        CreditCardFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static CreditCardFragment newInstance() {
        CreditCardFragment fragment = new CreditCardFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        InitialView(inflater, container);
        return creditCardView;
    }

    /**
     * attachToRoot is false, so the container only supplies layout parameters and the fragment
     * manager adds the returned view itself.
     */
    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        creditCardView = inflater.inflate(R.layout.layout_card_payment_new, container, false);
    }


}
