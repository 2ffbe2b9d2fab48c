/*
 * Records one member's invite code, the inviter, the time and how many invites it has counted,
 * through plain accessors with no checks.
 */
package com.velberex.namexpress.bean;

public class PromoCodeBean {
    private int memberInviteCodeId;
    private int loginId;
    private String inviteCode;
    private int inviterMemberId;
    private String inviteTime;
    private int inviteConut;

    /**
     * Starts inviteCode and inviteTime as empty strings instead of null, so reading them right
     * after construction never gives null. A setter can still store null. Both ids start at 0, as
     * does inviteConut.
     */
    public PromoCodeBean() {
        this.inviteCode = "";
        this.inviteTime = "";
        this.inviteConut = 0;
    }


    //推广码
    public int getMemberInviteCodeId() {
        return memberInviteCodeId;
    }

    public void setMemberInviteCodeId(int memberInviteCodeId) {
        this.memberInviteCodeId = memberInviteCodeId;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }
    //邀请码
    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
    //邀请人
    public int getInviterMemberId() {
        return inviterMemberId;
    }

    public void setInviterMemberId(int inviterMemberId) {
        this.inviterMemberId = inviterMemberId;
    }
    //邀请时间
    public String getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }
    //邀请次数
    public int getInviteConut() {
        return inviteConut;
    }

    public void setInviteConut(int inviteConut) {
        this.inviteConut = inviteConut;
    }
}
