/*
 * Pairs a data_type string with a name; the constructor sets both, and the setters can replace
 * either one afterwards.
 */
package com.service.iReader.cartoon.bean;

//标签
public class ClassType{
    public String data_type;
    public String name;

    public ClassType(String data_type, String name) {
        this.data_type = data_type;
        this.name = name;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
