package com.jalnetia.app.model.wallet;

import com.jalnetia.app.model.SuperRequest;

/**
 * data 为校验是否通过
 */
public class CheckBankCardResponse extends SuperRequest<Boolean> {
}
