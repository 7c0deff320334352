package com.belrodex.utils.serviceresponse;

/**
 * Sign-in answer: status "1" logged in, "2" needs verification; signInUser holds the user.
 */
public class SignInResp {
    Status status;
    /**
     * Check the status first. The test's status "2" reply sends an empty signInUser.
     */
    SignInUser signInUser;

    public Status getStatus() {
        return status;
    }

    public SignInUser getSignInUser() {
        return signInUser;
    }

    /**
     * Same user fields as UserRegistration, but the mobile number comes as mobileNumber.
     */
    public static class SignInUser extends UserRegistration {
        /**
         * Kept apart from the inherited mobileNo, which stays null unless that key is sent as
         * well.
         */
        String mobileNumber;

        public String getMobileNumber() {
            return mobileNumber;
        }
    }
}
