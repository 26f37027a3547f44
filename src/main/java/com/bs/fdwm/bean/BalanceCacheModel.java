/*
 * Groups three sets of account details in one object: one held as an AliAccountModel and two bank
 * accounts, county and foreign, that share the BankAccountModel type. Each part is a plain mutable
 * bean with getters and setters. Each account field stays null until its setter is called, so
 * readers must check an account before they use it.
 */
package com.bs.fdwm.bean;

public class BalanceCacheModel {
    private AliAccountModel aliAccountModel;
    /**
     * The county and foreign accounts share one type, so only the field that holds an account
     * tells the two apart.
     */
    private BankAccountModel countyBankAccountModel;
    private BankAccountModel foreignBankAccountModel;

    public AliAccountModel getAliAccountModel() {
        return aliAccountModel;
    }

    public void setAliAccountModel(AliAccountModel aliAccountModel) {
        this.aliAccountModel = aliAccountModel;
    }

    public BankAccountModel getCountyBankAccountModel() {
        return countyBankAccountModel;
    }

    public void setCountyBankAccountModel(BankAccountModel countyBankAccountModel) {
        this.countyBankAccountModel = countyBankAccountModel;
    }

    public BankAccountModel getForeignBankAccountModel() {
        return foreignBankAccountModel;
    }

    public void setForeignBankAccountModel(BankAccountModel foreignBankAccountModel) {
        this.foreignBankAccountModel = foreignBankAccountModel;
    }

    /**
     * Holds an account number and the holder's real name; both fields start null and change only
     * through the setters.
     */
    public static class AliAccountModel {
        private String aliPayNumber;
        private String realName;

        public String getAliPayNumber() {
            return aliPayNumber;
        }

        public void setAliPayNumber(String aliPayNumber) {
            this.aliPayNumber = aliPayNumber;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

    /**
     * Holds the bank name, account number and holder's real name as strings, so an account number
     * keeps any leading zeros or separators exactly as stored.
     */
    public static class BankAccountModel {
        private String bankName;
        private String bankAccount;
        private String realName;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
