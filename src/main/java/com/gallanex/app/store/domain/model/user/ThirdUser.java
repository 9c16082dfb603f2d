/*
 * Serializable profile of an account on an outside login platform. It holds the platform as an int
 * code, the account identifiers (uid and openId), the access token and display details. Gender and
 * portrait URL have setters but no getters here.
 */
package com.gallanex.app.store.domain.model.user;

import java.io.Serializable;

public class ThirdUser implements Serializable {
    /**
     * An int code whose meaning is defined by the callers that set it; it defaults to 0.
     */
    private int platform;
    private String uid;
    private String openId;
    private String accessToken;
    private String nickname;
    private String gender;
    private String portraitUrl;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
