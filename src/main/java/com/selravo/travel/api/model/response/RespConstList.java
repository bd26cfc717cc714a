/*
 * Response with client configuration: left menu entries, share parameters, a date timestamp, a
 * go_credit_card string and a list of bill tip texts. Every field is only read through getters.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import java.util.List;

public class RespConstList extends RespBase {
    private List<Left_menu_defineModel> left_menu_define;
    private Client_share_paramModel client_share_param;
    private long date_timestamp;
    private String go_credit_card;
    List<String> bill_tips;

    public Client_share_paramModel getClient_share_param() {
        return client_share_param;
    }

    /**
     * The getter adds a _list suffix but returns the left_menu_define field.
     */
    public List<Left_menu_defineModel> getLeft_menu_define_list() {
        return left_menu_define;
    }

    public long getDate_timestamp() {
        return date_timestamp;
    }

    public List<String> getBill_tips() {
        return bill_tips;
    }

    public String getGo_credit_card() {
        return go_credit_card;
    }

    /**
     * Inner, non-static class holding title, content and link strings.
     */
    public class Client_share_paramModel {
        private String content;
        private String link;
        private String title;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Each menu entry keeps hidden and tips_type as strings, so callers compare text, not booleans
     * or ints.
     */
    public class Left_menu_defineModel {
        private String link;
        private String hidden;
        private String menu_name;
        private String tips;
        private String tips_type;

        public String getLink() {
            return link;
        }

        public String getHidden() {
            return hidden;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public String getTips() {
            return tips;
        }

        /**
         * Spelled with a capital T, unlike the field tips_type.
         */
        public String getTips_Type() {return tips_type;}
    }
}
