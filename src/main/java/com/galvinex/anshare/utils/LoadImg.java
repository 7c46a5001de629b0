package com.galvinex.anshare.utils;

import android.content.Context;

/**
 * Image loader that the list adapters hold; the rows show no pictures, so it only keeps the context.
 */
public class LoadImg {

    private Context context;

    public LoadImg(Context context) {
        this.context = context;
    }
}
