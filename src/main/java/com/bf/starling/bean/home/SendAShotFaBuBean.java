/*
 * Describes a submitted lot by its name, size, description, years, starting price, markup, bond,
 * phase and group, plus attached files. Every field except id is a String, so numeric values such
 * as markUp 1000 are held as text.
 */
package com.bf.starling.bean.home;

import java.util.List;

public class SendAShotFaBuBean {

    /**
     * id : 2
     * collectionSize : 111
     * collectionDescribe :
     * collectionYears : 1
     * collectionStartingPrice : 0
     * markUp : 1000
     * collectionBond : 1
     * phaseId : 21
     * groupId : 1
     */

    public int id;
    public String collectionName;
    public String collectionSize;
    public String collectionDescribe;
    public String collectionYears;
    public String collectionStartingPrice;
    public String markUp;
    public String collectionBond;
    public String phaseId;
    public String groupId;
    public String phaseName;
    public List<ListFileBean> listFile;

    /**
     * This class is also used as the element type of AuctionDetailBean.baseFileList, so any change
     * to its fields affects both classes.
     */
    public static class ListFileBean {
        /**
         * id : 4
         * fileName : 群体实时拍照
         * fileDuration : 0
         * fileType : 1
         * relationId : 2
         * relationType : 1
         * createUser : 4
         * createTime : 1528683314000
         * updateUser : 4
         * updateTime : 1528683314000
         */

        public int id;
        public String fileName;
        public long fileDuration;
        public int fileType;
        public String fileUrl;
        /**
         * relationId and relationType tie the file to another record. In the sample, relationId 2
         * equals the parent id 2.
         */
        public int relationId;
        public int relationType;
        public int createUser;
        public String createTime;
        public int updateUser;
        public String updateTime;
    }
}
