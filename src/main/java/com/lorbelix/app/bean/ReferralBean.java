/*
 * Holds one user's referral data: their own code, the code of the user who referred them, a group
 * code, and the registered and verified counts. The referral screen receives it from the
 * referral-info request and reads every getter to fill its views. It keeps the bean to build the
 * share and QR links.
 */
package com.lorbelix.app.bean;

public class ReferralBean{

    private String referralCode;
    private String superReferralCode;
    private String groupCode;
    private int registerCount;
    private int verifiedCount;


    /**
     * The parameter order differs from the field order: the two counts come straight after the
     * referral code, before the super and group codes.
     */
    public ReferralBean(String referralCode,int registerCount,int verifiedCount, String superReferralCode,String groupCode) {
        this.referralCode=referralCode;
        this.verifiedCount=verifiedCount;
        this.registerCount=registerCount;
        this.superReferralCode=superReferralCode;
        this.groupCode=groupCode;
    }
    /**
     * Replaces only referralCode; no other field changes.
     */
    public void setReferralBean(String Referral) {
        this.referralCode = Referral;
    }

    public String getReferralCode() {
        return referralCode;
    }
    public void setRegisterCount(int registerCount) {
        this.registerCount =  registerCount;
    }

    public int getRegisterCount() {
        return registerCount;
    }
    public void setVerifiedCount(int verifiedCount) {
        this.verifiedCount =  verifiedCount;
    }

    public int getVerifiedCount() {
        return verifiedCount;
    }

    public void setSuperReferralCode(String superReferralCode) {
        this.superReferralCode = superReferralCode;
    }
    public String getSuperReferralCode() {
        return superReferralCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

}
