/*
 * Carries the user's stored bank card under data: holder name, card number, ID number, bank, and
 * the bank's province and city, all as text. There is no status or message, and only getters are
 * offered.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * The bank card stored for the user; every field is empty when none is set.
 */
public class BankCardBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String card_username;
        /**
         * Card and ID numbers are strings, so leading zeros and any grouping stay as sent.
         */
        private String card_no;
        private String id_no;
        private String card_bank;
        private String bank_province;
        private String bank_city;

        public String getCard_username() {
            return card_username;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getId_no() {
            return id_no;
        }

        public String getCard_bank() {
            return card_bank;
        }

        public String getBank_province() {
            return bank_province;
        }

        public String getBank_city() {
            return bank_city;
        }
    }
}
