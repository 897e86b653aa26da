/*
 * Row holder for a load-more indicator: the progress bar is looked up once in the constructor so
 * adapters can show or hide it when binding.
 */
package com.bravonia.halapro.UI.CustomView;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class ProgressBarViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar loadMoreProgressBar;
    
    public ProgressBarViewHolder(View v) {
        super(v);
        loadMoreProgressBar = v.findViewById(
                R.id.load_more_ProgressBar_ViewHolder);
    }
}
