/*
 * Pages the chat list from the server and hooks the presenter's live listener to the same adapter,
 * so both sources merge through the adapter's replace-or-append. GetChats is guarded by isLoading
 * and hasMorePages, and it advances currentPage only on a successful body. It runs first when the
 * view is created, and again whenever a downward scroll reaches the bottom. An adapter observer
 * and every response path keep the empty-list text in step with the adapter. The live listener is
 * removed with the view, and isOpenChats follows resume and pause.
 */
package com.bravonia.halapro.UI.Fragment.ChatsFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.RetrofitResponse.ChatsRetrofitResponse;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's chats: pages of api/chat/all, kept up to date by the realtime database's
 * messagingChats listener. While it is open, chat pushes raise no notification.
 */
public class ChatsFragment extends FragmentHalaPro {

    private static final String CHATS_FRAGMENT = "chatsFragment";

    /**
     * True while the list is on screen; read by HalaProMessageService.
     */
    public static boolean isOpenChats;

    private View chatsView;
    private RecyclerView chatsRecycler;
    private TextView txtChatsMessage;
    private ChatsAdapter chatsAdapter;
    /**
     * currentPage is the next page to request. isLoading blocks a second request while one is in
     * flight, and hasMorePages blocks requests once a short page has arrived.
     */
    private int currentPage;
    private boolean isLoading, hasMorePages;

    public ChatsFragment() {
        setTagHalaProFragment(CHATS_FRAGMENT);
        setTitleResourcesIdHalaProFragment(R.string.chat);
    }

    public static ChatsFragment newInstance() {
        return new ChatsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InitialView(inflater, container);
        SetParameter();
        SetAction();
        return chatsView;
    }

    private void InitialView(LayoutInflater inflater, ViewGroup container) {
        chatsView = inflater.inflate(R.layout.fragment_chats, container, false);
        chatsRecycler = chatsView.findViewById(R.id.chats_RecyclerView_ChatsFragment);
        txtChatsMessage = chatsView.findViewById(R.id.txtChatsMessage);
        chatsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        chatsAdapter = new ChatsAdapter(getContext(), new ArrayList<>());
    }

    private void SetParameter() {
        chatsRecycler.setAdapter(chatsAdapter);
        // The observer covers the adapter's full refreshes after sorting and its single-row
        // removals, so the empty text follows the list without extra calls.
        chatsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                ShowEmptyMessage();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                ShowEmptyMessage();
            }
        });
        // Paging state is reset here because onCreateView can run again on the same fragment
        // instance, for example when it comes back from the back stack.
        currentPage = 1;
        hasMorePages = true;
        GetChats();
        // The live listener receives the same adapter that the pages fill, so both sources land in
        // one list.
        ChatFragmentPresenter.addChildEventListenerToMessagingChats(getContext(), chatsAdapter);
    }

    private void SetAction() {
        chatsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll once the list cannot scroll further down.
                // Repeated callbacks at the bottom are absorbed by the guards in GetChats.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) GetChats();
            }
        });
    }

    /**
     * Loads the next page. A page with fewer than COUNT_CHAT_SHOW chats is the last one.
     */
    private void GetChats() {
        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        // Without a token nothing is requested, and isLoading stays false so a later call can try
        // again.
        if (isLoading || !hasMorePages || authorizationToken.isEmpty()) return;
        isLoading = true;
        ConstantsOfApp.halaProAPI.GetChats(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, currentPage)
                .enqueue(new Callback<ChatsRetrofitResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ChatsRetrofitResponse> call, @NonNull Response<ChatsRetrofitResponse> response) {
                        isLoading = false;
                        if (response.isSuccessful() && response.body() != null) {
                            List<Chat> chats = response.body().getChatList();
                            int count = chats == null ? 0 : chats.size();
                            chatsAdapter.addAll(chats);
                            // A page holding at least COUNT_CHAT_SHOW chats allows another
                            // request, while one chat fewer ends paging. A null list counts as
                            // zero and also ends it.
                            hasMorePages = count >= ChatFragmentPresenter.COUNT_CHAT_SHOW;
                            // The page number only advances on a successful body, so a failed page
                            // is requested again on the next trigger.
                            currentPage++;
                        } else if (getContext() != null) {
                            Toast.makeText(getContext(), "" + response.message(), Toast.LENGTH_SHORT).show();
                        }
                        ShowEmptyMessage();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ChatsRetrofitResponse> call, @NonNull Throwable t) {
                        isLoading = false;
                        t.printStackTrace();
                        if (getContext() != null)
                            Toast.makeText(getContext(), R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                        ShowEmptyMessage();
                    }
                });
    }

    private void ShowEmptyMessage() {
        txtChatsMessage.setVisibility(chatsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, so the flag is true only while this fragment is in
        // the foreground.
        isOpenChats = true;
        getContentActivity().ShowToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
        isOpenChats = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unhooks the live listener so it stops feeding this view's adapter. SetParameter hooks a
        // new one if the view is created again.
        ChatFragmentPresenter.RemoveChatChildEventListener();
    }
}
