/*
 * Shows the user's balances and a paged list of financial operations. The first onCreateView
 * inflates the layout, picks the toolbar title and whether the add-balance or the due-amounts row
 * shows from the trainer flag, empties the list adapter and asks the presenter for page 1, passing
 * the fragment itself. The adapter's load-more callback adds a progress row and requests the next
 * page two seconds later; each successful load advances the static currentPage. The clicks open a
 * top-up screen or the withdraw dialog, or pay outstanding dues through the presenter and write
 * the new amounts back to the stored Person.
 */
package com.bravonia.halapro.UI.Fragment.FinancialLogsTraineeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.OperationHalaPro;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Presenter.FinancialLogsTraineeFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.Dialog.WithdrawBalanceDialogActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.AmountAddedSuccessfullyFragment;
import com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment.PaymentMethodsFragment;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.Objects;

public class FinancialLogsFragment extends FragmentHalaPro implements View.OnClickListener {

    public TextView totalCash, availableCash, totalCashCurrency, availableCashCurrency;
    public OperationsDetailsRecyclerAdapter operationsDetailsRecyclerAdapter;
    private LinearLayout addBalance, withdrawBalance,
            dueAmountsLayout;
    private static final String Financial_LOGS_Trainee_Fragment = "FinancialLogsFragment";
    private RecyclerView operationsDetailsRecycler;
    private ArrayList<OperationHalaPro> operationHalaProList;
    /**
     * Static, so every instance shares one page counter; the constructor and SetParameter reset it
     * to 1, and each successful load adds 1.
     */
    private static int currentPage;
    private View financialRegisterTraineeView;
    /**
     * True until the first onCreateView; after that the saved view is returned as it is, so the
     * list, listeners and page are not rebuilt.
     */
    private boolean isInitial;
    private FinancialLogsTraineeFragmentPresenter financialLogsTraineeFragmentPresenter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public FinancialLogsFragment() {
        setTagHalaProFragment(Financial_LOGS_Trainee_Fragment);
        financialLogsTraineeFragmentPresenter = new FinancialLogsTraineeFragmentPresenter();
        currentPage = 1;
        isInitial = true;
    }


    public static FinancialLogsFragment newInstance(String param1, String param2) {
        FinancialLogsFragment fragment = FinancialLogsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static FinancialLogsFragment newInstance() {
        FinancialLogsFragment fragment = new FinancialLogsFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isInitial) {
            isInitial = false;
            InitialView(inflater, container);
            SetParameter();
            SetAction();
        }
        return financialRegisterTraineeView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {

        financialRegisterTraineeView = inflater.inflate(R.layout.fragment_financial_register_trainee_new, container, false);
        // The views are looked up first because the next line uses operationsDetailsRecycler,
        // which is null until onInitView assigns it.
        onInitView();
        operationsDetailsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        operationHalaProList = new ArrayList<>();
        operationsDetailsRecyclerAdapter = new OperationsDetailsRecyclerAdapter(getContext(), operationHalaProList, operationsDetailsRecycler);

    }

    private void SetParameter() {
        // Trainers see the due-amounts row instead of the add-balance row, and trainees see the
        // reverse.
        if (ConstantsOfApp.GetPerson().isTrainer()) {
            getContentActivity().SetTitleToToolbar(getString(R.string.financial_register_trainer));
            addBalance.setVisibility(View.GONE);
            dueAmountsLayout.setVisibility(View.VISIBLE);
        } else {
            getContentActivity().SetTitleToToolbar(getString(R.string.financial_register_trainee));
            addBalance.setVisibility(View.VISIBLE);
            dueAmountsLayout.setVisibility(View.GONE);
        }

        availableCashCurrency.setText(ConstantsOfApp.getCurrency(getContext()));
        totalCashCurrency.setText(ConstantsOfApp.getCurrency(getContext()));
        // The adapter is attached and emptied and the page is reset to 1 before the first request,
        // so page 1 fills an empty list; setLoading runs before that request is sent with
        // isLoading true.
        operationsDetailsRecycler.setAdapter(operationsDetailsRecyclerAdapter);
        operationsDetailsRecyclerAdapter.clear();
        currentPage = 1;
        operationsDetailsRecyclerAdapter.setLoading();
        setDateToOperationsDetailsRecyclerAdapter(true);
        StartServicePayPal();

    }

    private void SetAction() {
        addBalance.setOnClickListener(this);
        withdrawBalance.setOnClickListener(this);
        dueAmountsLayout.setOnClickListener(this);
        operationsDetailsRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The progress row is added on the next loop turn, and the page request follows
                // 2000 ms later with isLoading false; both handlers use the looper of the thread
                // that calls onLoadMore.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        operationsDetailsRecyclerAdapter.AddProgressBar();
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
// load more request here
                        setDateToOperationsDetailsRecyclerAdapter(false);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == addBalance.getId()) {
            ((ContentActivity) Objects.requireNonNull(getContext())).LoadFragment(PaymentMethodsFragment.newInstance(), false);
        } else if (v.getId() == withdrawBalance.getId()) {
            // the balance must be at least 30
            if (ConstantsOfApp.GetPerson().getAvailableCash() < 30) {
                Toast.makeText(getContext(), R.string.the_balance_must_be_at_least_30, Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only with available cash of 30 or more: 29.5 is stopped by the check above,
            // while 30 passes.
            startActivity(new Intent(getContentActivity(), WithdrawBalanceDialogActivity.class));
        } else if (v.getId() == dueAmountsLayout.getId()) {
            if (ConstantsOfApp.GetPerson().getNonPaid() <= 0) {
                Toast.makeText(getContext(), R.string.there_is_no_amount_to_pay, Toast.LENGTH_SHORT).show();
                return;
            }
            // Cash must exceed the dues strictly: 150 against 40 goes ahead, but 100 against 100
            // leaves 0 and shows the add-balance toast instead.
            if ((ConstantsOfApp.GetPerson().getAvailableCash() - ConstantsOfApp.GetPerson().getNonPaid()) > 0) {
                financialLogsTraineeFragmentPresenter.PayDues(getContext(), ConstantsOfApp.GetPerson().getNonPaid(), new OnSuccessfulListener() {
                    @Override
                    public void OnSuccessful(boolean successful) {
                        if (successful) {
                            // With available 150, total 200 and non-paid 40 this gives 110, 160
                            // and 0. Non-paid is zeroed last because both subtractions read it.
                            Person person = ConstantsOfApp.GetPerson();
                            person.setAvailableCash(ConstantsOfApp.GetPerson().getAvailableCash() - ConstantsOfApp.GetPerson().getNonPaid());
                            person.setTotalCash(person.getTotalCash() - person.getNonPaid());
                            person.setNonPaid((double) 0);
                            ConstantsOfApp.UpdatePerson(person);
                            totalCash.setText(String.valueOf(person.getTotalCash()));
                            availableCash.setText(String.valueOf(person.getAvailableCash()));
                        }
                    }
                });
            } else
                Toast.makeText(getContext(), R.string.you_do_not_have_enough_balance_you_must_add_balance_and_pay_the_dues, Toast.LENGTH_LONG).show();
        }
    }

    private void onInitView() {
        addBalance = financialRegisterTraineeView.findViewById(R.id.add_balance_LinearLayout_ApplyOfRequestFragment);
        withdrawBalance = financialRegisterTraineeView.findViewById(R.id.withdraw_balance_LinearLayout_ApplyOfRequestFragment);
        operationsDetailsRecycler = financialRegisterTraineeView.findViewById(R.id.operations_details_RecyclerView_ApplyOfRequestFragment);
        totalCash = financialRegisterTraineeView.findViewById(R.id.total_cash_TextView_FinancialRegisterTraineeFragment);
        availableCash = financialRegisterTraineeView.findViewById(R.id.available_cash_TextView_FinancialRegisterTraineeFragment);
        totalCashCurrency = financialRegisterTraineeView.findViewById(R.id.total_amount_currency_TextView_FinancialRegisterTraineeFragment);
        availableCashCurrency = financialRegisterTraineeView.findViewById(R.id.retractable_balance_currency_TextView_FinancialRegisterTraineeFragment);
        dueAmountsLayout = financialRegisterTraineeView.findViewById(R.id.due_amounts_LinearLayout_ApplyOfRequestFragment);
    }

    public void StartServicePayPal() {

    }

    /**
     * The context must be a ContentActivity, since it is cast to one in order to load
     * AmountAddedSuccessfullyFragment.
     */
    public static void StartAmountAddedSuccessfullyFragment(Context context,String amountAdded){
        AmountAddedSuccessfullyFragment fragment = AmountAddedSuccessfullyFragment.newInstance(amountAdded);
        ((ContentActivity) context).LoadFragment(fragment, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setDateToOperationsDetailsRecyclerAdapter(boolean isLoading) {
        // The count is taken before the request so that the callback can tell whether the list
        // shrank in the meantime.
        final int lastItemIndex = operationsDetailsRecyclerAdapter.getItemCount();
        financialLogsTraineeFragmentPresenter.GetFinancialProcessesByPagination(getContext(), this, currentPage, isLoading, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean successful) {
                // On success the page advances unless the list is now shorter than at the start:
                // with 10 items before and 20 after, currentPage goes from 1 to 2, but 10 before
                // and 0 after leaves it unchanged. A failed load also leaves the page unchanged,
                // so the next load-more asks for the same page again.
                if (successful) {
                    if (lastItemIndex > operationsDetailsRecyclerAdapter.getItemCount())
                        return;
                    currentPage += 1;
                }
            }
        });

    }

    public static int getCurrentPage() {
        return currentPage;
    }
}
