package com.service.iReader.user.entity;

import com.service.iReader.cartoon.bean.DeblockingStatus;

/**
 * The device's user; deblocking is its super unlock progress.
 */
public class UserInfo {
    public String userid;
    public String avatar;
    public String is_vip;
    /**
     * "1" once the device's user has logged in to an account; a guest otherwise.
     */
    public String is_login;
    public DeblockingStatus deblocking;

    public String getUserid() {
        return userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getIs_login() {
        return is_login;
    }

    public DeblockingStatus getDeblocking() {
        return deblocking;
    }
}
