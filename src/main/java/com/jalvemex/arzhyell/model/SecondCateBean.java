/*
 * Reply listing a category's children. Each child carries id, name, logo and a flag that says
 * whether it is a sub-category or an article.
 */
package com.jalvemex.arzhyell.model;

import java.util.List;

/**
 * Children of a category: flag "subcate" marks a sub-category, any other flag an article.
 */
public class SecondCateBean extends BaseBean<List<SecondCateBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Shown as the row image by SecondClassifyLvAdapter.
         */
        private String logo;
        /**
         * Compared with "subcate"; any other value, null included, counts as an article.
         */
        private String flag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
