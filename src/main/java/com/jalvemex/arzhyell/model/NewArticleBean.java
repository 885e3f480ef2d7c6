/*
 * Reply listing id and name pairs. The category, shop and main-category beans extend it unchanged,
 * so their DataBean is this one.
 */
package com.jalvemex.arzhyell.model;

import java.util.List;

/**
 * Articles: id and name.
 */
public class NewArticleBean extends BaseBean<List<NewArticleBean.DataBean>> {

    /**
     * getName supplies the row text in AllArticleLvAdapter and its subclasses.
     */
    public static class DataBean {
        private int id;
        private String name;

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
    }
}
