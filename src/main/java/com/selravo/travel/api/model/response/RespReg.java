/*
 * Response whose payload, the inner UserData, gathers a UserInfo, a list of UserOauth, a
 * UserPassport, a UserBillShare and an int begin_of_month. UserData is a non-static inner class,
 * so building one in code needs a RespReg instance.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.travel.api.model.UserBillShare;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserOauth;
import com.selravo.wjz.model.api.UserPassport;

import java.util.List;

public class RespReg extends RespBase {
    public class UserData {
        UserInfo user;
        List<UserOauth> userOauth;
        UserPassport userPassport;
        UserBillShare userBillShare;
        /**
         * Primitive int, so it reads 0 when never set.
         */
        int begin_of_month;

        public UserBillShare getUserBillShare() {
            return userBillShare;
        }

        public void setUserBillShare(UserBillShare userBillShare) {
            this.userBillShare = userBillShare;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        /**
         * userOauth and begin_of_month have getters only; the other three objects can also be
         * replaced through setters.
         */
        public List<UserOauth> getUserOauth() {
            return userOauth;
        }

        public UserPassport getUserPassport() {
            return userPassport;
        }

        public void setUserPassport(UserPassport userPassport) {
            this.userPassport = userPassport;
        }

        public int getBegin_of_month() {
            return begin_of_month;
        }
    }

    UserData data;

    public UserData getData() {
        return data;
    }

}
