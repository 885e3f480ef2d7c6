/*
 * Reply that names the city for a location, with data holding both the city id and the city name.
 */
package com.jalvemex.arzhyell.model;

/**
 * The city found for a location.
 */
public class GetCityCodeBean extends BaseBean<GetCityCodeBean.DataBean> {

    public static class DataBean {
        /**
         * The id is kept as a String, as the server sends it, not as a number.
         */
        private String cityid;
        private String cityname;

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }
    }
}
