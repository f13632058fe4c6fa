package app.common.core.data.model;

/**
 * The signed-in member as the older screens keep it: the membership id (the token's subject) and
 * the points balance.
 */
public class Member {

    private String membershipID;
    private int pointsBalance;

    public String getMembershipID() {
        return membershipID;
    }

    public void setMembershipID(String membershipID) {
        this.membershipID = membershipID;
    }

    public int getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(int pointsBalance) {
        this.pointsBalance = pointsBalance;
    }
}
