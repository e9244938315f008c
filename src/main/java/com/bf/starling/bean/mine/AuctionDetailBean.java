/*
 * Holds a lot's full detail: description fields, prices, phase and group, review results with an
 * optional file, base files, and two int states.
 */
package com.bf.starling.bean.mine;

import com.bf.starling.bean.home.SendAShotFaBuBean;

import java.util.List;

/**
 * @Description: 拍品详情
 */
public class AuctionDetailBean {

    /**
     * id : 7
     * collectionName : 苹果手机
     * collectionSize :
     * collectionDescribe : 好描述
     * collectionYears : 5
     * collectionStartingPrice : 23000000000000000
     * markUp : 22.0
     * collectionBond : 22.0
     * examineDescribe :
     * phaseId : 34
     * phaseName :
     * groupId :
     * groupName :
     * transactionPrice :
     * shootingTime :
     * examineTime : 1536554087000
     * examineName : 匹配
     * examineFileDuration : 0
     */

    public int id;
    public String collectionName;
    public String collectionSize;
    public String collectionDescribe;
    public String collectionYears;
    /**
     * Kept as a String because the sample 23000000000000000 has 17 digits and exceeds the int
     * range.
     */
    public String collectionStartingPrice;
    /**
     * markUp and collectionBond are boxed Doubles, so they stay null when unset, while the int
     * fields default to 0.
     */
    public Double markUp;
    public Double collectionBond;
    public String examineDescribe;
    public String phaseId;
    public String phaseName;
    public int groupId;
    public String groupName;
    public String transactionPrice;
    public String shootingTime;
    public String endTime;
    public String examineTime;
    public String examineName;
    public String examineFile;
    /**
     * Boxed Long, so it can be null like the two Double fields.
     */
    public Long examineFileDuration;
    /**
     * Uses the file class from SendAShotFaBuBean instead of declaring its own.
     */
    public List<SendAShotFaBuBean.ListFileBean> baseFileList;
    public int state;
    public int middleShotState;
}
