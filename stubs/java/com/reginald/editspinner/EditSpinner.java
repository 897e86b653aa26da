// Stand-in for EditSpinner (com.reginald.editspinner, not served here): an editable text whose tap opens a
// drop-down list of its adapter's items; choosing one puts the item's text in the field and then tells the
// item-click listener.
package com.reginald.editspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

public class EditSpinner extends EditText {
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private ListPopupWindow dropDown;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            showDropDown();
        }
        return handled;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        showDropDown();
        return handled;
    }

    private void showDropDown() {
        if (adapter == null || adapter.isEmpty() || (dropDown != null && dropDown.isShowing())) {
            return;
        }
        dropDown = new ListPopupWindow(getContext());
        dropDown.setAnchorView(this);
        dropDown.setAdapter(adapter);
        dropDown.setModal(true);
        dropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropDown.dismiss();
                setText(String.valueOf(adapter.getItem(position)));
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        dropDown.show();
    }
}
