/*
 * One menu entry with a title, an image resource or URL, a key and a news count.
 */
package com.bf.starling.bean.mine;

public class GetMyMenu {
    public String title;
    public int imgresources;
    public String imgurl;
    public int numberOfNews = 0;
    public String key;

}
