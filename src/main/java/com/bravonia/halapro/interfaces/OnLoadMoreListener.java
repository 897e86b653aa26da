/*
 * Single no-argument callback fired when more items should be loaded.
 */
package com.bravonia.halapro.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
