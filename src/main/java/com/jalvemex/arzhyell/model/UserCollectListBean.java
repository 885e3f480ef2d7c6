/*
 * Reply listing the user's collected articles, each with an id and a title.
 */
package com.jalvemex.arzhyell.model;

import java.util.List;

/**
 * The user's collected articles: id and title.
 */
public class UserCollectListBean extends BaseBean<List<UserCollectListBean.DataBean>> {

    public static class DataBean {
        private int id;
        /**
         * Shown as the row text by UserCollectAdapter.
         */
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
