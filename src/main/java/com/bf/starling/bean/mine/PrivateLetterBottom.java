/*
 * Holds a position, a title and an int image value, all set by the constructor.
 */
package com.bf.starling.bean.mine;

public class PrivateLetterBottom {

    public int position;
    public String title;
    public int imgUrl;
    public PrivateLetterBottom(int position, String title, int imgUrl) {
        this.position = position;
        this.title = title;
        this.imgUrl = imgUrl;
    }
}
