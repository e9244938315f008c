package com.bf.starling.mvp.model;

import com.bf.starling.mvp.contract.DistributeContract;

/**
 * = 描述: 分配
 */

public class DistributeModel implements DistributeContract.Model {
}
