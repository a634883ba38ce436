package com.jalnetia.app.model.enetbus;

/**
 * 邀请用户加入群组
 */

public class InviteMemEvent {
}
