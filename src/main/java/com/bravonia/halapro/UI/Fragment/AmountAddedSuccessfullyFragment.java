/*
 * Shows a success screen with two modes chosen by the optional "amount" argument. With an amount,
 * it shows the value cut to two decimals, adds it once to the stored person's available and total
 * cash, and its button opens the financial logs. Without one, it shows a training-completed
 * message and its button opens the training requests. onCreate reads the argument before
 * onCreateView builds the screen.
 */
package com.bravonia.halapro.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.FinancialLogsTraineeFragment.FinancialLogsFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment.TrainingRequestsFragment;

import java.util.Objects;

public class AmountAddedSuccessfullyFragment extends FragmentHalaPro {
    private static final String ARG_AMOUNT = "amount";

    private static final String AMOUNT_ADDED_SUCCESSFULLY_FRAGMENT = "amountAddedSuccessfullyFragment";
    private String amount;
    private View amountAddedSuccessfullyView;
    private Button payRegister;
    private TextView number;
    private TextView message1;
    private TextView message2;
    /**
     * Guards against adding the amount twice: onCreateView can run again for the same instance,
     * and without this flag each run would add the amount to the person's cash again.
     */
    private boolean cashAdded;

    public AmountAddedSuccessfullyFragment() {
        // Required empty public constructor
        setTagHalaProFragment(AMOUNT_ADDED_SUCCESSFULLY_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.amount_added_successfully);
    }

    public static AmountAddedSuccessfullyFragment newInstance(String amount) {
        AmountAddedSuccessfullyFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    public static AmountAddedSuccessfullyFragment newInstance() {
        AmountAddedSuccessfullyFragment fragment = new AmountAddedSuccessfullyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, amount stays null and the training-completed mode is used.
        if (getArguments() != null) {
            amount = getArguments().getString(ARG_AMOUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return amountAddedSuccessfullyView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        amountAddedSuccessfullyView = inflater.inflate(R.layout.fragment_amount_added_successfully, container, false);
        payRegister = amountAddedSuccessfullyView.findViewById(R.id.pay_register_Button_AmountAddedSuccessfullyFragment);
        number = amountAddedSuccessfullyView.findViewById(R.id.number_TextView_AmountAddedSuccessfullyFragment);
        message1 = amountAddedSuccessfullyView.findViewById(R.id.message1_TextView_AmountAddedSuccessfullyFragment);
        message2 = amountAddedSuccessfullyView.findViewById(R.id.message2_TextView_AmountAddedSuccessfullyFragment);
    }

    private void SetParameter() {
        if (amount != null && !amount.isEmpty()) {
            try {
                // Keep at most two digits after the decimal point
                int point = amount.indexOf(".");
                if (point > -1) {
                    int newIndex = point + 3;
                    if (newIndex >= amount.length())
                        newIndex = amount.length();
                    amount = amount.substring(0, newIndex);
                }
                // The result is a space, the amount, two spaces, the currency string, then a
                // space.
                number.setText(" ".concat(amount).concat(" ").concat(" ").concat(getString(R.string.usd).concat(" ")));
                if (!cashAdded) {
                    Person person = ConstantsOfApp.GetPerson();
                    // Double.parseDouble runs before setAvailableCash, so a non-numeric amount
                    // throws before either cash value changes; the exception is caught, and the
                    // text set above stays on screen.
                    person.setAvailableCash(ConstantsOfApp.GetPerson().getAvailableCash() + Double.parseDouble(amount));
                    person.setTotalCash(ConstantsOfApp.GetPerson().getTotalCash() + Double.parseDouble(amount));
                    ConstantsOfApp.UpdatePerson(person);
                    cashAdded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No amount given: the screen switches to the training-completed message and hides the
            // amount views.
            message1.setText(R.string.the_training_has_been_successfully_completed);
            payRegister.setText(R.string.trainings);
            message2.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }
    }

    private void SetAction() {
        payRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantsOfApp.hideKeyboard(getContentActivity());
                // The amount field was cut in place, but it is still non-empty, so this test picks
                // the same mode that SetParameter used.
                if (amount != null && !amount.isEmpty())
                    ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(FinancialLogsFragment.newInstance(), true);
                else
                    ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(TrainingRequestsFragment.newInstance(), true);
            }
        });
    }
}
