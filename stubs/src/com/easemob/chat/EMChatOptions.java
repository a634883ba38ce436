// Stand-in for the Easemob chat SDK 2.x: the client's chat settings. The in-process service
// raises no notifications, sounds or invitations and plays nothing, so they change nothing.
package com.easemob.chat;

public class EMChatOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setNotificationEnable(boolean value) {
    }

    public void setShowNotificationInBackgroud(boolean value) {
    }

    public void setNoticeBySound(boolean value) {
    }

    public void setNoticedByVibrate(boolean value) {
    }

    public void setUseSpeaker(boolean value) {
    }
}
