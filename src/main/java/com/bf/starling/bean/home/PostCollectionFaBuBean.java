/*
 * Holds a collection item with audit fields, naming and pricing data, sale state and a list of
 * attached files. The price fields mix types: collectionPrice is a String, markUp and
 * transactionPrice are doubles, and collectionStartingPrice is an int.
 */
package com.bf.starling.bean.home;

import java.util.List;

public class PostCollectionFaBuBean {

    /**
     * createTime : 1528171913000
     * createUser : 4
     * updateTime : 1528171913000
     * updateUser : 1
     * id : 2
     * collectionType : 0
     * collectionName : 瓶子
     * collectionPrice : 2000
     * collectionYears : 3年
     * collectionDescribe : 都市电视剧拍照
     * phaseId : 第十五期
     * markUp : 2000.0
     * state : 1
     * collectionSize :
     * transactionPrice : 0
     * transactionUserId : 0
     * isSold : 0
     * collectionStartingPrice : 0
     * hairCollectionUserId : 0
     * patternType : 1
     * transactionTime :
     */

    public String createTime;
    public int createUser;
    public String updateTime;
    public int updateUser;
    public int id;
    public int collectionType;
    public String collectionPictureUrl;
    public String collectionName;
    /**
     * Stored as a String, so the sample 2000 is kept as text and must be parsed before any
     * arithmetic with markUp.
     */
    public String collectionPrice;
    public String collectionYears;
    public String collectionDescribe;
    /**
     * Stored as a String, and the sample holds a label rather than a plain number.
     */
    public String phaseId;
    /**
     * Stored as a double, as the sample 2000.0 shows.
     */
    public double markUp;
    public int state;
    public String collectionSize;
    public double transactionPrice;
    public int transactionUserId;
    public int isSold;
    public int collectionStartingPrice;
    public int hairCollectionUserId;
    public int patternType;
    public String transactionTime;
    public List<ListFileBean> listFile;

    /**
     * Each file carries an id, name, long duration, int fileType and URL. The sample gives an
     * image entry with duration 0 and fileType 1.
     */
    public static class ListFileBean {
        /**
         * id : 2
         * fileName : 图片
         * fileDuration : 0
         * fileType : 1
         */

        public int id;
        public String fileName;
        public long fileDuration;
        public int fileType;
        public String fileUrl;
    }
}
