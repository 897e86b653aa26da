/*
 * Hosts the notification list: builds the RecyclerView and adapter, loads the first page, clears
 * the app's status-bar notifications and pages further results on scroll. The page number lives in
 * a static field that the adapter reads through getCurrentPage to tell whether a page has already
 * triggered a load. onCreateView runs InitialView, SetParameter and SetAction in that order,
 * because the adapter must exist before the other two use it. Each load-more adds a spinner row at
 * once and fetches the next page two seconds later. The page counter advances only after a
 * successful fetch that did not shrink the list.
 */
package com.bravonia.halapro.UI.Fragment.NotificationsFragment;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Presenter.NotificationsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.Objects;

public class NotificationsFragment extends FragmentHalaPro {

    public NotificationsAdapter notificationsAdapter;
    private NotificationsFragmentPresenter notificationsFragmentPresenter;
    private RecyclerView notificationsRecycler;
    private View notificationsFragment;

    /**
     * Static, so all instances share one page counter; SetParameter resets it to 1 each time the
     * view is created.
     */
    private static int currentPage = 0;
    private static final String NOTIFICATIONS_FRAGMENT = "notificationsFragment";
    private TextView txtNotificationMessage;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Title and tag are set in the constructor, so every instance has them, including those made
     * by newInstance.
     */
    public NotificationsFragment() {
        setTitleResourcesIdHalaProFragment(R.string.notifications);
        setTagHalaProFragment(NOTIFICATIONS_FRAGMENT);
        notificationsFragmentPresenter = new NotificationsFragmentPresenter();

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotificationsFragment.
     */
    public static NotificationsFragment newInstance(String param1, String param2) {
        NotificationsFragment fragment = newInstance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        InitialView(inflater,container);
        SetParameter();
        SetAction();

        return notificationsFragment;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {

        this.notificationsFragment = inflater.inflate(R.layout.fragment_notifications, container, false);


        this.notificationsRecycler = this.notificationsFragment.findViewById(R.id.notifications_RecyclerView_NotificationsFragment);
        this.txtNotificationMessage = this.notificationsFragment.findViewById(R.id.txtNotificationMessage);

        // Set before the adapter is built, because the adapter constructor reads the layout
        // manager to attach its scroll listener.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        notificationsRecycler.setLayoutManager(linearLayoutManager);

        this.notificationsAdapter = new NotificationsAdapter(getContext(), new ArrayList<>(),notificationsRecycler);
    }


    private void SetParameter() {

        this.setHasOptionsMenu(true);

        this.notificationsRecycler.setAdapter(notificationsAdapter);

        currentPage = 1;
        // Marked loading before the first fetch, so the scroll listener cannot start a second load
        // while page 1 is pending.
        this.notificationsAdapter.setLoading();
        // true only for this first-page load; load-more passes false.
        setDateToNotificationsAdapter(true);


        // API 26 and later use the platform NotificationManager service and older versions the
        // compat wrapper; both clear every notification this app shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(getContext().getSystemService(NotificationManager.class)).cancelAll();
        }
        else {
            NotificationManagerCompat.from(getContext()).cancelAll();
        }

        // Called with no callback, so nothing here waits for its result.
        notificationsFragmentPresenter.GetNotificationsUnReadOrMarkRead(getContext(),2,null);



    }


    private void SetAction() {


        this.notificationsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {


                // Posting defers the spinner insert until the current scroll callback has
                // returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notificationsAdapter.AddProgressBar();
                    }
                });

                // The next page is requested 2000 ms later, so the spinner stays visible at least
                // that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setDateToNotificationsAdapter(false);
                    }
                }, 2000);



            }
        });



    }

    public static int getCurrentPage(){
        return currentPage;
    }

    public void setDateToNotificationsAdapter(boolean isR){


        // Taken before the request so the count after it can be compared.
        int startItemCount = this.notificationsAdapter.getItemCount();
        notificationsFragmentPresenter.GetNotifications(getContext(), this, currentPage, isR, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                if(isSuccessful){
                    // Shown only when page 1 comes back with nothing in the adapter.
                    if(currentPage == 1 && notificationsAdapter.getItemCount() == 0){
                        txtNotificationMessage.setVisibility(View.VISIBLE);
                    }

                    int endItemCount = notificationsAdapter.getItemCount();

                    // A shrunken list keeps the same page number; otherwise the page advances even
                    // if the count did not change, e.g. 10 before and 20 after moves page 2 to 3.
                    if(startItemCount>endItemCount)
                        return;

                    currentPage++;
                }
            }
        });


    }




    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);



        // Visitors get no bell; everyone else sees it with the yellow icon.
        if (ContentActivity.isVisitor) {
            MenuItem menuItem = menu.findItem(R.id.action_notifications);
            menuItem.setVisible(false);
        }
        else {
            MenuItem menuItem = menu.findItem(R.id.action_notifications);
            menuItem.setVisible(true);
            ImageView notificationsImage = (ImageView) menu.findItem(R.id.action_notifications).getActionView().findViewById(R.id.notificationIcon);
            notificationsImage.setImageResource(R.drawable.notification_yellow_icon);


        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar is shown again when returning to this screen.
        getContentActivity().ShowToolbar();
    }
}
