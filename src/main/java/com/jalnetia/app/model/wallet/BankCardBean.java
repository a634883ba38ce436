/*
 * Serializable, getter-only bank card: its id, the bank name and the account number kept as a
 * String, so leading zeros are preserved.
 */
package com.jalnetia.app.model.wallet;

import java.io.Serializable;

public class BankCardBean implements Serializable {
    private long userBankCardId;
    private String bankName;
    private String bankAccountNumber;

    public long getUserBankCardId() {
        return userBankCardId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }
}
