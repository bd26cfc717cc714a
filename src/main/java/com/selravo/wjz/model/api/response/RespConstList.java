/*
 * Response holding assorted values: left-menu definitions, a date timestamp, bill tip strings,
 * share parameters, a go_credit_card string and tip lists keyed by Long. Every field is exposed
 * through a getter only. The two nested model types are non-static inner classes, so each instance
 * belongs to an enclosing RespConstList.
 */
package com.selravo.wjz.model.api.response;

import java.util.HashMap;
import java.util.List;

public class RespConstList extends RespBase {
    /**
     * Exposed through getLeft_menu_define_list, whose name differs from the field's.
     */
    private List<Left_menu_defineModel> left_menu_define ;
    private long  date_timestamp ;
    /**
     * Unlike its neighbours, this field is package-private, so classes in this package can read or
     * assign it directly.
     */
    List<String>  bill_tips ;
    private Client_share_paramModel client_share_param;
    private String  go_credit_card ;
    /**
     * Each Long key maps to its own list of tip strings. The getter returns this same map, so
     * changes made through it alter this object.
     */
    private HashMap<Long, List<String>> temple_bill_tips;

    public Client_share_paramModel getClient_share_param() {
        return client_share_param;
    }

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

    public HashMap<Long, List<String>> getTemple_bill_tips() {
        return temple_bill_tips;
    }

    /**
     * hidden and tips_type are plain Strings rather than booleans or enums, and this code gives no
     * fixed set of values for them.
     */
    public class Left_menu_defineModel {
        private String menu_name;
        private String hidden;
        private String tips;
        private String tips_type;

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
         * The getter is spelled getTips_Type, with a capital T, while the field is tips_type.
         */
        public String getTips_Type() {
            return tips_type;
        }
    }

    /**
     * Share settings holding a title, content and link string, each with a getter only.
     */
    public class Client_share_paramModel {
        private String title;
        private String content;
        private String link;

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
}
