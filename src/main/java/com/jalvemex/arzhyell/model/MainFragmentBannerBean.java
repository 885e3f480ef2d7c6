/*
 * Reply listing the home banner images, each given only by its image URL.
 */
package com.jalvemex.arzhyell.model;

import java.util.List;

/**
 * Banner images of the home page.
 */
public class MainFragmentBannerBean extends BaseBean<List<MainFragmentBannerBean.DataBean>> {

    /**
     * One banner; imgurl is the only field read.
     */
    public static class DataBean {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
