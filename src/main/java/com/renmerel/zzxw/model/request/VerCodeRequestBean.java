/*
 * Holds the inputs of a verification-code request: a phone number, code and operation types,
 * optional picture-code fields, a slider flag with its three verification strings, the user IP and
 * a channel type. Every accessor stores or returns its field unchanged, with no checks and no link
 * between fields. Unset strings read as null, ints as 0 and booleans as false.
 */
package com.renmerel.zzxw.model.request;

//获取验证码的请求实体
public class VerCodeRequestBean {

    /**
     * Like operationType and extChannel, this int defaults to 0, which cannot be told apart from
     * an explicit 0.
     */
    private int codeType;
    private String mobile;
    //操作类型
    private int operationType;
    //图片验证码id
    private String pictureId;
    //是否为图片验证码
    private boolean pictureStatus;
    //验证码信息
    private String verifyPicCode;
    //用户IP
    private String userIP;
    // 是否使用滑动验证码
    private boolean sliderVerifyCodeStatus;
    // 极验的参数
    private String geetestChallenge;
    /**
     * Together with geetestChallenge these two strings are stored as given, and nothing here
     * checks that they are filled when sliderVerifyCodeStatus is true.
     */
    private String geetestValidate;
    private String geetestSeccode;

    // 验证通道类型
    private int extChannel;


    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    /**
     * Boolean getters use the is prefix, as the JavaBeans convention expects for primitive boolean
     * properties.
     */
    public boolean isPictureStatus() {
        return pictureStatus;
    }

    public void setPictureStatus(boolean pictureStatus) {
        this.pictureStatus = pictureStatus;
    }

    public String getVerifyPicCode() {
        return verifyPicCode;
    }

    public void setVerifyPicCode(String verifyPicCode) {
        this.verifyPicCode = verifyPicCode;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    public boolean isSliderVerifyCodeStatus() {
        return sliderVerifyCodeStatus;
    }

    public void setSliderVerifyCodeStatus(boolean sliderVerifyCodeStatus) {
        this.sliderVerifyCodeStatus = sliderVerifyCodeStatus;
    }

    public String getGeetestChallenge() {
        return geetestChallenge;
    }

    public void setGeetestChallenge(String geetestChallenge) {
        this.geetestChallenge = geetestChallenge;
    }

    public String getGeetestValidate() {
        return geetestValidate;
    }

    public void setGeetestValidate(String geetestValidate) {
        this.geetestValidate = geetestValidate;
    }

    public String getGeetestSeccode() {
        return geetestSeccode;
    }

    public void setGeetestSeccode(String geetestSeccode) {
        this.geetestSeccode = geetestSeccode;
    }

    public int getExtChannel() {
        return extChannel;
    }

    public void setExtChannel(int extChannel) {
        this.extChannel = extChannel;
    }
}
