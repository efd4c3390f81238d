/*
 * Holds three string values, configNum, num and numCode, each null until set and exposed through
 * plain getters and setters; the class does no comparison or parsing between them.
 */
package com.service.iReader.cartoon.bean;

public class DeblockingStatus {

    public String configNum;
    public String num;
    public String numCode;

    public String getConfigNum() {
        return configNum;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }
}
