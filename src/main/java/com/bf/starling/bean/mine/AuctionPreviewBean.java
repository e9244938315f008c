/*
 * Holds a preview state and time plus a list of lot summaries. Each summary has an id, times,
 * image URL, name, years, size, state and starting price.
 */
package com.bf.starling.bean.mine;

import java.util.List;

/**
 * @Description: 拍品预览
 */
public class AuctionPreviewBean {

    /**
     * previewState : 1
     * previewTime : 1536723167000
     */

    public int previewState;
    public String previewTime;
    public List<CollListBean> collList;

    public static class CollListBean {
        /**
         * id : 6
         * shootingTime :
         * collectionName : 苹果手机
         * collectionYears : 5
         * collectionSize :
         * state : 1
         * collectionStartingPrice : 23000000000000000
         * createTime : 1536552654000
         */

        public int id;
        public String shootingTime;
        public String imgUrl;
        public String collectionName;
        public String collectionYears;
        public String collectionSize;
        public int state;
        /**
         * Kept as a String because the sample 23000000000000000 is far beyond the int range.
         */
        public String collectionStartingPrice;
        public String createTime;
    }
}
