/*
 * Implements the template contract's Model with no members of its own.
 */
package com.bf.starling.mvp.model;

import com.bf.starling.mvp.contract.TemplateContract;

public class TemplateModel implements TemplateContract.Model {

}
