/*
 * Reply listing yellow-page entries: name, logo, address, any number of phone numbers, and a
 * coordinate pair in one string.
 */
package com.jalvemex.arzhyell.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Yellow-page entries: lxtel holds the phone numbers, jingweidu is "lng,lat".
 */
public class JalvemexListBean extends BaseBean<List<JalvemexListBean.DataBean>> {

    public static class DataBean {
        private String name;
        private String logo;
        private String address;
        /**
         * Starts as an empty list, so an entry parsed without lxtel still returns a non-null list.
         */
        private List<String> lxtel = new ArrayList<>();
        /**
         * Kept as one string; callers must split it at the comma to get longitude and then
         * latitude, e.g. "113.3,23.1".
         */
        private String jingweidu;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<String> getLxtel() {
            return lxtel;
        }

        public void setLxtel(List<String> lxtel) {
            this.lxtel = lxtel;
        }

        public String getJingweidu() {
            return jingweidu;
        }

        public void setJingweidu(String jingweidu) {
            this.jingweidu = jingweidu;
        }
    }
}
