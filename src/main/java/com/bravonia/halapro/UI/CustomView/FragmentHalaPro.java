/*
 * Base fragment that records a tag and a title string resource, pushes one of them to the host
 * ContentActivity's toolbar each time it starts, and keeps the attached context so subclasses can
 * reach that activity. A host that implements OnFragmentInteractionListener receives the URIs
 * passed to onButtonPressed from attach until detach.
 */
package com.bravonia.halapro.UI.CustomView;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.interfaces.OnFragmentInteractionListener;

import java.util.Objects;

public class FragmentHalaPro extends Fragment {
    
    private OnFragmentInteractionListener mListener;
    private String tagHalaProFragment = "";
    private String titleHalaProFragment = "";
    private int titleResourcesIdHalaProFragment = 0;
    private Context mContext;
    
    public String getTagHalaProFragment() {
        return tagHalaProFragment;
    }
    
    public void setTagHalaProFragment(String tagHalaProFragment) {
        this.tagHalaProFragment = tagHalaProFragment;
    }
    
    public String getTitleHalaProFragment() {
        // Resolves the stored id through the shared activity in ConstantsOfApp rather than this
        // fragment's own context, so setTitleResourcesIdHalaProFragment must have been given a
        // real string id first.
        return ConstantsOfApp.contentActivity.getString(getTitleResourcesIdHalaProFragment());
    }
    
    public int getTitleResourcesIdHalaProFragment() {
        return titleResourcesIdHalaProFragment;
    }
    
    public void setTitleResourcesIdHalaProFragment(int titleResourcesIdHalaProFragment) {
        this.titleResourcesIdHalaProFragment = titleResourcesIdHalaProFragment;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Messages screens show their tag string as the title and all others the string resource;
        // both casts need the host to be a ContentActivity, and requireNonNull throws when the
        // fragment has no activity.
        if (this instanceof MessagesFragment)
            (Objects.requireNonNull((ContentActivity) getActivity())).SetTitleToToolbar(tagHalaProFragment);
        else
            (Objects.requireNonNull((ContentActivity) getActivity())).SetTitleToToolbar(titleResourcesIdHalaProFragment);
    }
    
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike mListener this is not cleared in onDetach, so getContext keeps returning the last
        // host after detach and returns null before the first attach.
        mContext = context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    
    public void SetNotificationCount(int value) {
        ((ContentActivity) mContext).SetNotificationCount(value);
    }
    
    @Override
    public Context getContext() {
        return mContext;
    }
    
    public ContentActivity getContentActivity() {
        return ((ContentActivity) mContext);
    }
}
