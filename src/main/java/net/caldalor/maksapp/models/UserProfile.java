/*
 * Plain mutable holder for a user's profile: provider id, nickname and whether it may be changed,
 * phone number, name, surname, and when an email verification link was last sent.
 */
package net.caldalor.maksapp.models;

public class UserProfile {

    //region Fields
    public String providerId;
    public String nickname;
    public boolean isNicknameEditable;
    public String phoneNumber;
    public String name;
    public String surname;
    public long lastEmailVerificationLinkSentTime;
    //endregion

    //region Constructors
    public UserProfile() {
        // The no-argument form leaves the strings null and the time 0, but makes the nickname
        // editable.
        this.isNicknameEditable = true;
    }

    public UserProfile(String providerId,
                       String nickname,
                       boolean isNicknameEditable,
                       String phoneNumber,
                       String name,
                       String surname,
                       long lastEmailVerificationLinkSentTime) {
        this.providerId = providerId;
        this.nickname = nickname;
        this.isNicknameEditable = isNicknameEditable;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.surname = surname;
        this.lastEmailVerificationLinkSentTime = lastEmailVerificationLinkSentTime;
    }
    //endregion
}
