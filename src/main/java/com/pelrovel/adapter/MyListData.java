/*
 * Wraps one drawable resource id shown as an emoji row.
 */
package com.pelrovel.adapter;

public class MyListData {
    private int imgId;

    public MyListData(int imgId) {
        this.imgId = imgId;
    }

    public int getImgId() {
        return imgId;
    }
}
