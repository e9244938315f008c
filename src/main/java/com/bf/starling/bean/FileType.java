/*
 * Carries a single public text field named fileType and nothing else.
 */
package com.bf.starling.bean;

public class FileType {

    public String fileType;
}
